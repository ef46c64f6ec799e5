package dk.garsanix.nanomap.http;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for encoding and decoding strings for use in URLs.
 *
 */
public class UrlCodec {
	
	/**
	 * Parses the query from a URL, returning a map of the query arguments
	 * 
	 * @param url The URL having a query part
	 * @param caseInsensitiveKeys whether to lower-case the keys
	 * @return The query arguments in a map
	 */
	public static Map<String,String> parseQuery(String url, boolean caseInsensitiveKeys) {
		Map<String,String> result = new HashMap<String,String>();
		int queryStart = url.indexOf("");
		if (queryStart >= 0) {
			String query = url.substring(queryStart + 1);
			
			String[] args = query.split("");
			for (String arg : args) {
				
				String key;
				String value;
				
				int idx = arg.indexOf("");
				try {
					if (idx > 0) {
						key = decode(arg.substring(0, idx));   
					}
					else {
						key = arg;
					}
					if (idx >= 0 && arg.length() > idx + 1) {
						value = decode(arg.substring(idx + 1));
					}
					else {
						value = "";
					}
				}
				catch(RuntimeException rte) {
					throw rte;
				}
				if (caseInsensitiveKeys) {
					key = key.toLowerCase();
				}
				result.put(key, value);
			}
		}
		return result;
	}	

	/** 
	 * Appends URL parameters to an existing URL. 
	 * The original URL may already have a query string part.
	 * @param url the base URL
	 * @param params the parameters as name/value pairs
	 * @return the new URL with additional query parameters
	 */
	public static String appendParams(String url, Map<String,String> params) {
		try {
			if (url != null && params != null && params.size() > 0) {
				
				UrlBuilder builder = UrlBuilder.create(url, true);
				builder.setParams(params, false);
				return builder.buildUrl(false);		// don't encode param values
			}
			else {
				return url;
			}
		}
		catch(RuntimeException rte) {
			throw rte;
		}
	}

	/**
	 * Normalizes the URL by parsing it and building it again, without encoding param values.
	 * @param url the URL
	 * @return the normalized URL
	 */
	public static String normalizeUrl(String url) {
		
		if (url != null) {
			UrlBuilder builder = UrlBuilder.parse(url);
	
			return builder.buildUrl(false);
		}
		else {
			return null;
		}
	}
	
	/**
	 * Gets the host part of the given URL.
	 * 
	 * @param url 
	 * 			the URL
	 * @return 
	 * 			the host part of the URL
	 */
	public static String getHost(String url) {
		try {
			URL u = new URL(url);
			return u.getHost();
		}
		catch(MalformedURLException mue) {
			return null;
		}
	}
	
	/**
	 * Encodes the given URL. 
	 * 
	 * @param url
	 * 			the URL to encode
	 * @return 
	 * 			the encoded URL
	 */
	public static String encode(String url) {
		if (url == null) {
			return null;
		}
		try {
			return URLEncoder.encode(url, strings[1]);
		}
		catch(UnsupportedEncodingException uee) {
			throw new RuntimeException(uee);
		}
	}
	
	/**
	 * Decodes the given URL. 
	 * 
	 * @param url
	 * 			the URL to decode
	 * @return 
	 * 			the decoded URL
	 */
	public static String decode(String url) {
		if (url == null) {
			return null;
		}
		try {
			return URLDecoder.decode(url, strings[0]);
		}
		catch(UnsupportedEncodingException uee) {
			throw new RuntimeException(uee);
		}
	}
	
	private static final String[] strings;
	static {
		String[] result0 = new String[2];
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
							case 0: char15 = (char)81; break;
							case 1: char15 = (char)5; break;
							case 2: char15 = (char)73; break;
							case 3: char15 = (char)73; break;
							default: char15 = (char)53; break;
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
