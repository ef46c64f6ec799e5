package dk.garsanix.nanomap.util;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.geom.GridSpec;
import dk.garsanix.nanomap.geom.PixelConsumer;
import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.math.MoreMath;

public class RasterOps {
    public static Bitmap fromSource(GridSpec source) {
        Bitmap bitmap = Scheduler.getImageFactory().createBitmap(source.getWidth(), source.getHeight(), true, null);
        CellTest sampler = source.getSampler();
        PixelConsumer target = bitmap.getTarget();
        int width = source.getWidth();
        int height = source.getHeight();
        double[] rgba = new double[4];
        for(int dy = 0; dy < height; dy++) {
            for(int dx = 0; dx < width; dx++) {
                sampler.accept(dx, dy, rgba);
                target.accept(dx, dy, rgba);
            }
        }
        return bitmap;
    }

    public static Bitmap crop(Bitmap bitmap, BoundingBox envelope) {
        if(bitmap!=null && Envelope.UNIT.intersects(envelope)) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int minX = MoreMath.clamp(0, (int) Math.round(envelope.getMinX() * w), w - 1);
            int minY = MoreMath.clamp(0, (int) Math.round(envelope.getMinY() * h), h - 1);
            int maxX = (int) Math.round(envelope.getMaxX() * w);
            int maxY = (int) Math.round(envelope.getMaxY() * h);
            return bitmap.crop(minX, minY, MoreMath.clamp(1, maxX - minX, w - minX), MoreMath.clamp(1, maxY - minY, h - minY));
        } else
            return null;
    }

    public static Bitmap copyOf(Bitmap bitmap) {
        return mergeAll(bitmap);
    }

    public static Bitmap mergeAll(Bitmap... bitmaps) {
        int width = -1;
        int height = -1;

        for(Bitmap image: bitmaps) {
            width = Math.max(width, image.getWidth());
            height = Math.max(height, image.getHeight());
        }

        Bitmap bitmap = Scheduler.getImageFactory().createBitmap(width, height, true, null);
        Renderer renderer = Scheduler.getImageFactory().createRenderer(bitmap);
        for(Bitmap image: bitmaps)
            renderer.drawBitmap(image, 0, 0);
        renderer.finish();
        return bitmap;
    }

    public static Bitmap addHalo(Bitmap bitmap, int borderSize, dk.garsanix.nanomap.geom.Color2 outlineColor, float opacity) {
        final int diam = 2 * borderSize;

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int outWidth = width + diam;
        final int outHeight = height + diam;

        final int lsb1 = borderSize; // index of Least Significant Border pixel
        final int msb1 = diam - lsb1; // index of Most Significant Border pixel + 1
        final int msb = outHeight - msb1; // index of Most Significant source pixel column/row

        final int rgb = outlineColor.getArgb() & 0x00FFFFFF;
        final int[] temp = new int[diam];
        final Bitmap result = Scheduler.getImageFactory().createBitmap(outWidth, outHeight, true, null);
        final int[] outPixels = new int[outWidth * outHeight];

        CellTest fetch = bitmap.getSampler();

        final int p = msb1 * outWidth; // offset of msb1 rows in outPixels

        float weight = 1f / diam;
        float scale = opacity / diam;
        int wmap[] = new int[256 * diam];

        for(int v = 0; v < wmap.length; v++) {
            wmap[v] = (int) (v * weight); // 0 <= wmap[v] <= 255
        }

        int omap[] = new int[256 * (diam)];

        // clip to valid value range just in case opacity > 1
        for(int v = 0; v < omap.length; v++) {
            omap[v] = Math.min(255, (int) (v * scale)); // omap[v] <= 255
        }

        int dst = lsb1 * outWidth;
        double[] rgba = new double[4];

        for(int y = 0; y < height; y++) {

            int s = 0; // sum of current temp[] elements
            int t = 0; // index of cell in temp[] to use next

            for(int i = 0; i < diam; i++) {
                temp[i] = 0;
            }

            for(int x = 0; x < width; x++) {
                // store weighted value of alpha channel of bordered source pixel in destination

                int av = wmap[s]; // av is alpha value for this pixel

                outPixels[dst++] = av << 24;

                // subtract value that is about to roll off the end of temp[]
                s -= temp[t];

                // compute new array value

                fetch.accept(x, y, rgba);
                int uv = (int) (rgba[3]); // uv is new array value
                temp[t] = uv;

                // add the new array value
                s += uv;

                // Advance t circularly
                t = (t + 1) % diam;
            }

            // Right border
            for(int x = 0; x < diam; x++) {
                // store weighted value of alpha channel of bordered source pixel in destination

                int av = wmap[s]; // av is alpha value for this pixel

                outPixels[dst++] = av << 24;

                // subtract value that is about to roll off the end of temp[]
                s -= temp[t];

                // Advance t circularly
                t = (t + 1) % diam;
            }
        }

        // Copy to outPixels from a partially-blurred intermediate image, while
        // applying the second blur pass

        for(int x = 0; x < outWidth; x++) {

            int s = 0; // sum of cells in temp[]
            int t = 0; // index of cell in temp[] to use next

            for(int i = 0; i < diam; i++) {
                temp[i] = 0;
            }

            int q = x;
            for(int y = 0; y < msb1; y++) {

                // get alpha value from partially-blurred source image
                int a = (outPixels[q] >>> 24);
                temp[t] = a; // store in circular array
                s += a;

                t = (t + 1) % diam;

                q += outWidth;
            }

            dst = x;
            for(int y = 0; y < msb; y++) {

                // apply weight and store to image if alpha is non-zero
                outPixels[dst] = (omap[s] << 24) | rgb;

                // subtract from the sum value that is about to roll off the end of temp[]
                s -= temp[t];

                // index of the pixel msb1 rows below dst in the partially-blurred image
                q = dst + p;

                // get alpha value
                int a = (outPixels[q] >>> 24);

                // store into array as new value
                temp[t] = a;

                // add value to sum
                s += a;

                // Advance t circularly
                t = (t + 1) % diam;

                dst += outWidth;
            }

            // Bottom border
            for(int y = msb; y < outHeight; y++) {
                // apply weight and store to image if alpha is non-zero

                outPixels[dst] = (omap[s] << 24) | rgb;

                // subtract value that is about to roll off the end of temp[]
                s -= temp[t];

                // Advance t circularly
                t = (t + 1) % diam;

                dst += outWidth;
            }
        }

        PixelConsumer out = result.getTarget();
        double[] argb = new double[4];
        for(int dy = 0; dy < outHeight; dy++)
            for(int dx = 0; dx < outWidth; dx++) {
                dk.garsanix.nanomap.geom.Color2.fillChannels(outPixels[dy * outWidth + dx], argb);
                out.accept(dx, dy, argb);
            }
        return result;
    }

}
