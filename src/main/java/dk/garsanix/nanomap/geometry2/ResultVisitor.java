/*
 * PathSink that makes each begin-delimited run of lineTo calls into a Shape2 and collects the runs
 * into one MultiLineString. build then returns null if no run kept at least two points.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.vector.layer.PathSink;

class ResultVisitor implements PathSink {
  
  private GeometryFactory context;
  private PathCollector result;
  
  private SimplePathBuilder current;
  
  ResultVisitor(final GeometryFactory context) {
    this.context = context;
    result = context.newMultiLineBuilder(1);
  }
  
  MultiLineString result() {
    return result.build();
  }
  
  
  @Override
  public void begin(final int numPoints) {
    // A begin that follows an unfinished run flushes that run first, so no points are lost between
    // pieces.
    if (current != null) {
      result.addPath(current.finish());
    }
    
    current = context.newCoordinateBuilder(numPoints);
  }
  
  @Override
  public void lineTo(final double x, final double y) {
    // Only valid between begin and end, while current holds a builder.
    current.addPoint(x, y);
  };
  
  @Override
  public void end() {
    if (current != null) {
      result.addPath(current.finish());
    }
    // Clearing current stops a later begin from flushing this run a second time.
    current = null;
  };
}
