package dk.garsanix.nanomap.geom;

public interface BitmapFilter {

    Bitmap apply(Bitmap bitmap);

    int getWidth();

    int getHeight();
}
