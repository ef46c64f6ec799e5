package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

import dk.garsanix.nanomap.geom.ScaledSize;

/**
 * Factory for data of unknown type; provides no sampler.
 */
final class UnknownTypeReader implements GridFactory {
  
  /**
   * Returns null, so no sampler is produced for bands of unknown type.
   */
  @Override
  public Sampler create(ByteBuffer bb,ScaledSize scaledSize) {
    return null;
  }
}
