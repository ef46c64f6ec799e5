package dk.garsanix.nanomap.expr;

/**
 * An expression node that can be evaluated to a {@link Double}.
 */
public interface NumberExpression extends Term<Double> {

}
