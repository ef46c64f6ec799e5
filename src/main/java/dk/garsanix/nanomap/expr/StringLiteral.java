/*
 * Raw literal text held as an untyped term; TermConverter parses it into a typed constant when a
 * type is needed.
 */
package dk.garsanix.nanomap.expr;

public class StringLiteral implements Term {

    private final String value;

    StringLiteral(String pText) {

        value = pText;
    }

    public String getValue() { return value; }

    @Override
    public Comparable evaluate(Row pRow) {

        return value;
    }

}
