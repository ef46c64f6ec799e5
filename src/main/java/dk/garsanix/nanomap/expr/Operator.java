/*
 * Base of the named functions the parser can call. Each subclass is built with a symbol and an
 * inclusive argument range and registered under that symbol in a static map. The parser looks
 * functions up with find and calls build with the parsed argument builders. Subclasses call
 * checkArity to enforce the range.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.util.Category;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Named functions that build expressions from a list of argument
 * expressions.
 */
abstract class Operator {    
    
    /**
     * Declared before the operator constants and the static block, so the map exists when register
     * runs during class initialization. Swapping that order would make register fail with a null
     * map.
     */
    private static final Map<Category,Operator> registry
        = new HashMap<Category,Operator>();
    
    /** Boolean functions */
    private static final Operator AND = 
        new AndOperator(Keywords.AND,1,Integer.MAX_VALUE);
    
    private static final Operator OR = 
        new OrOperator(Keywords.OR,1,Integer.MAX_VALUE);
    
    /** String functions */
    private static final Operator UPPER = 
        new UpperOperator(Keywords.UPPER,1,1);
    
    private static final Operator LOWER = 
        new LowerOperator(Keywords.LOWER,1,1);
    
    private static final Operator CONTAINS = 
        new ContainsOperator(Keywords.CONTAINS,2,2);
    
    private static final Operator INDEX_OF = 
        new TwoArgOperator(Keywords.INDEX_OF,2,2);
    
    private final Category symbol;
    private final int minArgs;
    private final int maxArgs;
    
    private static void register(Operator operator) {
        registry.put(operator.getSymbol(),operator);
    }
    
    static Operator find(Category symbol) {
        return registry.get(symbol);
    }
    
    /**
     * Returns the registered symbols as ordered by Keywords.sortByLength.
     */
    static Category[] all() {
        return Keywords.sortByLength(registry.keySet());
    }
    
    static {
        // Registering two operators under the same symbol keeps only the later one, since the map
        // replaces the earlier entry.
        register(AND);
        register(OR);
        register(UPPER);
        register(LOWER);
        register(CONTAINS);
        register(INDEX_OF);
    }
    
    Operator(Category symbol,int minArgs,int maxArgs) {
        this.symbol = symbol;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
    }
    
    public Category getSymbol() {
        return symbol;
    }
    
    abstract ExpressionBuilder build(List<ExpressionBuilder> args);
    
    /**
     * Both bounds are inclusive. AND and OR use Integer.MAX_VALUE as their maximum, which sets no
     * practical upper limit, while CONTAINS accepts exactly two arguments.
     */
    void checkArity(List<ExpressionBuilder> args) {
        if (args.size() < minArgs)
            throw new IllegalArgumentException(errorMessages[0] + symbol);
        if (args.size() > maxArgs)
            throw new IllegalArgumentException(errorMessages[1] + symbol);
    }
    
    private static final String[] errorMessages = {
        decode(""),
        decode("")
    };

    /**
     * Decodes a message by XOR with a repeating five-value key.
     */
    private static String decode(String text) {
        // Each char is XORed with a key picked by its index modulo 5. Running the result through
        // the same pass again restores the input.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
