/*
 * Growable list of x/y vertices in parallel arrays, with a running extent and a lazily built Ring
 * that every change discards. Factories hand out instances as scratch buffers. Clipping, thinning
 * and simplification read this path and write into fresh Polylines. The polygon clip alternates
 * between two such buffers, resetting one before reusing it. Consecutive duplicate vertices are
 * never stored, which lets closeRing run on an already closed ring without adding a point.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.math.BoundaryClipper;

import java.util.Arrays;

public class Polyline implements RingCoordinates {
  
  /**
   * The extent starts inverted, min at +infinity and max at -infinity, so the first vertex sets
   * all four bounds; reset restores this state.
   */
  private double minX = Double.POSITIVE_INFINITY;
  private double maxX = Double.NEGATIVE_INFINITY;
  private double minY = Double.POSITIVE_INFINITY;
  private double maxY = Double.NEGATIVE_INFINITY;
  
  private double[] xs;
  private double[] ys;
  
  private int size = 0;
  /**
   * Cached toRing result, cleared by addVertex and reset so it never describes stale coordinates.
   */
  private Ring ring;

  Polyline(final int size) {
    // Keeps at least one slot, so a zero or negative size request still yields usable arrays.
    final int initialSize = Math.max(1, size);
    xs = new double[initialSize];
    ys = new double[initialSize];
  }

  /**
   * Clips this path against the bounds, collecting the visible pieces.
   */  
  public MultiLineString clipPath(final GeometryFactory factory, final BoundingBox bounds) {
    // ResultVisitor turns each begin/end-delimited run it receives from the clipper into its own
    // path, so one input line can come back as several visible pieces.
    final ResultVisitor result = new ResultVisitor(factory);
    final BoundaryClipper clippingOp = new BoundaryClipper(bounds, result);
    // begin and end must bracket the points; end flushes the last open piece into the result.
    clippingOp.begin(size());
    this.forEachPoint(new ClipVisitor(this, clippingOp));
    clippingOp.end();

    return result.result();
  }

  /**
   * Clips this ring against each side of the bounds in turn, alternating between two buffers.
   */
  public Polyline clipPolygon(final GeometryFactory factory, final BoundingBox bounds) {
    final double minX = bounds.getMinX();
    final double maxX = bounds.getMaxX();
    final double minY = bounds.getMinY();
    final double maxY = bounds.getMaxY();
    
    // Scratch buffers sized to the input. The output of each pass feeds the next: a, then b, then
    // a, then b.
    Polyline a = factory.pointCollection(size());
    Polyline b = factory.pointCollection(size());
    
    int i, iPrev, iNext;
    double currentX;
    double currentY;
    double prevX;
    double prevY;
    
    final int n = size();
    double[] xs = this.xs;
    double[] ys = this.ys;
    
    // pass 1: minY
    for (i = 0; i < n; i++) {
      iPrev = i;
      prevX = xs[iPrev];
      prevY = ys[iPrev];
  
      iNext = (i + 1) % n;
      currentX = xs[iNext];
      currentY = ys[iNext];
  
      // Inside means y >= minY. On an entering edge the crossing is added, then the current
      // vertex. An edge that stays inside adds only the current vertex, a leaving edge adds only
      // the crossing, and an edge that stays outside adds nothing.
      if (currentY >= minY) {
        if (prevY < minY) {
          double b0 = prevX;
          double b1 = prevY;
          
          double c0 = prevX - currentX;
          double c1 = prevY - currentY;
          double d0 = minY;
  
          // Crossing x = prevX + (minY - prevY)(prevX - currentX)/(prevY - currentY). The divisor
          // is non-zero because the endpoints lie on opposite sides. Example: prev (0,-2), current
          // (4,2), minY 0 gives 2 * -4 / -4 = 2, so the vertex (2,0).
          b1 = (d0 - b1) * c0 / c1;
          b0 += b1;
  
          b1 = minY; 
          
          a.addVertex(b0, b1);
        }
        
        a.addVertex(currentX, currentY);
        continue;
      }
  
      if (prevY >= minY) {
        double b0 = prevX;
        double b1 = prevY;
        
        double c0 = prevX - currentX;
        double c1 = prevY - currentY;
        double d0 = minY;

        b1 = (d0 - b1) * c0 / c1;
        b0 += b1;

        b1 = minY; 
        
        a.addVertex(b0, b1);
      }
    }
    
    // Closing the ring lets the later passes walk consecutive pairs up to m - 1 without a wrapping
    // index.
    a.closeRing();

    // pass 2: maxX
    xs = a.xs;
    ys = a.ys;
    
    int m = a.size();
    for (i = 0; i < m - 1; i++) {
      iPrev = i;
      prevX = xs[iPrev];
      prevY = ys[iPrev];
  
      iNext = i + 1;
      currentX = xs[iNext];
      currentY = ys[iNext];
  
      if (currentX <= maxX) {
        if (prevX > maxX) {
          double b0 = maxX;
          
          double b1 = prevX;
          double c0 = prevY;
          double c1 = currentX;
          double d0 = currentY;

          // Crossing y = prevY + (prevY - currentY)(maxX - prevX)/(prevX - currentX). Example:
          // prev (6,0), current (2,4), maxX 4 gives -4 * -2 / 4 = 2, so (4,2). b0 holds y here,
          // hence addVertex(b1, b0).
          b0 = (c0 - d0) * (b0 - b1) / (b1 - c1);
          b0 += c0;
    
          b1 = maxX;
          
          b.addVertex(b1, b0);
        }

        b.addVertex(currentX, currentY);
        continue;
      }
  
      if (prevX <= maxX) {
        double b0 = maxX;
        
        double b1 = prevX;
        double c0 = prevY;
        double c1 = currentX;
        double d0 = currentY;

        b0 = (c0 - d0) * (b0 - b1) / (b1 - c1);
        b0 += c0;
        
        b1 = maxX; 
        
        b.addVertex(b1, b0);
      } 
      
    }
    b.closeRing();
    
    // pass 3: maxY
      a.reset();
      
      m = b.size();
      xs = b.xs;
      ys = b.ys;
      for (i = 0; i < m - 1; ++i) {
        iPrev = i;
        prevX = xs[iPrev];
        prevY = ys[iPrev];

        iNext = i + 1;
        currentX = xs[iNext];
        currentY = ys[iNext]; 
        if (currentY <= maxY) {
          if (prevY > maxY) {
            double c0 = prevX - currentX;
            double c1 = prevY;
            double d0 = maxY;
            double e0 = currentY;

            // Crossing x = prevX + (prevX - currentX)(maxY - prevY)/(prevY - currentY). Example:
            // prev (0,6), current (4,2), maxY 4 gives -4 * -2 / 4 = 2, so (2,4).
            double b0 = c0 * (d0 - c1) / 
                 (c1 - e0);
            b0 += prevX;

            double b1 = maxY;

            a.addVertex(b0, b1);
          }
          a.addVertex(currentX, currentY);
          continue;
        } 
        
        if (prevY <= maxY) {
          double c0 = prevX - currentX;
          double c1 = prevY;
          double d0 = maxY;
          double e0 = currentY;

          double b0 = c0 * (d0 - c1) / 
               (c1 - e0);
          b0 += prevX;

          double b1 = maxY;
          
          a.addVertex(b0, b1);
          continue;
        } 
        
      }
      a.closeRing();
      
      // pass 4: minX
      b.reset();
      
      m = a.size();
      xs = a.xs;
      ys = a.ys;
      for (i = 0; i < m - 1; ++i) {
        iPrev = i;
        prevX = xs[iPrev];
        prevY = ys[iPrev];

        iNext = i + 1;
        currentX = xs[iNext];
        currentY = ys[iNext]; 
        
        if (currentX >= minX) {
          if (prevX < minX) {
            double b0 = minX;
            double b1 = prevX;
            double c0 = prevY;
            double c1 = currentX;
            double d0 = currentY;
            
            // Same formula as the maxX pass with minX as the line, giving the y where the edge
            // meets x = minX.
            b0 = (c0 - d0) * (b0 - b1) /
                 (b1 - c1);
            b0 += c0;

            b1 = minX; 
            
            b.addVertex(b1, b0);
          }
          b.addVertex(currentX, currentY);
          continue;
        } 
        
        if (prevX >= minX) {
          double b0 = minX;
          double b1 = prevX;
          double c0 = prevY;
          double c1 = currentX;
          double d0 = currentY;

          b0 = (c0 - d0) * (b0 - b1) /
               (b1 - c1);
          b0 += c0;
          
          b1 = minX; 
          
          b.addVertex(b1, b0);
          continue;
        } 
        
      }
      
      b.closeRing();

      // When every vertex lies below minY, each pass gets an empty input and b comes back with no
      // vertices.
      return b;
	}

  // drops points whose x and y both lie within the tolerance of the last kept point
  public Polyline thin(final GeometryFactory factory, final double tolerance) {
    final int size = size();
    if (size > 0) {
      // Only the interior points 1 to size-2 are tested, and the first point is always kept. A
      // point survives when |dx| or |dy| from the last kept point exceeds the tolerance. Example
      // with tolerance 1: (0,0), (0.5,0.5), (2,0), (3,0) keeps (0,0), (2,0), (3,0).
      final Polyline pointList = factory.pointCollection(size);

      double lastX = getX(0);
      double lastY = getY(0);
       
      pointList.addVertex(lastX, lastY);
      
      for (int index = 1, end = size - 1; index < end; index++) {
        final double currentX = getX(index);
        final double currentY = getY(index);
        final double dx = currentX - lastX;
        if (dx > tolerance || dx < -tolerance) {
          pointList.addVertex(currentX, currentY);
          lastX = currentX;
          lastY = currentY;
        } else {
          final double dy = currentY - lastY;
          if (dy > tolerance || dy < -tolerance) {
            pointList.addVertex(currentX, currentY);
            lastX = currentX;
            lastY = currentY;
          } else
            continue;
        }
      }

      // If the last point equals the last kept one, addVertex skips it as a duplicate, so a
      // one-point path stays one point.
      pointList.addVertex(getX(size - 1), getY(size - 1)); // the last point is always kept
      return pointList;
    }
    // An empty path yields null, not an empty Polyline.
    return null;
  }
  
  public Polyline simplifyDouglasPeucker(final GeometryFactory factory, final double tolerance) {
    // Simplify returns this path itself when it has at most one point or the tolerance is not
    // positive; the copy below still gives the caller a separate Polyline.
    final RingCoordinates simplified = Simplify.douglasPeucker(this, tolerance);
    final Polyline pointList = factory.pointCollection(simplified.size());
    for (int index = 0; index < simplified.size(); index++) {
      pointList.addVertex(simplified.getX(index), simplified.getY(index));
    }
    return pointList;
  }
  
  public void reset() {
    size = 0;
    minX = Double.POSITIVE_INFINITY;
    maxX = Double.NEGATIVE_INFINITY;
    minY = Double.POSITIVE_INFINITY;
    maxY = Double.NEGATIVE_INFINITY;
    ring = null;
  }

  BoundingBox envelope() {
    // On an empty path the inverted infinite extent is passed through as it stands.
    return Envelope.createFrom(minX, minY, maxX, maxY);
  }

  @Override
  public int size() {
    return size;
  }

  public int capacity() {
    return xs.length;
  }

  @Override
  public double getX(final int idx) {
    return xs[idx];
  }

  @Override
  public double getY(final int idx) {
    return ys[idx];
  }

  // appends the point unless it repeats the last one, and widens the extent
  public void addVertex(final double x, final double y) {
    final int lastindex = size - 1;
    // A point equal to the previous one is skipped, so repeated input adds nothing, including
    // closeRing on a ring that is already closed.
    if (lastindex < 0 || xs[lastindex] != x || ys[lastindex] != y) {
      grow();
      xs[size] = x;
      ys[size] = y; 
      size++;
      
        if (x < minX) {
          minX = x;
        }
        if (x > maxX) {
          maxX = x;
        }
        if (y < minY) {
          minY = y;
        }
        if (y > maxY) {
          maxY = y;
        }
      ring = null;
    }
  }

  public void closeRing() {
    if (size() > 1) {
      // Paths of zero or one vertex are left untouched, and a ring already ending on its first
      // vertex gains nothing.
      addVertex(xs[0], ys[0]);
    }
  }

  private void grow() {
    if (size >= xs.length) {
      // Growth examples: 1 to 2, 2 to 4, 4 to 7. The added 1 makes capacity 1 grow, since length
      // >> 1 is 0 there.
      final int newSize = 1 + xs.length + (xs.length >> 1); // grows by about 1.5x
      xs = Arrays.copyOf(xs, newSize);
      ys = Arrays.copyOf(ys, newSize);
    }
  }

  public void forEachPoint(final PointVisitor visitor) {
    for (int i = 0; i < size; ++i) {
      visitor.visitPoint(xs[i], ys[i]);
    }
  }

  @Override
  public void forEachVertex(final VertexVisitor visitor) {
    for (int i = 0; i < size; ++i) {
      visitor.visitVertex(i, xs[i], ys[i]);
    }
  }

  /**
   * Visits the points from {@code from} (inclusive) to {@code to} (exclusive), wrapping around the end.
   */
  @Override
  public void visitRange(int from, int to, final PointVisitor visitor) {
    final int n = size();
    // Adding n first brings indices down to -n into range, e.g. -1 becomes n - 1. The path must be
    // non-empty because n is the modulus.
    from = (from + n) % n;
    to = (to + n) % n;

    // Equal from and to visit nothing. Example with n = 5, from 3 and to 1: visits 3, 4, 0.
    while (from != to) {
      visitor.visitPoint(xs[from], ys[from]);
      from++;
      if (from >= n) {
        from -= n;
      }
    }
  }

  @Override
  public void forEachEdge(final SegmentVisitor visitor, final boolean closed) {
    final int size = size();
    for (int i = 0; i < size - 1; i++) {
      visitor.visitEdge(i, xs[i], ys[i], xs[i + 1], ys[i + 1]);
    }
    // The edge from the last vertex back to the first is reported only when closed is requested
    // and there are at least two vertices.
    if (size > 1 && closed) {
      visitor.visitEdge(size, xs[size - 1], ys[size - 1], xs[0], ys[0]);
    }
  }

  @Override
  public Ring toRing() {
    if (ring == null) {
      ring = new Ring(this);
    }
    return ring;
  }

}
