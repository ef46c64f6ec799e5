package dk.garsanix.nanomap.geom;

import java.io.IOException;
import java.io.OutputStream;

public interface Bitmap extends GridSpec {

    void writeTo(ImageFormat format, OutputStream out) throws IOException;

    PixelConsumer getTarget();

    int getSize();

    Bitmap crop(int x, int y, int width, int height);

    Bitmap resize(int width, int height);

    Bitmap scale(double factor);
}
