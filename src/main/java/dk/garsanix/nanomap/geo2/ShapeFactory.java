package dk.garsanix.nanomap.geo2;

import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.IndexedAxis;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.TransformedPath;
import dk.garsanix.nanomap.geometry.PolylinePath;
import dk.garsanix.nanomap.geometry2.Geometry;
import dk.garsanix.nanomap.geometry2.GeometryCollector;
import dk.garsanix.nanomap.geometry2.GeometryFactory;
import dk.garsanix.nanomap.geometry2.MultiLineString;
import dk.garsanix.nanomap.geometry2.MultiPolygon;
import dk.garsanix.nanomap.geometry2.PathCollector;
import dk.garsanix.nanomap.geometry2.PoolingGeometryFactory;
import dk.garsanix.nanomap.geometry2.Polyline;
import dk.garsanix.nanomap.geometry2.ResultBuffer;
import dk.garsanix.nanomap.geometry2.Shape2;
import dk.garsanix.nanomap.math.CoordinateOperation;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.proj.ProjectionRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns parametric paths into planar lines or polygon rings. The path is sampled at its ties,
 * taken from the coordinates of one projection to those of another (no change when either is
 * null or both are the same), and split where it jumps from one horizontal bound of the target
 * projection's shape to the other.
 */
public class ShapeFactory {

    private ShapeFactory() {
    }

    /**
     * The path as lines in the coordinates of <i>to</i>.
     * @return the lines, or null if no two points of the path could be transformed
     */
    public static MultiLineString toMultiLineString(ParametricPath path, Projection from, Projection to) {
        GeometryFactory factory = PoolingGeometryFactory.shared();
        List<Polyline> pieces = sample(path, from, to, factory);
        PathCollector lines = factory.newMultiLineBuilder(Math.max(1, pieces.size()));
        for (Polyline piece : pieces) {
            lines.addPath(new Shape2(piece));
        }
        return lines.build();
    }

    /**
     * The closed path as polygons in the coordinates of <i>to</i>, one polygon for each side of
     * a bound the path crosses.
     * @return the polygons, or null if no two points of the path could be transformed
     */
    public static MultiPolygon toMultiPolygon(ParametricPath path, Projection from, Projection to) {
        GeometryFactory factory = PoolingGeometryFactory.shared();
        List<Polyline> pieces = sample(path, from, to, factory);
        if (pieces.size() > 1) {
            // The last piece runs into the start of the first one: together they are one ring.
            Polyline last = pieces.remove(pieces.size() - 1);
            Polyline first = pieces.get(0);
            for (int i = 0; i < first.size(); i++) {
                last.addVertex(first.getX(i), first.getY(i));
            }
            pieces.set(0, last);
        }
        GeometryCollector polygons = factory.newPolygonListBuilder(Math.max(1, pieces.size()));
        for (Polyline piece : pieces) {
            piece.closeRing();
            ResultBuffer ring = factory.newResultBuffer(1);
            ring.add(new Shape2(piece));
            polygons.addGeometry(ring.toGeometry());
        }
        return polygons.build();
    }

    private static List<Polyline> sample(ParametricPath path, Projection from, Projection to, GeometryFactory factory) {
        ParametricPath projected = TransformedPath.wrap(operation(from, to), path);
        BoundsAligner aligner = to == null ? null : BoundsAligner.of(to);
        IndexedAxis ties = projected.getTies();
        List<Polyline> pieces = new ArrayList<Polyline>();
        Polyline piece = null;
        DefaultPoint point = new DefaultPoint();
        double lastX = 0, lastY = 0;
        for (int i = 0; i < ties.size(); i++) {
            if (!projected.getPoint(ties.valueAt(i), point)) {
                // a point that cannot be transformed breaks the line
                piece = null;
                continue;
            }
            double x = point.getX(), y = point.getY();
            double[] aligned = piece == null || aligner == null ? null : aligner.interpolate(lastX, lastY, x, y);
            if (aligned != null) {
                piece.addVertex(aligned[0], aligned[1]);
                piece = factory.pointCollection(ties.size() - i + 1);
                pieces.add(piece);
                piece.addVertex(aligned[2], aligned[3]);
            } else if (piece == null) {
                piece = factory.pointCollection(ties.size() - i);
                pieces.add(piece);
            }
            piece.addVertex(x, y);
            lastX = x;
            lastY = y;
        }
        return pieces;
    }

    private static CoordinateOperation operation(Projection from, Projection to) {
        return from == null || to == null || from == to ? null : ProjectionRegistry.operationBetween(from, to);
    }

    // Names the callers use for the line routine.

    public static MultiLineString createLineString(ParametricPath path, Projection from, Projection to) {
        return toMultiLineString(path, from, to);
    }

    public static MultiLineString lineFrom(ParametricPath path, Projection from, Projection to) {
        return toMultiLineString(path, from, to);
    }

    public static MultiLineString transform(ParametricPath path, Projection from, Projection to) {
        return toMultiLineString(path, from, to);
    }

    public static MultiLineString project(ParametricPath path, Projection from, Projection to) {
        return toMultiLineString(path, from, to);
    }

    public static MultiLineString create(ParametricPath path) {
        return toMultiLineString(path, null, null);
    }

    public static MultiLineString fromPath(ParametricPath path) {
        return toMultiLineString(path, null, null);
    }

    // Names the callers use for the ring routine.

    public static MultiPolygon createPolygon(ParametricPath path, Projection from, Projection to) {
        return toMultiPolygon(path, from, to);
    }

    public static MultiPolygon polygonFrom(ParametricPath path, Projection from, Projection to) {
        return toMultiPolygon(path, from, to);
    }

    public static MultiPolygon buildShape(ParametricPath path, Projection from, Projection to) {
        return toMultiPolygon(path, from, to);
    }

    public static MultiPolygon fromPath(ParametricPath path, Projection from, Projection to) {
        return toMultiPolygon(path, from, to);
    }

    public static Geometry createShape(ParametricPath path, Projection from, Projection to) {
        return toMultiPolygon(path, from, to);
    }

    public static Geometry createShape(ParametricPath path) {
        return toMultiPolygon(path, null, null);
    }
}
