/*
 * Turns markup text into an Element2 tree. A shared tokenizer splits the text into three token
 * categories, and the first token's value names the top element. parseElement and parseChildren
 * recurse into each other: child items are separated by children tokens and end at an end token.
 * An element whose name matches ROOT_TAG has a fixed shape instead: a quoted text, a children
 * token, an unquoted text, then the end token.
 */
package dk.garsanix.nanomap.markup;

import dk.garsanix.nanomap.util.Category;
import dk.garsanix.nanomap.util.StringUtil;
import dk.garsanix.nanomap.util.TokenStream;
import dk.garsanix.nanomap.util.Tokenizer;

class MarkupParser {

    private static final Category CHILDREN_TOKEN = new Category("");
    private static final Category VALUE_TOKEN = new Category("");
    private static final Category END_TOKEN = new Category("");

    /**
     * A single static tokenizer is shared by every parser instance.
     */
    private static final Tokenizer tokenizer = new Tokenizer(new Category[]{CHILDREN_TOKEN, VALUE_TOKEN, END_TOKEN}, false);

    private static final String ROOT_TAG = "";

    Element2 parse(String text) {
        final TokenStream tokens = tokenizer.tokenize(text);

        Category first = tokens.next();
        return parseElement(first.getValue(), tokens);
    }

    private Element2 parseElement(final String id, final TokenStream tokens) {
        final String elementId = id.trim();
        final Element2 element = new Element2(elementId);
        // The comparison ignores case, like Element2.findChild.
        if (ROOT_TAG.equalsIgnoreCase(elementId)) {
            tokens.expect(VALUE_TOKEN);
            // The first text is quoted, so it renders inside quote marks. The second text, read
            // after the children token, renders as is.
            final TextValue rootText = readValue(tokens, true);
            element.addChild(rootText);

            tokens.expect(CHILDREN_TOKEN);
            final TextValue markupText = readValue(tokens, false);
            element.addChild(markupText);

            tokens.expect(END_TOKEN);
        } else {
            tokens.expect(VALUE_TOKEN);
            parseChildren(element, tokens);

            tokens.expect(END_TOKEN);
        }
        return element;
    }

    /**
     * If the current token is a children or end token, no value is present. An empty text is
     * returned without consuming anything, so the caller's following expect still finds that
     * token.
     */
    private TextValue readValue(final TokenStream tokens, boolean quoted) {
        if (!tokens.isCurrentAnyOf(CHILDREN_TOKEN, END_TOKEN)) {
            String value = tokens.next().getValue().trim();
            String text = StringUtil.stripAround(value, "");
            return new TextValue(StringUtil.stripAround(text, ""), quoted);
        }
        return new TextValue("", quoted);   // empty text
    }

    /**
     * A children token read first marks an empty item. It is recorded through parseValue, and
     * parsing continues with the next item.
     */
    private void parseChildren(Element2 element, final TokenStream tokens) {
        Category next = tokens.next();
        if (next == CHILDREN_TOKEN) {
            element.parseValue("");
            parseChildren(element, tokens);
            return;
        }

        // If a value token follows, this token is treated as the name of a nested element that
        // consumes its own end token. Otherwise it is a scalar value.
        if (tokens.isCurrentAnyOf(VALUE_TOKEN)) {
            Element2 node = parseElement(next.getValue(), tokens);
            element.addChild(node);
        } else {
            element.parseValue(next.getValue().trim());
        }

        // Recursion continues while children tokens separate items. Otherwise the method returns,
        // leaving the end token for the caller's expect.
        if (tokens.isCurrentAnyOf(CHILDREN_TOKEN)) {
            tokens.next();  // consume CHILDREN_TOKEN
            parseChildren(element, tokens);
        }
    }
}
