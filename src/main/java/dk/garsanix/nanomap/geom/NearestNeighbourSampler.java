/*
 * Samples a raster at (x,y) by reading the single cell picked by SamplerFactory.roundIndex
 * straight into result, with no blending. Points more than 1e-05 outside the raster return false
 * without a read.
 */
package dk.garsanix.nanomap.geom;

final class NearestNeighbourSampler implements PointTest {

  final int width;
  final int height;
  final CellTest rasterReader;
  
  NearestNeighbourSampler(int width,int height,CellTest rasterReader) {
    this.width=width;
    this.height=height;
    this.rasterReader=rasterReader;
  }
  
  @Override
  public boolean accept(double x,double y,double[] result) {
    if (x>=-1e-05 && x<width+1e-05 && y>=-1e-05 && y<height+1e-05) {
      final int j=SamplerFactory.roundIndex(x,width-1);
      final int i=SamplerFactory.roundIndex(y,height-1);
      return rasterReader.accept(j,i,result);
    }
    return false;
  }
}
