package dk.garsanix.nanomap.error;

import dk.garsanix.nanomap.http.UrlCodec;
import java.util.Map;

/**
 * Wraps parsing of incoming URLs.
 */
public class RequestUrl {
  
  private final String url;
  private final String path;
  private final String[] segments;
  private final Map<String, String> query;
  /**
   * Create new context. The URL string is parsed into parameters and segments.
   * @param prefix text to remove before splitting string into segments and 
   * query parameters
   * @param url URL of request
  */
  public RequestUrl(String prefix, String url) {
    this.url = url;
    this.query = UrlCodec.parseQuery(url, true);
    this.path = stripPrefix(prefix, url);
    this.segments = this.path.split("/");
  }  

  public String getUrl() {
    return this.url;
  }

  public String[] getSegments() {
    return this.segments;
  }

  public String getQueryParam(String key) {
    return key != null
        ? this.query.get(key.toLowerCase())
            : null;
  }
  /**
   * @param prefix optional URL prefix previously removed by map implementations,
  remove all but the selector path  
   * @param url full URL tendered by user agent 
   * @return selector body for processing
   */
  private static String stripPrefix(String prefix, String url) {
    int prefixPos = prefix != null
        ? url.indexOf(prefix)
        : -1;

    String path = prefixPos >= 0 
        ? url.substring(prefixPos + prefix.length()) 
            : url;

    int queryPos = path.indexOf("?");

    return queryPos > 0
        ? path.substring(0, queryPos)
            : path;
  }
}
