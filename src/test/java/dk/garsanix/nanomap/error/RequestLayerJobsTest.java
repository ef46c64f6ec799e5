/*
 * Tests the request layer: the route registry and its dispatcher, the JSON handlers, and the
 * static Responses and HttpError helpers. Every handler and Responses check runs on a context
 * built by context(url), which varies only the URL. Apart from the file tests sharing the JUnit
 * temporary directory, no test depends on another.
 */
package dk.garsanix.nanomap.error;

import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.http.HttpHeaders;
import dk.garsanix.nanomap.http.HttpMethod;
import dk.garsanix.nanomap.http.HttpResponse;
import dk.garsanix.nanomap.util.JsonSettings;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Routing requests and building responses. No route template compiles (TemplateParser's
 * separator and variable brackets are blank strings), so a registry only answers with its no-match path;
 * registration and the handlers are checked on their own.
 */
class RequestLayerJobsTest {

	@TempDir
	File dir;

	/**
	 * Empty base path, no headers, an entity with null content and a null last argument; only the
	 * URL differs from call to call.
	 */
	private static RequestContext context(String url) {
		return new RequestContextImpl(new RequestUrl("", url), new HttpHeaders(), new EntityBody(null), null);
	}

	@Test
	void templatesStopAtBlankSeparator_registryAnswersUnmatchedPathsWith404() {
		DefaultRouteRegistry registry = new DefaultRouteRegistry(new Settings(false, ""));

		// With no route registered, dispatch answers 404, echoes the full URL with its query
		// string and carries no entity.
		HttpResponse response = registry.buildDispatcher().dispatch(HttpMethod.GET, new HttpHeaders(),
				new EntityBody(null), new RequestUrl("", "/tiles/1/2/3?x=1"));

		assertEquals(404, response.getStatus());
		assertEquals("/tiles/1/2/3?x=1", response.getURL());
		assertNull(response.getEntity());

		// Registering succeeds; the failure only comes later, when buildDispatcher compiles the
		// templates.
		registry.open("/tiles/{z}").get(context -> null);
		assertThrows(StringIndexOutOfBoundsException.class, registry::buildDispatcher,
				"split on the blank separator, each one-character segment reads as a variable and is cut to nothing");
	}

	@Test
	void aPathHasOneRouteWithOneHandlerPerMethod() {
		DefaultRouteRegistry registry = new DefaultRouteRegistry(new Settings(false, ""));
		Route route = registry.open("/a");

		// One route takes a handler for each method, so a GET and a POST on the same route
		// coexist.
		route.getWith(context -> null).post(context -> null);

		// open and secured on the same path return the same Route instance, and a second GET
		// handler on it is rejected with IllegalArgumentException.
		assertSame(route, registry.secured("/a"));
		assertThrows(IllegalArgumentException.class, () -> route.get(context -> null));
	}

	@Test
	void jsonHandlersAnswerTheBodyOrNoContent() throws Exception {
		JsonSettings body = JsonSettings.ofPairs("k", "v");

		// A non-null JSON body is answered 200 with its UTF-8 bytes and no-cache; a null body from
		// the POST handler gives 204 with no content.
		HttpResponse full = new GetHandler(null, context -> body).handle(context("/j"));
		HttpResponse empty = new PostHandler(null, context -> null).handle(context("/j"));

		assertEquals(200, full.getStatus());
		assertArrayEquals(body.toBytes(StandardCharsets.UTF_8), full.getEntity().getContent());
		assertEquals("no-cache", full.getHeaders().get("Cache-Control"));
		assertEquals(204, empty.getStatus());
	}

	@Test
	void fileIsServedWithCachingAndNotModifiedOnMatchingVersion() throws IOException {
		File file = new File(dir, "a.png");
		Files.write(file.toPath(), new byte[] {1, 2, 3});
		// The etag comes from a FileSource over the same file, so it is the version respondFile
		// compares against.
		String etag = new FileSource(file).getEtag();

		// The second argument is the client's version: "old" mismatches and gets the full file,
		// the matching etag gets 304 with no entity, and the last flag picks a week's max-age
		// (604800 s = 7 × 24 × 3600) or no Cache-Control at all.
		HttpResponse full = Responses.respondFile(context("/a.png"), "old", file, true);
		HttpResponse same = Responses.respondFile(context("/a.png"), etag, file, true);
		HttpResponse dynamic = Responses.respondFile(context("/a.png"), null, file, false);

		assertEquals(200, full.getStatus());
		assertArrayEquals(new byte[] {1, 2, 3}, full.getEntity().getContent());
		assertEquals("image/png", full.getHeaders().get("Content-Type"));
		assertEquals("max-age=604800", full.getHeaders().get("Cache-Control"));
		assertEquals(304, same.getStatus());
		assertNull(same.getEntity());
		assertNull(dynamic.getHeaders().get("Cache-Control"));
		// b.png is never written, so serving it throws instead of answering 404.
		assertThrows(IllegalArgumentException.class,
				() -> Responses.respondFile(context("/b"), null, new File(dir, "b.png"), true));
	}

	@Test
	void bytesImageTileAndGzipTextResponses() throws IOException {
		File file = new File(dir, "b.json");
		Files.write(file.toPath(), new byte[] {7});
		// The third argument becomes the max-age in seconds: 60 gives "max-age=60".
		HttpResponse bytes = Responses.respondFileBytes(context("/b.json"), file, 60);
		assertArrayEquals(new byte[] {7}, bytes.getEntity().getContent());
		assertEquals("max-age=60", bytes.getHeaders().get("Cache-Control"));

		byte[] png = {(byte) 0x89, 'P', 'N', 'G', 9};
		// The tile is served with the PNG mime type and its bytes unchanged; a null tile gives
		// 404.
		HttpResponse tile = Responses.respondOptional(context("/t"), TileImages.fromBytes(null, png));
		assertEquals(ImageFormat.PNG.getMimeType(), tile.getHeaders().get("Content-Type"));
		assertArrayEquals(png, tile.getEntity().getContent());
		assertEquals(404, Responses.respondOptional(context("/t"), null).getStatus());

		HttpResponse text = Responses.respondText(context("/x"), "hello", 0);
		// respondText gzips the body, so the test must inflate it to read "hello" back.
		try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(text.getEntity().getContent()))) {
			assertEquals("hello", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	void errorsAreAnsweredWithTheirStatusAndUncached() {
		// An error response carries the error's status and no-cache, and its declared content
		// length matches the real byte count.
		HttpResponse error = Responses.respondError(context("/e"), HttpError.requestForbidden("no"));
		HttpError wrapped = HttpError.fromThrowable(new IllegalStateException("boom"));

		assertEquals(403, error.getStatus());
		assertEquals("no-cache", error.getHeaders().get("Cache-Control"));
		assertEquals(error.getEntity().getContentLength(), error.getEntity().getContent().length);
		assertEquals(400, wrapped.getStatus());
		// fromThrowable turns a plain exception into a 400 HttpError but returns an HttpError as
		// the same instance.
		assertSame(wrapped, HttpError.fromThrowable(wrapped));
		assertEquals(401, HttpError.unauthorized("a").getStatus());
		assertEquals(410, HttpError.gone("/g").getStatus());
		assertEquals(500, HttpError.serverError("b").getStatus());
		assertEquals(408, HttpError.timeout("c").getStatus());
		assertEquals(429, HttpError.rateLimited("/r").getStatus());
	}
}
