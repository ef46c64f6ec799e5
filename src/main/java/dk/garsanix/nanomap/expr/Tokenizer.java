/*
 * Splits an expression string into a token stream, one token per readToken step. Each step skips
 * whitespace and takes the first operator or literal token that starts there, in the sorted array
 * order. Otherwise it reads a quoted string or a run up to the next operator or literal. That run
 * becomes a function or operator token when it names one and a '(' follows, or a plain token
 * otherwise.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.util.Category;
import dk.garsanix.nanomap.util.StringUtil;
import dk.garsanix.nanomap.util.TokenStream;
import java.util.Arrays;

public class Tokenizer {

    private static Category[] FUNCTIONS;

    private static Category[] OPERATORS;

    private static Category[] LITERAL_TOKENS = {
            Keywords.LITERAL_1, Keywords.LITERAL_2, Keywords.LITERAL_3
    };

    static {
        FUNCTIONS = Operator.all();
        // The sort order matters because findTokenAt and findByName return the first match in
        // array order.
        Arrays.sort(FUNCTIONS, new FunctionLengthComparator());

        OPERATORS = Operator2.allSymbols();
        Arrays.sort(OPERATORS, new OperatorLengthComparator());
    }

    public TokenStream tokenize(final String s) {
        final TokenStream stream = new TokenStream();
        int i = 0;
        final int length = s.length();
        while (i < length) {
            i = readToken(s, i, stream);
        }
        return stream;
    }

    private Category findByName(final String s) {
        // Check for functions first.
        for (final Category f : FUNCTIONS) {
            if (f.getValue().equals(s)) {
                return f;
            }
        }

        // Check for operators.
        for (final Category op : OPERATORS) {
            if (op.getValue().equals(s)) {
                return op;
            }
        }

        return null;
    }

    private Category findTokenAt(final String s, final int i) {
        // Check for operators first.
        for (final Category op : OPERATORS) {
            if (s.startsWith(op.getValue(), i)) {
                return op;
            }
        }

        // Check for literal tokens.
        for (final Category lit : LITERAL_TOKENS) {
            if (s.startsWith(lit.getValue(), i)) {
                return lit;
            }
        }

        return null;
    }

    /**
     * Skips whitespace after a name, so "foo  (" counts as a call while "foo x" does not.
     */
    private boolean isCallAt(final String s, int i) {
        final int length = s.length();
        while (i < length) {
            final char c = s.charAt(i);
            if (!Character.isWhitespace(c)) {
                return c == '(';
            }
            ++i;
        }
        return false;
    }

    private Character quoteAt(final String s, final int i) {
        if (i < s.length()) {
            final char c = s.charAt(i);
            if (c == '\'' || c == '\"') {
                return Character.valueOf(c);
            }
        }
        return null;
    }

    private int readToken(final String s, int i, final TokenStream stream) {
        final int length = s.length();
        // Skip whitespace
        while (i < length && Character.isWhitespace(s.charAt(i))) {
            ++i;
        }

        final Category token = findTokenAt(s, i);
        if (token != null) {
            stream.addToken(token);
            return i + token.length();
        }

        int j = i;
        ++j;
        final Character quote = quoteAt(s, i);
        if (quote != null) {
            // The != works on Character objects because Character.valueOf caches chars up to 127,
            // so both quote characters come back as the same instance.
            while (j < length && quoteAt(s, j) != quote) {
                ++j;
            }
            // Takes the closing quote when there is one; an unterminated quote runs to the end of
            // the input.
            if (quoteAt(s, j) == quote) {
                ++j;
            }
        }
        else {
            // An unquoted run may contain whitespace and stops only where an operator or literal
            // begins; the trim below removes the padding.
            while (j < length && findTokenAt(s, j) == null) {
                ++j;
            }
        }
        // After trailing whitespace i equals length and j is length+1, so the input end is
        // returned without adding a token.
        if (j <= length) {
            String string = s.substring(i, j).trim();
            final Category tok = findByName(string);
            if (tok != null && isCallAt(s, j)) {
                stream.addToken(tok);
                // Only the trimmed name is consumed, so the rest of the run is read in the next
                // step.
                return i + tok.length();
            }
            if (quote != null) {
                string = StringUtil.stripAround(string, quote.toString());
            }
            // Empty text, such as a pair of quotes with nothing between them, adds no token.
            if (string.length() > 0) {
                stream.addToken(new Category(string));
            }
            return j;
        }
        return length;
    }

}
