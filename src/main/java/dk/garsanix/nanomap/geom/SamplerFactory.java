package dk.garsanix.nanomap.geom;

/**
 * Creates the samplers that read a bitmap between its pixels.
 */
public class SamplerFactory {

  /**
   * Returns the index of the cell that holds the position v, clamped to 0..max.
   */
  public static int roundIndex(double v,int max) {
    final int i=(int)Math.floor(v);
    return i<0 ? 0 : i>max ? max : i;
  }

  /**
   * Returns a sampler of the bitmap's channels in the given mode. A sampler reuses its scratch
   * buffers, so one instance must not serve overlapping calls.
   */
  public static PointTest createForMode(SamplingMode mode,Bitmap bitmap) {
    final int w=bitmap.getWidth();
    final int h=bitmap.getHeight();
    final int c=bitmap.getCount();
    final CellTest r=bitmap.getSampler();
    switch (InterpolationSwitchMap.ordinalMap[mode.ordinal()]) {
      case 1:
        return new NearestNeighbourSampler(w,h,r);
      case 2:
        return new BiLinearSampler(w,h,r,new double[c],new double[c],new double[c],new double[c],c);
      case 3:
        return new BiCubicSampler(w,h,new double[c],r,new double[c],new double[4],c);
      case 4:
        return new Average2Sampler(w,h,r,new double[c],new double[c],new double[c],new double[c],c);
      case 5:
        return new Average4Sampler(w,h,r,
          new double[c],new double[c],new double[c],new double[c],
          new double[c],new double[c],new double[c],new double[c],
          new double[c],new double[c],new double[c],new double[c],
          new double[c],new double[c],new double[c],new double[c],c);
      default:
        throw new IllegalArgumentException(String.valueOf(mode));
    }
  }
}
