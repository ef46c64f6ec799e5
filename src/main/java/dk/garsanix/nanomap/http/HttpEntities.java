/*
 * Turns an HTTP response into usable content. requireEntity checks that the status is 200 and that
 * an entity is present. The entity can then be wrapped as an encoded image by toContent or
 * requireContent, or parsed as an XML document by parseXml. Every failure surfaces as an
 * IOException whose message text comes from the static string table, which is filled once when the
 * class loads.
 */
package dk.garsanix.nanomap.http;

import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.error.TileImages;
import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.util.XmlIo;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.w3c.dom.Document;

/**
 * Shared helpers for HTTP response entity handling.
 *
 */
public class HttpEntities {
	
	/**
	 * Both a non-200 status and a missing entity fail here, so callers can use the returned entity
	 * without a null check. For example, status 404 throws, and the message carries the status,
	 * its reason phrase and the response URL.
	 */
	public static HttpEntity requireEntity(HttpResponse response) throws IOException {
		int status = response.getStatus();
		try {
			if (status != 200 || response.getEntity() == null) {
				throw new IOException(strings[3] + status + "" + HttpStatus.getReason(status) + strings[2] + response.getURL() + "");
			}
		}
		catch (IOException e) {
			throw e;
		}
		return response.getEntity();
	}

	/**
	 * A null entity yields null rather than an exception; otherwise the image format is chosen
	 * from the entity's content type.
	 */
	public static EncodedImage toContent(HttpEntity entity) {
		if (entity != null) {
			return TileImages.fromBytes(ImageFormat.fromContentType(entity.getContentType()), entity.getContent());
		}
		else {
			return null;
		}
	}

	/**
	 * Turns the null result of toContent into an IOException.
	 */
	public static EncodedImage requireContent(HttpEntity entity) throws IOException {
		EncodedImage content = toContent(entity);
		try {
			if (content == null) {
				throw new IOException(strings[1]);
			}
		}
		catch (IOException e) {
			throw e;
		}
		return content;
	}
	
	/**
	 * Any IOException from parsing is replaced by a new one carrying the message in slot 0.
	 */
	public static Document parseXml(HttpEntity entity) throws IOException {
		try {
			return XmlIo.parse(new ByteArrayInputStream(entity.getContent()));
		}
		catch (IOException e) {
			throw new IOException(strings[0]);
		}
	}

	/**
	 * Filled once by the static block below, slots 0 through 3 in turn.
	 */
	private static final String[] strings;
	static {
		String[] result0 = new String[4];
		String[] result1 = result0;
		int resultIdx1 = 0;
		String temp2 = "";
		int state3 = -1;
		outer: while(true) {
			int state31 = state3;
			char[] chars4 = temp2.toCharArray();
			int length5 = chars4.length;
			int idx6 = 0;
			int xorLen7 = length5;
			char[] xorChars8 = chars4;
			// strings other than one char long are checked for completion before the first xor step
			boolean b10 = chars4.length != 1;
			while(true) {
				if (! b10) {
					char[] chars11 = xorChars8;
					char[] chars12 = chars11;
					int idx13 = idx6;
					do {
						char char14 = chars12[idx13];
						char char15 = 0;
						switch (idx6 % 5) {
							case 0: char15 = (char)113; break;
							case 1: char15 = (char)111; break;
							case 2: char15 = (char)9; break;
							case 3: char15 = (char)93; break;
							default: char15 = (char)57; break;
						}
						char14 = (char)(char14 ^ char15);
						chars12[idx13] = char14;
						idx6++;
					} while((xorLen7) == 0);
					b10 = true;
					continue;
				}
				if ((xorLen7) <= idx6) {
					String s16 = new String(xorChars8);
					String s17 = s16.intern();
					int i18 = (xorLen7);
					switch (state31) {
						case 0: {
							result1[resultIdx1] = s17;
							result1 = result0;
							resultIdx1 = 2;
							temp2 = "";
							state3 = 1;
							continue outer;
						}
						case 1: {
							result1[resultIdx1] = s17;
							result1 = result0;
							resultIdx1 = 3;
							temp2 = "";
							state3 = 2;
							continue outer;
						}
						case 2: {
							result1[resultIdx1] = s17;
							break outer;
						}
						default: {
							result1[resultIdx1] = s17;
							result1 = result0;
							resultIdx1 = 1;
							temp2 = "";
							state3 = 0;
							continue outer;
						}
					}
				}
				b10 = false;
			}
		}
		strings = result0;
	}

}
