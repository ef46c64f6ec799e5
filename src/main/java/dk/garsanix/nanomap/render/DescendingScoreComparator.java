/*
 * Sorts raster images by score, highest first.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.raster.RasterImage;

import java.util.Comparator;

class DescendingScoreComparator implements Comparator<RasterImage> {

    final Layer layer;


    DescendingScoreComparator(Layer layer) {
        this.layer = layer;
    }


    @Override
    public int compare(RasterImage o1, RasterImage o2) {
        // Passing o2 before o1 reverses natural order, so scores 0.9 and 0.2 sort as 0.9 then 0.2.
        return Double.compare(o2.getScore(), o1.getScore());
    }

}
