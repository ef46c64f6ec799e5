/*
 * Interpolates a multi-channel raster at (x,y) with a separable cubic kernel over the 4x4 cells
 * from rows i-1 to i+2 and columns j-1 to j+2. Each row is first summed horizontally into p and
 * then added to result with its vertical weight. The horizontal weights depend only on x, so the
 * first row computes them into ips and later rows reuse them.
 */
package dk.garsanix.nanomap.geom;

import dk.garsanix.nanomap.math.MoreMath;

final class BiCubicSampler implements PointTest {

  final int width;
  final int height;

  final double[] p;
  
  final CellTest rasterReader;
  
  private final double[] tRGBA;
  private final double[] ips;
  
  final int channelCount;

  BiCubicSampler(int width,int height,double[] p,CellTest rasterReader,double[] tRGBA,double[] ips,int channelCount) {
    this.width=width;
    this.height=height;
    this.p=p;
    this.rasterReader=rasterReader;
    
    this.tRGBA=tRGBA;
    this.ips=ips;
    
    this.channelCount=channelCount;
  }
  
  @Override
  public boolean accept(double x,double y,double[] result) {
    if (x>=-1e-05 && x<width+1e-05 && y>=-1e-05 && y<height+1e-05) {
      final int j=SamplerFactory.roundIndex(x,width-1);
      final int i=SamplerFactory.roundIndex(y,height-1);
      // bi-cubic interpolation
      MoreMath.fill(result,0.0);
      for (int n=-1; n<=+2; n++) {
        final int i1=i+n;
        // The weight uses the unclamped row i1 while the read below clamps it, so edge cells are
        // repeated but weighted at the unclamped distances.
        final double ipy=MoreMath.cubicKernel(y-i1);
        MoreMath.fill(p,0.0);
        if (n==-1) {
          // first row: compute and cache the horizontal weights
          for (int m=-1; m<=+2; m++) {
            final int j1=j+m;
            // A failed read returns false at once, leaving result partly summed.
            if (!rasterReader.accept(MoreMath.clamp(0,j1,width-1),MoreMath.clamp(0,i1,height-1),tRGBA)) return false;
            final double ipx=MoreMath.cubicKernel(x-j1);
            this.ips[m+1]=ipx;
            for (int c=0; c<channelCount; c++) {
              p[c]+=tRGBA[c]*ipx;
            }
          }
        } else {
          for (int m=-1; m<=+2; m++) {
            if (!rasterReader.accept(MoreMath.clamp(0,j+m,width-1),MoreMath.clamp(0,i1,height-1),tRGBA)) return false;
            final double ipx=ips[m+1];
            for (int c=0; c<channelCount; c++) {
              p[c]+=tRGBA[c]*ipx;
            }
          }
        }
        for (int c=0; c<channelCount; c++) {
          result[c]+=p[c]*ipy;
        }
      }
      return true;
    }
    return false;
  }
}
