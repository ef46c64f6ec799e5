package dk.garsanix.nanomap.geo2;

import dk.garsanix.nanomap.math.Geometry;
import dk.garsanix.nanomap.geometry2.RingCoordinates;

/**
 * Pairs an indexed point of a feature with a location (x, y).
 */
class FeatureEntry {
    
    private RingCoordinates feature;
    private double scale;
    private double distance;
    private int index;
    private double x, y;
    
    /**
     * Returns the distance from (x, y) to the indexed point of the feature.
     */
    double getDistance() {
        return distance;
    }

    double toRing() {
        return y;
    }
    
    /**
     * Returns the associated feature.
     */
    RingCoordinates getFeature() {
        return feature;
    }

    double getScale() {
        return scale;
    }

    /**
     * Returns the index of the point within the feature.
     */
    int getIndex() {
        return index;
    }
    
    double size() {
        return x;
    }
 
    FeatureEntry(RingCoordinates feature, double scale, int index, 
                 double x, double y) {
        this.feature = feature;
        this.scale = scale;
        this.index = index;    
        this.x = x;
        this.y = y;
        this.distance = Geometry.squaredDistanceCoords(x, y,
                feature.getX(index), feature.getY(index));
    }
}
