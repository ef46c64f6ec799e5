package dk.garsanix.nanomap.expr;

/**
 * An expression node that can be evaluated to an {@link Integer}.
 *
 * @see Term
 */
public interface IntegerExpression extends Term<Integer> {

}
