package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geom.ByteEncoder;
import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.render.TileRasterizer;
import dk.garsanix.nanomap.util.IntRegion;

public class RgbElevation implements ElevationData {
   private final byte[] bytes;

   /**
    * A null sampler yields null bytes rather than an empty image. The rendered region is 260 wide:
    * the 256 cells of a tile and the 2-cell margin on each side that the sampled raster keeps.
    */
   public static byte[] encodePng(CellTest sampler) {
      if(sampler != null) {
         CellTest renderer = elevationToRgb(sampler);
         IntRegion boundsToRender = IntRegion.fromCorners(0, 0, 260, 260);
         return ByteEncoder.toBytes(TileRasterizer.renderTile(renderer, boundsToRender, false), ImageFormat.PNG);
      } else {
         return null;
      }
   }

   public RgbElevation(byte[] pngBytes) {
      this.bytes = pngBytes;
   }

   @Override
   public ImageFormat getFormat() {
      return ImageFormat.ELEVATION_RGB;
   }

   @Override
   public byte[] getBytes() {
      return this.bytes;
   }

   @Override
   public CellTest createSampler() {
      return decodeRgbSampler(this.bytes);
   }

   private static CellTest decodeRgbSampler(byte[] rgbBytes) {
      // The decoded image sampler writes RGBA into the 4-slot buffer created by rgbToElevation.
      return rgbToElevation(Scheduler.getInstance().loadImage(rgbBytes).getSampler());
   }

   public static CellTest rgbToElevation(CellTest rgbSampler) {
      // Every call on the returned sampler reuses this one buffer, so the sampler must not be used
      // from several threads at once.
      final double[] rgbBuffer = new double[4];
      return new RgbToElevationSampler(rgbSampler, rgbBuffer);
   }

   public static CellTest elevationToRgb(CellTest elevationSampler) {
      // Every call on the returned sampler reuses this one buffer, so the sampler must not be used
      // from several threads at once.
      final double[] elevationBuffer = new double[1];
      return new ElevationToRgbSampler(elevationSampler, elevationBuffer);
   }

   // Encodes elevation as a 24-bit value (R = low byte, B = high byte); 0 is reserved for no data
   static int encodeElevation(double elevation) {
      if (Double.isNaN(elevation)) return 0; // 0 = no data
      // For example, 0.0 m encodes to 4194048. An input of -16383 m rounds to 0 and is clamped to
      // 1, so it is not read back as no data.
      long raw = Math.round((elevation + 16383.0) * 256.0);
      // Anything above about 49153 m saturates at 16777215.
      return (int)MoreMath.clamp(1L, raw, 16777215L);
   }

   static double decodeElevation(int encodedRgb) {
      if (encodedRgb == 0) return Double.NaN;
      return -16383.0 + encodedRgb * 0.00390625;
   }
}
