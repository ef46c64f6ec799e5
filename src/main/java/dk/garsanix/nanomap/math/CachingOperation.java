/*
 * Memoizes a coordinate operation per integer grid cell of a width-wide table, so later points in
 * the same cell reuse the first point's result or failure.
 */
package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;

final class CachingOperation implements CoordinateOperation
{
    final CoordinateOperation operation;
    final int margin;
    final int width;
    final double[] valueBuffer;
    /**
     * Per cell, 0 means not yet computed, 1 means computed with the value stored in valueBuffer,
     * and -1 means failed. valueBuffer holds two doubles per cell.
     */
    final byte[] evalBuffer;

    CachingOperation(int bufferInset, int width, byte[] eval, CoordinateOperation op, double[] values)
    {
        this.margin = bufferInset;
        this.width = width;
        this.evalBuffer = eval;
        this.operation = op;
        this.valueBuffer = values;
    }

    @Override
    public boolean transform(Point in, MutablePoint result)
    {
        // Coordinates are truncated and shifted by margin. For example, with margin 2 and width
        // 10, the point (3.7, 1.2) maps to cell 35, and its values sit at 70 and 71.
        final int ix = margin + (int)in.getX();
        final int iy = margin + (int)in.getY();
        final int pos = ix + iy * width;
        byte r = evalBuffer[pos];
        if (r == 0) {
            if (operation.transform(in, result)) {
                evalBuffer[pos] = 1;
                int resPos = pos * 2;
                valueBuffer[resPos] = result.getX();
                valueBuffer[resPos + 1] = result.getY();
                return true;
            } else {
                evalBuffer[pos] = -1;
                return false;
            }
        } else {
            if (r > 0) {
                int resPos = pos * 2;
                result.setLocation(valueBuffer[resPos], valueBuffer[resPos + 1]);
                return true;
            } else {
                return false;
            }
        }
    }

}
