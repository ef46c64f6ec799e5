/*
 * Maps each SamplingMode ordinal to a fixed code from 1 to 5, and any mode not listed keeps 0.
 * Each assignment catches NoSuchFieldError, so a constant missing from the loaded SamplingMode
 * leaves its slot at 0.
 */
package dk.garsanix.nanomap.geom;

class InterpolationSwitchMap {

  static final int[] ordinalMap=new int[SamplingMode.values().length];

  static {
    try {
      ordinalMap[SamplingMode.NearestNeighbour.ordinal()]=1;
    } catch (NoSuchFieldError e) {
    }
    try {
      ordinalMap[SamplingMode.BiLinear.ordinal()]=2;
    } catch (NoSuchFieldError e) {
    }
    try {
      ordinalMap[SamplingMode.BiCubic.ordinal()]=3;
    } catch (NoSuchFieldError e) {
    }
    try {
      ordinalMap[SamplingMode.Average2.ordinal()]=4;
    } catch (NoSuchFieldError e) {
    }
    try {
      ordinalMap[SamplingMode.Average4.ordinal()]=5;
    } catch (NoSuchFieldError e) {
    }
  }
}
