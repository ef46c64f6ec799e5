package dk.garsanix.nanomap.error;

import dk.garsanix.nanomap.http.HttpHeaders;
import dk.garsanix.nanomap.http.HttpMethod;
import dk.garsanix.nanomap.http.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a request to the handler of the first endpoint whose template matches
 * its path: 404 when no endpoint matches, 405 when the endpoint has no handler
 * for the method, and an error response when the handler throws.
 */
class RouteDispatcher implements RequestDispatcher {

	private final List<Endpoint> endpoints;

	RouteDispatcher(List<Endpoint> endpoints) {
		this.endpoints = new ArrayList<Endpoint>(endpoints);
	}

	@Override
	public HttpResponse dispatch(HttpMethod method, HttpHeaders headers, ResponseBody body, RequestUrl path) {
		for (Endpoint endpoint : endpoints) {
			TemplateValues values = endpoint.match(path.getSegments());
			if (values != null) {
				RequestContext context = new RequestContextImpl(path, headers, body, values);
				RequestHandler handler = endpoint.getHandler(method);
				if (handler == null) {
					return method == HttpMethod.OPTIONS
							? Responses.ok(context, "Allow", allowed(endpoint))
							: Responses.methodNotAllowed(context);
				}
				try {
					return handler.handle(context);
				} catch (Exception e) {
					return Responses.respondError(context, HttpError.fromThrowable(e));
				}
			}
		}
		return Responses.notFound(new RequestContextImpl(path, headers, body, null));
	}

	private static String allowed(Endpoint endpoint) {
		StringBuilder methods = new StringBuilder();
		for (HttpMethod m : endpoint.getMethods()) {
			methods.append(m.name()).append(", ");
		}
		return methods.append(HttpMethod.OPTIONS.name()).toString();
	}
}
