/*
 * One tile of a tile level, addressed by column and row. Its map bounds are worked out from the
 * level on first request and then kept. As a string transform it turns a placeholder name into a
 * value of this tile: column, row, zoom, row counted from the opposite edge, 18 minus zoom, quad
 * key as digits or letters, datum key, tile width, level label or scheme name. Names are matched
 * first by hash code and then by comparison with fixed texts, most of them from a table decoded
 * once when the class loads. Equality and hash code use column, row and level.
 */
package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.util.Rect;
import dk.garsanix.nanomap.util.StringTransform;

public class Tile implements StringTransform {

    private final TileLevel level;
    private final int column;
    private final int row;
    /**
     * Null until getBounds first runs; later calls reuse it, which is sound because column, row
     * and level are final.
     */
    private BoundingBox bounds;

    // Encoded texts, decoded once when the class loads.
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    // Each character is XORed with a key that rotates over five values.
    private static String decode(String encoded) {
        // Each char is XORed with the key for its position modulo 5, so positions 0, 5 and 10
        // share one key. Applying the same pass twice gives back the input. The result is
        // interned, so equal texts share one instance.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    Tile(TileLevel level, int column, int row) {
        this.level = level;
        this.column = column;
        this.row = row;
    }

    public TileLevel getLevel() {
        return level;
    }

    public Projection getProjection() {
        return level.projection();
    }

    public int getTileWidth() {
        return level.width();
    }

    public int getTileHeight() {
        return level.height();
    }

    public BoundingBox getBounds() {
        if (bounds == null) {
            // The rectangle spans the single cell from (column, row) to itself, so the level gives
            // the bounds of just this tile.
            bounds = level.boundsOf(Rect.fromCorners(column, row, column, row));
        }
        return bounds;
    }

    @Override
    public String transform(String item) {
        // Stays -1 when no case matches, and the second switch turns that into null. The equals
        // check after the hash match keeps a colliding hash from selecting a wrong value.
        int index = -1;
        switch (item.hashCode()) {
            case -814855265:
                if (item.equals(STRINGS[9])) {
                    index = 12;
                }
                break;
            case 120:
                if (item.equals("")) {
                    index = 2;
                }
                break;
            case 121:
                if (item.equals("")) {
                    index = 5;
                }
                break;
            case 122:
                if (item.equals("")) {
                    index = 7;
                }
                break;
            case 98688:
                if (item.equals(STRINGS[12])) {
                    index = 1;
                }
                break;
            case 98788:
                if (item.equals(STRINGS[4])) {
                    index = 13;
                }
                break;
            case 113114:
                if (item.equals(STRINGS[8])) {
                    index = 4;
                }
                break;
            case 3530753:
                if (item.equals(STRINGS[5])) {
                    index = 14;
                }
                break;
            case 3710975:
                if (item.equals(STRINGS[10])) {
                    index = 8;
                }
                break;
            case 3710976:
                if (item.equals(STRINGS[13])) {
                    index = 9;
                }
                break;
            case 3710977:
                if (item.equals(STRINGS[7])) {
                    index = 10;
                }
                break;
            case 102865796:
                if (item.equals(STRINGS[6])) {
                    index = 6;
                }
                break;
            case 349775826:
                if (item.equals(STRINGS[1])) {
                    index = 0;
                }
                break;
            case 349790252:
                if (item.equals(STRINGS[3])) {
                    index = 3;
                }
                break;
            case 650978232:
                if (item.equals(STRINGS[0])) {
                    index = 11;
                }
                break;
            case 854685743:
                if (item.equals(STRINGS[11])) {
                    index = 15;
                }
                break;
            case 1376922035:
                if (item.equals(STRINGS[2])) {
                    index = 16;
                }
                break;
            default:
                break;
        }
        String value;
        // Several indices give the same value, so more than one name can stand for column, row or
        // zoom; index 8 also gives the column.
        switch (index) {
            case 0:
            case 1:
            case 2:
                value = Integer.toString(getColumn());
                break;
            case 3:
            case 4:
            case 5:
                value = Integer.toString(getRow());
                break;
            case 6:
            case 7:
                value = Integer.toString(getZoom());
                break;
            case 8:
                value = Integer.toString(getColumn());
                break;
            case 9:
                // The row counted from the other edge, dimension - 1 - row: with a dimension of 8,
                // row 0 becomes 7 and row 2 becomes 5.
                int dimension = MoreMath.powerOfTwo(getZoom());
                int tmsy = -getRow() + dimension - 1;
                value = Integer.toString(tmsy);
                break;
            case 10:
                // The zoom subtracted from 18: zoom 5 gives 13, and zooms above 18 give negative
                // numbers.
                value = Integer.toString(18 - getZoom());
                break;
            case 11:
                value = QuadKeyEncoder.quadKeyDigits(getColumn(), getRow(), getZoom());
                break;
            case 12:
                value = QuadKeyEncoder.quadKeyLetters(getColumn(), getRow(), getZoom());
                break;
            case 13:
                // Takes the key of the datum of the level's projection, since getProjection hands
                // back the level's projection.
                value = getProjection().getDatum().getKey();
                break;
            case 14:
                value = Integer.toString(getTileWidth());
                break;
            case 15:
                value = level.label();
                break;
            case 16:
                value = level.scheme().info().getName();
                break;
            default:
                // Any unrecognised name yields null rather than an exception; a null item throws
                // at hashCode before any matching.
                value = null;
        }
        return value;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public int getZoom() {
        return level.level();
    }

    @Override
    public boolean equals(Object o) {
        boolean result;
        // Tiles are equal only when they are of the exact same class and have the same column, the
        // same row and an equal level; the cached bounds take no part.
        if (this == o) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            Tile tile = (Tile) o;
            result = column == tile.column && row == tile.row && level.equals(tile.level);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal tiles hash alike. Column 1 and row 2 give
        // 31 * (31 * 1 + 2) = 1023, and the level's hash is then added.
        int result = 0;
        result = 31 * result + column;
        result = 31 * result + row;
        result = 31 * result + level.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Calls getBounds, so printing a tile also fills its cached bounds; the separators come
        // from the decoded table.
        return STRINGS[18] + getColumn() + STRINGS[14] + getRow() + STRINGS[16] + getZoom() +
                STRINGS[17] + getBounds() + STRINGS[15] + getProjection().getDatum();
    }
}
