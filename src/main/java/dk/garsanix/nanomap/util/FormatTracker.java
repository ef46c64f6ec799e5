/*
 * Merges the image formats seen across several inputs. The first format is kept until a different
 * one arrives, after which the result is PNG.
 */
package dk.garsanix.nanomap.util;

import dk.garsanix.nanomap.geom.ImageFormat;

public class FormatTracker {
    private ImageFormat format;

    public void mergeFormat(ImageFormat format) {
        if(this.format==null)
            this.format = format;
        else if(this.format!=format)
            this.format = ImageFormat.PNG;
    }

    public ImageFormat getFormat() {
        // Reports PNG when no format has been merged yet.
        return format!=null?format: ImageFormat.PNG;
    }
}
