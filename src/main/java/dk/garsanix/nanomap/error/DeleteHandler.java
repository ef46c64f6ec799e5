/*
 * Wraps the handler given to RouteBuilder.delete and passes each request straight to it, returning
 * its response or exception unchanged.
 */
package dk.garsanix.nanomap.error;

import dk.garsanix.nanomap.http.HttpResponse;

class DeleteHandler implements RequestHandler {
	
	final RequestHandler serviceHandler;
	final RouteBuilder builder;
	

	DeleteHandler(RouteBuilder builder, RequestHandler handler) {
		this.builder = builder;
		this.serviceHandler = handler;
	}

	@Override
	public HttpResponse handle(RequestContext context) throws Exception {
		return serviceHandler.handle(context);
	}

}
