/*
 * Keeps tiles in three lists by priority 0, 1 and 2 and hands them out in that order, primary
 * first. Within a list, insertion order is kept and duplicates are allowed. forEachTile passes
 * each list to Reducers in priority order. iterator walks a fresh combined copy, so changes made
 * to the set during iteration do not reach it.
 */
package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.util.ItemConsumer;
import dk.garsanix.nanomap.util.Reducers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Grouping tiles into different priority buckets.
 */
class TileSet implements Iterable<Tile> {
    private final List<Tile> primary = new ArrayList<>();
    private final List<Tile> secondary = new ArrayList<>();
    private final List<Tile> tertiary = new ArrayList<>();

    public void addTile(int priority, Tile tile) {
        switch (priority) {
            case 0:
                primary.add(tile);
                break;
            case 1:
                secondary.add(tile);
                break;
            case 2:
                tertiary.add(tile);
                break;
            default:
                // Any other priority is rejected, with the value appended to the message prefix
                // built in the static block.
                throw new IllegalArgumentException(errorPrefix + priority);
        }
    }

    void forEachTile(ItemConsumer<Tile> consumer) {
        Reducers.forEachItem(primary, consumer);
        Reducers.forEachItem(secondary, consumer);
        Reducers.forEachItem(tertiary, consumer);
    }

    @Override
    public Iterator<Tile> iterator() {
        List<Tile> tiles = new ArrayList<>();
        tiles.addAll(primary);
        tiles.addAll(secondary);
        tiles.addAll(tertiary);
        return tiles.iterator();
    }

    static {
        String generated = "";
        char[] chars = generated.toCharArray();
        // Each character is XORed with one of five keys, picked by its index modulo 5.
        for (int idx = 0; idx < chars.length; idx++) {
            char ch = chars[idx];
            switch (idx % 5) {
                case 0:
                    ch ^= 1;
                    break;
                case 1:
                    ch ^= 100;
                    break;
                case 2:
                    ch ^= 26;
                    break;
                case 3:
                    ch ^= 52;
                    break;
                default:
                    ch ^= 25;
                    break;
            }
            chars[idx] = ch;
        }
        errorPrefix = new String(chars).intern();
    }
    private static final String errorPrefix;
}
