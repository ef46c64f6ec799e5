package dk.garsanix.nanomap.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Tokens read in order; {@link #peek()} gives null past the end.
 */
public class TokenStream {

    private final List<Category> tokens = new ArrayList<>();
    private int position;

    public void addToken(Category token) {
        tokens.add(token);
    }

    /** @return The current token, or null past the end. */
    public Category peek() {
        return position < tokens.size() ? tokens.get(position) : null;
    }

    /**
     * @return The current token, moving past it.
     * @throws IllegalArgumentException past the end.
     */
    public Category next() {
        final Category token = peek();
        if (token == null)
            throw new IllegalArgumentException("unexpected end of input");
        position++;
        return token;
    }

    /**
     * Moves past the current token, which must be the given one.
     *
     * @throws IllegalArgumentException if another token (or none) comes.
     */
    public void expect(Category token) {
        if (peek() != token)
            throw new IllegalArgumentException("expected " + token + " at token " + position + " but got " + peek());
        position++;
    }

    /**
     * Moves past the current token if it is the given one.
     *
     * @return True if it was.
     */
    public boolean consume(Category token) {
        if (peek() != token || token == null)
            return false;
        position++;
        return true;
    }

    /** @return True if the current token is one of the given ones. */
    public boolean isCurrentAnyOf(Category... candidates) {
        final Category current = peek();
        for (Category c : candidates) {
            if (current != null && current == c)
                return true;
        }
        return false;
    }
}
