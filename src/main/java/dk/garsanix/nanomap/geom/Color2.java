/*
 * Wraps one 32-bit colour packed with alpha, red, green and blue from the top byte down, plus
 * named constants. Static helpers convert between that int, 0–255 channel arrays, 0–1 fractions,
 * HSV, CIE xyY and gray. Instance methods read channels out of the packed int or build new Color2
 * values. No shown method changes argb after construction, and equals and hashCode both use it
 * alone.
 */
package dk.garsanix.nanomap.geom;

import dk.garsanix.nanomap.math.MoreMath;

public class Color2 implements Tag {

    public static final Color2 white = fromRgb(255, 255, 255);
    public static final Color2 transparentWhite = fromArgb(255, 255, 255, 0);
    public static final Color2 red = fromRgb(255, 0, 0);
    public static final Color2 blue = fromRgb(0, 0, 255);
    public static final Color2 yellow = fromRgb(255, 255, 0);
    public static final Color2 orange = fromRgb(255, 200, 0);
    public static final Color2 green = fromRgb(0, 255, 0);
    public static final Color2 pink = fromRgb(255, 175, 175);
    public static final Color2 magenta = fromRgb(255, 0, 255);
    public static final Color2 black = fromRgb(0, 0, 0);
    public static final Color2 transparentBlack = fromArgb(0, 0, 0, 0);
    public static final Color2 gray = fromRgb(127, 127, 127);
    public static final Color2 darkGray = fromRgb(63, 63, 63);
    public static final Color2 none = fromArgb(0, 0, 0, 0);
    /** Same as {@link #black}. */
    public static final Color2 BLACK = black;
    /** Same as {@link #white}. */
    public static final Color2 WHITE = white;
    /** The colour of a symbol whose style gives none: black. */
    public static final Color2 DEFAULT = black;

    private static final String emptyHex = "";

    /**
     * Packed colour, assigned only in the constructor; every getter, equals and hashCode read it.
     */
    private int argb;

    private String toHex(int value) {
        String hex = Integer.toHexString(value);
        if (hex.length() == 0) return emptyHex;
        if (hex.length() == 1) return "0" + hex;
        return hex;
    }

    // Simple conversion
    private static int clampChannel(double value) {
        // Input is already on the 0–255 scale: it is rounded to nearest, then bounded to 0..255,
        // so 127.5 gives 128 and 300.4 gives 255.
        return MoreMath.clamp(0, (int) Math.round(value), 255);
    }

    // Accounts for valid 0-1 range
    public static int fractionToChannel(double value) {
        // Scales a 0–1 fraction by 255 before rounding, so 0.5 gives 128, and values outside 0–1
        // end at 0 or 255.
        return MoreMath.clamp(0, (int) Math.round(value * 255.0), 255);
    }

    public static int toArgb(double[] channels) {
        // channels holds red, green, blue and alpha on the 0–255 scale, the order fillChannels
        // writes; each is rounded and bounded before packing.
        return pack(clampChannel(channels[0]), clampChannel(channels[1]), clampChannel(channels[2]), clampChannel(channels[3]));
    }


    public static double[] channelsOf(int argb) {
        double[] result = new double[4];
        fillChannels(argb, result);
        return result;
    }

    // Writes red, green, blue and alpha, in that order.
    public static void fillChannels(int argb, double[] target) {
        target[0] = (argb >> 16) & 0xff;
        target[1] = (argb >> 8) & 0xff;
        target[2] = argb & 0xff;
        // Alpha goes last in the array although it is the top byte of the int.
        target[3] = (argb >> 24) & 0xff;
    }

    /**
     * target[3] is left as it was.
     */
    public static void fillRgb(int argb, double[] target) {
        target[0] = (argb >> 16) & 0xff;
        target[1] = (argb >> 8) & 0xff;
        target[2] = argb & 0xff;
        // Ignore alpha...
    }

    public static double[] toDoubles(Color2 color) {
        return new double[]{color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()};
    }


    public static int pack(int r, int g, int b, int alpha) {
        // Each channel is masked to its low 8 bits, so out-of-range values wrap instead of
        // clamping: 300 becomes 44, and pack(255, 0, 0, 255) gives 0xffff0000.
        return ((alpha & 0xff) << 24) | ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff);
    }


    // Converts CIE xyY chromaticity and luminance to an sRGB color.
    public static Color2 fromXyz(double x, double y, double lum) {
        // x and y are chromaticity and lum is Y on a 0–100 scale; X and Z are rebuilt from them,
        // and a y of zero divides by zero.
        double X = x * (lum / y);
        double Z = (1 - x - y) * (lum / y);
        X = X / 100;
        double Y = lum / 100;
        Z = Z / 100;
        // Linear sRGB from XYZ scaled to 0–1; colours outside the sRGB gamut can give values
        // outside 0–1, which fromChannels later bounds.
        double dR = X * +3.2406000 + Y * -1.5372000 + Z * -0.4986000;
        double dG = X * -0.9689000 + Y * +1.8758000 + Z * +0.0415000;
        double dB = X * +0.0557000 + Y * -0.2040000 + Z * +1.0570000;
        // Standard sRGB encoding: a power of 1/2.4 above 0.0031308 and a linear slope of 12.92
        // below it.
        double r = (dR > 0.0031308) ? 1.055 * Math.pow(dR, 0.4166666666666667) - 0.055 : 12.92 * dR;
        double g = (dG > 0.0031308) ? 1.055 * Math.pow(dG, 0.4166666666666667) - 0.055 : 12.92 * dG;
        double b = (dB > 0.0031308) ? 1.055 * Math.pow(dB, 0.4166666666666667) - 0.055 : 12.92 * dB;
        return fromChannels(r, g, b, 1.0);
    }

    public static int linearToGray(double r, double g, double b) {
        // Decodes each 0–255 channel with a 2.2 power, weights the results by luminance and
        // re-encodes, so pure green gives 0.7152^(1/2.2) × 255 ≈ 219 and white stays 255.
        return clampChannel(255 * Math.pow(
                0.2126 * Math.pow(r / 255.0, 2.2) +
                0.7152 * Math.pow(g / 255.0, 2.2) +
                0.0722 * Math.pow(b / 255.0, 2.2), 1.0 / 2.2));
    }


    public static void toHsv(double[] rgb, float[] target) {
        // The casts truncate, so 127.9 is read as 127.
        rgbToHsv((int) rgb[0], (int) rgb[1], (int) rgb[2], target);
    }

    /**
     * h, s and v all come out in 0..1, with hue as a fraction of a full turn; a null hsvOut gets a
     * new array.
     */
    public static float[] rgbToHsv(int r, int g, int b, float[] hsvOut) {
        if (hsvOut == null) hsvOut = new float[3];
        int max = r > g ? r : g; if (b > max) max = b;
        int min = r < g ? r : g; if (b < min) min = b;
        float h, s, v;
        v = ((float) max) / 255.0f;
        s = (max != 0 ? ((float) (max - min)) / ((float) max) : 0.0f);
        // Grays, black included, have zero saturation and are given hue 0.
        if (0.0f == s) {
            h = 0.0f;
        }
        else {
            float rc = (float) (max - r) / (max - min);
            float gc = (float) (max - g) / (max - min);
            float bc = (float) (max - b) / (max - min);
            float hh;
            // Red is checked first, so ties go to it: magenta 255,0,255 gives -1, then -1/6, which
            // is wrapped below to 0.833.
            if (r == max) hh = bc - gc;
            else if (g == max) hh = 2.0f + rc - bc;
            else hh = 4.0f + gc - rc;
            hh /= 6.0f;
            if (hh < 0.0f) hh += 1.0f;
            h = hh;
        }
        hsvOut[0] = h;
        hsvOut[1] = s;
        hsvOut[2] = v;
        return hsvOut;
    }

    public static int hsvToRgb(float h, float s, float v) {
        int r = 0, g = 0, b = 0;
        if (s == 0.0f) {
            // Adding 0.5 before the int cast rounds non-negative values to the nearest integer.
            r = (int) (v * 255.0f + 0.5f);
            g = r;
            b = r;
        }
        else {
            // Hue is wrapped into 0..1, so 1.25 acts as 0.25 and -0.25 as 0.75; times 6 picks one
            // of six sectors, and ff is the position inside it.
            h -= Math.floor(h);
            h *= 6.0f;
            float ff = h - (float) Math.floor(h);
            float p = v * (1.0f - s);
            float q = v * (1.0f - s * ff);
            float t = v * (1.0f - s * (1.0f - ff));
            switch ((int) h) {
                case 0:
                    r = (int) (v * 255.0f + 0.5f);
                    g = (int) (t * 255.0f + 0.5f);
                    b = (int) (p * 255.0f + 0.5f);
                    break;
                case 1:
                    r = (int) (q * 255.0f + 0.5f);
                    g = (int) (v * 255.0f + 0.5f);
                    b = (int) (p * 255.0f + 0.5f);
                    break;
                case 2:
                    r = (int) (p * 255.0f + 0.5f);
                    g = (int) (v * 255.0f + 0.5f);
                    b = (int) (t * 255.0f + 0.5f);
                    break;
                case 3:
                    r = (int) (p * 255.0f + 0.5f);
                    g = (int) (q * 255.0f + 0.5f);
                    b = (int) (v * 255.0f + 0.5f);
                    break;
                case 4:
                    r = (int) (t * 255.0f + 0.5f);
                    g = (int) (p * 255.0f + 0.5f);
                    b = (int) (v * 255.0f + 0.5f);
                    break;
                case 5:
                    r = (int) (v * 255.0f + 0.5f);
                    g = (int) (p * 255.0f + 0.5f);
                    b = (int) (q * 255.0f + 0.5f);
                    break;
            }
        }
        // The result is always opaque, since alpha is not an input.
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }

    public static Color2 opaque(int rgb) {
        // OR-ing sets the top byte to 0xff whatever rgb held there.
        return new Color2(0xff000000 | rgb);
    }

    public static Color2 fromRgb(int r, int g, int b) {
        return fromArgb(r, g, b, 255);
    }

    /** Same as {@link #fromRgb}. */
    public static Color2 rgb(int r, int g, int b) {
        return fromRgb(r, g, b);
    }

    public static Color2 fromArgb(int r, int g, int b, int alpha) {
        return new Color2(pack(r, g, b, alpha));
    }

    // Values in interval 0 <= val <= 1
    public static Color2 fromChannels(double r, double g, double b, double alpha) {
        return fromArgb(fractionToChannel(r), fractionToChannel(g), fractionToChannel(b), fractionToChannel(alpha));
    }

    public Color2(int argb) {
        this.argb = argb;
    }

    public void writeChannels(double[] target) {
        target[0] = getRed();
        target[1] = getGreen();
        target[2] = getBlue();
        target[3] = getAlpha();
    }

    public int getArgb() {
        return argb;
    }

    public int getRed() {
        return (argb >> 16) & 0xff;
    }

    public int getGreen() {
        return (argb >> 8) & 0xff;
    }

    public int getBlue() {
        return argb & 0xff;
    }

    public int getAlpha() {
        return (argb >> 24) & 0xff;
    }

    public Color2 withAlpha(int alpha) {
        return Color2.fromArgb(getRed(), getGreen(), getBlue(), alpha);
    }

    public Color2 toGrayscale() {
        // The gray is built with fromRgb, so the original alpha is dropped and the result is
        // opaque.
        int c = linearToGray(getRed(), getGreen(), getBlue());
        return fromRgb(c, c, c);
    }

    // Note channel order on this one
    public String toHexString() {
        // Two hex digits each for alpha, blue, green and red, so opaque red gives ff0000ff.
        return toHex(getAlpha()) + toHex(getBlue()) + toHex(getGreen()) + toHex(getRed());
    }

    @Override
    public boolean equals(Object that) {
        // none and transparentBlack hold the same int and so compare equal.
        return (that instanceof Color2) && ((Color2) that).argb == this.argb;
    }

    @Override
    public int hashCode() {
        return argb;
    }

}
