/*
 * Adapts the JDK HTTP server's callback to SimpleHttpNanoMapServer by passing each incoming
 * exchange unchanged to its handleExchange method.
 */
package dk.garsanix.nanomap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

final class ExchangeHandler implements HttpHandler {

	final SimpleHttpNanoMapServer nanoMapServer;

	ExchangeHandler(SimpleHttpNanoMapServer nanoMapServer) {
		this.nanoMapServer = nanoMapServer;
	}

	@Override
	public void handle(HttpExchange exchange) {
		nanoMapServer.handleExchange(exchange);
	}

}
