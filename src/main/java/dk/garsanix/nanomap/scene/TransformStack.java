/*
 * Tracks the combined transform while a tree is walked and builds one union of transformed bounds.
 * Callers push a node's transform before visiting the node and pop it afterwards, in matching
 * pairs, so each pop restores the transform that was in force before its push.
 */
package dk.garsanix.nanomap.scene;

import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.Rect;

import java.util.Stack;

public class TransformStack {
    private Stack<Affine> transformStack = new Stack<>();
    private Affine current = new Affine();
    private Rect bounds;

    public TransformStack() {
    }
    public Rect getBounds() {
        return bounds;
    }

    public void push(Affine transform) {
        transformStack.push(current);
        if (transform != null) {
            // The copy keeps the saved transform on the stack unchanged. A null transform saves
            // and keeps the current one, so push and pop still pair up.
            current = current.copy();
            current.prepend(transform);
        }
    }

    public void pop() {
        current = transformStack.pop();
    }

    public void accumulate(Rect b) {
        // A null rect, or one with neither a positive width nor a positive height, is skipped; a
        // rect with only one of them positive, such as a horizontal line, still counts.
        if ((b != null) && ((b.getWidth() > 0) || (b.getHeight() > 0))) {
            b = b.transform(current);
            // The first rect that counts becomes the bounds, and each later one is unioned in.
            bounds = (bounds == null ? b : bounds.union(b));
        }
    }
}
