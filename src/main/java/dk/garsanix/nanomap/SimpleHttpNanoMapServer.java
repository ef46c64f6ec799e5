/*
 * Runs a NanoMap server behind the JDK's built-in HttpServer: main binds port 8080, installs an
 * ExchangeHandler and starts listening. The constructor builds the NanoMapServer delegate, adds
 * two service homes under the base directory and calls startup, all before the server starts. For
 * each exchange, handleExchange copies the headers into an HttpRequest, passes it to the delegate
 * and writes the returned HttpResponse back, answering 404 when the method is not recognized or no
 * response comes back. Most text constants are read from the strings table, which the static
 * initializer fills when the class loads.
 */
package dk.garsanix.nanomap;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import dk.garsanix.nanomap.http.HttpHeaders;
import dk.garsanix.nanomap.http.HttpRequest;
import dk.garsanix.nanomap.http.HttpRequestFactory;
import dk.garsanix.nanomap.http.HttpResponse;
import dk.garsanix.nanomap.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves NanoMap requests through a plain HTTP server on port 8080.
 */

@RetainedAnnotation
public class SimpleHttpNanoMapServer {

	private final NanoMapServer nanoMapServer; // delegate

	@RetainedAnnotation
	public static void main(String args[]) throws IOException {
		// A backlog of 0 lets the JDK pick its default queue length for pending connections.
		HttpServer httpServer = HttpServer.create(new InetSocketAddress(8080), 0);
		HttpContext httpContext = httpServer.createContext("");
		// The base directory comes from strings[0], converted by FileUtils.toFile.
		httpContext.setHandler(new ExchangeHandler(new SimpleHttpNanoMapServer(FileUtils.toFile(strings[0]))));
		httpServer.start();
	}

	/**
	 * Both service homes are added before startup() is called.
	 */
	private SimpleHttpNanoMapServer(File basedir) {
		nanoMapServer = new NanoMapServer(JavaSENanoMapPlatform.create(), basedir);
		nanoMapServer.addServiceHome(new File(basedir, strings[1]));
		nanoMapServer.addServiceHome(new File(basedir, strings[2]));
		nanoMapServer.startup();
	}

	/**
	 * Every non-exception path ends with exchange.close(). A Throwable is reported by its message
	 * only. The finally block logs the method, the path and the elapsed milliseconds for every
	 * request, including failed ones.
	 */
	void handleExchange(HttpExchange exchange) {
		String path = strings[7] + exchange.getRequestURI().toString();
		long startTime = System.currentTimeMillis();
		try {
			// Stays null for any method matching neither constant, which leads to the 404 branch
			// below.
			HttpRequest request = null;
			if (strings[8].equals(exchange.getRequestMethod())) {
				request = HttpRequestFactory.get(path, toHttpHeaders(exchange.getRequestHeaders()));
			} else if (strings[11].equals(exchange.getRequestMethod())) {
				request = HttpRequestFactory.options(path, toHttpHeaders(exchange.getRequestHeaders()));
			}
			if (request != null) {
				HttpResponse response = nanoMapServer.service(request);
				if (response != null) {
					Headers headers = exchange.getResponseHeaders();
					HttpHeaders httpHeaders = response.getHeaders();
					for (String name : httpHeaders.names()) {
						headers.add(name, httpHeaders.get(name));
					}
					if (response.getEntity() != null) {
						// Headers, including the entity's content length, have to be sent before
						// getResponseBody is used to write the body.
						exchange.sendResponseHeaders(response.getStatus(), response.getEntity().getContentLength());
						// Closing the body stream completes the response body.
						try (OutputStream output = exchange.getResponseBody()) {
							response.getEntity().writeContent(output);
						}
					} else {
						// A length of -1 tells HttpExchange that no body follows.
						exchange.sendResponseHeaders(response.getStatus(), -1);
					}
					exchange.close();
				} else {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
			}
		} catch (Throwable t) {
			System.out.println(strings[12] + t.getMessage());
		} finally {
			// The elapsed time is measured from startTime, so it covers request building, the
			// delegate call and writing the response.
			System.out.println(exchange.getRequestMethod() + strings[3] + path + strings[6] + (System.currentTimeMillis() - startTime) + strings[5]);
		}
	}

	/**
	 * Flattens the multi-valued JDK Headers by appending each value under its key. For example, a
	 * header that arrived with three values is appended three times, in the same order.
	 */
	private static HttpHeaders toHttpHeaders(Headers headers) {
		HttpHeaders httpHeaders = new HttpHeaders();
		Iterator<Map.Entry<String, List<String>>> iter = headers.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, List<String>> entry = iter.next();
			List<String> values = entry.getValue();
			Iterator<String> value_iter = values.iterator();
			while (value_iter.hasNext()) {
				httpHeaders.append(entry.getKey(), value_iter.next());
			}
		}
		return httpHeaders;
	}

	private static final String strings[];
	public static int reloadCount;
	static {
		// the strings are kept XOR-masked with a repeating five-value key
		String[] ss = new String[] {
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", ""
		};
		// Each element is unmasked in place and interned, and the finished array is assigned to
		// strings only after every element has been processed.
		for (int count = 0; count < ss.length; count++) {
			char[] chars = ss[count].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				// The key depends only on the character position modulo 5. For example, index 7
				// gives 7 % 5 = 2, so key 83, and index 10 starts over at key 122.
				switch (i % 5) {
				case 0:
					key = 122;
					break;
				case 1:
					key = 88;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 99;
					break;
				default:
					key = 126;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			ss[count] = new String(chars).intern();
		}
		strings = ss;
	}

}
