/*
 * Builds HttpResponse objects for request handlers: bodies from JSON, text, bytes, images or
 * files, status-only replies, and error replies. Each response is a TileResponse created for the
 * request context. Most body helpers go through buildEntityResponse, which sets status 200, a max
 * age and the entity. File responses can be conditional: respondConditional compares the client's
 * version with the resource ETag and answers 304 on a match.
 */
package dk.garsanix.nanomap.error;

import dk.garsanix.nanomap.http.BytesEntity;
import dk.garsanix.nanomap.http.HttpEntity;
import dk.garsanix.nanomap.http.HttpResponse;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.util.FileIo;
import dk.garsanix.nanomap.util.JsonSettings;

import java.io.File;

public class Responses {

	/**
	 * Returns 304 with no body when version equals the ETag, and otherwise 200 with the entity and
	 * the ETag header. Static resources get a max age of 604800 seconds, which is seven days,
	 * while others keep the TileResponse default. A null version gives a full response.
	 */
	public static HttpResponse respondConditional(RequestContext context, String version, ResponseSource resource, boolean isStatic) {
	    String etag = resource.getEtag();
	    if (etag.equals(version)) return notModified(context);
	    HttpResponse response;
	    if (isStatic) {
            response = buildEntityResponse(context, resource.getEntity(), 604800);
        } else {
            response = entityResponse(context, resource.getEntity());
        }
        response.getHeaders().set(strings[2], etag);
        return response;
	}
	
	/**
	 * The file is resolved before any comparison, so a null or missing file throws
	 * IllegalArgumentException instead of answering 304 or 404.
	 */
	public static HttpResponse respondFile(RequestContext context, String version, File file, boolean isStatic) {
	    return respondConditional(context, version, resourceFor(file), isStatic);
	}

	/**
	 * The exception message ends with the file name, or with nothing when file is null.
	 */
	private static ResponseSource resourceFor(File file) {
	    if (file == null || !file.exists()) {
	        throw new IllegalArgumentException(strings[0] + (file != null ? file.getName() : ""));
	    }
	    return new FileSource(file);
	}

	/**
	 * Reads the whole file into memory and takes the content type from MimeTypes.forFile. A null
	 * read result becomes an IllegalArgumentException naming the file.
	 */
	public static HttpResponse respondFileBytes(RequestContext context, File file, int maxAgeSeconds) {
		byte[] content = FileIo.readFileBytes(file);
		if (content != null) {
			return buildEntityResponse(context, BytesEntity.create(MimeTypes.forFile(file), content), maxAgeSeconds);
		} else {
			throw new IllegalArgumentException(strings[1] + file.getName());
		}
	}
	
	/**
	 * Serializes the JSON object as the body with max age 0; GetHandler and PostHandler both use
	 * this method.
	 */
	public static HttpResponse respondBody(RequestContext context, JsonSettings bean) {
		return buildEntityResponse(context, BytesEntity.ofText(bean), 0);
	}
	
	/**
	 * Unlike respondEntityStatus, this leaves max age at the TileResponse default.
	 */
	public static HttpResponse respondEntity(RequestContext context, HttpEntity entity) {
		return entityResponse(context, entity);
	}
	
	public static HttpResponse respondEntityStatus(RequestContext context, HttpEntity entity, int maxAgeSeconds) {
        return buildEntityResponse(context, entity, maxAgeSeconds);
    }
	
	public static HttpResponse respondString(RequestContext context, String text) {
		return respondStringStatus(context, text, 0);
	}
	
	public static HttpResponse respondStringStatus(RequestContext context, String text, int maxAgeSeconds) {
		return buildEntityResponse(context, BytesEntity.ofString(text), maxAgeSeconds);
	}
	
	/**
	 * The body comes from BytesEntity.gzipped, whereas respondStringStatus uses
	 * BytesEntity.ofString.
	 */
	public static HttpResponse respondText(RequestContext context, String text, int maxAgeSeconds) {
		return buildEntityResponse(context, BytesEntity.gzipped(text), maxAgeSeconds);
	}
	
	public static HttpResponse respondOptional(RequestContext context, EncodedImage image) {
		return respondOptionalStatus(context, image, 0);
	}
	
	/**
	 * A null image yields 404 instead of an empty 200.
	 */
	public static HttpResponse respondOptionalStatus(RequestContext context, EncodedImage image, int maxAgeSeconds) {
		if (image != null) {
			return buildEntityResponse(context, BytesEntity.fromPayload(image), maxAgeSeconds);
		} else {
			return notFound(context);
		}
	}
	
	public static HttpResponse respondOptionalBody(RequestContext context, Bitmap img) {
		return respondOptionalBodyStatus(context, img, 0);
	}

	/**
	 * Follows the same null-to-404 rule as respondOptionalStatus, but for a Bitmap converted by
	 * BytesEntity.fromImage.
	 */
	public static HttpResponse respondOptionalBodyStatus(RequestContext context, Bitmap img, int maxAgeSeconds) {
	    if (img != null) {
	        return buildEntityResponse(context, BytesEntity.fromImage(img), maxAgeSeconds);
	    }
	    return notFound(context);
	}
	
	public static HttpResponse forbidden(RequestContext context) {
		return respondStatus(context, 403);
	}
	
	public static HttpResponse notFound(RequestContext context) {
		return respondStatus(context, 404);
	}
	
	public static HttpResponse methodNotAllowed(RequestContext context) {
		return respondStatus(context, 405);
	}
	
	public static HttpResponse noContent(RequestContext context) {
		return respondStatus(context, 204);
	}
	
	public static HttpResponse notModified(RequestContext context) {
		return respondStatus(context, 304);
	}
	
	public static HttpResponse accepted(RequestContext context) {
		return respondStatus(context, 202);
	}
	
	/**
	 * Status 200 with no entity; the varargs are handed to TileResponse.addHeaders exactly as
	 * given.
	 */
	public static HttpResponse ok(RequestContext context, String... headerValues) {
		TileResponse response = new TileResponse(context, 200);
		response.addHeaders(headerValues);
		return response;
	}
	
	/**
	 * The status comes from the error itself. The body is the error's JSON form with max age 0.
	 */
	public static HttpResponse respondError(RequestContext context, HttpError error) {
		TileResponse response = new TileResponse(context, error.getStatus());
		response.setMaxAge(0);
		response.setEntity(BytesEntity.ofText(error.toResponse()));
		return response;
	}
	
	/**
	 * Status-only replies set neither an entity nor a max age.
	 */
	private static HttpResponse respondStatus(RequestContext context, int status) {
		return new TileResponse(context, status);
	}
	
	public static HttpResponse buildEntityResponse(RequestContext context, HttpEntity entity, int maxAgeSeconds) {
		TileResponse response = new TileResponse(context, 200);
		response.setMaxAge(maxAgeSeconds);
		response.setEntity(entity);
		return response;
	}
	
	private static HttpResponse entityResponse(RequestContext context, HttpEntity entity) {
        TileResponse response = new TileResponse(context, 200);
        response.setEntity(entity);
        return response;
    }
	
	/**
	 * Entries 0 and 1 prefix the file-error messages, and entry 2 is the header name under which
	 * the ETag is set.
	 */
	private static final String[] strings;

	public Responses() {
	}

	// Decodes the string table with a rotating five-value XOR key
	static {
	    // Decoded once at class load; characters whose positions are equal modulo 5 share a key.
	    String[] encoded = {"", "", ""};
	    strings = new String[encoded.length];
	    for (int i = 0; i < encoded.length; i++) {
	        char[] chars = encoded[i].toCharArray();
	        for (int j = 0; j < chars.length; j++) {
	            int key;
	            switch (j % 5) {
	                case 0:
	                    key = 123;
	                    break;
	                case 1:
	                    key = 106;
	                    break;
	                case 2:
	                    key = 89;
	                    break;
	                case 3:
	                    key = 23;
	                    break;
	                default:
	                    key = 34;
	                    break;
	            }
	            chars[j] = (char) (chars[j] ^ key);
	        }
	        strings[i] = new String(chars).intern();
	    }
	}
}
