/*
 * Base for the six comparison operators, held as shared constants that all use precedence 10,
 * between the logical operators (5 and 6) and the numeric ones (20 and 30). Its build step hands
 * this operator and both operand builders to a CoercingBinaryExpression, and each subclass's
 * combine turns two terms into a comparison predicate. The static coerce helper converts the right
 * term to the kind of the left one before such a comparison.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.util.Category;

public abstract class ComparisonOperator extends Operator2 {

    private static final String errorPrefix = ComparisonOperator.decode("");

    static final ComparisonOperator EQUAL =
            new EqualOperator(Keywords.EQUAL_SYMBOL, 10);

    static final ComparisonOperator NOT_EQUAL =
            new NotEqualOperator(Keywords.NOT_EQUAL_SYMBOL, 10);

    static final ComparisonOperator LESS_THAN =
            new LessThanOperator(Keywords.LESS_THAN_SYMBOL, 10);

    static final ComparisonOperator LESS_OR_EQUAL =
            new LessOrEqualOperator(Keywords.LESS_OR_EQUAL_SYMBOL, 10);

    static final ComparisonOperator GREATER_THAN =
            new GreaterThanOperator(Keywords.GREATER_THAN_SYMBOL, 10);

    static final ComparisonOperator GREATER_OR_EQUAL =
            new GreaterOrEqualOperator(Keywords.GREATER_OR_EQUAL_SYMBOL, 10);

    ComparisonOperator(final Category symbol, final int precedence) {
        super(symbol, precedence);
    }

    @Override
    ExpressionBuilder build(final ExpressionBuilder left, final ExpressionBuilder right) {
        return new CoercingBinaryExpression(this, left, right);
    }

    /**
     * Creates a logical predicate combining the given arguments using this
     * operator.
     */
    protected abstract Predicate combine(final Term left, final Term right);

    /**
     * The checks run in order and the first match wins; a StringLiteral left passes the right term
     * through unconverted, and any other left kind raises IllegalArgumentException naming the left
     * term's class.
     */
    static Term coerce(final Term left, final Term right) {
        if (left instanceof Predicate) {
            return TermConverter.toPredicate(right);
        }
        if (left instanceof StringExpr) {
            return TermConverter.toStringTerm(right);
        }
        if (left instanceof IntegerExpression) {
            return TermConverter.toIntegerTerm(right);
        }
        if (left instanceof NumberExpression) {
            return TermConverter.toDoubleTerm(right);
        }
        if (left instanceof StringLiteral) {
            return right;
        }
        throw new IllegalArgumentException(errorPrefix + left.getClass());
    }

    // The message prefix is stored XOR-obfuscated with a repeating five-value key.
    private static String decode(final String data) {
        // Each character is XORed with the key chosen by its index modulo 5, so the sixth
        // character reuses the first key; the result is interned so equal strings share one
        // instance.
        final char[] chars = data.toCharArray();
        for (int j = 0; j < chars.length; ++j) {
            final int key;
            switch (j % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[j] = (char) (chars[j] ^ key);
        }
        return new String(chars).intern();
    }

}
