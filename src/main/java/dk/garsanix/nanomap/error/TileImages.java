package dk.garsanix.nanomap.error;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.cache.DoubleElevation;
import dk.garsanix.nanomap.cache.IntElevation;
import dk.garsanix.nanomap.cache.RgbElevation;
import dk.garsanix.nanomap.cache.ThreeByteElevation;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.ImageFormat;

/**
 * Creates tile images from rasters and encoded bytes.
 */
public class TileImages {
  public static final ImageTile tinyImage = createBlank(3, 1);
  public static final ImageTile emptyImage = createBlank(256, 256);
  
  private static ImageTile createBlank(int width, int height) {
    return fromPngRaster(
        Scheduler.getInstance().createBitmap(
            width, height, true, Color2.transparentBlack));    
  }
  
  /**
   * Create new PNG tile from raster.
   * @param bitmap encodable raster, if {@code null} then {@code null} is returned 
   * @return new image tile wrapping raster
   */
  public static ImageTile fromPngRaster(Bitmap bitmap) {
    return fromRaster(ImageFormat.PNG, bitmap);
  }
  
  /**
   * Create new tile from raster.
   * @param hint encoding of tile, PNG if {@code null} 
   * @param bitmap raster for new tile, if {@code null} then {@code null} is returned 
   * @return new instance 
   */
  public static ImageTile fromRaster(
      ImageFormat hint, Bitmap bitmap) {
    if (bitmap == null) {
      return null;
    }
    if (hint == null) {
      hint = ImageFormat.PNG;
    }
    return new ImageTile(hint, bitmap);
  }
  
  /**
   * Create new tile.
   * @param hint type of encoded bytes, detected from the bytes if {@code null} 
   * @param bytes bytes for new tile 
   * @return new instance, {@code null} if bytes are {@code null} or of unknown type 
   */
  public static ImageTile fromBytes(ImageFormat hint, byte[] bytes) {
    if (bytes == null) {
      return null;
    }
    if (bytes.length == 0) {
      return emptyImage;
    }
    if (hint == null) {
      hint = ImageFormat.detect(bytes);
    }
    if (hint == null) {
      return null;
    }
    return new ImageTile(hint, bytes);
  }
  
  public static EncodedImage createTile(ImageFormat hint, byte[] bytes) {
    if (hint == null || bytes == null) {
      return null;
    }
    switch (hint) {
      case GZD:
        return new DoubleElevation(bytes);
      case GIF:
        return fromBytes(ImageFormat.GIF, bytes);
      case JPEG:
        return fromBytes(ImageFormat.JPEG, bytes);
      case PNG: 
        return fromBytes(ImageFormat.PNG, bytes);
      case GZI:
        return new IntElevation(bytes);
      case GZ3:
        return new ThreeByteElevation(bytes);
      case ELEVATION_RGB:
        return new RgbElevation(bytes);
    }
    return null;
  }
  
}
