package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.http.HttpResponse;
import dk.garsanix.nanomap.web.Parameters;
import dk.garsanix.nanomap.web.RequestContext;
import dk.garsanix.nanomap.web.RequestHandler;
import dk.garsanix.nanomap.web.Responses;

import java.io.File;
import java.io.IOException;

class SymbolImageRoute implements RequestHandler {

	final SymbolImageService service;

	SymbolImageRoute(SymbolImageService service) {
		this.service = service;
	}

	@Override
	public HttpResponse handle(RequestContext context) throws IOException {
		String token = Parameters.getToken(context);
		File file = service.getOrRenderFile(context);
		return Responses.sendFile(context, token, file, true);
	}
}
