package dk.garsanix.nanomap.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper object for manipulating URL query parameters.
 *
 */
public class UrlBuilder {

	private String baseUrl;
	private Map<String,String> params = new HashMap<String, String>();
	private boolean ignoreCase;			// whether to ignore case of param keys

	public static UrlBuilder parse(String url) {
		return create(url, false);
	}

	public static UrlBuilder create(String url, boolean ignoreCase) {
		return url != null ? new UrlBuilder(url, ignoreCase) : null;
	}

	private UrlBuilder(String url, boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
		url = url.trim();
		int idx = url.indexOf("?");
		if (idx != -1) {
			this.baseUrl = url.substring(0, idx);
			parseQuery(url.substring(idx + 1));
		}
		else {
			this.baseUrl = url;
		}
	}
	
	/** 
	 * Converts the query params into a query string, e.g. "x=foo&y=moo"
	 * @param encode whether to encode param values
	 * @return the query string, or null if no query
	 */
	private String buildQuery(boolean encode) {
 		if (this.params.size() > 0) {
 			StringBuilder query = new StringBuilder();
 			for(Map.Entry<String,String> entry : this.params.entrySet()) {
 				if (query.length() > 0) {
 					query.append("&");
 				}
 				String value = entry.getValue();
 				if (encode) {
 					value = UrlCodec.encode(value);
 				}
 				if (value != null) {
 					query.append(entry.getKey()).append("=").append(value);
 				}
 				else {
 					query.append(entry.getKey());
 				}
 			}
 			return query.toString();
 		}
 		else {
 			return null;
 		}
	}
	
	private void parseQuery(String query) {
		if (query != null && query.length() > 0) {
			String[] args = query.split("&");
			for(String arg : args) {
				if (arg.length() > 0) {
					int idx = arg.indexOf('=');
					if (idx != -1) {
						String key = arg.substring(0, idx);
						String value = arg.substring(idx + 1);
						setParam(key, value);
					}
					else {
						setParam(arg, null);
					}
				}
			}
		}
	}
	
    /**
     * Get the value of the param with the specified name, or null if not found.
     * @param name the param name
     * @return the param value, or null if not found
     */
	public String getParam(String name) {
		if (this.ignoreCase) {
			for(Map.Entry<String,String> entry : this.params.entrySet()) {
				if (name.equalsIgnoreCase(entry.getKey())) {
					return entry.getValue();
				}
			}
			return null;
		}
		else {
			return this.params.get(name);
		}
	}
	
	/**
	 * Set a param for use in the URL query.
	 * @param name the param name
	 * @param value the param value, null to add the name only
	 */
	public void setParam(String name, String value) {
		if (name != null && name.length() > 0) {
			if (this.ignoreCase) {
				removeParam(name);
			}			
			this.params.put(name, value);
		}
	}
	
	/**
	 * Add params to the URL.
	 * @param params the params to add
	 * @param overwrite whether to overwrite an existing param with the same key
	 */	
	public void setParams(Map<String, String> params, boolean overwrite) {
		for(Map.Entry<String, String> entry : params.entrySet()) {
			if (getParam(entry.getKey()) == null || overwrite) {
				setParam(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Remove a list of params from the URL.
	 * @param names the names of the params to remove
	 */
	public void removeParams(String ... names) {
		if (names != null) {
			for(String name : names) {
				removeParam(name);
			}
		}
	}
	
	/**
	 * Remove the param with the specified mame.
	 * @param name the name of the param to remove
	 * @return the value of the removed param, or null if not found
	 */
	public String removeParam(String name) {
		if (this.ignoreCase) {
			for(Map.Entry<String,String> entry : this.params.entrySet()) {
				if (name.equalsIgnoreCase(entry.getKey())) {
					this.params.remove(entry.getKey());
					return entry.getValue();
				}
			}
			return null;
		}
		else {
			return this.params.remove(name);
		}
	}
	
	/**
	 * The parameters of the builder
	 * @return the parameters.
	 */
	public Map<String,String> getParams() {
		return this.params;
	}
	
	/** 
	 * Gets the URL with the base + query parts.
	 * @param encode whether to encode param values
	 * @return the complete URL
	 */	
	public String buildUrl(boolean encode) {
		StringBuilder builder = new StringBuilder();
		builder.append(this.baseUrl);
		if (this.params.size() > 0) {
			if (builder.indexOf("?") == -1) {
				builder.append("?"); 
			}
			else {
				if (builder.charAt(builder.length() - 1) != '&') {
					builder.append("&");
				}
			}
			builder.append(buildQuery(encode));
		}
		return builder.toString();
	}
	
	/** 
	 * Gets the URL with the base + query parts, with param values encoded
	 * @return the complete URL
	 */
	public String toUrl() {
		return buildUrl(true);
	}
}
