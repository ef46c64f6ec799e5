/*
 * Holds a raster's width, height, channel count and cell reader as fixed values and returns them
 * through the GridSpec getters: getCount gives the channel count and getSampler gives the reader.
 */
package dk.garsanix.nanomap.geom;

final class RasterInfoImpl implements GridSpec {
  
  final int width;
  
  final int height;
  
  final int channelCount;
  
  final CellTest reader;
  
  RasterInfoImpl(int width,int height,int channelCount,CellTest reader) {
    this.width=width;
    this.height=height;
    this.channelCount=channelCount;
    this.reader=reader;
  }
  
  @Override
  public int getWidth() {
    return width;
  }
  
  @Override
  public int getHeight() {
    return height;
  }
  
  @Override
  public int getCount() {
    return channelCount;
  }
  
  @Override
  public CellTest getSampler() {
    return reader;
  }
}
