/*
 * Fits a 2D affine transform to matched point pairs by least squares. affineFromPoints flattens an
 * alternating list of source and target points into two coordinate arrays and passes them to
 * solveAffine. solveAffine builds the regression system A·X = B, solves it with an EJML
 * least-squares solver and packs the six solved coefficients into an Affine. affineFromPoints
 * turns any failure into null, while solveAffine throws IllegalArgumentException.
 */
package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geom.Affine;

import java.util.List;

import org.ejml.data.DenseMatrix64F;
import org.ejml.factory.LinearSolverFactory;
import org.ejml.interfaces.linsol.LinearSolver;

/**
 * Computes a least-squares affine transform by linear regression.
 */
public class AffineFitter {
    /**
     * Messages thrown by solveAffine: index 0 for fewer than three pairs, 1 for differing pair
     * counts, 2 when the solver rejects the matrix.
     */
    private static final String[] MESSAGES = new String[] {
        decode(""),
        decode(""),
        decode("")
    };

    /** Decodes a string stored XOR-masked with a repeating five-value key. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters, and XOR with the same key reverses itself.
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Each even-indexed entry is a source point and the entry after it is its target, so a list of
     * six points gives three pairs.
     */
    public static Affine affineFromPoints(List<Point> pointPairs)
    {
        try {
            double source[] = new double[pointPairs.size()];
            double target[] = new double[source.length];
            try {
                for (int i = 0; i < source.length / 2; i++) {
                    source[2 * i] = pointPairs.get(2 * i).getX();
                    source[2 * i + 1] = pointPairs.get(2 * i).getY();
                    target[2 * i] = pointPairs.get(2 * i + 1).getX();
                    target[2 * i + 1] = pointPairs.get(2 * i + 1).getY();
                }
            }
            catch (Exception x) {
                throw x;
            }
            return solveAffine( source, target );
        }
        catch (Exception x) {
            // Any exception, such as one from having fewer than three pairs, ends in null rather
            // than propagating.
            return null;
        }
    }

	/** Solves for the best transformation by regression analysis, giving
	   a regression when there are more than 3 points specified.

        <i>param source</i> source coordinates, flattened so that source[0] and source[1]
                  are the first x,y pair.
        <i>param target</i> target coordinates, flattened structure
        <i>return</i> computed transformation.
    */
	public static Affine solveAffine(double[] source, double[] target)
	{
        // The arguments are size hints only; the matrices below are reshaped to the real row
        // count.
        LinearSolver solver = LinearSolverFactory.leastSquares(100, 2);

        // Each row of A is (x, y, 1) for one source point and B holds the matching target. X
        // receives three rows of weights, for source x, source y and the constant term, with one
        // column per target axis.
        DenseMatrix64F A = new DenseMatrix64F(0, 3);
        DenseMatrix64F X = new DenseMatrix64F(3, 2);
        DenseMatrix64F B = new DenseMatrix64F(0, 2);

        int n = source.length / 2;
        if (n != target.length / 2) throw new IllegalArgumentException(MESSAGES[1]);
        if (n < 3) throw new IllegalArgumentException(MESSAGES[0]);

        // A starts with zero rows, so this branch grows it and fills column 2 with 1. That
        // constant column makes the third row of X the translation.
        if (A.data.length < n * 3) {
            A.reshape(n, 3, true);
            B.reshape(n, 2, true);
            for (int i = 0; i < n; i++) {
                A.set(i, 2, 1);
            }
        } else {
            A.reshape(n, 3, false);
            B.reshape(n, 2, false);
        }

        for (int i = 0; i < n; i++) {
        	A.set( i, 0, source[2*i] );
        	A.set( i, 1, source[2*i + 1] );
        	B.set( i, 0, target[2*i] );
        	B.set( i, 1, target[2*i + 1] );
        }

        if ( !solver.setA(A) ) {
            throw new IllegalArgumentException(MESSAGES[2]);
        }

        solver.solve(B, X);

        // X is row-major 3×2, so data[0..1] are the x-row weights, data[2..3] the y-row weights
        // and data[4..5] the translation. For example, the pairs (0,0)->(1,2), (1,0)->(3,2) and
        // (0,1)->(1,3) give 2, 0, 0, 1, 1, 2, so the constructor receives 2, 0, 1, 0, 1, 2.
        return new Affine(
        	X.data[0], X.data[1], X.data[4], X.data[2], X.data[3], X.data[5] );
	}
}
