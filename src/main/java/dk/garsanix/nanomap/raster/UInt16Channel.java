/*
 * Reads unsigned 16-bit values from a row-major byte buffer at byte offset y*stride+2*x.
 */
package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

/**
 * Provides unsigned 16-bit data from a raw buffer.
 * @see UInt16Reader
 */
class UInt16Channel implements Sampler {
  
  final ByteBuffer data;
  
  final int stride;
  
  final private UInt16Reader factory;
  
  UInt16Channel(UInt16Reader factory,ByteBuffer data,int stride) {
    this.factory=factory;
    this.data=data;
    this.stride=stride;
  }
  
  @Override
  public double sample(int x,int y) {
    final int i=y*stride+2*x;
    // getShort sign-extends, so the mask restores the unsigned value: a stored -1 becomes 65535.
    final int u16=data.getShort(i);
    return 0xffff&u16;
  }
}
