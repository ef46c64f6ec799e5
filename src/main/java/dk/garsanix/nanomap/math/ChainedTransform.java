/*
 * Represents a transformation as an optional leading affine transform, a required middle
 * CoordinateOperation and an optional trailing affine transform. Composing with then or before
 * merges a neighbouring affine transform into the matching end. When two chains meet, the inner
 * affine pieces and both middle operations are folded into one combined operation, so the result
 * keeps the same three-part shape. getOperation flattens the parts, in the order prefix,
 * operation, suffix, into one CoordinateOperation. Fields are final, so each composition returns a
 * new instance.
 */
package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.geo.DefaultPoint;

/**
 * Implementation of Transformation, combining two matrices with one CoordinateOperation inbetween.
 */
public class ChainedTransform implements Transformation
{
    private final AffineTransform2      prefix;
    private final CoordinateOperation   operation;
    private final AffineTransform2      suffix;
    private final boolean               inverse;
    
    /*================================================================================*/

    ChainedTransform(AffineTransform2 prefix, CoordinateOperation operation, AffineTransform2 suffix, boolean inverse)
    {
        // Rejects null and the shared identity instance, compared by reference, so a chain always
        // has a real step between its affine parts.
        if (operation == null || operation == IdentityOperation.INSTANCE)
            throw new IllegalArgumentException(MESSAGES[2]);
        this.prefix = prefix;
        this.operation = operation;
        this.suffix = suffix;
        this.inverse = inverse;
    }

    @Override
    public CoordinateOperation getOperation()
    {
        // Each affine part that is present adds its own operation around the middle one; with
        // neither present, the stored operation is returned unwrapped.
        return prefix != null ?
                (suffix != null ?       // a + op + b
                  triple(prefix.getOperation(), operation, suffix.getOperation()) :
                  pair(prefix.getOperation(), operation))       // a + op
                : (suffix != null ?     // op + b
                  pair(operation, suffix.getOperation()) :
                  operation);
    }

    @Override
    public boolean isInvertible()
    {
        return inverse;
    }

    /*================================================================================*/

    @Override
    public Transformation then(Transformation right)
    {
        // Only affine transforms and other chains can be appended; anything else, including null,
        // fails both instanceof tests and throws.
        if (right instanceof AffineTransform2)
            return appendLink((AffineTransform2) right);
        if (right instanceof ChainedTransform)
            return appendChain((ChainedTransform) right);
        throw new IllegalArgumentException(MESSAGES[1]);
   }

    @Override
    public Transformation before (Transformation left)
    {
        if (left instanceof AffineTransform2)
            return prependLink((AffineTransform2) left);
        if (left instanceof ChainedTransform)
            return prependChain((ChainedTransform) left);
        throw new IllegalArgumentException(MESSAGES[0]);
    }

    /*================================================================================*/

    private Transformation appendLink(AffineTransform2 end)
    {
        // The appended transform runs after the existing suffix; the cast throws
        // ClassCastException if that composition yields another Transformation type.
        return suffix != null ?
                new ChainedTransform(prefix, operation, (AffineTransform2) suffix.then(end), inverse)
                : new ChainedTransform(prefix, operation, end, inverse);
    }

    private Transformation prependLink(AffineTransform2 start)
    {
        // start runs before the existing prefix, so it is the left side of the composition.
        return prefix != null ?
                new ChainedTransform((AffineTransform2) start.then(prefix), operation, suffix, inverse)
                : new ChainedTransform(start, operation, suffix, inverse);
    }

    private Transformation appendChain(ChainedTransform right)
    {
        // Collects the affine steps between the two middle operations: this suffix followed by the
        // right prefix, or null when neither exists.
        Transformation newSuffix =
                (suffix != null ?
                    (right.prefix != null ?
                        suffix.then(right.prefix) 
                        : suffix) 
                    : (right.prefix != null ? 
                        right.prefix
                        : null));
        // Despite its name, newSuffix runs between the operations: (P, A, S) then (Q, B, T)
        // becomes P, then A, S·Q and B as one operation, then T.
        CoordinateOperation newOp =
                (newSuffix != null ? triple(operation, newSuffix.getOperation(), right.operation)
                        : pair(operation, right.operation));
        return new ChainedTransform(prefix, newOp, right.suffix, inverse || right.inverse);
    }

    private Transformation prependChain(ChainedTransform left)
    {
        // Mirrors appendChain: the left suffix followed by this prefix sits between the two
        // operations, and the result keeps left.prefix and this suffix.
        Transformation newPrefix =
                (prefix != null ?
                        (left.suffix != null ?
                                left.suffix.then(prefix)
                                : prefix) 
                        : (left.suffix != null ?
                                left.suffix 
                                : null));
        CoordinateOperation newOp =
                (newPrefix != null ? triple(left.operation, newPrefix.getOperation(), operation)
                        : pair(left.operation, operation));
        return new ChainedTransform(left.prefix, newOp, suffix, inverse || left.inverse);
    }

    /**
     * Every combined operation gets its own new scratch points, so no two operations built here
     * share intermediates.
     */
    private static CoordinateOperation pair(CoordinateOperation a, CoordinateOperation b)
    {
        DefaultPoint tmp1 = new DefaultPoint();
        return new TwoStepOperation(a, tmp1, b);
    }
    
    private static CoordinateOperation triple(CoordinateOperation a, CoordinateOperation b, CoordinateOperation c)
    {
        DefaultPoint tmp1 = new DefaultPoint();
        DefaultPoint tmp2 = new DefaultPoint();
        return new ThreeStepOperation(a, tmp1, b, tmp2, c);
    }

    /**
     * Index 0 is used by before, 1 by then and 2 by the constructor.
     */
    private static final String[] MESSAGES;
    static {
        String[] messages = new String[3];
        int phase = -1;
        int index = 0;
        String message = "";
        // Each outer pass produces one string; phase moves from -1 to 0 to 1, filling indexes 0, 1
        // and 2 in turn, and MESSAGES is assigned only after the last pass.
        decode: while (true) {
            char[] ca = message.toCharArray();
            int i = 0, count = ca.length;
            // A one-character string gets its first character decoded before the length check
            boolean checkNext = count > 1 || count == 0;
            while (true) {
                if (!checkNext) {
                    // Each character is XORed with one of five keys, chosen by its position modulo
                    // 5.
                    ca[i] = (char) (ca[i] ^ ((i % 5) == 0 ? 0x76 :
                                 (i % 5) == 1 ? 0x63 :
                                 (i % 5) == 2 ? 0x12 :
                                 (i % 5) == 3 ? 0x7B : 0x7D));
                    i++;
                    checkNext = true;
                    continue;
                }
                if (count <= i) {
                    String s = new String(ca).intern();
                    switch (phase) {
                        case 1: messages[index] = s; MESSAGES = messages; break decode;
                        case 0: messages[index] = s; message = ""; index = 2; phase = 1; continue decode;
                        default: messages[index] = s; message = ""; index = 1; phase = 0; continue decode;
                    }
                }
                checkNext = false;
            }
        }
    }
}
