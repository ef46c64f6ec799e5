/*
 * Describes the rectangular block of tiles that one cache file holds at one zoom level, and
 * converts between that block and a file name. parse splits a name into five integers and a
 * suffix, and resolveFile builds a name from the fields. indexOf gives a tile's row-major position
 * in the block, which the file cache uses to locate its index entry.
 */
package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.util.FileUtils;
import dk.garsanix.nanomap.util.StringUtil;

import java.io.File;

/**
 * Encode tile dimensions in filename so we can read index (which is part of
 * cache file) appropriately.
 */
class TileFileName {

    private final int zoom;
    private final int originX;
    private final int originY;
    private final int width;
    private final int height;

    // name parts are stored XOR-encoded
    private static final String[] fileParts = {
        decode(""), decode(""), decode("")
    };

    /**
     * Returns the input with each character XORed against a key that cycles every five positions,
     * interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns null if input file does not represent a tile file
     */
    static TileFileName parse(File file) {

        if(file != null) {
            // String.split treats the separator as a regular expression.
            String[] filePart = file.getName().split(fileParts[1]);

            try {
	            // Name fields run in the order zoom, originX, width, originY, height, which
	            // matches the constructor's argument order.
	            if(filePart.length == 6 && filePart[5].equals(fileParts[2])) {
		            return new TileFileName(
			            Integer.parseInt(filePart[0]),
			            Integer.parseInt(filePart[1]),
			            Integer.parseInt(filePart[2]),
			            Integer.parseInt(filePart[3]),
			            Integer.parseInt(filePart[4]));
	            }
            } catch(Exception e) {
                // Any parse failure, such as a non-numeric field, yields null rather than an
                // exception.
                return null;
            }
        }

        return null;
    }

    TileFileName(int zoom, int originX, int width, int originY, int height) {
        this.zoom = zoom;
        this.originX = originX;
        this.width = width;
        this.originY = originY;
        this.height = height;
    }

    int tileCount() {
        return width * height;
    }

    /**
     * Returns number of tile in sequence if tile is contained in file, otherwise -1.
     */
    int indexOf(Tile tile) {
        // Row-major position: with origin (10, 20) and width 4, the tile at column 12, row 21
        // gives 1 * 4 + 2 = 6.
        if(contains(tile))
            return (tile.getRow() - originY) * width +
                (tile.getColumn() - originX);
        else
            return -1;
    }

    private boolean contains(Tile tile) {
        // Half-open ranges, so column originX + width is already outside the block.
        return originX <= tile.getColumn() && tile.getColumn() < originX + width &&
            originY <= tile.getRow() && tile.getRow() < originY + height;
    }

    /**
     * Make file with same coordinates used in this name.
     */
    File resolveFile(File parentFile) {
	    // The zoom is left-padded to two digits, so zoom 7 becomes "07", and the fields follow in
	    // the same order that parse reads them.
	    return FileUtils.resolve(parentFile, StringUtil.padLeft(Integer.toString(zoom), 2, '0') + "" +
		    originX + "" + width + "" + originY + "" + height + "" + fileParts[0]);
    }

}
