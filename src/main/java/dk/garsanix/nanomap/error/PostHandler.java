/*
 * Adapts a ResponseProvider for POST, just as GetHandler does for GET. A non-null JSON result is
 * returned as a 200 body with max age 0, and null gives 204.
 */
package dk.garsanix.nanomap.error;

import dk.garsanix.nanomap.http.HttpResponse;
import dk.garsanix.nanomap.util.JsonSettings;

class PostHandler implements RequestHandler {
	
	final ResponseProvider serviceHandler;
	final RouteBuilder builder;
	

	PostHandler(RouteBuilder builder, ResponseProvider handler) {
		this.builder = builder;
		this.serviceHandler = handler;
	}

	@Override
	public HttpResponse handle(RequestContext context) throws Exception {
		// A null result means nothing to return, so the caller gets 204 instead of an empty JSON
		// body.
		JsonSettings response = serviceHandler.provide(context);
		if (response != null) {
			return Responses.respondBody(context, response);
		} else {
			return Responses.noContent(context);
		}
	}

}
