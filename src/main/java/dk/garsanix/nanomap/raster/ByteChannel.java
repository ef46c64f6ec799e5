package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

/**
 * Provides unsigned 8-bit data from a raw buffer.
 * @see ByteReader
 */
class ByteChannel implements Sampler {
  
  final ByteBuffer data;
  
  final int stride;
  
  final private ByteReader factory;
  
  ByteChannel(ByteReader factory,ByteBuffer data,int stride) {
    this.factory=factory;
    this.data=data;
    this.stride=stride;
  }
  
  @Override
  public double sample(int x,int y) {
    final int i=y*stride+x;
    final int u8=data.get(i);
    // Masking drops sign extension so bytes read as 0..255; a stored 0xFF yields 255, not -1.
    return 0xff&u8;
  }
}
