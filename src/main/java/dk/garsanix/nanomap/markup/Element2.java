/*
 * A named node in a small value tree whose children are Values: text, numbers or nested Element2
 * nodes. The add methods append in order and return this for chaining. parseValue decides whether
 * a raw string becomes text or a number with a counted number of decimals. formattedText renders
 * the name and then each child recursively. getRootValue reads the child named ROOT_NAME, matched
 * case-insensitively.
 */
package dk.garsanix.nanomap.markup;

public class Element2 implements Value {

    private String name;
    private java.util.List<Value> children = new java.util.ArrayList<>();

    private static final String ROOT_NAME = "";

    public Element2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null when there is no root child; otherwise it joins the plain text of that child's
     * children with StringUtil.join.
     */
    public String getRootValue() {
        final Element2 root = findChild(ROOT_NAME);
        final String rootValue;
        if (root != null) {
            rootValue = dk.garsanix.nanomap.util.StringUtil.join(root.getChildValues(), "");
        } else {
            rootValue = null;
        }
        return rootValue;
    }

    /**
     * One entry per child, in insertion order. Because an element's plainText is its
     * formattedText, a nested Element2 appears fully rendered.
     */
    public String[] getChildValues() {
        final String[] contents = new String[children.size()];
        for (int i = 0; i < contents.length; i++) {
            contents[i] = children.get(i).plainText();
        }
        return contents;
    }

    /**
     * An index at or beyond the child count returns null instead of throwing.
     */
    public String getValue(int index) {
        return index < children.size() ? children.get(index).plainText() : null;
    }

    /**
     * The first element child whose name matches case-insensitively wins. Text and number children
     * are skipped.
     */
    public Element2 findChild(String name) {
        for (Object comp : children) {
            if (comp instanceof Element2) {
                final Element2 component = (Element2) comp;
                if (component.getName().equalsIgnoreCase(name)) {
                    return component;
                }
            }
        }
        return null;
    }

// Add a child value to the element
    public Element2 addChild(Value value) {
        children.add(value);
        return this;
    }

// Add any value string (either a text or a number)
    public Element2 parseValue(String value) {
        // Trimming first lets the delimiter check and the decimal-place count see the value
        // without surrounding whitespace.
        value = value.trim();
        // A value that starts with either delimiter literal has both delimiters stripped and is
        // stored as quoted text.
        if (value.startsWith("") || value.startsWith("")) {
            final String contents = dk.garsanix.nanomap.util.StringUtil.stripAround(value, "");
            addText(dk.garsanix.nanomap.util.StringUtil.stripAround(contents, ""));
        } else {
            try {
                final double number = Double.parseDouble(value);
                int index = value.indexOf("");
                // places counts the characters after the first separator literal, or 0 when there
                // is none. This sets the minimum number of fraction digits NumberValue prints.
                int places = (index < 0) ? 0 : (value.length() - index - 1);
                addFormattedNumber(number, places);
            } catch (Exception e1) {
                // Anything Double.parseDouble rejects is kept as plain quoted text.
                addText(value);
            }
        }
        return this;
    }

// Add a string (non-numeric) value
    public Element2 addText(String text) {
        children.add(new TextValue(text));
        return this;
    }

// Add a double precision number to the element
    public Element2 addNumber(double d) {
        // Zero minimum decimals; any fraction digits of d still print, because NumberValue allows
        // up to 340.
        return addFormattedNumber(d, 0);
    }

    public Element2 addFormattedNumber(double d, int decimals) {
        children.add(new NumberValue(d, decimals));
        return this;
    }

    @Override
    public String plainText() {
        return formattedText();
    }

// Writes the name followed by the formatted text of all children
    @Override
    public String formattedText() {
        // Separator literals go between children only, never after the last child; a closing
        // literal follows all of them.
        final StringBuilder text = new StringBuilder();
        text.append(name).append("");
        for (int i = 0; i < children.size(); i++) {
            final Value value = children.get(i);
            text.append(value.formattedText());
            if (i != children.size() - 1) {
                text.append("");
            }
        }
        text.append("");
        return text.toString();
    }
}
