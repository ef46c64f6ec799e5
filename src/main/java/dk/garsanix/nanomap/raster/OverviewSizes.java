/*
 * Records a raster's size, whether it is virtual, and the scale factors of its existing overviews.
 * supportsLevels decides whether requested overview levels are covered. Small levels are accepted
 * outright, and larger ones need an existing overview within 25 percent.
 */
package dk.garsanix.nanomap.raster;

import java.util.ArrayList;
import java.util.List;

class OverviewSizes {

    /**
     * Heigth/Width of original raster.
     */
    private final int width, height;

    private final boolean virtualFlag;

    /**
     * Overview level factors.
     */
    private final List<Integer> overviewScales =
            new ArrayList<Integer>();

    OverviewSizes(int width, int height, boolean virtualFlag) {
        this.width = width;
        this.height = height;
        this.virtualFlag = virtualFlag;
    }

    /**
     * Scale is the ratio of the raster's shorter side to the overview's shorter side, rounded. For
     * example, 4000x3000 with an overview of 1000x750 gives 3000/750 = 4.
     */
    void addOverview(int width, int height) {
        int smallestSide = Math.min(width, height);
        int scaleFactor = (int) Math.round((double) Math.min(this.width, this.height) / smallestSide);
        this.overviewScales.add(scaleFactor);
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    boolean isVirtual() {
        return virtualFlag;
    }
    
    boolean hasOverviews() {
        return overviewScales.size() > 0;
    }

    /**
     * Indicates whether the given overview levels
     * are supported by the internal overviews.
     *
     * @return flag
     */
    boolean supportsLevels(int[] levels) {
        // A level fails only if its size (longer side divided by the level) exceeds 512 and no
        // overview matches it. For example, on 4000 wide, level 16 gives 250 and passes, while
        // level 4 gives 1000 and needs a match.
        for (int overviewLevel : levels) {
            if (scaleFor(overviewLevel) > 512
                    && !hasMatchingOverview(overviewLevel)) {
                return false;
            }
        }
        return true;
    }

    private int scaleFor(int overviewLevel) {
        int maxDim = Math.max(width, height);
        return maxDim / overviewLevel;
    }

    /**
     * The relative difference is measured against the stored factor. Level 5 against factor 4
     * gives 1/4 = 0.25, which still matches.
     */
    private boolean hasMatchingOverview(int overviewLevel) {
        for (int scaleFactor : overviewScales) {
            if (((double) Math.abs(overviewLevel - scaleFactor) / scaleFactor)
                    <= 0.25) {
                return true;
            }
        }
        return false;
    }
}
