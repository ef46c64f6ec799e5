package dk.garsanix.nanomap.util;

import dk.garsanix.nanomap.geo.BoundingBox;

/**
 * Static helpers for bounding boxes.
 */
public final class BoundingBoxUtils {

    private BoundingBoxUtils() {
    }

    /** Sleeps for the given time; an interrupt ends the sleep early and stays set. */
    public static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** @return The lower-left and upper-right corners: minX, minY, maxX, maxY. */
    public static double[] cornersOf(BoundingBox box) {
        return new double[] { box.getMinX(), box.getMinY(), box.getMaxX(), box.getMaxY() };
    }

    /** @return The corners minX, minY, maxX, maxY, or null for no box. */
    public static double[] toMinMaxArray(BoundingBox box) {
        return box != null ? cornersOf(box) : null;
    }

    /** @return The corners minX, minY, maxX, maxY as a JSON array, or null for no box. */
    public static Object toAttributes(BoundingBox box) {
        if (box == null)
            return null;
        org.json.simple.JSONArray values = new org.json.simple.JSONArray();
        for (double v : cornersOf(box))
            values.add(Double.valueOf(v));
        return values;
    }

    /**
     * @return The items at the given indices first, in that order, then the other items in their order.
     */
    public static <T> java.util.List<T> reorderFirst(java.util.List<T> items, int[] first) {
        java.util.List<T> result = new java.util.ArrayList<T>(items.size());
        boolean[] taken = new boolean[items.size()];
        for (int i : first) {
            if (i >= 0 && i < items.size() && !taken[i]) {
                taken[i] = true;
                result.add(items.get(i));
            }
        }
        for (int i = 0; i < items.size(); i++) {
            if (!taken[i])
                result.add(items.get(i));
        }
        return result;
    }
}
