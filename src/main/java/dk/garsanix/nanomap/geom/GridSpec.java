package dk.garsanix.nanomap.geom;

/**
 * A raster of cells: its size, its channel count and its cell reader.
 */
public interface GridSpec {

  int getWidth();

  int getHeight();

  /**
   * Returns the channel count, not the number of pixels.
   */
  int getCount();

  CellTest getSampler();

  /**
   * Returns a raster of the given size and channel count read by the given reader.
   */
  static GridSpec of(int width,int height,int channelCount,CellTest reader) {
    return new RasterInfoImpl(width,height,channelCount,reader);
  }
}
