/*
 * Smooths a multi-channel raster by returning, for a point (x,y), the unweighted mean of a 4x4
 * block of cells spanning columns j-1 to j+2 and rows i-1 to i+2 around the cell picked for the
 * point. The sixteen caller-supplied buffers are scratch space, one per cell, that every call
 * overwrites, and result is written only when all sixteen reads succeed.
 */
package dk.garsanix.nanomap.geom;

import dk.garsanix.nanomap.math.MoreMath;

final class Average4Sampler implements PointTest {

  final int width;
  final int height;

  final CellTest rasterReader;
  
  /**
   * Buffers s1 to s16 are filled column by column: s1 to s4 hold column j-1 for rows i-1 to i+2,
   * then s5 to s8 hold column j, and so on.
   */
  private final double[] s1;
  private final double[] s2;
  private final double[] s3;
  private final double[] s4;
  private final double[] s5;
  private final double[] s6;
  private final double[] s7;
  private final double[] s8;
  private final double[] s9;
  private final double[] s10;
  private final double[] s11;
  private final double[] s12;
  private final double[] s13;
  private final double[] s14;
  private final double[] s15;
  private final double[] s16;
  
  final int channelCount;

  Average4Sampler(int width,int height,CellTest rasterReader,double[] s1,double[] s2,double[] s3,double[] s4,
    double[] s5,double[] s6,double[] s7,double[] s8,double[] s9,double[] s10,double[] s11,double[] s12,
    double[] s13,double[] s14,double[] s15,double[] s16,
    int channelCount) {
    this.width=width;
    this.height=height;
    this.rasterReader=rasterReader;
    
    this.s1=s1;
    this.s2=s2;
    this.s3=s3;
    this.s4=s4;
    this.s5=s5;
    this.s6=s6;
    this.s7=s7;
    this.s8=s8;
    this.s9=s9;
    this.s10=s10;
    this.s11=s11;
    this.s12=s12;
    this.s13=s13;
    this.s14=s14;
    this.s15=s15;
    this.s16=s16;
    
    this.channelCount=channelCount;
  }
  
  @Override
  public boolean accept(double x,double y,double[] result) {
    if (x>=-1e-05 && x<width+1e-05 && y>=-1e-05 && y<height+1e-05) {
      final int j=SamplerFactory.roundIndex(x,width-1);
      final int i=SamplerFactory.roundIndex(y,height-1);
      // indices of the 4x4 neighbourhood, clamped to the raster
      final int jm=MoreMath.clamp(0,j-1,width-1);
      final int im=MoreMath.clamp(0,i-1,height-1);
      final int jp=MoreMath.clamp(0,j+1,width-1);
      final int ip=MoreMath.clamp(0,i+1,height-1);
      final int jpp=MoreMath.clamp(0,j+2,width-1);
      final int ipp=MoreMath.clamp(0,i+2,height-1);
      
      // Reads stop at the first failing cell, and the method then returns false.
      if (rasterReader.accept(jm,im,s1) &&
          rasterReader.accept(jm,i ,s2) &&
          rasterReader.accept(jm,ip,s3) &&
          rasterReader.accept(jm,ipp,s4) &&

          rasterReader.accept(j,im,s5) &&
          rasterReader.accept(j,i ,s6) &&
          rasterReader.accept(j,ip,s7) &&
          rasterReader.accept(j,ipp,s8) &&

          rasterReader.accept(jp,im,s9) &&
          rasterReader.accept(jp,i ,s10) &&
          rasterReader.accept(jp,ip,s11) &&
          rasterReader.accept(jp,ipp,s12) &&

          rasterReader.accept(jpp,im,s13) &&
          rasterReader.accept(jpp,i ,s14) &&
          rasterReader.accept(jpp,ip,s15) &&
          rasterReader.accept(jpp,ipp,s16)) {
          
        for (int c=0; c<channelCount; c++) {
          result[c]=(s1[c]+s2[c]+s3[c]+s4[c]+s5[c]+s6[c]+s7[c]+s8[c]+s9[c]+s10[c]+s11[c]+s12[c]+s13[c]+s14[c]+s15[c]+s16[c])/16.0;
        }
        
        return true;
      }
    }
    
    return false;
  }
}
