/*
 * Request handler that returns a symbol PNG, rendered or taken from disk by SymbolImageService, as
 * a file response.
 */
package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.http.HttpResponse;
import dk.garsanix.nanomap.error.Parameters;
import dk.garsanix.nanomap.error.RequestContext;
import dk.garsanix.nanomap.error.RequestHandler;
import dk.garsanix.nanomap.error.Responses;

import java.io.File;
import java.io.IOException;

class SymbolImageRoute implements RequestHandler {

	final SymbolImageService service;

	SymbolImageRoute(SymbolImageService service) {
		this.service = service;
	}

	/**
	 * The token is read first, and the file is fully written by the service before it is handed to
	 * respondFile.
	 */
	@Override
	public HttpResponse handle(RequestContext context) throws IOException {
		String token = Parameters.getToken(context);
		File file = service.getOrRenderFile(context);
		return Responses.respondFile(context, token, file, true);
	}
}
