/*
 * Adapts a single-value Sampler to the Component interface by writing its sample at
 * buffer[offset].
 */
package dk.garsanix.nanomap.raster;

import dk.garsanix.nanomap.shading.Component;

/**
 * Samples a single raster channel.
 */
final class ChannelSampler implements Component {
  
  final Sampler channel;
  
  ChannelSampler(Sampler channel) {
    this.channel=channel;
  }
  
  @Override
  public boolean sample(int x,int y,double[] buffer,int offset) {
    buffer[offset]=channel.sample(x,y);
    // Always reports success, with no masking.
    return true;
  }
}
