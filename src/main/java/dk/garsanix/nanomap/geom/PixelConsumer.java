/*
 * Callback taking a pixel's integer position and its channel values.
 */
package dk.garsanix.nanomap.geom;

/**
 * Consumes pixels.
 */
public interface PixelConsumer {

  void accept(int x,int y,double[] pixel);
}
