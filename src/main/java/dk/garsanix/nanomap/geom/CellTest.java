package dk.garsanix.nanomap.geom;

/**
 * Reads the values of one raster cell.
 */
public interface CellTest {

  /**
   * Writes the values of the cell at column x and row y.
   *
   * @return false if the cell holds no data
   */
  boolean accept(int x,int y,double[] values);
}
