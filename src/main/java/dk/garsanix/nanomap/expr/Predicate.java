/*
 * A term that evaluates each row to a Boolean.
 */
package dk.garsanix.nanomap.expr;

public interface Predicate extends Term<Boolean> {

}
