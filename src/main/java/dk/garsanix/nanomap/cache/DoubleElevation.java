/*
 * Keeps gzip-compressed elevation bytes tagged as GZD and decodes them into a DoubleSampler, which
 * reads one 8-byte double per cell. The bytes are decompressed again on every createSampler call,
 * and getBytes returns the compressed bytes as stored.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.util.FileIo;

import java.io.IOException;
import java.nio.ByteBuffer;

public class DoubleElevation implements ElevationData {
   private final byte[] bytes;

   public DoubleElevation(byte[] elevationBytes) {
      bytes = elevationBytes;
   }

   @Override
   public ImageFormat getFormat() {
      return ImageFormat.GZD;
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
         // If gunzip throws an IOException, the stack trace is printed and the method returns null
         // instead of a sampler.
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
      return new DoubleSampler(buffer);
   }
}
