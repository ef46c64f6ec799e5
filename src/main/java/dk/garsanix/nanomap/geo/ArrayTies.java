package dk.garsanix.nanomap.geo;

/**
 * An indexed axis that stores values in a double array.
 */
public class ArrayTies implements IndexedAxis
{
  private double[] values;
  
  /**
   * Creates an indexed axis from the given values.
   *
   * @param values the values
   */
  public ArrayTies(double[] values) {
    this.values = values;
  }

  @Override
  public double valueAt(int index) {
    return values[index];
  }

  @Override
  public double getMin() {
    return values[0];
  }
  
  @Override
  public double getMax() {
    return values[values.length - 1];
  }
  
  @Override
  public int size() {
    return values.length;
  }
}
