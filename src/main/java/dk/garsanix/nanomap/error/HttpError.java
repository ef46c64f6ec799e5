/*
 * Represents an HTTP failure as an unchecked exception that carries a status code and error,
 * detail, message and extra texts, and can render itself as a JSON body. Static factories choose
 * the status and take fixed texts from a string table built once by the static initializer. That
 * initializer runs at class load, before any factory or constructor can read the table. The
 * timestamp is taken at construction and formatted only when toResponse is called.
 */
package dk.garsanix.nanomap.error;

import dk.garsanix.nanomap.util.JsonSettings;
import dk.garsanix.nanomap.util.RandomTokens;
import dk.garsanix.nanomap.util.TimeFormats;

public class HttpError extends RuntimeException {
	
	private final long timestamp;
	private final int status;
	private final String error;
	private final String detail;
	private final String message;
	private final String extra;
	
	/**
	 * This factory and the other single-text factories through rateLimited prefix the caller's
	 * text with a table entry. They go through the private two-argument constructor, so error and
	 * detail are fixed table entries and extra is empty.
	 */
	public static HttpError unauthorized(String action) {
        String text = messages[4] + action;
        return new HttpError(401, text);
    }
	
   public static HttpError forbiddenError(String context) {
		String text = messages[8] + context;
		return new HttpError(403, text);
	}
    
	public static HttpError gone(String path) {
		return new HttpError(410, messages[18] + path);
    }
	
	public static HttpError serverError(String operation) {
		String text = messages[2] + operation;
		return new HttpError(500, text);
	}
	
	public static HttpError notAcceptable(String reason) {
		return new HttpError(406, messages[11] + reason);
	}
	
	public static HttpError unprocessable(String details) {
		return new HttpError(422, messages[3] + details);
	}
	
	public static HttpError timeout(String operation) {
		return new HttpError(408, messages[19] + operation);
	}
	
	public static HttpError rateLimited(String endpoint) {
		return new HttpError(429, messages[5] + endpoint);
	}
	
	/**
	 * Equivalent to new HttpError(message): status 400 with the default error and detail entries.
	 */
	public static HttpError withMessage(String message) {
		return new HttpError(message);
	}
	
	/**
	 * Unlike the single-text factories, these three pass a null extra, so toResponse emits a null
	 * extra value instead of an empty one.
	 */
	public static HttpError badRequest(String message) {
		return new HttpError(400, messages[13], messages[12], message, null);
	}
	
	public static HttpError badRequestDetailed(String message) {
		return new HttpError(400, messages[1], messages[0], message, null);
	}
	
	public static HttpError requestForbidden(String message) {
		return new HttpError(403, messages[7], messages[6], message, null);
	}
	
	/**
	 * An existing HttpError is returned as is, keeping its status and timestamp. Any other
	 * throwable becomes a 400 whose message is RandomTokens.describe(cause).
	 */
	public static HttpError fromThrowable(Throwable cause) {
		if (cause instanceof HttpError) {
			return (HttpError) cause;
		}
		return new HttpError(400, messages[10], messages[9], RandomTokens.describe(cause), "");
	}
	
	/**
	 * The exception message joins error, a separator entry and the message exactly as passed,
	 * before the fallbacks below apply. A null detail is stored as an empty string, and a null
	 * message becomes a fixed table entry.
	 */
	public HttpError(int status, String error, String detail, String message, String extra) {
		super(error + messages[14] + message);
		timestamp = System.currentTimeMillis();
		this.status = status;
		this.error = error;
		this.detail = (detail != null) ? detail : "";
		this.message = (message != null) ? message : messages[15];
		this.extra = extra;
	}
	
	public HttpError(String message) {
		this(400, message);
	}
	
	private HttpError(int status, String message) {
		this(status, messages[17], messages[16], message, "");
	}
	
	public int getStatus() {
		return status;
	}
	
	/**
	 * Emits five key/value pairs, with the keys taken from the table: the formatted timestamp,
	 * error, detail, message and extra.
	 */
	public JsonSettings toResponse() {
		return JsonSettings.ofPairs(new String[]{
			messages[21], TimeFormats.formatDate(timestamp),
			messages[23], error,
			messages[22], detail,
			messages[20], message,
			messages[24], extra
		});
	}
	
	/**
	 * Factories index into this array directly, so its length and the indices used above must stay
	 * in step.
	 */
	private static final String[] messages;

	// Decodes the string table with a rotating five-value XOR key
	static 
	{
	    String[] encoded = {
	        "", "", "", "", "", "", "", "", "", "", "", "", "",
	        "", "", "", "", "", "", "", "", "", "", "", ""
	    };
	    messages = new String[encoded.length];
	    for (int i = 0; i < encoded.length; i++) {
	        char[] chars = encoded[i].toCharArray();
	        // Each character is XORed with the key for its position modulo 5, so positions 0, 5
	        // and 10 share one key. XOR is its own inverse, so the same loop also produces the
	        // encoded form.
	        for (int j = 0; j < chars.length; j++) {
	            int key;
	            switch (j % 5) {
	                case 0:
	                    key = 62;
	                    break;
	                case 1:
	                    key = 112;
	                    break;
	                case 2:
	                    key = 117;
	                    break;
	                case 3:
	                    key = 6;
	                    break;
	                default:
	                    key = 79;
	                    break;
	            }
	            chars[j] = (char) (chars[j] ^ key);
	        }
	        // Interning makes equal table entries share one String instance.
	        messages[i] = new String(chars).intern();
	    }
	}
}
