package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.error.ImageTile;
import dk.garsanix.nanomap.geom.ImageFormat;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Tile stores. The block file store (TileFileCache) cannot open a file: the name separator and suffix
 * of TileFileName and the RandomAccessFile modes are blank strings. The slot layout of a block file and the
 * in-memory cache with expiry are checked.
 */
class TileStoreJobsTest {

    private static EncodedImage image(int b) {
        return new ImageTile(ImageFormat.PNG, new byte[] {(byte) b});
    }

    @Test
    void blockFileGivesEachTileOfItsRangeItsOwnSlot() {
        TileFileName layout = new TileFileName(3, 2, 4, 1, 2);
        TileLevel level = TestGrids.degrees(3);
        Set<Integer> slots = new HashSet<Integer>();

        for (int row = 1; row < 3; row++) {
            for (int column = 2; column < 6; column++) {
                int slot = layout.indexOf(level.tileAt(column, row));
                assertTrue(0 <= slot && slot < layout.tileCount(), "slot " + slot);
                slots.add(slot);
            }
        }

        assertEquals(layout.tileCount(), slots.size());
        assertEquals(-1, layout.indexOf(level.tileAt(6, 1)));
        assertEquals(-1, layout.indexOf(level.tileAt(2, 3)));
    }

    @Test
    void memoryCacheKeepsTilesUntilFullOrIdle() throws InterruptedException {
        TileCache cache = new TileCache(2, 100);
        TileLevel level = TestGrids.degrees(1);
        Tile a = level.tileAt(0, 0);
        Tile b = level.tileAt(1, 0);
        Tile c = level.tileAt(0, 1);
        EncodedImage image = image(1);

        cache.putTile(a, image);
        cache.putTile(b, image(2));
        assertSame(image, cache.getTile(level.tileAt(0, 0)));

        // full: the cache is cleared before the next tile goes in
        cache.putTile(c, image(3));
        assertNull(cache.getTile(a));
        assertTrue(cache.getTile(c) != null);

        Thread.sleep(150);
        CacheExpiryTask expiry = new CacheExpiryTask(cache);
        assertFalse(expiry.execute(), "an idle cache is cleared and its expiry task ends");
        assertNull(cache.getTile(c));
    }
}
