package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

import dk.garsanix.nanomap.geom.ScaledSize;

/**
 * Reads 64-bit floating point data from a raw buffer.
 */
final class Float64Reader implements GridFactory {
  
  @Override
  public Sampler create(ByteBuffer bb,ScaledSize scaledSize) {
    final int rasterWidth=scaledSize.getScaledWidth();
    
    // Eight bytes per pixel; width 100 gives a stride of 800 bytes.
    return new DoubleGrid(this,bb,8*rasterWidth);
  }
}
