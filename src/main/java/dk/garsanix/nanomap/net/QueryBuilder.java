package dk.garsanix.nanomap.net;

import dk.garsanix.nanomap.http.UrlCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a URL from a base URL and query parameters, kept in the order they are given.
 */
public class QueryBuilder {

    private final String baseUrl;
    private final List<String[]> params = new ArrayList<String[]>();

    public QueryBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void add(String key, String value) {
        params.add(new String[] {key, value});
    }

    /** Adds the values joined by commas. */
    public void add(String key, List<String> values) {
        add(key, String.join(",", values));
    }

    public void add(String key, int value) {
        add(key, Integer.toString(value));
    }

    /** Sets the value of the first parameter of the key, or adds it. */
    public void put(String key, String value) {
        for (String[] param : params) {
            if (param[0].equals(key)) {
                param[1] = value;
                return;
            }
        }
        add(key, value);
    }

    /** @return the base URL, then '?' (or '&' when it has a query) and the encoded parameters */
    public String build() {
        StringBuilder url = new StringBuilder(baseUrl);
        char separator = baseUrl.indexOf('?') < 0 ? '?' : (baseUrl.endsWith("?") || baseUrl.endsWith("&") ? 0 : '&');
        for (String[] param : params) {
            if (separator != 0) {
                url.append(separator);
            }
            url.append(UrlCodec.encode(param[0])).append('=').append(UrlCodec.encode(param[1] != null ? param[1] : ""));
            separator = '&';
        }
        return url.toString();
    }
}
