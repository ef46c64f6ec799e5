package dk.garsanix.nanomap.scene;

import dk.garsanix.nanomap.geom.Affine;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a transform attribute: a list of {@code matrix(a b c d e f)}, {@code translate(x [y])},
 * {@code scale(x [y])} and {@code rotate(degrees [cx cy])}, applied from left to right as written.
 */
public class TransformParser {

    private static final Pattern STEP = Pattern.compile("(\\w+)\\s*\\(([^)]*)\\)");

    /** Returns the transform, or null for no transform. */
    public static Affine parseAffine(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        Affine result = new Affine();
        Matcher m = STEP.matcher(text);
        while (m.find()) {
            String[] parts = m.group(2).trim().split("[\\s,]+");
            double[] a = new double[parts.length];
            for (int i = 0; i < parts.length; i++) {
                a[i] = Double.parseDouble(parts[i]);
            }
            String name = m.group(1);
            if (name.equals("matrix") && a.length == 6) {
                result = result.multiply(new Affine(a[0], a[1], a[4], a[2], a[3], a[5]));
            } else if (name.equals("translate")) {
                result.translate(a[0], a.length > 1 ? a[1] : 0);
            } else if (name.equals("scale")) {
                result.scale(a[0], a.length > 1 ? a[1] : a[0]);
            } else if (name.equals("rotate")) {
                if (a.length == 3) {
                    result.rotateAround(Math.toRadians(a[0]), a[1], a[2]);
                } else {
                    result.rotate(Math.toRadians(a[0]));
                }
            } else {
                throw new IllegalArgumentException(text);
            }
        }
        return result;
    }
}
