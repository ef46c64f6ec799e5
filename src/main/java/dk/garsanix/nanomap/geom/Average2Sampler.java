/*
 * Smooths a multi-channel raster by returning, for a point (x,y), the unweighted mean of the four
 * cells in the 2x2 block that starts at the cell picked for that point. The four caller-supplied
 * buffers are scratch space that every call overwrites, and result is written only on success.
 */
package dk.garsanix.nanomap.geom;

import dk.garsanix.nanomap.math.MoreMath;

final class Average2Sampler implements PointTest {

  final int width;
  final int height;

  final CellTest rasterReader;
  
  private final double[] t00;
  private final double[] t10;
  private final double[] t01;
  private final double[] t11;
  
  final int channelCount;

  Average2Sampler(int width,int height,CellTest rasterReader,double[] t00,double[] t10,double[] t01,double[] t11,int channelCount) {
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
    // Points up to 1e-05 outside the raster are accepted, so x equal to width still passes.
    if (x>=-1e-05 && x<width+1e-05 && y>=-1e-05 && y<height+1e-05) {
      final int j=SamplerFactory.roundIndex(x,width-1);
      final int i=SamplerFactory.roundIndex(y,height-1);
      // indices of the 2x2 neighbourhood, clamped to the raster
      final int i_j1=MoreMath.clamp(0,j+1,width-1);
      final int i1_j=MoreMath.clamp(0,i+1,height-1);
      final int i1_j1=i1_j;
      
      // A failed read ends the chain and the method returns false, leaving result unchanged.
      if (rasterReader.accept(j,i,t00) &&
          rasterReader.accept(i_j1,i,t10) &&
          rasterReader.accept(j,i1_j,t01) &&
          rasterReader.accept(i_j1,i1_j1,t11)) {
        for (int c=0; c<channelCount; c++) {
          result[c]=(t00[c]+t10[c]+t01[c]+t11[c])/4.0;
        }
        
        return true;
      }
    }
    
    return false;
  }
}
