package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

import dk.garsanix.nanomap.geom.ScaledSize;

/**
 * Reads 64-bit floating point complex data from a raw buffer.
 */
final class ComplexFloat64Reader implements GridFactory {
  
  @Override
  public Sampler create(ByteBuffer bb,ScaledSize scaledSize) {
    final int rasterWidth=scaledSize.getScaledWidth();
    
    // Each complex cell is two 8-byte doubles, giving 16 bytes per pixel; width 10 gives a stride
    // of 160.
    return new ComplexFloat64Channel(this,bb,16*rasterWidth);
  }
}
