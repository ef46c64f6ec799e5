/*
 * Keeps gzip-compressed elevation bytes tagged as GZ3 and decodes them into a ThreeByteSampler,
 * which reads a 3-byte unsigned value per cell. The bytes are decompressed again on every
 * createSampler call, and a failed decompression yields a null sampler.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.util.FileIo;

import java.io.IOException;

public class ThreeByteElevation implements ElevationData {
   private final byte[] bytes;

   public ThreeByteElevation(byte[] elevationBytes) {
      bytes = elevationBytes;
   }

   @Override
   public ImageFormat getFormat() {
      return ImageFormat.GZ3;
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
         byte[] decompressed = FileIo.gunzip(compressedBytes);
         elevationSampler = makeSampler(decompressed);
      } catch (IOException e) {
         e.printStackTrace();
         elevationSampler = null;
      }

      return elevationSampler;
   }

   private static CellTest makeSampler(byte[] bytes) {
      return new ThreeByteSampler(bytes);
   }

   // 24-bit unsigned integer from 3 consecutive bytes
   static int readUInt24(byte[] data, int offset) {
      // Masking with 0xFF turns the signed Java bytes into 0 to 255, so a byte of -1 contributes
      // 255 and not -1.
      int b0 = data[offset] & 0xFF;
      int b1 = data[offset + 1] & 0xFF;
      int b2 = data[offset + 2] & 0xFF;
      // The first byte is the lowest. For example, bytes 0x00, 0x00, 0x40 give 0x400000 = 4194304,
      // which decodes to 1.0.
      return b0 + (b1 << 8) + (b2 << 16);
   }

   static double decodeElevation(int encodedValue) {
      // 0 means no data (NaN)
      if (encodedValue == 0) return Double.NaN;
      // Values 1 to 16777215 map in 1/256 steps to heights from -16382.996 to 49152.996.
      return -16383.0 + encodedValue * 0.00390625;
   }
}
