/*
 * Moves geodetic coordinates from a source ellipsoid to a target ellipsoid in three steps:
 * geodetic to geocentric on the source, a Helmert shift of the XYZ, then geocentric back to
 * geodetic on the target. inverse runs the same chain backwards using the Helmert inverse.
 * getTranform and getInverse wrap these chains as CoordinateOperation objects. Those wrappers pass
 * a height of zero in and keep only longitude and latitude from the result. Intermediate points
 * are allocated on each call, so calls share only the three final fields.
 */
package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.geo.DefaultPoint3D;
import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

public class GeodeticToGeodetic {

    private GeodeticGeocentricTransformBowring sourceTransform;
    private HelmertTransform helmertTransform;
    private GeodeticGeocentricTransformBowring targetTransform;

    public GeodeticToGeodetic(ReferenceEllipsoid source, HelmertTransform helmert, ReferenceEllipsoid target) {
        this.sourceTransform = new GeodeticGeocentricTransformBowring(source);
        this.helmertTransform = helmert;
        this.targetTransform = new GeodeticGeocentricTransformBowring(target);
    }

    public void transform(DefaultPoint3D source, DefaultPoint3D target) {
        DefaultPoint3D geocentric = new DefaultPoint3D();
        DefaultPoint3D geocentricToWGS84 = new DefaultPoint3D();
        // The source point must be longitude, latitude and height in degrees and metres-compatible
        // units on the source ellipsoid.
        sourceTransform.transform(source, geocentric);
        helmertTransform.transform(geocentric, geocentricToWGS84);
        targetTransform.inverse(geocentricToWGS84, target);
    }

    public void inverse(DefaultPoint3D source, DefaultPoint3D target) {
    	DefaultPoint3D geocentric = new DefaultPoint3D();
        DefaultPoint3D geocentricFromWGS84 = new DefaultPoint3D();
        // Here the input is geodetic on the target ellipsoid, so the target converter goes first.
        targetTransform.transform(source, geocentric);
        helmertTransform.inverse(geocentric, geocentricFromWGS84);
        sourceTransform.inverse(geocentricFromWGS84, target);
    }
    
    public CoordinateOperation getTranform() {
    	return new CoordinateOperation() {

    		@Override
    		public boolean transform(final Point source, MutablePoint target) {
    			DefaultPoint3D result = new DefaultPoint3D();
    			// Height is forced to 0.0, and the computed height in result is discarded at the
    			// next line.
    			GeodeticToGeodetic.this.transform(new DefaultPoint3D(source.getX(), source.getY(), 0.0), result);
    			target.setLocation(result.getX(), result.getY());
    			// Always returns true, because the chain has no failure path.
    			return true;
    		}
    		
    	};
    }
    
    public CoordinateOperation getInverse() {
    	return new CoordinateOperation() {

    		@Override
    		public boolean transform(final Point source, MutablePoint target) {
    			DefaultPoint3D result = new DefaultPoint3D();
    			// This mirrors the forward wrapper: height 0 goes in, only longitude and latitude
    			// come out, and the result is always reported as success.
    			GeodeticToGeodetic.this.inverse(new DefaultPoint3D(source.getX(), source.getY(), 0.0), result);
    			target.setLocation(result.getX(), result.getY());
    			return true;
    		}
    		
    	};
    }

}
