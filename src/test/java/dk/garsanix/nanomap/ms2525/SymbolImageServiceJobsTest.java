package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.error.RequestContext;
import dk.garsanix.nanomap.error.ResponseBody;
import dk.garsanix.nanomap.http.HttpResponse;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Render a symbol through {@link SymbolImageService}'s routes into its disk cache and answer the file.
 * Registering the routes stops at their blank paths (both are "", so the second is a duplicate GET); the routes'
 * handlers are driven directly.
 */
class SymbolImageServiceJobsTest {

    /** A request whose every parameter has the given value and whose every header the given version. */
    private static RequestContext request(final String parameter, final String version) {
        return new RequestContext() {
            public long getTimestamp() {
                return 0;
            }

            public String getPath() {
                return "";
            }

            public String getPathValue(String name) {
                return null;
            }

            public String getParameter(String name) {
                return parameter;
            }

            public ResponseBody getBody() {
                return null;
            }

            public String getHeader(String name) {
                return version;
            }
        };
    }

    @Test
    void routeRendersIntoTheCacheOnceAndAnswersTheFile_blankFormatNameGivesAnEmptyPng(@TempDir Path dir)
            throws Exception {
        SymbolImageService service = new SymbolImageService(null, dir.toFile());
        HttpResponse response = new SymbolImageRoute(service).handle(request(null, null));
        assertEquals(200, response.getStatus());
        // the cache folders of both variants are blank names, so the file lies in the size folder; its name packs
        // the size (20) and the other parameters (all 0)
        File cached = dir.resolve("20").resolve(Long.toHexString(20L << 23)).toFile();
        assertTrue(cached.isFile());
        // the PNG format name is a blank string, so the image encoder writes nothing
        assertEquals(0, response.getEntity().getContentLength());

        assertTrue(cached.setLastModified(1000000L));
        assertEquals(cached, service.getOrRenderFile(request(null, null)));
        assertEquals(1000000L, cached.lastModified());
    }

    @Test
    void aSymbolThatFailsToRenderLeavesNoFileInTheCache(@TempDir Path dir) {
        // a rule that replaces every symbol by an icon file that is not there
        File missing = dir.resolve("missing.png").toFile();
        RuleSetBuilder rules = new RuleSetBuilder(null);
        rules.add(Rule.fromFiles(RuleType.REPLACE, "???????????????", "", missing, missing, ""));
        SymbolImageService service = new SymbolImageService(rules.build(""), dir.toFile());

        assertThrows(RuntimeException.class, () -> service.getOrRenderFile(request(null, null)));
        assertFalse(dir.resolve("20").resolve(Long.toHexString(20L << 23)).toFile().exists());
    }

    @Test
    void clientHoldingTheFilesVersionGetsNotModified(@TempDir Path dir) throws Exception {
        SymbolImageService service = new SymbolImageService(null, dir.toFile());
        File cached = service.getOrRenderFile(request(null, null));
        String version = Long.toString(cached.lastModified(), 16);
        HttpResponse response = new SymbolImageAltRoute(service).handle(request(null, version));
        assertEquals(304, response.getStatus());
        assertNotEquals(304, new SymbolImageAltRoute(service).handle(request(null, "0")).getStatus());
    }

    @Test
    void parametersAreClampedToTheirRanges_schemaIndexToTheLastSchema(@TempDir Path dir) throws Exception {
        SymbolImageService service = new SymbolImageService(null, dir.toFile());
        // every parameter 9: size 9, schema index 4 (of 5 schemas), modifier mode 3, scales 9
        File cached = service.getOrRenderFile(request("9", null));
        long packed = ((((9L << 3) + 4 << 2) + 3 << 7) + 9 << 7) + 9;
        packed = packed << 4;
        // the name starts with the code and subtype parameters (9 and 9), the separators being blank
        assertEquals(dir.resolve("9").resolve("99" + Long.toHexString(packed)).toFile(), cached);
        assertTrue(cached.isFile());
    }
}
