/*
 * Builds quadkey strings for a tile, one character per zoom level, with the low bits of column and
 * row placed last so the highest bits lead. The digit form is zoom characters long; the letter
 * form adds a leading 't'.
 */
package dk.garsanix.nanomap.tile;

class QuadKeyEncoder {

    private static final char[][] letterTable = new char[2][2];
    private static final char[][] digitTable = new char[2][2];

    static {
        letterTable[0][0] = 'q';
        letterTable[0][1] = 't';
        letterTable[1][0] = 'r';
        letterTable[1][1] = 's';

        digitTable[0][0] = '0';
        digitTable[0][1] = '2';
        digitTable[1][0] = '1';
        digitTable[1][1] = '3';
    }

    static String quadKeyLetters(int column, int row, int zoom) {
        int col = column;
        int r = row;
        // Example: column 1, row 0, zoom 1 gives "tr" here and "1" from quadKeyDigits; zoom 0
        // gives "t" and "".
        zoom++;
        char[] chars = new char[zoom];
        chars[0] = 't';
        while (--zoom > 0) {
            chars[zoom] = letterTable[col & 1][r & 1];
            col >>= 1;
            r >>= 1;
        }
        return new String(chars);
    }

    static String quadKeyDigits(int column, int row, int zoom) {
        int col = column;
        int r = row;
        char[] chars = new char[zoom];
        while (zoom-- > 0) {
            chars[zoom] = digitTable[col & 1][r & 1];
            col >>= 1;
            r >>= 1;
        }
        return new String(chars);
    }
}
