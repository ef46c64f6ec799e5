/*
 * Base for geometries built on one point list: bounds come from that list, and equality and hash
 * depend only on the points and the exact runtime class.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.PointList;

/**
 * Base class for geometries consisting of a list of points. 
 */
public abstract class AbstractMultipointGeometry extends AbstractGeometry {
	
	protected PointList points;
	
	protected AbstractMultipointGeometry(PointList points) {
		this.points = points;
	}
	
	@RetainedAnnotation
	public PointList getPoints() {
		return points;
	}
	
	@RetainedAnnotation
	protected abstract AbstractMultipointGeometry setPoints(PointList points);
	
	@Override
	@RetainedAnnotation
	public BoundingBox getGeoBounds() {
		// A null point list makes this throw NullPointerException, although hashCode and equals
		// accept null.
		return points.getBounds();
	}

	@Override
	public int hashCode() {
		return points != null ? points.hashCode(): 0;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		// Comparing runtime classes keeps two different subclasses with equal points from being
		// equal.
		if(obj == null || getClass() != obj.getClass()) {
			return false;
		}
		AbstractMultipointGeometry other = (AbstractMultipointGeometry) obj;
		// Two geometries that both have null point lists count as equal.
		return (points != null) ? points.equals(other.points) : (other.points != null) ? false : true;
	}
	
}
