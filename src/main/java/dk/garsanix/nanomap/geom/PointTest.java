package dk.garsanix.nanomap.geom;

/**
 * Reads the values of a raster at a position between cells.
 */
public interface PointTest {

  /**
   * Writes the values at the position x, y (in cells).
   *
   * @return false if the position holds no data
   */
  boolean accept(double x,double y,double[] values);
}
