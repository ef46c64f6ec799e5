/*
 * Checks that an HTTP tile provider from TileProviderFactory, wrapped by
 * TileProviders2.withFallback, fetches PNG tiles from a local HttpServer and stops asking after a
 * failure. startServer makes a 2 by 2 PNG and serves it for every path except those ending in /1,
 * which get status 500 and no body; hits counts every request the server sees. urls maps a tile to
 * base/zoom/column/row, and the test compares hits with the fetches it made.
 */
package dk.garsanix.nanomap.tile;

import com.sun.net.httpserver.HttpServer;
import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.http.HttpRequestFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Tiles fetched over HTTP from a server on 127.0.0.1, through the throttle and the offline guard,
 * and the coarser-level fallback. A composed coarser tile needs the scheme's projection, which cannot
 * load (ProjectionRegistry's blank DatumId constants), so the fallback is checked where it finds no tile.
 */
class HttpTileFetchJobsTest {

    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private byte[] png;

    @BeforeEach
    void startServer() throws IOException {
        BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 0xFFFF0000);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        png = bytes.toByteArray();

        // Port 0 lets the system pick a free port; urls reads it back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            // A path ends in /1 when its last segment, the row, is 1.
            boolean missing = exchange.getRequestURI().getPath().endsWith("/1");
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            // A length of -1 sends no body for the 500 answer.
            exchange.sendResponseHeaders(missing ? 500 : 200, missing ? -1 : png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!missing) {
                    out.write(png);
                }
            }
        });
        server.start();
    }

    @AfterEach
    void stopServer() {
        server.stop(0);
    }

    private TileRequestBuilder urls() {
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Each tile becomes a GET for base/zoom/column/row.
        return tile -> HttpRequestFactory.get(base + tile.getZoom() + "/" + tile.getColumn() + "/" + tile.getRow());
    }


    @Test
    void providerFetchesTilesOverHttpAndStopsAskingAfterAFailure() {
        TileProvider provider = TileProviders2.withFallback(TileProviderFactory.createProvider(null, urls()));

        TileRequest first = new TileRequest();
        // Row 0 gets status 200, and the PNG bytes come back unchanged.
        EncodedImage image = provider.fetch(first, TestGrids.degrees(1).tileAt(1, 0));
        assertArrayEquals(png, image.getBytes());
        assertFalse(first.isDirty());

        TileRequest failing = new TileRequest();
        // This path ends in /1, so the server answers 500 and the fetch gives null; it is the
        // second hit.
        assertNull(provider.fetch(failing, TestGrids.degrees(1).tileAt(0, 1)));
        assertTrue(failing.isDirty(), "a failed fetch is not to be stored");
        assertEquals(2, hits.get());

        TileRequest later = new TileRequest();
        // Same good tile as the first fetch, yet null and dirty, with hits still 2: the failure
        // just before keeps the provider from asking.
        assertNull(provider.fetch(later, TestGrids.degrees(1).tileAt(0, 0)));
        assertTrue(later.isDirty());
        assertEquals(2, hits.get(), "the source is not asked again right after a failure");
    }
}
