/*
 * Holds a point list's coordinates and decides whether a tile box meets the shape. intersects
 * passes the box to countCrossings, which walks every edge, closing the ring back to the first
 * point, and lets crossingDelta add signed counts for edges passing to the right of the box. An
 * edge touching the box's interior yields Integer.MIN_VALUE, which ends the walk and means a hit.
 * Tile counts and coverage go to TileQueries and the cached scheme for the CRS.
 */
package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.math.Geometry;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.util.Sequence;

class PolylineCrossingCounter implements TileSet {

    private DatumId projection;
    private BoundingBox bounds;
    private double signedArea;
    private double length;
    private double[] coords;
    private int sideMask;

    PolylineCrossingCounter(DatumId projection, PointList points, boolean closed) {
        this.projection = projection;
        bounds = points.getBounds();
        coords = points.getCoordinates();
        // Selects the test in intersects: -1 treats any nonzero count as a hit, while 2 looks only
        // at bit 1, so a count of 2 is a hit and counts of 1 or 4 are not.
        sideMask = closed ? -1 : 2;
        signedArea = Geometry.polygonArea(points);
        length = Geometry.polylineLength(points, true);
    }

    @Override
    public DatumId getCrs() {
        return projection;
    }

    @Override
    public BoundingBox getBounds() {
        return bounds;
    }

    @Override
    public int countTiles(int zoom) {
        return TileQueries.tileCount(projection, signedArea, zoom);
    }

    @Override
    public TileGrid coverage(int zoom) {
        return TileSchemes.cachedScheme(projection).level(zoom).coverage(getBounds());
    }

    @Override
    public Sequence<Tile> tiles(int zoom) {
        return TileIterables.tilesOf(this, zoom);
    }

    @Override
    public boolean intersects(BoundingBox tile) {
        boolean intersects;
        double left = tile.getMinX();
        double bottom = tile.getMinY();
        double width = tile.getWidth();
        double height = tile.getHeight();

        // A box with zero or negative width or height is never a hit and is not scanned.
        if (width <= 0 || height <= 0) {
            intersects = false;
        } else {
            int crossingCount = countCrossings(left, bottom, left + width, bottom + height);
            intersects = crossingCount == Integer.MIN_VALUE || (crossingCount & sideMask) != 0;
        }
        return intersects;
    }

    private int countCrossings(double left, double bottom, double right, double top) {
        int crossingCount = 0;
        int count = coords.length / 2;
        if (count != 0) {
            int index = 0;
            double xa = coords[index++];
            double ya = coords[index++];
            double xFirst = xa;
            double yFirst = ya;
            // The loop also stops once crossingCount becomes Integer.MIN_VALUE, since a hit is
            // already known.
            for (int i = 1; crossingCount != Integer.MIN_VALUE && i < count; i++) {
                double xb = coords[index++];
                double yb = coords[index++];
                crossingCount = crossingDelta(crossingCount, left, bottom, right, top, xa, ya, xb, yb);
                xa = xb;
                ya = yb;
            }
            // Adds the closing edge from the last point back to the first unless the list already
            // ends where it starts; an empty list gives 0.
            if (crossingCount != Integer.MIN_VALUE && (xa != xFirst || ya != yFirst)) {
                crossingCount = crossingDelta(crossingCount, left, bottom, right, top, xa, ya, xFirst, yFirst);
            }
        }
        return crossingCount;
    }

    private static int crossingDelta(int crossingCount, double left, double bottom,
                                     double right, double top, double xa, double ya,
                                     double xb, double yb) {
        int result;
        // Edges lying wholly above, below or left of the box leave the count unchanged.
        if (ya >= top && yb >= top) {
            result = crossingCount;
        } else if (ya <= bottom && yb <= bottom) {
            result = crossingCount;
        } else if (xa <= left && xb <= left) {
            result = crossingCount;
        } else if (xa >= right && xb >= right) {
            // An edge wholly right of the box scores +1 for each of bottom and top it reaches
            // while rising and -1 each while falling: with a 0..10 box, (20,-5) to (20,15) adds 2
            // and (20,5) to (20,15) adds 1.
            if (ya < yb) {
                if (ya <= bottom) {
                    crossingCount++;
                }
                if (yb >= top) {
                    crossingCount++;
                }
            } else if (yb < ya) {
                if (yb <= bottom) {
                    crossingCount--;
                }
                if (ya >= top) {
                    crossingCount--;
                }
            }
            result = crossingCount;
        } else if ((xa > left && xa < right && ya > bottom && ya < top) ||
                (xb > left && xb < right && yb > bottom && yb < top)) {
            // An endpoint strictly inside the box is an immediate hit.
            result = Integer.MIN_VALUE;
        } else {
            // Clips the edge to the band between bottom and top: xLeft is x at a's end, xmid at
            // b's end. With a 0..10 box, (-5,-5) to (15,15) gives xLeft 0 and xmid 10, so neither
            // test below holds and the edge is a hit.
            double xLeft = xa;
            if (ya < bottom) {
                xLeft += (xb - xa) * (bottom - ya) / (yb - ya);
            } else if (ya > top) {
                xLeft += (xb - xa) * (top - ya) / (yb - ya);
            }
            double xmid = xb;
            if (yb < bottom) {
                xmid += (xa - xb) * (bottom - yb) / (ya - yb);
            } else if (yb > top) {
                xmid += (xa - xb) * (top - yb) / (ya - yb);
            }
            // A clipped part at or left of left leaves the count alone; at or right of right it
            // scores like a wholly-right edge.
            if (xLeft <= left && xmid <= left) {
                result = crossingCount;
            } else if (xLeft >= right && xmid >= right) {
                if (ya < yb) {
                    if (ya <= bottom) {
                        crossingCount++;
                    }
                    if (yb >= top) {
                        crossingCount++;
                    }
                } else if (yb < ya) {
                    if (yb <= bottom) {
                        crossingCount--;
                    }
                    if (ya >= top) {
                        crossingCount--;
                    }
                }
                result = crossingCount;
            } else {
                result = Integer.MIN_VALUE;
            }
        }
        return result;
    }
}
