package dk.garsanix.nanomap.geom;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.BoundsAccumulator;
import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;

public class Affine {
	
	/**
	 * The identity transform.
	 */
	public static final Affine IDENTITY = new Affine(1, 0, 0, 0, 1, 0);

	/**
	 * Encoded string constants, decoded when the class is loaded.
	 */
	private static final String[] STRINGS = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	/**
	 * The X coordinate scaling element of the 2x2 affine matrix.
	 */
	private double scaleX = 1;

	/**
	 * The Y coordinate shearing element of the 2x2 affine matrix.
	 */
	private double shearY = 0;

	/**
	 * The X coordinate shearing element of the 2x2 affine matrix.
	 */
	private double shearX = 0;

	/**
	 * The Y coordinate scaling element of the 2x2 affine matrix.
	 */
	private double scaleY = 1;

	/**
	 * The X coordinate translation element of the 2 element translation vector.
	 */
	private double translateX = 0;

	/**
	 * The Y coordinate translation element of the 2 element translation vector.
	 */
	private double translateY = 0;

	/**
	 * Constructs a new transform concatenating the given components.
	 * @param ss  the X coordinate scaling element
	 * @param ds  the Y coordinate shearing element
	 * @param dt  the X coordinate translation element
	 * @param sd  the X coordinate shearing element
	 * @param dd  the Y coordinate scaling element
	 * @param dty the Y coordinate translation element
	 */
	public Affine(double ss, double ds, double dt, double sd, double dd, double dty) {
		this.scaleX = ss;
		this.shearY = ds;
		this.translateX = dt;
		this.shearX = sd;
		this.scaleY = dd;
		this.translateY = dty;
	}

	/**
	 * Constructs a new identity transform.
	 */
	public Affine() {
	}

	/**
	 * Constructs a new transform. The coefficients of the affine transformation are
	 * the first four elements of the array, optionally followed by the two translation elements, ie:
	 * <pre>
	 * [ss, ds]
	 * [sd, dd]
	 * [dt, dty]
	 * </pre>
	 * @param values ss, ds, sd, dd
	 */
	public Affine(double[] values) {
		this.scaleX = values[0];
		this.shearY = values[1];
		this.shearX = values[2];
		this.scaleY = values[3];
		if(values.length>5) {
			this.translateX = values[4];
			this.translateY = values[5];
		}
	}

	/**
	 * Rough test of how close this transform is to the identity.
	 */
	public boolean isNearIdentity(double epsilon) {
		double dd = 0.0;
		dd += (scaleX -1)*(scaleX -1);
		dd += shearX *shearX;
		dd += translateX * translateX;
		dd += shearY *shearY;
		dd += (scaleY -1)*(scaleY -1);
		dd += translateY *translateY;
		return Math.sqrt(dd)/6 < epsilon;
	}

	public boolean isNearSingular(double epsilon) {
		double determinant = this.getDeterminant();
		return Math.sqrt(Math.abs(determinant)) < epsilon;
	}
	
	public boolean hasTranslation() {
		return Math.abs(translateX)>Double.MIN_VALUE || Math.abs(translateY)>Double.MIN_VALUE;
	}
	
	public boolean hasScale() {
		return Math.abs(scaleX -1)>Double.MIN_VALUE || Math.abs(scaleY -1)>Double.MIN_VALUE;
	}

	public boolean hasShear() {
		return Math.abs(shearY)>Double.MIN_VALUE || Math.abs(shearX)>Double.MIN_VALUE;
	}

	/**
	 * Gets the determinant of the 2x2 affine matrix component of the current transform.
	 */
	public double getDeterminant() {
		return scaleX * scaleY - shearY*shearX;
	}

	/**
	 * Returns the inverse of this transform.
	 * @throws IllegalArgumentException if the determinant is zero
	 */
	public Affine invert() {
		double det = getDeterminant();
		if(Math.abs(det)>Double.MIN_VALUE)
			return new Affine(
					scaleY / det,
					-shearY / det,
					(shearX * translateY - scaleY * translateX) / det,
					-shearX / det,
					scaleX / det,
					(shearY * translateX - scaleX * translateY) / det
			);
		else
			throw new IllegalArgumentException(STRINGS[0]);
	}

	/**
	 * Gets a copy of the current transform.
	 */
	public Affine copy() {
		Affine a = new Affine();
		a.scaleX = scaleX;
		a.shearY = shearY;
		a.shearX = shearX;
		a.scaleY = scaleY;
		a.translateX = translateX;
		a.translateY = translateY;
		return a;
	}
	
	public double getScaleX() {
		return scaleX;
	}

	public double getScaleY() {
		return scaleY;
	}

	public double getShearY() {
		return shearY;
	}

	public double getShearX() {
		return shearX;
	}

	public double getTranslateX() {
		return translateX;
	}

	public double getTranslateY() {
		return translateY;
	}

	/**
	 * Returns the determinant of the 2x2 affine matrix of this transform.
	 * @return the determinant of the 2x2 affine matrix.
	 */
	public double getAreaFactor() {
		return scaleX * scaleY - shearX * shearY;
	}

	public double getScale() {
		return Math.sqrt(Math.abs(getAreaFactor()));
	}

	/**
	 * Multiplies the current transform by the given transform as M=M*X.
	 * @param p the transform to post-multiply by
	 */
	public Affine multiply(Affine p) {
		return new Affine(scaleX * p.scaleX + shearX * p.shearY,
				shearY * p.scaleX + scaleY * p.shearY,
				scaleX * p.translateX + shearX * p.translateY + translateX,
				scaleX * p.shearX + shearX * p.scaleY,
				shearY * p.shearX + scaleY * p.scaleY,
				shearY * p.translateX + scaleY * p.translateY + translateY);
	}


    /**
     * Pre-concatenates the given transform in place, modifying this transform:
     * T is applied to a point first, then M.
     * <pre> M' = M&times;T</pre>  
     * @param t The transform to pre-concatenate.
     */
    public void prepend(Affine t) {
		
		double nss = t.scaleX * scaleX + t.shearY * shearX;
		double nsd = t.shearX * scaleX + t.scaleY * shearX;
		double ndt = t.translateX * scaleX + t.translateY * shearX + translateX;

		double ds = t.scaleX * shearY + t.shearY * scaleY;
		double dd = t.shearX * shearY + t.scaleY * scaleY;
		double dty = t.translateX * shearY + t.translateY * scaleY + translateY;

		this.scaleX = nss;
		this.shearX = nsd;
		this.translateX = ndt;
		this.shearY = ds;
		this.scaleY = dd;
		this.translateY = dty;
	}
 
   /**
     * Translate the affine matrix by x and y
     */
    public void translate(double x, double y) {
	    this.translateX = x * scaleX + y * shearX + translateX;
	    this.translateY = x * shearY + y * scaleY + translateY;
    }

    /**
     * Returns a copy of this transform
     * with its translation adjusted to (newtx, newty).
     * The other values remain unchanged.
     * @param newtx the new x translation
     * @param newty the new y translation
     * @return a new Transform based on this one but with the specified
     *    translation
     */
	public Affine withTranslation(double newtx, double newty) {
		return new Affine(scaleX, shearY, newtx, shearX, scaleY, newty);
	}

	/**
     * Concatenates a radial rotation transform to the current Transform.
     * @param theta The angle of rotation expressed in radians.
     */
    public void rotate(double theta) {
	    double sintheta = Math.sin(theta);
	    double costheta = Math.cos(theta);
	
	    double nss = costheta * scaleX + sintheta * shearX;
	    double nsd = -sintheta * scaleX + costheta * shearX;
	    double ds = costheta * shearY + sintheta * scaleY;
	    double dd = -sintheta * shearY + costheta * scaleY;
	
	    this.scaleX = nss;
	    this.shearX = nsd;
	    this.shearY = ds;
	    this.scaleY = dd;
	}

	public void rotateAround(double angle, double x, double y) {
		this.translate(x, y);
		this.rotate(angle);
		this.translate(-x, -y);
	}

	/**
     * Concatenates a scaling transform to the current Transform.
     * @param sx  The scale factor along the X axis.
	 * @param sy  The scale factor along the Y axis.
     */
    public void scale(double sx, double sy) {
	    this.scaleX *= sx;
	    this.scaleY *= sy;
	    this.shearX *= sy;
	    this.shearY *= sx;
	}

	/**
     * Transforms the spatial coordinates specified by vec2d
     */
	public Vec2 transform(Vec2 vec2d) {
		double x = vec2d.getX();
		double y = vec2d.getY();
		return new Vec2(
				(x * scaleX + y * shearX + translateX), 
				(x * shearY + y * scaleY + translateY));
	}

	public Point transform(Point a) {
		return a!=null ? this.transform(new DefaultPoint(a.getX(), a.getY())) : null;
	}
	
	public MutablePoint transform(MutablePoint a) {
		Vec2 v = this.transform(new Vec2(a.getX(), a.getY()));
		a.setLocation(v.getX(), v.getY());
		return a;
	}

	public BoundingBox transform(BoundingBox box) {
		if(box!=null) {
			BoundsAccumulator a = new BoundsAccumulator();
			a.addPoint(this.transform(new DefaultPoint(box.getMinX(), box.getMinY())));
			a.addPoint(this.transform(new DefaultPoint(box.getMaxX(), box.getMinY())));
			a.addPoint(this.transform(new DefaultPoint(box.getMaxX(), box.getMaxY())));
			a.addPoint(this.transform(new DefaultPoint(box.getMinX(), box.getMaxY())));
			return a.build();
		}
		else
			return null;
	}

	public String toString() {
		return STRINGS[6] + scaleX + STRINGS[5] + shearY + STRINGS[2] + translateX + STRINGS[3] + shearX
				+ STRINGS[4] + scaleY + STRINGS[1] + translateY + '}';
	}

	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 62;
				break;
			case 1:
				key = 74;
				break;
			case 2:
				key = 23;
				break;
			case 3:
				key = 21;
				break;
			default:
				key = 52;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
