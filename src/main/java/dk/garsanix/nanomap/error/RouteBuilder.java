/*
 * Collects at most one handler per HTTP method for a single path and turns them into an Endpoint.
 * get and postWith wrap a ResponseProvider so that its JSON result becomes 200 or 204. delete
 * wraps its handler in DeleteHandler, and getWith, post and put register their handler directly.
 * Every registration method returns this builder so calls can be chained, and build passes the
 * collected map to Endpoint.
 */
package dk.garsanix.nanomap.error;

import dk.garsanix.nanomap.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

class RouteBuilder implements Route {
	
	private final String path;
	private final boolean secured;
	private final Settings settings;
	private final Map<HttpMethod, RequestHandler> handlers;
	
	RouteBuilder(String path, boolean secured, Settings settings) {
		this.handlers = new HashMap<HttpMethod, RequestHandler>();
		this.path = path;
		this.secured = secured;
		this.settings = settings;
	}

	@Override
	public Route get(ResponseProvider handler) {
		return register(HttpMethod.GET, new GetHandler(this, handler));
	}
	
	@Override
	public Route getWith(RequestHandler handler) {
		return register(HttpMethod.GET, handler);
	}
	
	@Override
	public Route post(RequestHandler handler) {
		return register(HttpMethod.POST, handler);
	}
	
	@Override
	public Route postWith(ResponseProvider handler) {
		return register(HttpMethod.POST, new PostHandler(this, handler));
	}

	@Override
	public Route put(RequestHandler handler) {
		return register(HttpMethod.PUT, handler);
	}
	
	@Override
	public Route delete(RequestHandler handler) {
		return register(HttpMethod.DELETE, new DeleteHandler(this, handler));
	}
	
	/**
	 * A second handler for the same method, such as get followed by getWith, throws
	 * IllegalArgumentException naming the method and path. The first handler stays registered.
	 */
	public Route register(HttpMethod method, RequestHandler handler) {
		if (handlers.containsKey(method)) {
			throw new IllegalArgumentException("" + method + strings[0] + path);
		}
		handlers.put(method, handler);
		return this;
	}
	
	/**
	 * A path with no handlers cannot become an endpoint and throws IllegalArgumentException.
	 * Otherwise the Endpoint receives this builder's handler map together with the path, the
	 * secured flag and the settings.
	 */
	public Endpoint build() {
		if (handlers.size() > 0) {
			return new Endpoint(path, secured, handlers, settings);
		} else {
			throw new IllegalArgumentException(strings[1] + path);
		}
	}

	/**
	 * The two entries prefix the duplicate-method message and the no-handler message, and are
	 * filled once by the static initializer.
	 */
	private static final String[] strings;

	// Decodes the string table with a rotating five-value XOR key
	static 
	{
	    String[] encoded = {"", ""};
	    strings = new String[encoded.length];
	    for (int i = 0; i < encoded.length; i++) {
	        char[] chars = encoded[i].toCharArray();
	        for (int j = 0; j < chars.length; j++) {
	            int key;
	            switch (j % 5) {
	                case 0:
	                    key = 67;
	                    break;
	                case 1:
	                    key = 32;
	                    break;
	                case 2:
	                    key = 21;
	                    break;
	                case 3:
	                    key = 13;
	                    break;
	                default:
	                    key = 36;
	                    break;
	            }
	            chars[j] = (char) (chars[j] ^ key);
	        }
	        strings[i] = new String(chars).intern();
	    }
	}

}
