/*
 * Checks that MS2525SymbolCode.getIcon renders an icon whose image is as wide as the requested
 * pixel size. A repeated call with the same style, selection flag and size must hand back the very
 * same Graphic, while a different selection flag, style or size gives another one. A null style or
 * a size of zero is refused with IllegalArgumentException.
 */
package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.graphics.Graphic;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * An icon for a code at a size ({@link MS2525SymbolCode#getIcon} → {@link IconCache} →
 * {@link RendererCache}).
 */
class IconCacheJobsTest {

    @Test
    void iconIsRenderedAtTheSizeAndKeptPerStyleSizeAndSelection() {
        MS2525SymbolCode code = MS2525SymbolCode.valueOf("SFGPUCI----D---");
        Graphic icon = code.getIcon(MS2525StyleSchema.DARK, false, 32);
        assertEquals(32, icon.toImage().getWidth());
        // assertSame rather than assertEquals: the second call with identical arguments must come
        // from the cache, not from a fresh render.
        assertSame(icon, code.getIcon(MS2525StyleSchema.DARK, false, 32));
        assertNotSame(icon, code.getIcon(MS2525StyleSchema.DARK, true, 32));
        assertNotSame(icon, code.getIcon(MS2525StyleSchema.LIGHT, false, 32));
        // The size is part of the cache key too, so asking for 16 pixels after 32 renders a new,
        // narrower image.
        assertEquals(16, code.getIcon(MS2525StyleSchema.DARK, false, 16).toImage().getWidth());
    }

    @Test
    void iconNeedsAStyleAndAPositiveSize() {
        MS2525SymbolCode code = MS2525SymbolCode.valueOf("SFGPUCI----D---");
        assertThrows(IllegalArgumentException.class, () -> code.getIcon(null, false, 16));
        // Zero is the smallest size refused here; the test does not probe negative sizes.
        assertThrows(IllegalArgumentException.class, () -> code.getIcon(MS2525StyleSchema.DARK, false, 0));
    }
}
