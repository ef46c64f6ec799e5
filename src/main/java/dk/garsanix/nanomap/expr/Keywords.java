/*
 * Holds the Category constants that name the expression language's functions, operators and
 * punctuation, built once when the class is initialised. Eleven of them take their text from the
 * tokenNames array, which initTokenNames fills by passing each stored string through decode; the
 * rest are built directly or alias an earlier constant, so for example AND and AND_SYMBOL are the
 * same instance. sortByLength serves the operator registry in Operator2 by ordering a set of
 * symbols longest first.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.util.Category;
import java.util.Arrays;
import java.util.Set;

/**
 * Central registry for the symbols used by the expression language.
 */
public class Keywords {

    public static final Category ABSOLUTE_FUNCTION;

    public static final Category LOWER_CASE_FUNCTION;

    public static final Category INITCAP_FUNCTION;

    public static final Category STRING_LENGTH_FUNCTION;

    public static final Category FILE_FUNCTION;

    public static final Category UPPER_CASE_FUNCTION;

    public static final Category AND_SYMBOL;

    public static final Category OR_SYMBOL;

    public static final Category NOT_EQUAL_SYMBOL;

    public static final Category LESS_OR_EQUAL_SYMBOL;

    public static final Category GREATER_OR_EQUAL_SYMBOL;

    public static final Category LESS_THAN_SYMBOL;

    public static final Category GREATER_THAN_SYMBOL;

    public static final Category EQUAL_SYMBOL;

    public static final Category ADD_SYMBOL;

    public static final Category SUBTRACT_SYMBOL;

    public static final Category MULTIPLY_SYMBOL;

    public static final Category DIVIDE_SYMBOL;

    public static final Category LITERAL_1;

    public static final Category LITERAL_2;

    public static final Category LITERAL_3;

    /** The function forms of the logical and case operators share the symbols above. */
    public static final Category AND;

    public static final Category OR;

    public static final Category UPPER;

    public static final Category LOWER;

    /** The two string functions that have no symbol above; their names are unknown. */
    public static final Category CONTAINS;

    public static final Category INDEX_OF;

    /** The punctuation tokens of the tokenizer. */
    public static final Category LEFT_PAREN;

    public static final Category RIGHT_PAREN;

    public static final Category COMMA;

    /**
     * Must stay above the static block: static initialisers run in textual order, and the block
     * reads tokenNames, which would still be null if this came later.
     */
    private static final String[] tokenNames = Keywords.initTokenNames();

    static {
        // Each of the indices 0 to 10 is used exactly once by the first eleven constants, so the
        // array size of 11 must change along with these lines.
        ABSOLUTE_FUNCTION = new Category(tokenNames[3]);
        LOWER_CASE_FUNCTION = new Category(tokenNames[9]);
        INITCAP_FUNCTION = new Category(tokenNames[0]);
        STRING_LENGTH_FUNCTION = new Category(tokenNames[5]);
        FILE_FUNCTION = new Category(tokenNames[7]);
        UPPER_CASE_FUNCTION = new Category(tokenNames[2]);
        AND_SYMBOL = new Category(tokenNames[8]);
        OR_SYMBOL = new Category(tokenNames[10]);
        NOT_EQUAL_SYMBOL = new Category(tokenNames[6]);
        LESS_OR_EQUAL_SYMBOL = new Category(tokenNames[1]);
        GREATER_OR_EQUAL_SYMBOL = new Category(tokenNames[4]);
        LESS_THAN_SYMBOL = new Category("");
        GREATER_THAN_SYMBOL = new Category("");
        EQUAL_SYMBOL = new Category("");
        ADD_SYMBOL = new Category("");
        SUBTRACT_SYMBOL = new Category("");
        MULTIPLY_SYMBOL = new Category("");
        DIVIDE_SYMBOL = new Category("");
        LITERAL_1 = new Category("");
        LITERAL_2 = new Category("");
        LITERAL_3 = new Category("");
        AND = AND_SYMBOL;
        OR = OR_SYMBOL;
        UPPER = UPPER_CASE_FUNCTION;
        LOWER = LOWER_CASE_FUNCTION;
        CONTAINS = new Category("");
        INDEX_OF = new Category("");
        // The punctuation tokens are the very same instances as LITERAL_1 to LITERAL_3, so they
        // are identical (==) to those literals.
        LEFT_PAREN = LITERAL_1;
        RIGHT_PAREN = LITERAL_2;
        COMMA = LITERAL_3;
    }

    /** Returns the given symbols sorted by length in descending order. */
    public static Category[] sortByLength(final Set<Category> candidates) {
        // The set is copied into a new array, so sorting never reorders the caller's set;
        // Arrays.sort on objects is stable, so equal-length symbols keep the set's iteration
        // order.
        final Category[] array = candidates.toArray(new Category[candidates.size()]);
        Arrays.sort(array, new SymbolLengthComparator());
        return array;
    }

    private static String[] initTokenNames() {
        // Slots 0 to 10 are each filled once, and every index here is read by the static block.
        final String[] parts = new String[11];
        parts[0] = decode("");
        parts[1] = decode("");
        parts[2] = decode("");
        parts[3] = decode("");
        parts[4] = decode("");
        parts[5] = decode("");
        parts[6] = decode("");
        parts[7] = decode("");
        parts[8] = decode("");
        parts[9] = decode("");
        parts[10] = decode("");
        return parts;
    }

    // Token names are stored XOR-obfuscated with a repeating five-value key.
    private static String decode(final String data) {
        // XORing a character twice with the same key restores it, so this mapping is its own
        // inverse; the key cycles through five values by index modulo 5 and the result is
        // interned.
        final char[] chars = data.toCharArray();
        for (int j = 0; j < chars.length; ++j) {
            final int key;
            switch (j % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[j] = (char) (chars[j] ^ key);
        }
        return new String(chars).intern();
    }

}
