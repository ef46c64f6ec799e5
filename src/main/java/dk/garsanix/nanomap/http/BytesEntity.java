/*
 * Holds an HTTP body fully in memory as a byte array together with its content type and optional
 * content encoding. Static factories turn settings, plain text, gzipped text, encoded images or
 * bitmaps into such bytes, with all text encoded and decoded as UTF-8 through the shared charset.
 * The array handed to the constructor is stored and returned as is, without a copy. Content types
 * and encodings that are not supplied by the caller come from a string table filled in the static
 * block at the end.
 */
package dk.garsanix.nanomap.http;

import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.ByteEncoder;
import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.util.FileIo;
import dk.garsanix.nanomap.util.JsonSettings;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class BytesEntity implements HttpEntity {
	private static final Charset charset = StandardCharsets.UTF_8;
	private final String contentType;
	private final String contentEncoding;
    private final byte[] content;
	
	public static BytesEntity create(String contentType, String contentEncoding, byte[] content) {
		return new BytesEntity(contentType, contentEncoding, content);
	}
	
	public static BytesEntity create(String contentType, byte[] content) {
		return create(contentType, null, content);
	}

	public static HttpEntity ofText(JsonSettings settings) {
		return create(strings[0], settings.toBytes(charset));
	}

	public static HttpEntity ofString(String s) {
		return create(strings[3], s.getBytes(charset));
	}
	
	/**
	 * Compresses the UTF-8 bytes of the text and labels them with both a content type and a
	 * content encoding from the table. An IOException from compression is wrapped in a
	 * RuntimeException, so callers need not handle a checked exception.
	 */
	public static BytesEntity gzipped(String s) {
		try {
			byte[] data = FileIo.gzip(s.getBytes(charset));
			return new BytesEntity(strings[2], strings[1], data);
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Takes both the MIME type and the encoding from the payload's format, so an already encoded
	 * image keeps its encoding header.
	 */
	public static HttpEntity fromPayload(EncodedImage payload) {
		return create(payload.getFormat().getMimeType(), payload.getFormat().getEncoding(), 
			payload.getBytes());
	}
	
	/**
	 * Encodes the bitmap to PNG on every call and sets no content encoding.
	 */
	public static HttpEntity fromImage(Bitmap image) {
		return create(ImageFormat.PNG.getMimeType(), 
			ByteEncoder.toBytes(image, ImageFormat.PNG));
	}
	
	private BytesEntity(String contentType, String contentEncoding,
			byte[] content) {
		this.contentType = contentType;
		this.contentEncoding = contentEncoding;
		this.content = content;
	}

	public String getContentType() { return contentType; }
	
	public String getContentEncoding() { return contentEncoding; }
	
	/**
	 * The length is the array length, so a null content would throw NullPointerException here.
	 */
	public long getContentLength() { return content.length; }	
	public byte[] getContent() { return content; }
	
	@Override
	public void writeContent(OutputStream os) throws IOException {
		os.write(content);
	}

	@Override
	public String getContentAsString() {
		// Decoding always assumes UTF-8, whatever charset the content type names.
		return new String(content, charset);
	}

    private static final String[] strings;

    // Decode the string table
    static {
        // Fills the table that the factories use for content types and encodings. Each character
        // is XORed with one of five keys, chosen by its index modulo 5, and each result is
        // interned.
        String[] encoded = { "", "", "", "" };
        char[] c;
        int i, j;
        strings = new String[encoded.length];
        for (j = 0; j < encoded.length; j++) {
            c = encoded[j].toCharArray();
            for (i = 0; i < c.length; i++) {
                switch (i % 5) {
                    case 0:
                        c[i] ^= 105;
                        break;
                    case 1:
                        c[i] ^= 49;
                        break;
                    case 2:
                        c[i] ^= 123;
                        break;
                    case 3:
                        c[i] ^= 1;
                        break;
                    default:
                        c[i] ^= 126;
                        break;
                }
            }
            strings[j] = new String(c).intern();
        }
    }
}
