package dk.garsanix.nanomap;

import dk.garsanix.nanomap.vector.layer.PathSink;

/**
 * Path sinks that transform the vertices before handing them on.
 */
public final class PathTransforms {

    private PathTransforms() {
    }

    /** Returns a sink that maps each vertex to (sx * x + tx, sy * y + ty). */
    public static PathSink affine(final double sx, final double sy, final double tx, final double ty, final PathSink target) {
        return new PathSink() {
            @Override
            public void begin(int pointCount) {
                target.begin(pointCount);
            }

            @Override
            public void lineTo(double x, double y) {
                target.lineTo(sx * x + tx, sy * y + ty);
            }

            @Override
            public void end() {
                target.end();
            }
        };
    }

    /**
     * Returns a sink that thins each path to the given scale: a vertex is handed on only when it lies at
     * least that far from the last one handed on; the last vertex of a path is always handed on. The
     * vertices keep their coordinates (TileView clips them in map units after this step).
     */
    public static PathSink scale(final double scale, final PathSink target) {
        return new PathSink() {
            private boolean first;
            private boolean pending;
            private double lastX, lastY, heldX, heldY;

            @Override
            public void begin(int pointCount) {
                first = true;
                pending = false;
                target.begin(pointCount);
            }

            @Override
            public void lineTo(double x, double y) {
                if (first || Math.abs(x - lastX) >= scale || Math.abs(y - lastY) >= scale) {
                    first = false;
                    pending = false;
                    lastX = x;
                    lastY = y;
                    target.lineTo(x, y);
                } else {
                    pending = true;
                    heldX = x;
                    heldY = y;
                }
            }

            @Override
            public void end() {
                if (pending) {
                    target.lineTo(heldX, heldY);
                    pending = false;
                }
                target.end();
            }
        };
    }
}
