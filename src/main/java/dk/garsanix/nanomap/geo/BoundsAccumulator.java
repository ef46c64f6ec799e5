package dk.garsanix.nanomap.geo;

/**
 * A <code>BoundsAccumulator</code> accumulates bounds by adding point, bounds
 * or other elements that can produce bounds.
 */
public class BoundsAccumulator
{
  private double minX;
  private double minY;
  private double width;
  private double height;
  
  public BoundsAccumulator() {
    this.width = -1.0;
  }
  
  /**
   * Adds the given point.
   *
   * @param point the point (may be null)
   * @return true if the accumulated bounds changed, false otherwise */
  public boolean addPoint(Point point) {
    return point != null && addXY(point.getX(), point.getY());
  }
  
  /**
   * Adds the given x-/y-coordinates.
   *
   * @param x the x-coordinate
   * @param y the y-coordinate
   * @return true if the accumulated bounds changed, false otherwise
   */
  public boolean addXY(double x, double y) {
    if (width < 0.0) {
      minX = x;
      minY = y;
      width = 0.0;
      height = 0.0;
      return true;
    }
    else {
      boolean set = false;
      double maxX = minX + width;
      if (x < minX) {
        width = maxX - x;
        minX = x;
        set = true;
      } else if(x > maxX) {
        width = x - minX;
        set = true;
      }
      double maxY = minY + height;
      if (y < minY) {
        height = maxY - y;
        minY = y;
        set = true;
      } else if (y > maxY) {
        height = y - minY;
        set = true;
      }
      return set;
    }
  }

  /**
   * Adds the given bounds.
   *
   * @param bounds a bounded object, typically a bounding box (may be null)
   * @return true if the accumulated bounds changed and are valid, false
   * otherwise
   */
  public boolean addBounds(Bounded bounds) {
    if (bounds != null) {
      if (this.width < 0.0) {
        this.minX = bounds.getMinX();
        this.minY = bounds.getMinY();
        this.width = bounds.getWidth();
        this.height = bounds.getHeight();
        return width >= 0.0;
      } else {
        boolean dirty = false;
        
        double minX = Math.min(this.minX, bounds.getMinX());
        double maxX = Math.max(this.minX + this.width, bounds.getMaxX());

        if (minX < this.minX) {
          dirty = true;
          this.minX = minX;
        }
        {
          double width = maxX - this.minX;
          if (this.width < width) {
            dirty = true;
            this.width = width;
          }
        }
        
        {
          double minY = Math.min(this.minY, bounds.getMinY());
          double maxY = Math.max(this.minY + this.height, bounds.getMaxY());

          if(minY < this.minY) {
            dirty = true;
            this.minY = minY;
          }
          {
            double height = maxY - this.minY;
            if (this.height < height) {
              dirty = true;
              this.height = height;
            }
          }
        }
        return dirty;
      }
    }
    return false;
  }

  /**
   * Builds a bounded object from the data added to the accumulator,
   * or null if no useful bounds were added to this accumulator.
   *
   * @return the bounded object (typically a bounding box, can be null)
   */
  public BoundingBox build() {
    if (width >= 0.0) {
      if (width == 0.0 && height == 0.0) {
        return new DefaultPoint(minX, minY);
      } else {
        return new Envelope(minX, minY, width, height);
      }
    }
    else {
      return null;
    }
  }
}
