/*
 * Produces a smoothed elevation at a point. It asks the TileSampler for a 4x4 window of posts and
 * the fractional offset inside the centre cell. It then weights the posts with separate cubic
 * kernel factors in x and y. The posts array and offset point are overwritten on every call, so
 * results must be read before the next call.
 */
package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geom.PointTest;
import dk.garsanix.nanomap.math.MoreMath;

/**
 * Bicubic interpolator over a 4x4 window of posts.
 */
final class BicubicSampler implements PointTest {
    final TileSampler postProvider;
    final MutablePoint outOffset;
    final double[] posts;

    BicubicSampler(TileSampler postProvider, MutablePoint outOffset, double[] posts) {
        this.postProvider = postProvider;
        this.outOffset = outOffset;
        this.posts = posts;
    }

    @Override
    public boolean accept(double lon, double lat, double[] values) {
        // Window 2 fills posts row by row, from one post before the centre to two after it on each
        // axis. The return value is the cell size of the tile used, or 0 when nothing usable was
        // found.
        double centerVal = postProvider.sample(lon, lat, 2, outOffset, posts);

        if (centerVal > 0) {
            double xShift = outOffset.getX();
            double yShift = outOffset.getY();

            // Each factor is the kernel at that post's distance from the point. The first column,
            // one post before the centre, lies xShift+1 away, so cx3 pairs with posts 0, 4, 8 and
            // 12.
            double cx0 = MoreMath.cubicKernel(xShift - 2);
            double cx1 = MoreMath.cubicKernel(xShift - 1);
            double cx2 = MoreMath.cubicKernel(xShift);
            double cx3 = MoreMath.cubicKernel(xShift + 1);

            double cy0 = MoreMath.cubicKernel(yShift - 2);
            double cy1 = MoreMath.cubicKernel(yShift - 1);
            double cy2 = MoreMath.cubicKernel(yShift);
            double cy3 = MoreMath.cubicKernel(yShift + 1);

            values[0] =
                cy3 *
                    (posts[0] * cx3 +
                    posts[1] * cx2 +
                    posts[2] * cx1 +
                    posts[3] * cx0) +

                cy2 *
                    (posts[4] * cx3 +
                    posts[5] * cx2 +
                    posts[6] * cx1 +
                    posts[7] * cx0) +

                cy1 *
                    (posts[8] * cx3 +
                    posts[9] * cx2 +
                    posts[10] * cx1 +
                    posts[11] * cx0) +

                cy0 *
                    (posts[12] * cx3 +
                    posts[13] * cx2 +
                    posts[14] * cx1 +
                    posts[15] * cx0);

            // The second slot carries the picked cell size, not an elevation.
            values[1] = centerVal;
            return true;
        } else {
            return false;
        }
    }
}
