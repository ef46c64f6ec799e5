/*
 * Compiles filter text into a tile filter. The text is tokenized, parsed into a tree of expression
 * builders, and then built once with a function resolver bound to the context record; literals
 * become functions only at that build step. Binary chains are first collected flat, as operands
 * alternating with operator tokens, and then folded by precedence in reduce. Null or empty text
 * skips parsing and yields a filter that accepts every tile.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.query.record.Field;
import dk.garsanix.nanomap.query.record.Record;
import dk.garsanix.nanomap.render.TileFilter;
import dk.garsanix.nanomap.render.TileView;
import dk.garsanix.nanomap.util.Category;
import dk.garsanix.nanomap.util.TokenStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A parser for filter expressions.
 * 
 * Literals are treated as string expressions unless they correspond
 * to function names.
 * Binary operators are reduced by precedence; operators of equal
 * precedence are left-associative.
 * 
 * The supported expressions are: <p>
 * 
 * <code>
 * binary := unary (operator unary)*
 * 
 * unary := parenthesized | function arguments | literal
 * 
 * parenthesized := '(' binary ')'
 * 
 * arguments := '(' (binary ','?)* ')'
 * </code>
 */
public class FilterParser {
    
    /**
     * Record handed to each function resolver, used when literal names are looked up as functions.
     */
    private final Record context;
    
    /**
     * One shared filter that accepts every tile, returned for null or empty expressions.
     */
    private static final TileFilter ALWAYS = new TileFilter() {
        
        @Override
        public boolean accepts(TileView tile) {
            return true;
        }
    };
    
    public FilterParser(Record context) {
        this.context = context;
    }

    public TileFilter compile(String expression) {
        if (expression == null || expression.length() <= 0) {
            return ALWAYS;
        }
        return FilterFactory.create(parseExpression(expression));
    }    
    
    public Term parseExpression(String expression) {
        if (expression == null)
            throw new IllegalArgumentException(nullMessage);
        // Builds the whole tree in one call, so every function name is resolved against the
        // context here and not again for each tile.
        return parseBinary(new Tokenizer().tokenize(expression))
            .build(new FunctionResolver(context));
    }
    
    private Operator findOperator(Category next) {
        return Operator.find(next);
    }

    private Operator2 findBinaryOperator(Category next) {
        return Operator2.lookup(next);
    }

    private int precedenceOf(Category token) {
        return findBinaryOperator(token).getPrecedence();
    }

    private boolean hasMoreOperators(TokenStream tokens) {
        // Peeks without consuming. The chain continues only while the next token is a known binary
        // operator.
        return findBinaryOperator(tokens.peek()) != null;
    }

    private ExpressionBuilder parseBinary(TokenStream tokens) {
        // Even positions hold expression builders and odd positions hold operator Category tokens,
        // for example [a, op, b, op, c].
        List<Object> branches = new ArrayList<Object>();
        branches.add(parseUnary(tokens));
        while (hasMoreOperators(tokens)) {
            branches.add(tokens.next());
            branches.add(parseUnary(tokens));
        }
        return reduce(branches);
    }

    private ExpressionBuilder parseUnary(TokenStream tokens) {
        Category category = tokens.peek();
        if (category == Keywords.LEFT_PAREN) {
            return parseParenthesized(tokens);
        }
        Operator operator = findOperator(category);
        if (operator != null) {
            tokens.next();
            return operator.build(parseArguments(tokens));
        }
        // A token that is neither a parenthesis nor a registered function name is treated as a
        // literal, using its text.
        return literal(tokens.next().getValue());
    }

    private ExpressionBuilder parseParenthesized(TokenStream tokens) {
        tokens.expect(Keywords.LEFT_PAREN);
        ExpressionBuilder term = parseBinary(tokens);
        tokens.expect(Keywords.RIGHT_PAREN);
        return term;
    }

    private List<ExpressionBuilder> parseArguments(TokenStream tokens) {
        List<ExpressionBuilder> branches =
                new ArrayList<ExpressionBuilder>();
        tokens.expect(Keywords.LEFT_PAREN);
        // The loop ends on the closing parenthesis, so "()" yields an empty argument list.
        while (tokens.peek() != Keywords.RIGHT_PAREN) {
            branches.add(parseBinary(tokens));
            tokens.consume(Keywords.COMMA);
        }
        tokens.expect(Keywords.RIGHT_PAREN);
        return branches;
    }
    
    private ExpressionBuilder literal(final String text) {
        return new ExpressionBuilder() {

            @Override
            public Term build(FunctionResolver resolver) {
                // The lookup happens at build time. A name known to the resolver yields that
                // field's term, and any other text becomes a plain string literal.
                Field function = resolver.findFunction(text);
                if (function != null)
                    return function.getTerm();
                else
                    return new StringLiteral(text);
            }
        };
    }

    private ExpressionBuilder reduce(List<Object> tokenList) {
        if (tokenList.size() == 1) {
            return (ExpressionBuilder) tokenList.get(0);
        } else {
            int index = 0;
            int bestPrecedence = 0;
            // Only odd positions hold operators. The strict comparison keeps the leftmost of
            // equally high operators, which makes equal precedence fold left to right. An operator
            // is chosen only if its precedence is above the starting value of zero.
            for (int i = 1; i < tokenList.size(); i += 2) {
                Category token = (Category) tokenList.get(i);
                int precedence = precedenceOf(token);
                if (precedence > bestPrecedence) {
                    bestPrecedence = precedence;
                    index = i;
                }
            }
            // Each removal shifts the list left, so taking index - 1 three times returns left
            // operand, operator and right operand in that order.
            ExpressionBuilder operand1 =
                (ExpressionBuilder) tokenList.remove(index - 1);
            Category operator = (Category) tokenList.remove(index - 1);
            ExpressionBuilder operand2 =
                (ExpressionBuilder) tokenList.remove(index - 1);
            // Example: [A, p, B, q, C] with p at precedence 1 and q at 2 picks index 3, replaces B
            // q C with one builder at index 2, and recurses on [A, p, (B q C)].
            tokenList.add(index - 1, findBinaryOperator(operator).build(operand1, operand2));
            return reduce(tokenList);
        }
    }
    
    /*
    The error message when a tile filter expression is null.
    */

    private static final String nullMessage = decode("");

    /**
     * Decodes a message by XOR with a repeating five-value key.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        // Each char is XORed with the key chosen by its index modulo 5, so index 7 uses the third
        // key. Applying the same pass twice restores the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
