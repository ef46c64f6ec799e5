package dk.garsanix.nanomap.geom;

public interface BitmapFilter {

    Bitmap apply(Bitmap bitmap);

    int getWidth();

    int getHeight();

    /** Returns how far the filter moves the image content to the right: its padding. */
    default double getOffsetX() {
        return getWidth();
    }

    /** Returns how far the filter moves the image content down: its padding. */
    default double getOffsetY() {
        return getHeight();
    }
}
