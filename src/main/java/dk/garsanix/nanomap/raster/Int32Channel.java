package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

/**
 * Provides signed 32-bit data from a raw buffer.
 * @see Int32Reader
 */
class Int32Channel implements Sampler {
  
  final ByteBuffer data;
  
  final int stride;
  
  final private Int32Reader factory;
  
  Int32Channel(Int32Reader factory,ByteBuffer data,int stride) {
    this.factory=factory;
    this.data=data;
    this.stride=stride;
  }
  
  @Override
  public double sample(int x,int y) {
    final int i=y*stride+4*x;
    // Every int fits a double's 53-bit mantissa, so widening is exact.
    return +data.getInt(i);
  }
}
