package dk.garsanix.nanomap.error;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.ByteEncoder;
import dk.garsanix.nanomap.geom.ImageFormat;

/**
 * Image tile held as a bitmap, as encoded bytes or both; the other form is made when first asked for.
 */
public class ImageTile implements EncodedImage {
	private final ImageFormat format;
	private Bitmap bitmap;
	private byte[] bytes;

	public ImageTile(ImageFormat format, Bitmap bitmap) {
		this.format = format;
		this.bitmap = bitmap;
	}

	public ImageTile(ImageFormat format, byte[] bytes) {
		this.format = format;
		this.bytes = bytes;
	}

	@Override
	public ImageFormat getFormat() {
		return format;
	}

	@Override
	public synchronized byte[] getBytes() {
		if (bytes == null && bitmap != null) {
			bytes = ByteEncoder.toBytes(bitmap, format);
		}
		return bytes;
	}

	public synchronized Bitmap getBitmap() {
		if (bitmap == null && bytes != null) {
			bitmap = Scheduler.getGraphicsFactory().loadImage(bytes);
		}
		return bitmap;
	}
}
