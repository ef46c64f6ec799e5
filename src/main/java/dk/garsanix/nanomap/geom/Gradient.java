/*
 * Maps a fraction to a colour by interpolating in HSV between colour stops. Gradients come from
 * text read by parseWithDefaultAlpha or from fromStops, and both pair consecutive stops into
 * Segments. The constructor sorts those segments, and encode walks them to find the one covering
 * the fraction. serialize writes the stops back out as text.
 */
package dk.garsanix.nanomap.geom;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.log.Log;
import dk.garsanix.nanomap.shading.RgbEncoder;
import dk.garsanix.nanomap.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Gradient implements RgbEncoder {

    private static final Log log = Scheduler.logger(Gradient.class);

    public static final Gradient grayscale;
    public static final Gradient ramp;
    public static final Gradient spectrum;

    private final Segment[] segments;

    private static final String[] messages = {"", "", "", ""};

    static {
        grayscale = parse("");
        ramp = parse("");
        // spectrum runs from black at 0 to white at 1 as a single segment.
        spectrum = fromStops(createStop(0.0, Color2.black), createStop(1.0, Color2.white));
    }

    public static ColorStop createStop(double position, Color2 color) {
        return new ColorStop(position, color, null);
    }

    // Parses one color stop per line: position, red, green, blue and an optional alpha.
    // Lines with fewer values are skipped; segments are sorted before use.
    public static Gradient parse(String colorStopSpec) {
        return parseWithDefaultAlpha(colorStopSpec, 255);
    }

    /**
     * Consecutive valid lines are paired into segments, so n stops make n-1 segments; fewer than
     * two valid lines, or any exception, returns null.
     */
    public static Gradient parseWithDefaultAlpha(String colorStopSpec, int defaultAlpha) {
        try {
            List<Segment> segs = new ArrayList<Segment>();
            ColorStop previous = null;
            for (String line : colorStopSpec.split("\n")) {
                double[] tokens = parseValues(line);
                if (tokens.length > 3) {
                    // Values after the position are truncated to int, and out-of-range channels
                    // wrap through pack.
                    int alpha = tokens.length > 4 ? (int) tokens[4] : defaultAlpha;
                    Color2 color = Color2.fromArgb((int) tokens[1], (int) tokens[2], (int) tokens[3], alpha);
                    ColorStop cs = createStop(tokens[0], color);
                    if (previous != null) segs.add(new Segment(previous, cs));
                    previous = cs;
                }
            }
            return segs.size() > 0 ? new Gradient(segs.toArray(new Segment[0])) : null;
        }
        catch (Exception e) {
            log.severe(messages[0] + e.getMessage(), e);
            return null;
        }
    }


    public static Gradient fromStops(ColorStop... stops) {
        // Stops are paired in the order given; only the resulting segments are sorted, by the
        // constructor.
        if (stops == null || stops.length < 2) throw new IllegalArgumentException(messages[1]);
        List<Segment> segs = new ArrayList<Segment>();
        for (int i = 0; i < stops.length - 1; i++) segs.add(new Segment(stops[i], stops[i + 1]));
        return new Gradient(segs.toArray(new Segment[0]));
    }

    private static double[] parseValues(String str) {
        List<Double> values = new ArrayList<Double>();
        for (String token : StringUtil.splitTrimmed(str, messages[2])) {
            try {
                values.add(Double.parseDouble(token));
            }
            catch (NumberFormatException e) {
                // A token that fails to parse is logged and dropped, so later values shift left
                // and "0.5 x 10 20 30" is read as position 0.5 with colour 10, 20, 30.
                log.severe(messages[3] + token);
            }
        }
        double[] result = new double[values.size()];
        for (int i = 0; i < result.length; i++) result[i] = values.get(i);
        return result;
    }

    private Gradient(Segment[] segments) {
        // Sort segments by position
        Arrays.sort(segments);
        // The sort runs in place on arrays the factories build fresh; encode depends on this
        // start-then-end order.
        this.segments = segments;
    }

    private static String formatStop(double[] stop) {
        return (int) stop[0] + " " + (int) stop[1] + " " + (int) stop[2];
    }

    public String serialize() {
        StringBuilder sb = new StringBuilder();
        if (segments.length > 0) {
            for (Segment seg : segments) {
                // Each line holds a segment's start position and its red, green and blue as
                // integers; the last segment's end follows, and alpha is never written.
                sb.append(seg.startPosition).append(" ").append(formatStop(seg.startColor)).append("\n");
            }
            Segment last = segments[segments.length - 1];
            sb.append(last.endPosition).append(" ").append(formatStop(last.endColor));
        }
        return sb.toString();
    }

    @Override
    public boolean encode(double fraction, double[] bgra) {
        // Takes the first segment whose end lies beyond fraction: with segments 0–0.5 and 0.5–1, a
        // fraction of 0.7 picks the second.
        for (Segment seg : segments) {
            if (fraction < seg.endPosition) {
                seg.interpolate(fraction, bgra);
                return true;
            }
        }
        // Fractions at or past every end fall to the last segment, which gives its end colour;
        // segments is never empty, because both factories create at least one.
        segments[segments.length - 1].interpolate(fraction, bgra);
        return true;
    }
}
