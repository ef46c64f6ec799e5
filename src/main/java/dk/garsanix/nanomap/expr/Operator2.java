package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.util.Category;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for operators that link two terms.
 */
public abstract class Operator2 {

    private static final Map<Category, Operator2> REGISTRY = new HashMap<>();

    static {
        register(LogicalOperator.AND);
        register(LogicalOperator.OR);
        register(NumericOperator.ADD);
        register(NumericOperator.SUBTRACT);
        register(NumericOperator.MULTIPLY);
        register(NumericOperator.DIVIDE);
        register(ComparisonOperator.EQUAL);
        register(ComparisonOperator.NOT_EQUAL);
        register(ComparisonOperator.GREATER_THAN);
        register(ComparisonOperator.GREATER_OR_EQUAL);
        register(ComparisonOperator.LESS_THAN);
        register(ComparisonOperator.LESS_OR_EQUAL);
    }

    private static void register(final Operator2 op) {
        REGISTRY.put(op.getSymbol(), op);
    }

    static Operator2 lookup(final Category symbol) {
        return REGISTRY.get(symbol);
    }

    static Category[] allSymbols() {
        return Keywords.sortByLength(REGISTRY.keySet());
    }

    private final Category symbol;

    private final int precedence;

    protected Operator2(final Category symbol, final int precedence) {
        this.symbol = symbol;
        this.precedence = precedence;
    }

    /** Returns the operator symbol represented by this instance. */
    public Category getSymbol() {
        return this.symbol;
    }

    /** Returns the precedence of this operator. */
    public int getPrecedence() {
        return this.precedence;
    }

    /**
     * Creates an expression builder that applies this operator to the given operands.
     */
    abstract ExpressionBuilder build(final ExpressionBuilder left, final ExpressionBuilder right);

}
