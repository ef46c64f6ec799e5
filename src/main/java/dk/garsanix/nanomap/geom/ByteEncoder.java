/*
 * Writes a Bitmap in the given format into an in-memory stream and returns the resulting bytes.
 */
package dk.garsanix.nanomap.geom;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Encodes images into byte arrays.
 */
public class ByteEncoder {

	public static byte[] toBytes(Bitmap image, ImageFormat format) {
		try (ByteArrayOutputStream bytes = new ByteArrayOutputStream()) {
			image.writeTo(format, bytes);
			return bytes.toByteArray();
		}
		catch (IOException e) {
			// If writing or closing fails, callers get null instead of an exception.
			return null;
		}
	}
}
