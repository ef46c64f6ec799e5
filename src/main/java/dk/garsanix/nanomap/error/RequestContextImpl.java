/*
 * Bundles a parsed request URL, headers, body and optional template values into a read-only
 * request context. Path and query parameter reads go to the RequestUrl, header reads to
 * HttpHeaders, and path variables to the template values, giving null when there are none.
 */
package dk.garsanix.nanomap.error;

import dk.garsanix.nanomap.http.HttpHeaders;

/**
 * Server side context.
 */
class RequestContextImpl implements RequestContext {
  /**
   * Captured at construction, so getTimestamp reports when the context was built; TileResponse
   * subtracts it to compute response time.
   */
  private final long startTime = System.currentTimeMillis();
  private final HttpHeaders headers;
  private final RequestUrl url;
  private final TemplateValues templateValues;
  private final ResponseBody body;
  
  RequestContextImpl(RequestUrl url, HttpHeaders headers, 
      ResponseBody body, TemplateValues values) {
    this.url = url;
    this.headers = headers;
    this.body = body;
    this.templateValues = values;
  }
  
  @Override
  public long getTimestamp() {
    return this.startTime;
  }
  @Override
  public String getPath() {
    return this.url.getUrl();
  }
  @Override
  public String getHeader(String key) {
    return this.headers.get(key);
  }
  @Override
  public String getPathValue(String key) {
    return this.templateValues != null
        ? this.templateValues.lookup(key)
            : null;
  }
  @Override
  public String getParameter(String key) {
    return this.url.getQueryParam(key);
  }
  @Override
  public ResponseBody getBody() {
    return this.body;
  }
}
