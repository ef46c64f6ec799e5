package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.RetainedAnnotation;

@RetainedAnnotation
public class Simplify {

  // keeps only points that lie outside the tolerance radius of the last kept point
  private static void radialDistanceInto(RingCoordinates coords, Polyline path, double squareTolerance) {
    double lastX;
    double lastY;
    
    double x = lastX = coords.getX(0);
    double y = lastY = coords.getY(0);
    
    final int len = coords.size();
    
    path.addVertex(x, y);
    
    for (int i = 1; i < len ; i++) {
      x = coords.getX(i);
      y = coords.getY(i);
      
      double sqDelta = lastX - x;
      sqDelta *= sqDelta;
      
      double maxFactor = squareTolerance - sqDelta;
      
      if (maxFactor >= 0 && !(maxFactor - (lastY - y) * (lastY - y) < 0)) {
        continue;
      }
      
      path.addVertex(x, y);
      lastX = x;
      lastY = y;
    }
    
    path.addVertex(x, y);
  }
  
  // recursively adds the points between start and endIndex whose squared distance to the chord exceeds the tolerance
  private static void douglasPeuckerRange(final RingCoordinates coords, final Polyline result, final double squareTolerance, final int start, final int endIndex) {
	  double maxDis = squareTolerance;
      double startX = coords.getX(start);
      double startY = coords.getY(start);
      double endDX = coords.getX(endIndex) - startX;
      double endDY = coords.getY(endIndex) - startY;

	  int index = 0;
	  if (endDX == 0.0 && endDY == 0.0) {
		  if (endIndex > start + 1) { // degenerate chord: split in the middle
			  index = start + endIndex >> 1;
			  douglasPeuckerRange(coords, result, squareTolerance, start, index);
			  result.addVertex(coords.getX(index), coords.getY(index)); // a split index is always included
																		// in the result
			  douglasPeuckerRange(coords, result, squareTolerance, index, endIndex);
		  }
	  } else {
		  double dSquared = 1.0 / (endDX * endDX + endDY * endDY);
		  double cross;
		  // walk the points and select the split index for the sub-partition
		  for (int i = start; i <= endIndex; i++) {
			  cross = endDX * (startY - coords.getY(i)) + endDY * (coords.getX(i) - startX);
			  cross *= cross;		
			  cross *= dSquared;
			  if (cross > maxDis) {
				  maxDis = cross;
				  index = i;
			  }
		  }

		  if (maxDis > squareTolerance) { // got a new split index
			  douglasPeuckerRange(coords, result, squareTolerance, start, index);
			  result.addVertex(coords.getX(index), coords.getY(index)); // a split index is always included in the
																		// result
			  douglasPeuckerRange(coords, result, squareTolerance, index, endIndex);
		  }
	  }
  }

  /**
   * Radial distance simplification.
   * @return the coordinates unchanged if there is nothing to simplify, else the simplified coordinates
   */
  @RetainedAnnotation
  public static RingCoordinates radialDistance(final RingCoordinates coords, final double tolerance) {
    if (coords == null || coords.size() <= 1 || !(tolerance > 0d)) {
      return coords;
    }
    final Polyline builder = PoolingGeometryFactory.shared().pointCollection(coords.size());
    radialDistanceInto(coords, builder, tolerance * tolerance);
    return builder;
  }

  /**
   * Ramer-Douglas-Peucker simplification using the shared geometry factory.
   */
  @RetainedAnnotation
  public static RingCoordinates douglasPeucker(final RingCoordinates path, final double tolerance) {
    return douglasPeucker2(PoolingGeometryFactory.shared(), path, tolerance);
  }

  public static RingCoordinates douglasPeucker2(GeometryFactory factory, final RingCoordinates path, final double tolerance) {
    final int length = path != null ? path.size() : 0;

    if (length > 1 && tolerance > 0) {
      final Polyline pointList = factory.pointCollection(2);

      pointList.addVertex(path.getX(0), path.getY(0));
      douglasPeuckerRange(path, pointList, tolerance * tolerance, 0, length - 1);
      pointList.addVertex(path.getX(length - 1), path.getY(length - 1));

      return pointList;
    }
    return path;
  }

  /**
   * Radial distance simplification followed by Ramer-Douglas-Peucker simplification.
   */
  @RetainedAnnotation
  public static RingCoordinates radialDistanceAndDouglasPeucker(final RingCoordinates coords,
      final double tolerance) {
    return douglasPeucker(radialDistance(coords, tolerance), tolerance);
  }  
}
