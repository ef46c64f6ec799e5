/*
 * Keeps gzip-compressed elevation bytes tagged as GZI and decodes them into an IntSampler, which
 * reads one 4-byte integer per cell. The bytes are decompressed again on every createSampler call.
 * The static decodeElevation turns each integer into a height in steps of 1/256.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.util.FileIo;

import java.io.IOException;
import java.nio.ByteBuffer;

public class IntElevation implements ElevationData {
   private final byte[] bytes;

   public IntElevation(byte[] compressedElevationBytes) {
      bytes = compressedElevationBytes;
   }

   @Override
   public ImageFormat getFormat() {
      return ImageFormat.GZI;
   }

   @Override
   public byte[] getBytes() {
      return bytes;
   }

   @Override
   public CellTest createSampler() {
      return decodeSampler(bytes);
   }

   private static CellTest decodeSampler(byte[] compressedBytes) {
      CellTest elevationSampler;
      try {
         // If gunzip throws an IOException, the stack trace is printed and the method returns
         // null.
         byte[] decompressed = FileIo.gunzip(compressedBytes);
         elevationSampler = makeSampler(decompressed);
      } catch (IOException e) {
         e.printStackTrace();
         elevationSampler = null;
      }

      return elevationSampler;
   }

   private static CellTest makeSampler(byte[] decompressedBytes) {
      ByteBuffer buffer = ByteBuffer.wrap(decompressedBytes);
      return new IntSampler(buffer);
   }

   /**
    * The value 0 is reserved for no data. Any other value v becomes -16383 + v/256. For example,
    * 4194048 gives 0.0 and 4194304 gives 1.0.
    */
   static double decodeElevation(int encodedValue) {
      if (encodedValue == 0) return Double.NaN;
      return -16383.0 + encodedValue * 0.00390625;
   }
}
