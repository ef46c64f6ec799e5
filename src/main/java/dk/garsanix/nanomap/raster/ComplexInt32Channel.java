package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

/**
 * Provides the real part of signed 32-bit complex data from a raw buffer.
 * @see ComplexInt32Reader
 */
class ComplexInt32Channel implements Sampler {
  
  final ByteBuffer data;
  
  final int stride;
  
  final private ComplexInt32Reader factory;
  
  ComplexInt32Channel(ComplexInt32Reader factory,ByteBuffer data,int stride) {
    this.factory=factory;
    this.data=data;
    this.stride=stride;
  }
  
  @Override
  public double sample(int x,int y) {
    // The cell's first 4 bytes are the real part and the imaginary part is skipped; x=3, y=2 with
    // stride 800 gives offset 1624.
    final int i=y*stride+8*x;
    return +data.getInt(i);
  }
}
