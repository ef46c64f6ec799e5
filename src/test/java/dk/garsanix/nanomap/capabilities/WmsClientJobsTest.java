/*
 * Runs the WMS client against a JDK HttpServer on a free loopback port, which serves a fixed 1.1.1
 * capabilities document and records every /wms query. The tests load the capabilities with
 * Capabilities.load and build a WmsMapSource over all layers by hand. They check layer listing,
 * queryable flags and request URLs, that GetMap and GetFeatureInfo URLs fail before any request
 * leaves, and the axis order of a CRS:84 bounding box.
 */
package dk.garsanix.nanomap.capabilities;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.proj.DatumId;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The WMS client against a server the test runs on 127.0.0.1. The capabilities are loaded and
 * read; a map source cannot be built by LayerBuilder, since the format listing of CapabilityUtils uses
 * blank XPaths, so the map source is made as LayerBuilder.build() makes it. Its GetMap and
 * GetFeatureInfo queries stop at UrlCodec's blank charset name, so no tile is fetched.
 */
class WmsClientJobsTest {

    @TempDir
    File dir;

    private HttpServer server;
    private String base;
    /**
     * Handler threads append to the list, so it is synchronized; it stays empty unless a GetMap
     * query reaches the server.
     */
    private final List<String> queries = Collections.synchronizedList(new ArrayList<String>());

    private static final DatumId CRS84 = new DatumId("CRS", "84");

    @BeforeEach
    void startServer() throws IOException {
        // Port 0 lets the system pick a free port; the base URL uses the port actually bound, and
        // the capabilities embed it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/caps.xml", exchange -> send(exchange, "application/xml", capabilities().getBytes(StandardCharsets.UTF_8)));
        server.createContext("/wms", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            // An empty image body is enough, because only the query string is checked.
            send(exchange, "image/png", new byte[0]);
        });
        server.start();
    }

    @AfterEach
    void stopServer() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // Headers must go before the body; in the JDK server a length of 0, as for the empty
        // image, means a chunked reply.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The outer World layer has no Name, so only roads and rivers are listed as layers; roads is
     * queryable and styled, and both request URLs point back at this server.
     */
    private String capabilities() {
        String link = "xmlns:xlink=\"http://www.w3.org/1999/xlink\" xlink:href=\"";
        return "<WMT_MS_Capabilities version=\"1.1.1\"><Capability><Request>"
                + "<GetMap><Format>image/png</Format><DCPType><HTTP><Get><OnlineResource " + link + base + "/wms?\"/></Get></HTTP></DCPType></GetMap>"
                + "<GetFeatureInfo><Format>text/html</Format><DCPType><HTTP><Get><OnlineResource " + link + base + "/info?\"/></Get></HTTP></DCPType></GetFeatureInfo>"
                + "</Request><Layer><Title>World</Title><SRS>CRS:84</SRS>"
                + "<Layer queryable=\"1\"><Name>roads</Name><Title>Roads</Title><Style><Name>thin</Name></Style></Layer>"
                + "<Layer><Name>rivers</Name><Title>Rivers</Title></Layer>"
                + "</Layer></Capability></WMT_MS_Capabilities>";
    }

    private WmsMapSource mapSource(Capabilities capabilities, String infoFormat) {
        Map<String, String> styles = new HashMap<String, String>();
        styles.put("roads", "thin");
        return new WmsMapSource(capabilities, capabilities.getLayers(), styles, "image/png", true, CRS84, infoFormat, 10);
    }

    @Test
    void capabilitiesLoadedFromServerListLayersAndRequestUrls() {
        Capabilities capabilities = Capabilities.load(dir, base + "/caps.xml", null);

        assertEquals("1.1.1", capabilities.getVersion());
        List<String> names = new ArrayList<String>();
        for (Layer layer : capabilities.getLayers()) {
            names.add(layer.getName());
        }
        assertEquals(Arrays.asList("roads", "rivers"), names);
        assertTrue(capabilities.findLayer("roads").isQueryable());
        assertFalse(capabilities.findLayer("rivers").isQueryable());
        assertEquals(base + "/wms?", capabilities.getMapUrl());
        assertEquals(base + "/info?", capabilities.getFeatureInfoUrl());
    }

    @Test
    void mapSourcePlansOneEntryPerLayer_requestUrlsStopAtTheBlankUrlCharset() {
        WmsMapSource source = mapSource(Capabilities.load(dir, base + "/caps.xml", null), "text/html");
        BoundingBox bounds = Envelope.createFrom(0, 0, 10, 10);

        // collect() gives one plan entry per layer, two here, without contacting the server.
        assertEquals(2, source.createProvider().collect().size(), "one plan entry per layer");
        // GetMap and GetFeatureInfo queries are encoded by UrlCodec, whose charset name is blank
        assertTrue(assertThrows(RuntimeException.class, () -> source.buildRequest(CRS84, bounds, 256, 256))
                .getCause() instanceof UnsupportedEncodingException);
        assertTrue(assertThrows(RuntimeException.class, () -> source.getFeatureInfoUrl(CRS84, bounds, 256, 256, 128, 64))
                .getCause() instanceof UnsupportedEncodingException);
        // The server recorded no /wms query, so both failures happened while the URL was built.
        assertTrue(queries.isEmpty(), "no request reached the server");
    }

    @Test
    void noFeatureInfoUrlWithoutInfoFormat_sinceTheBlankVersionPrefixMatchesEveryVersion() {
        WmsMapSource source = mapSource(Capabilities.load(dir, base + "/caps.xml", null), null);

        assertNull(source.getFeatureInfoUrl(CRS84, Envelope.createFrom(0, 0, 10, 10), 256, 256, 128, 64));
    }

    @Test
    void boundingBoxIsEastingFirstForCrs84() {
        List<String> box = CapabilityUtils.boundingBoxOrder("1.3.0", CRS84, Envelope.createFrom(1, 2, 3, 4));

        assertEquals(4, box.size());
        // Only the order of the first two values is checked, and swapping the axes would reverse
        // it.
        assertTrue(Double.parseDouble(box.get(0)) < Double.parseDouble(box.get(1)), box.toString());
    }
}
