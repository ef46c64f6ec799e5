/*
 * Wraps a parametric path so that each point it yields passes through a coordinate operation,
 * while the tie positions stay those of the wrapped path. toString puts a fixed prefix in front of
 * the wrapped path's own text.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.math.CoordinateOperation;

/**
 * A transformed path.
 */
public class TransformedPath implements ParametricPath
{
  private CoordinateOperation operation;
  private ParametricPath path;
  /**
   * Receives each point before it is transformed; it is shared by all getPoint calls, so calls on
   * one instance must not overlap.
   */
  private DefaultPoint scratchPoint;
  /**
   * Set once by the static initializer and placed before the wrapped path in toString.
   */
  private static final String prefix;
  
  static {
    char[] chars = "".toCharArray();
    int len = chars.length;
    int offset = 0;
    int end = len;
    char[] chars1 = chars;
    int state;
    if (len == 1) {
      state= 0;
    } else {
      state = 1;
    }
    while (true) {
      if (state == 0) {
        char[] chars2 = chars1;
        int pos = offset;
        while (true) {
          char ch = chars2[pos];
          int key;
          switch (offset % 5) {
          case 0: key = 41; break;
          case 1: key = 39; break;
          case 2: key = 72; break;
          case 3: key = 121; break;
          default: key = 57;
          }
          chars2[pos] = (char) (ch ^ key);
          offset++;
          if ((end = end) != 0)
            break;
          chars2 = chars1;
          pos = end;
        }
        state = 1;
        continue;
      } 
      if ((end = end) <= offset) {
        String decoded = new String(chars1).intern();
        int pos = end;
        prefix = decoded;
        break;
      }
      state = 0;
    }
  }

  public static ParametricPath wrap(CoordinateOperation operation, ParametricPath path) {
    // Returns the path unchanged when either argument is null, so callers can pass an optional
    // operation without checking it first.
    return path == null || operation == null ? path : new TransformedPath(operation, path);
  }
  
  public TransformedPath(CoordinateOperation operation, ParametricPath path) {
    this.scratchPoint = new DefaultPoint();
    this.operation = operation;
    this.path = path;
  }

  @Override
  public boolean getPoint(double parameter, MutablePoint dest) {
    // If the wrapped path has no point at this parameter, the operation is never run and false is
    // returned; otherwise the result is whatever the operation reports.
    return path.getPoint(parameter, scratchPoint) &&
      operation.transform(scratchPoint, dest);
  }

  /**
   * Returns the tie positions of this path.
   *
   * @return an indexed axis with tie positions
   */  
  @Override
  public IndexedAxis getTies() {
    return path.getTies();
  }

  @Override
  public String toString() {
    return new StringBuilder().append(prefix).append(path).append("")
      .toString();
  }
}
