/*
 * Writes one channel sample at buffer[offset], even when that sample is masked.
 */
package dk.garsanix.nanomap.raster;

import dk.garsanix.nanomap.shading.Component;

/**
 * Samples a single masked raster channel.
 */
final class NoDataChannelSampler implements Component {
  
  final Sampler channel;
  
  final double noDataValue;
  
  NoDataChannelSampler(Sampler channel,double noDataValue) {
    this.channel=channel;
    this.noDataValue=noDataValue;
  }
  
  @Override
  public boolean sample(int x,int y,double[] buffer,int offset) {
    buffer[offset]=channel.sample(x,y);
    
    // Double.compare treats NaN as equal to NaN, so a NaN no-data value masks NaN samples.
    return Double.compare(buffer[offset],noDataValue)!=0;
  }
}
