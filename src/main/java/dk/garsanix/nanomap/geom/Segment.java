/*
 * Covers one stretch of a gradient between two stops. It keeps each end's colour both as red,
 * green, blue and alpha doubles and as HSV floats computed once, so interpolate converts only from
 * HSV on each call. Gradient sorts segments with compareTo and calls interpolate on the segment
 * that covers a fraction.
 */
package dk.garsanix.nanomap.geom;

import dk.garsanix.nanomap.math.MoreMath;

class Segment implements Comparable<Segment> {
    /**
     * Hue, saturation and value in 0..1; alpha lives only in startColor and endColor.
     */
    final float[] startHsv = new float[3];
    final float[] endHsv = new float[3];
    final double startPosition, endPosition;
    final double[] startColor, endColor;

    Segment(ColorStop start, ColorStop end) {
        this.startPosition = start.getPosition();
        this.startColor = Color2.toDoubles(start.getColor());
        this.endPosition = end.getPosition();
        this.endColor = Color2.toDoubles(end.getColor());
        Color2.rgbToHsv(start.getColor().getRed(), start.getColor().getGreen(), start.getColor().getBlue(), startHsv);
        Color2.rgbToHsv(end.getColor().getRed(), end.getColor().getGreen(), end.getColor().getBlue(), endHsv);
    }

    @Override
    public int compareTo(Segment other) {
        int comp = Double.compare(startPosition, other.startPosition);
        return comp != 0 ? comp : Double.compare(endPosition, other.endPosition);
    }

    // Interpolates in HSV space; alpha is interpolated linearly.
    void interpolate(double fraction, double[] bgra) {
        // Fractions outside the segment return an endpoint colour unchanged, and a segment whose
        // start equals its end never reaches the division below.
        if (fraction <= startPosition) {
            bgra[0] = startColor[0];
            bgra[1] = startColor[1];
            bgra[2] = startColor[2];
            bgra[3] = startColor[3];
        }
        else if (fraction >= endPosition) {
            bgra[0] = endColor[0];
            bgra[1] = endColor[1];
            bgra[2] = endColor[2];
            bgra[3] = endColor[3];
        }
        else {
            double localFraction = (fraction - startPosition) / (endPosition - startPosition);
            double deltaHue = endHsv[0] - startHsv[0];
            double deltaSat = endHsv[1] - startHsv[1];
            double deltaVal = endHsv[2] - startHsv[2];
            // Hue moves in a straight line without wrapping, so midway from red (hue 0) to blue
            // (hue 0.667) gives hue 0.333, which is pure green.
            float hue = (float) (startHsv[0] + deltaHue * localFraction);
            float sat = (float) (startHsv[1] + deltaSat * localFraction);
            float val = (float) (startHsv[2] + deltaVal * localFraction);
            int pixel = Color2.hsvToRgb(hue, sat, val);
            bgra[0] = (pixel >> 16) & 0xff;
            bgra[1] = (pixel >> 8) & 0xff;
            bgra[2] = pixel & 0xff;
            bgra[3] = Math.round(MoreMath.lerp(startColor[3], endColor[3], localFraction));
        }
    }

}
