/*
 * Reads unsigned 32-bit values from a row-major byte buffer at byte offset y*stride+4*x.
 */
package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

/**
 * Provides unsigned 32-bit data from a raw buffer.
 * @see UInt32Reader
 */
class UInt32Channel implements Sampler {
  
  final ByteBuffer data;
  
  final int stride;
  
  final private UInt32Reader factory;
  
  UInt32Channel(UInt32Reader factory,ByteBuffer data,int stride) {
    this.factory=factory;
    this.data=data;
    this.stride=stride;
  }
  
  @Override
  public double sample(int x,int y) {
    final int i=y*stride+4*x;
    final int s32bit=data.getInt(i);
    // The long mask keeps the result non-negative, so an int of -1 becomes 4294967295.
    return 0xffffffffL&s32bit;
  }
}
