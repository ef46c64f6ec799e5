/*
 * An integer 2-D point with read-only accessors; toString puts the coordinates in parentheses with
 * a separator between them.
 */
package dk.garsanix.nanomap.util;

public class Point2 {

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    @Override
    public String toString() { return "("+x+ separator +y+")"; }

    // XOR-decodes a string constant stored in obfuscated form
    private static String decode(String s) {
        // XORs each character with one of five keys, chosen by the character's index modulo 5, and
        // interns the result.
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private int x;
    private int y;

    /**
     * Computed once, when the class initializes.
     */
    private static final String separator = decode("");


}
