package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

/**
 * Provides 32-bit floating point data from a raw buffer.
 * @see Float32Reader
 */
class Float32Channel implements Sampler {
  
  final ByteBuffer data;
  
  final int stride;
  
  final private Float32Reader factory;
  
  Float32Channel(Float32Reader factory,ByteBuffer data,int stride) {
    this.factory=factory;
    this.data=data;
    this.stride=stride;
  }
  
  @Override
  public double sample(int x,int y) {
    final int i=y*stride+4*x;
    // Widening a float to double is exact, and NaN stays NaN for the no-data comparison.
    return +data.getFloat(i);
  }
}
