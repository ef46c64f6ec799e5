/*
 * Holds a string that renders plainly or, when quoted, inside double quote marks. The one-argument
 * constructor marks it quoted.
 */
package dk.garsanix.nanomap.markup;

class TextValue implements Value {

    private String text;
    private boolean quoted;

    public TextValue(String text, boolean quoted) {
        this.text = text;
        this.quoted = quoted;
    }

    TextValue(String text) {
        this(text, true);
    }

    @Override
    public String plainText() {
        return text;
    }

    @Override
    public String formattedText() {
        if(quoted) {
            // Null or empty quoted text is not wrapped in quote marks. Unquoted null text is
            // returned as null.
            return (text == null || text.length() == 0) ? "" : "\"" + text + "\"";
        }
        return text;
    }
}
