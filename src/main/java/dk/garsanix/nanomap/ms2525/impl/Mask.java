/*
 * Keeps a character pattern and overlays it on strings: each '?' in the pattern copies the input
 * char at that position, and every other pattern char replaces it. Equality, hash code and string
 * form all come from the pattern alone.
 */
package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.RetainedAnnotation;

@RetainedAnnotation
public class Mask {
    private String pattern;
    /**
     * Message for the exception thrown when the constructor gets a null pattern.
     */
    private static final String errorMessage = decode("");

    // Reverses the XOR masking applied to the string literal.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        // Each char is XORed with a key picked by its index modulo 5.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @RetainedAnnotation
    public Mask(String pattern) {
        if (pattern == null) {
            throw new IllegalArgumentException(errorMessage);
        }

        this.pattern = pattern;
    }

    @RetainedAnnotation
    public String apply(String s) {
        // A null input gives null rather than an exception.
        if (s != null) {
            StringBuilder result = new StringBuilder();
            // Output stops at the shorter of pattern and input: pattern "A??" on "xyz1" gives
            // "Ayz", and on "x" gives "A".
            int commonLength = Math.min(this.pattern.length(), s.length());
            for (int i = 0; i < commonLength; i++) {
                char maskChar = this.pattern.charAt(i);
                char targetChar = maskChar == '?' ? s.charAt(i) : maskChar;
                result.append(targetChar);
            }
            return result.toString();
        }
        return null;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        Mask mask = (Mask) o;

        return this.pattern.equals(mask.pattern);
    }

    public int hashCode() {
        return this.pattern.hashCode();
    }

    public String toString() {
        return this.pattern;
    }
}
