/*
 * Converts any term to a target type (predicate, string, double or integer) by wrapping it in an
 * adapter that converts on each evaluation. A term already of the target type is returned
 * unchanged, and a StringLiteral is parsed once at conversion time into a constant. A term whose
 * class matches none of the branches gets an IllegalArgumentException naming its class. The binary
 * expression builders call these methods while building, so conversion choices are fixed before
 * any row is evaluated.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.data.types.BooleanType;
import dk.garsanix.nanomap.data.types.DoubleType;
import dk.garsanix.nanomap.data.types.IntegerType;

class TermConverter {

    // Encoded error message prefixes, decoded once at class load.
    private static final String[] MESSAGES;

    static {

        final String[] encoded = { "", "", "", "" };

        MESSAGES = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            MESSAGES[i] = decode(encoded[i]);
        }
    }

    /**
     * XORs each character with the key for its position, so decoding the result again gives back
     * the input; the result is interned.
     */
    private static String decode(String pText) {

        final char[] chars = pText.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ keyAt(i));
        }

        return new String(chars).intern();
    }

    /**
     * The key repeats with period five, so indexes 0, 5 and 10 share one key.
     */
    private static int keyAt(int pIndex) {

        switch (pIndex % 5) {
            case 0:
                return 56;
            case 1:
                return 6;
            case 2:
                return 8;
            case 3:
                return 97;
            default:
                return 118;
        }
    }

    /**
     * The instanceof checks run in this order, so a term implementing more than one of these
     * interfaces takes the first matching branch. A literal is parsed with BooleanType.parse as
     * written, while StringBooleanTerm lower-cases each value first.
     */
    static Predicate toPredicate(Term pTerm) {

        if (pTerm instanceof Predicate) {
            return (Predicate) pTerm;
        }
        else if (pTerm instanceof StringExpr) {
            return new StringBooleanTerm(pTerm);
        }
        else if (pTerm instanceof IntegerExpression) {
            return new IntToBoolExpr(pTerm);
        }
        else if (pTerm instanceof NumberExpression) {
            return new DoubleToBoolExpr(pTerm);
        }
        else if (pTerm instanceof StringLiteral) {

            final StringLiteral stringLiteral = (StringLiteral) pTerm;

            final Boolean c = BooleanType.parse(stringLiteral.getValue());

            return new ConstBoolExpr(c);
        }
        else {
            // The message is this converter's prefix followed by the rejected term's class.
            throw new IllegalArgumentException(
                MESSAGES[0] + pTerm.getClass()
            );
        }
    }

    /**
     * Unlike toPredicate, this method checks Predicate before the numeric interfaces; a literal's
     * text is kept as it is, without parsing.
     */
    static StringExpr toStringTerm(Term pTerm) {

        if (pTerm instanceof StringExpr) {
            return (StringExpr) pTerm;
        }
        else if (pTerm instanceof Predicate) {
            return new BoolToStringExpr(pTerm);
        }
        else if (pTerm instanceof IntegerExpression) {
            return new IntToStringExpr(pTerm);
        }
        else if (pTerm instanceof NumberExpression) {
            return new DoubleToStringExpr(pTerm);
        }
        else if (pTerm instanceof StringLiteral) {

            final String c = ((StringLiteral) pTerm).getValue();

            return new ConstStringExpr(c);
        }
        else {
            throw new IllegalArgumentException(
                MESSAGES[1] + pTerm.getClass()
            );
        }
    }

    /**
     * Booleans become 1.0 or 0.0 through BooleanDoubleTerm, and a literal is parsed once with
     * DoubleType.parse into a DoubleConstant.
     */
    static NumberExpression toDoubleTerm(Term pTerm) {

        if (pTerm instanceof NumberExpression) {
            return (NumberExpression) pTerm;
        }
        else if (pTerm instanceof StringExpr) {
            return new StringToDoubleExpr(pTerm);
        }
        else if (pTerm instanceof Predicate) {
            return new BooleanDoubleTerm(pTerm);
        }
        else if (pTerm instanceof IntegerExpression) {
            return new IntegerDoubleTerm(pTerm);
        }
        else if (pTerm instanceof StringLiteral) {

            final Double c = DoubleType.parse(
                ((StringLiteral) pTerm).getValue()
            );
            return new DoubleConstant(c);
        }
        else {
            throw new IllegalArgumentException(
                MESSAGES[2] + pTerm.getClass()
            );
        }
    }

    /**
     * Doubles are truncated through DoubleIntegerTerm, so 2.9 gives 2, and a literal is parsed
     * once with IntegerType.parse into a constant.
     */
    static IntegerExpression toIntegerTerm(Term pTerm) {

        if (pTerm instanceof IntegerExpression) {
            return (IntegerExpression) pTerm;
        }
        else if (pTerm instanceof StringExpr) {
            return new StringIntegerTerm(pTerm);
        }
        else if (pTerm instanceof Predicate) {
            return new BooleanIntegerTerm(pTerm);
        }
        else if (pTerm instanceof NumberExpression) {
            return new DoubleIntegerTerm(pTerm);
        }
        else if (pTerm instanceof StringLiteral) {

            final Integer c = IntegerType.parse(
                ((StringLiteral) pTerm).getValue()
            );
            return new ConstIntExpr(c);
        }
        else {
            throw new IllegalArgumentException(
                MESSAGES[3] + pTerm.getClass()
            );
        }
    }

}
