/*
 * Builds the server's HTTP response to a request context with a fixed status and a mutable header
 * set. Setting the entity or the max age also writes the corresponding headers through
 * HeaderWriter.
 */
package dk.garsanix.nanomap.error;

import dk.garsanix.nanomap.http.HttpEntity;
import dk.garsanix.nanomap.http.HttpHeaders;
import dk.garsanix.nanomap.http.HttpResponse;

/**
 * Server side HTTP response to a request context.
 */
class TileResponse implements HttpResponse {
  private final long startTime = System.currentTimeMillis();
  private final RequestContext context;
  private final int status;
  private final HttpHeaders headers;
  /**
   * Only non-final field; null until setEntity is called.
   */
  private HttpEntity entity;
  
  TileResponse(RequestContext context, int status) {
    this.context = context;
    this.status = status;
    this.headers = new HttpHeaders();
  }
  
  @Override
  public long getResponseTime() {
    // Difference between this response's creation and the context's creation; e.g. a context made
    // at 1000 ms and a response at 1250 ms gives 250.
    return this.startTime - this.context.getTimestamp();
  }
  
  @Override
  public String getURL() {
    return context.getPath();
  }
  @Override
  public int getStatus() {
    return status;
  }
  @Override
  public HttpHeaders getHeaders() {
    return headers;
  }  
  @Override
  public HttpEntity getEntity() {
    return entity;
  }
  
  public void addHeaders(String...pairs) {
    headers.setMany(pairs);   
  }
  
  public void setMaxAge(int maxAgeSeconds) {
    HeaderWriter.applyCacheControl(maxAgeSeconds, headers);
  }
  
  public void setEntity(HttpEntity entity) {
    this.entity = entity;
    HeaderWriter.applyEntity(entity, headers);
  }
}
