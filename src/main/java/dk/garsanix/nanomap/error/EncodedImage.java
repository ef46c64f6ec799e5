package dk.garsanix.nanomap.error;

import dk.garsanix.nanomap.geom.ImageFormat;

/**
 * Image tile byte representation. May be one of 
 * PNG, JPG or GIF encoded or a non-color gridded data set. 
 */
public interface EncodedImage {
  /**
   * @return type id of tile 
   */
  public ImageFormat getFormat();
  /**
   * @return data stored in this tile
   */
  public byte[] getBytes();
}
