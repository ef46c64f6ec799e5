/*
 * Collects projected line segments into bounds; addSegment's boolean drives the subdivision in
 * BoundsReprojector.
 */
package dk.garsanix.nanomap.geo;

interface PathAnalyser {

  boolean addSegment(double x1, double y1, double x2, double y2);

  BoundingBox getBounds();

}
