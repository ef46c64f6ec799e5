/*
 * Interpolates a multi-channel raster at (x,y) from the cells at (j,i), (j+1,i), (j,i+1) and
 * (j+1,i+1), weighting each by its nearness along both axes. The four caller-supplied buffers are
 * scratch space that each call overwrites.
 */
package dk.garsanix.nanomap.geom;

final class BiLinearSampler implements PointTest {

  final int width;
  final int height;

  final CellTest rasterReader;
  
  private final double[] t00;
  private final double[] t10;
  private final double[] t01;
  private final double[] t11;
  
  final int channelCount;

  BiLinearSampler(int width,int height,CellTest rasterReader,double[] t00,double[] t10,double[] t01,double[] t11,int channelCount) {
    this.width=width;
    this.height=height;
    this.rasterReader=rasterReader;
    
    this.t00=t00;
    this.t10=t10;
    this.t01=t01;
    this.t11=t11;
    
    this.channelCount=channelCount;
  }
  
  @Override
  public boolean accept(double x,double y,double[] result) {
    if (x>=-1e-05 && x<width+1e-05 && y>=-1e-05 && y<height+1e-05) {
      final int j=SamplerFactory.roundIndex(x,width-1);
      final int i=SamplerFactory.roundIndex(y,height-1);
      
      // retrieve pixels for bi-linear sampling
      int i_j1=j+1;
      // Only the upper edge is clamped, and at the last column both horizontal samples are the
      // same cell, so sx has no effect there.
      if (i_j1>=width) i_j1=width-1;
      int i1_j=i+1;
      if (i1_j>=height) i1_j=height-1;
      int i1_j1=i1_j;
      
      if (rasterReader.accept(j,i,t00) &&
          rasterReader.accept(i_j1,i,t10) &&
          rasterReader.accept(j,i1_j,t01) &&
          rasterReader.accept(i_j1,i1_j1,t11)) {
        // Example: x=2.25 with j=2 gives sx=0.25 and tx=0.75, so column 2 gets three quarters of
        // the horizontal weight.
        final double sx=x-j;
        final double tx=1.0-sx;
        
        final double sy=y-i;
        final double ty=1.0-sy;
        // bi-linear interpolation
        for (int c=0; c<channelCount; c++) {
          result[c]=(ty*(tx*t00[c]+sx*t10[c]))+(sy*(tx*t01[c]+sx*t11[c]));
        }
        
        return true;
      }
    }
    
    return false;
  }
}
