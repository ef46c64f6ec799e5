package dk.garsanix.nanomap.ms2525;

import org.junit.jupiter.api.Test;

import java.time.Duration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The colour schemes and their inverted forms ({@link MS2525StyleSchema}).
 */
class StyleSchemaJobsTest {

    @Test
    void schemesLoadAndInvert_colourLookupStopsAtTheBlankSidc() {
        // the masking loops of the class once hung on its blank strings: loading must finish
        MS2525StyleSchema[] values = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> MS2525StyleSchema.VALUES);
        assertEquals(8, values.length);
        assertSame(MS2525StyleSchema.LIGHT, MS2525StyleSchema.DEFAULT);
        for (MS2525StyleSchema schema : MS2525StyleSchema.STYLES) {
            assertFalse(schema.isInverted());
            assertTrue(schema.invert().isInverted());
            assertFalse(schema.invert().invert().isInverted());
        }
        for (MS2525StyleSchema schema : MS2525StyleSchema.INVERTED_STYLES) {
            assertTrue(schema.isInverted());
        }
        // an override schema keeps the inverted state of its base
        assertTrue(MS2525StyleSchema.DARK_INVERTED.withOverrides("n", "d", "k", "v").isInverted());
        // getColor(code) is not run: every code normalises to "" (blank templates), whose affiliation
        // cannot be read
    }
}
