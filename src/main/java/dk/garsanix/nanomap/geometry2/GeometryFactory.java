/*
 * Builds the geometries and the builders that the clip, buffer and simplify operations fill.
 */
package dk.garsanix.nanomap.geometry2;

public interface GeometryFactory
{
	Point2 point(double x, double y);
    Point2 pointWithZ(double x, double y, double z);
	ClippedPathBuilder newMultiPointBuilder(int numPoints);
	SimplePathBuilder newCoordinateBuilder(int maxPoints);
	Shape2 lineFrom(double ... coordinates); 
	PathCollector newMultiLineBuilder(int maxShapes);
	ResultBuffer newResultBuffer(int arrayCapacity);
	Polygon polygonFrom(double ... coordinates);
	GeometryCollector newPolygonListBuilder(int maxShapes);
    Polyline pointCollection(int estimatedPoints);
    /**
     * In PoolingGeometryFactory this returns every point collection handed out since the last
     * release to its pools, after resetting it.
     */
    void release();

}
