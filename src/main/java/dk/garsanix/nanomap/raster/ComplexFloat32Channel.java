package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

/**
 * Provides the real part of 32-bit floating point complex data from a raw buffer.
 * @see ComplexFloat32Reader
 */
class ComplexFloat32Channel implements Sampler {
  
  final ByteBuffer data;
  
  final int stride;
  
  final private ComplexFloat32Reader factory;
  
  ComplexFloat32Channel(ComplexFloat32Reader factory,ByteBuffer data,int stride) {
    this.factory=factory;
    this.data=data;
    this.stride=stride;
  }
  
  @Override
  public double sample(int x,int y) {
    // Only the leading real float of each 8-byte cell is read; x=2, y=1 with stride 400 gives
    // offset 416.
    final int i=y*stride+8*x;
    return +data.getFloat(i);
  }
}
