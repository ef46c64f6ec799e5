package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

/**
 * Provides the real part of 64-bit floating point complex data from a raw buffer.
 * @see ComplexFloat64Reader
 */
class ComplexFloat64Channel implements Sampler {
  
  final ByteBuffer data;
  
  final int stride;
  
  final private ComplexFloat64Reader factory;
  
  ComplexFloat64Channel(ComplexFloat64Reader factory,ByteBuffer data,int stride) {
    this.factory=factory;
    this.data=data;
    this.stride=stride;
  }
  
  @Override
  public double sample(int x,int y) {
    // Only the leading real double of each 16-byte cell is read; x=1, y=1 with stride 160 gives
    // offset 176.
    final int i=y*stride+16*x;
    return +data.getDouble(i);
  }
}
