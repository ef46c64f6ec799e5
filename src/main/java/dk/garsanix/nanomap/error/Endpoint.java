package dk.garsanix.nanomap.error;

import dk.garsanix.nanomap.http.HttpMethod;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

/**
 * A route path compiled to a template, with its handler for each HTTP method.
 */
public class Endpoint {

	private final TemplateParser template;
	private final Map<HttpMethod, RequestHandler> handlers;

	public Endpoint(String path, boolean secured, Map<HttpMethod, RequestHandler> handlers, Settings settings) {
		this.template = TemplateParser.compile(path);
		this.handlers = new EnumMap<HttpMethod, RequestHandler>(handlers);
	}

	/**
	 * @param segments path segments of a request
	 * @return values of the template variables, {@code null} if the path does not match
	 */
	TemplateValues match(String[] segments) {
		return template.match(segments);
	}

	/**
	 * @return handler of the method, {@code null} if the route has none
	 */
	RequestHandler getHandler(HttpMethod method) {
		return handlers.get(method);
	}

	Set<HttpMethod> getMethods() {
		return handlers.keySet();
	}
}
