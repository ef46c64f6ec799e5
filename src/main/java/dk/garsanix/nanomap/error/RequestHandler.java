package dk.garsanix.nanomap.error;

import dk.garsanix.nanomap.http.HttpResponse;

/**
 * A generic, internal HTTP request handler.
 */
public interface RequestHandler {
  public HttpResponse handle(RequestContext context) throws Exception;
}
