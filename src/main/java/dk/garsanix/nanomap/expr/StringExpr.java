package dk.garsanix.nanomap.expr;

/**
 * A term that evaluates to a String.
 */
public interface StringExpr extends Term<String> {
}
