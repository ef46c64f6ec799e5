package dk.garsanix.nanomap.geom;

/**
 * Encodings of images and elevation tiles.
 */
public enum ImageFormat {
	PNG("image/png", null),
	JPEG("image/jpeg", null),
	GIF("image/gif", null),
	/** gzipped 8-byte doubles */
	GZD("application/octet-stream", "gzip"),
	/** gzipped 4-byte ints */
	GZI("application/octet-stream", "gzip"),
	/** gzipped 3-byte cells */
	GZ3("application/octet-stream", "gzip"),
	/** elevation encoded into the colours of a PNG */
	ELEVATION_RGB("image/png", null);

	private final String mimeType;
	private final String encoding;

	ImageFormat(String mimeType, String encoding) {
		this.mimeType = mimeType;
		this.encoding = encoding;
	}

	public String getMimeType() {
		return mimeType;
	}

	/** Returns the content encoding, or null if the bytes are not compressed. */
	public String getEncoding() {
		return encoding;
	}

	/** Returns the code that stands for this format in stored tiles. */
	public byte getCode() {
		return (byte) ordinal();
	}

	/** Returns the format of a stored code, or null if the code is unknown. */
	public static ImageFormat fromCode(byte code) {
		ImageFormat[] formats = values();
		return code >= 0 && code < formats.length ? formats[code] : null;
	}

	/**
	 * Returns the image format of a content type, or null if it is none. The compressed
	 * elevation formats share one content type, so it names none of them.
	 */
	public static ImageFormat fromContentType(String contentType) {
		if (contentType != null) {
			String type = contentType.trim().toLowerCase();
			for (ImageFormat format : values())
				if (format.encoding == null && type.startsWith(format.mimeType))
					return format;
		}
		return null;
	}

	/** Returns the image format that the leading bytes show, or null if they show none. */
	public static ImageFormat detect(byte[] bytes) {
		if (bytes == null)
			return null;
		if (bytes.length >= 4 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G')
			return PNG;
		if (bytes.length >= 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8 && (bytes[2] & 0xff) == 0xff)
			return JPEG;
		if (bytes.length >= 4 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F' && bytes[3] == '8')
			return GIF;
		return null;
	}
}
