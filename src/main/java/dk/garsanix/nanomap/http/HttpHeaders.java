package dk.garsanix.nanomap.http;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * HTTP header fields. Names are case-insensitive, a name may have several values.
 */
public class HttpHeaders {
	private final Map<String, List<String>> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	/**
	 * @param headerFields header fields as given by {@code URLConnection.getHeaderFields()}
	 * @return the headers, without the status line (the entry with a {@code null} name)
	 */
	public static HttpHeaders create(Map<String, List<String>> headerFields) {
		HttpHeaders headers = new HttpHeaders();
		for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
			if (entry.getKey() != null && entry.getValue() != null) {
				for (String value : entry.getValue()) {
					headers.append(entry.getKey(), value);
				}
			}
		}
		return headers;
	}

	/**
	 * @return the first value of the named header, {@code null} if not present
	 */
	public synchronized String get(String name) {
		List<String> values = name != null ? fields.get(name) : null;
		return values != null && !values.isEmpty() ? values.get(0) : null;
	}

	/** Replaces the values of the named header; a {@code null} value removes it. */
	public synchronized void set(String name, String value) {
		if (value == null) {
			fields.remove(name);
		} else {
			List<String> values = new ArrayList<>();
			values.add(value);
			fields.put(name, values);
		}
	}

	/** Adds a value to the named header. */
	public synchronized void append(String name, String value) {
		List<String> values = fields.get(name);
		if (values == null) {
			values = new ArrayList<>();
			fields.put(name, values);
		}
		values.add(value);
	}

	/** Sets headers from name/value pairs. */
	public synchronized void setMany(String... pairs) {
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			set(pairs[i], pairs[i + 1]);
		}
	}

	public synchronized Iterable<String> names() {
		return new ArrayList<>(fields.keySet());
	}
}
