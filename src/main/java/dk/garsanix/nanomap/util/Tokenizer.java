package dk.garsanix.nanomap.util;

/**
 * Splits text at fixed delimiter symbols: each delimiter found becomes that symbol's own token,
 * each non-empty run of text between them a new text token.
 */
public class Tokenizer {

    private final Category[] delimiters;
    private final boolean trimText;

    /**
     * @param delimiters Symbols that split the text, tried in this order at each position.
     * @param trimText True to trim the text tokens (and drop those left empty).
     */
    public Tokenizer(Category[] delimiters, boolean trimText) {
        this.delimiters = delimiters;
        this.trimText = trimText;
    }

    public TokenStream tokenize(String text) {
        final TokenStream stream = new TokenStream();
        int start = 0;
        int i = 0;
        while (i < text.length()) {
            final Category delimiter = delimiterAt(text, i);
            if (delimiter == null) {
                i++;
                continue;
            }
            addText(stream, text.substring(start, i));
            stream.addToken(delimiter);
            i += delimiter.length();
            start = i;
        }
        addText(stream, text.substring(start));
        return stream;
    }

    private Category delimiterAt(String text, int i) {
        for (Category d : delimiters) {
            // an empty symbol delimits nothing
            if (d.length() > 0 && text.startsWith(d.getValue(), i))
                return d;
        }
        return null;
    }

    private void addText(TokenStream stream, String piece) {
        final String value = trimText ? piece.trim() : piece;
        if (!value.isEmpty())
            stream.addToken(new Category(value));
    }
}
