package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geom.Affine;

/**
 * Implementation of Transformation by an affine matrix. Two affine transformations chain into
 * one affine transformation.
 */
public class AffineTransform2 implements Transformation
{
    public static final AffineTransform2 IDENTITY = new AffineTransform2(new Affine());

    private final Affine affine;

    public AffineTransform2(Affine affine)
    {
        this.affine = affine;
    }

    public Affine getAffine()
    {
        return affine;
    }

    public Affine getTransform()
    {
        return affine;
    }

    @Override
    public CoordinateOperation getOperation()
    {
        return new CoordinateOperation() {
            @Override
            public boolean transform(Point source, MutablePoint target)
            {
                target.setLocation(source.getX(), source.getY());
                affine.transform(target);
                return true;
            }
        };
    }

    /**
     * @return this transformation followed by next
     */
    @Override
    public Transformation then(Transformation next)
    {
        if (next instanceof AffineTransform2)
            return new AffineTransform2(((AffineTransform2) next).affine.multiply(affine));
        return next.before(this);
    }

    /**
     * @return previous followed by this transformation
     */
    @Override
    public Transformation before(Transformation previous)
    {
        return previous.then(this);
    }

    /**
     * @return previous followed by this transformation, as {@link #before}
     */
    public Transformation concatenate(Transformation previous)
    {
        return before(previous);
    }

    /**
     * @return previous followed by this transformation, as {@link #before}
     */
    public Transformation toTransformation(Transformation previous)
    {
        return before(previous);
    }

    /**
     * False: the flag marks a chain that holds a wrapped coordinate operation (see
     * ChainedTransform), which callers cache; an affine transformation holds none.
     */
    @Override
    public boolean isInvertible()
    {
        return false;
    }
}
