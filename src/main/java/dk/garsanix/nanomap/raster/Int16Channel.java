package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

/**
 * Provides signed 16-bit data from a raw buffer.
 * @see Int16Reader
 */
class Int16Channel implements Sampler {
  
  final ByteBuffer data;
  
  final int stride;
  
  final private Int16Reader factory;
  
  Int16Channel(Int16Reader factory,ByteBuffer data,int stride) {
    this.factory=factory;
    this.data=data;
    this.stride=stride;
  }
  
  @Override
  public double sample(int x,int y) {
    final int i=y*stride+2*x;
    // The sign is kept, so values range from -32768 to 32767.
    return +data.getShort(i);
  }
}
