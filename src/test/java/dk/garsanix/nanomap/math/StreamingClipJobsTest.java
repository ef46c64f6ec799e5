/*
 * Streams polylines through BoundaryClipper against the box 0..10 on both axes and records what
 * reaches the PathSink. record drives the clipper in the order the sink expects (begin, then
 * lineTo for each point, then end), and clip keeps only the vertices.
 */
package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.vector.layer.PathSink;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Polylines clipped to a box while they are streamed through
 * BoundaryClipper, which finds where segments cross the box's edges.
 */
class StreamingClipJobsTest {

    /** Records the vertices it receives, in order, and separately the parts' begins and ends. */
    private static final class Recorder implements PathSink {
        final List<String> vertices = new ArrayList<>();
        /**
         * Interleaves begin and end with the vertices, so a test can count how many parts were
         * opened and closed.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void begin(int pointCount) {
            events.add("begin");
        }

        @Override
        public void lineTo(double x, double y) {
            vertices.add(x + " " + y);
            events.add(x + " " + y);
        }

        @Override
        public void end() {
            events.add("end");
        }
    }

    private static List<String> clip(double... xy) {
        return record(xy).vertices;
    }

    private static Recorder record(double... xy) {
        Recorder recorder = new Recorder();
        BoundaryClipper clipper = new BoundaryClipper(Envelope.createFrom(0, 0, 10, 10), recorder);
        // The point count is xy.length / 2; the recorder ignores it.
        clipper.begin(xy.length / 2);
        for (int i = 0; i < xy.length; i += 2) {
            clipper.lineTo(xy[i], xy[i + 1]);
        }
        clipper.end();
        return recorder;
    }

    @Test
    void lineLeavingTheBoxIsCutAtTheEdge() {
        // The segment from (5,5) to (15,5) meets the edge x = 10 at (10, 5).
        assertEquals(List.of("5.0 5.0", "10.0 5.0"), clip(5, 5, 15, 5));
    }

    @Test
    void lineEnteringTheBoxStartsAtTheEdge() {
        assertEquals(List.of("5.0 0.0", "5.0 5.0"), clip(5, -5, 5, 5));
    }

    @Test
    void segmentCrossingTheWholeBoxKeepsTheInsidePartInItsDirection() {
        assertEquals(List.of("10.0 5.0", "0.0 5.0"), clip(15, 5, -5, 5));
        // The segment from (-2,0) to (12,14) has slope 1, y = x + 2. It enters at x = 0, y = 2 and
        // leaves at y = 10, x = 8.
        assertEquals(List.of("0.0 2.0", "8.0 10.0"), clip(-2, 0, 12, 14));
    }

    @Test
    void lineOutsideTheBoxLeavesNothing() {
        // Every segment stays left of x = 0 or above y = 10, so not even begin or end is called.
        assertEquals(List.of(), record(-5, -5, -1, 20, 20, 20).events);
    }

    @Test
    void eachPartInsideTheBoxIsBegunAndEndedOnce() {
        // Each part that reaches the box is begun and ended once around its vertices.
        assertEquals(List.of("begin", "5.0 5.0", "10.0 5.0", "end"), record(5, 5, 15, 5).events);
        assertEquals(List.of("begin", "5.0 0.0", "5.0 5.0", "end"), record(5, -5, 5, 5).events);
    }
}
