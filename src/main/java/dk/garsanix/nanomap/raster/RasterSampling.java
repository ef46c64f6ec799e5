/*
 * Builds a per-band Component that reads raw raster values. readSampler reads the band through
 * RasterReader into a ByteBuffer, picks a GridFactory by the band's GDAL data type to view that
 * buffer, and wraps the result in a masking or non-masking component. The two static tables are
 * indexed by GDAL type code and are filled once when the class loads.
 */
package dk.garsanix.nanomap.raster;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.gdal.gdal.Band;
import org.gdal.gdal.Dataset;
import org.gdal.gdalconst.gdalconstConstants;

import dk.garsanix.nanomap.data.BandSpec;
import dk.garsanix.nanomap.data.DataType;
import dk.garsanix.nanomap.geom.ScaledSize;
import dk.garsanix.nanomap.shading.Component;

/**
 * Provides samplers that read raw packed data from the raster.
 */
class RasterSampling {
  
  /**
   * Indexed directly by GDAL type code, so a code of 12 or more throws
   * ArrayIndexOutOfBoundsException.
   */
  private static final DataType[] dataTypes=new DataType[12];
  
  /**
   * Parallel to dataTypes: slot k holds the factory that decodes buffers of GDAL type k.
   */
  private static final GridFactory[] readersByType=new GridFactory[12];
  
  /**
   * Maps GDAL type codes to data types and reader factories.
   */
  static {
    dataTypes[gdalconstConstants.GDT_Unknown]=DataType.Unknown;
    dataTypes[gdalconstConstants.GDT_Byte]=DataType.Byte;
    dataTypes[gdalconstConstants.GDT_UInt16]=DataType.UInt16;
    dataTypes[gdalconstConstants.GDT_Int16]=DataType.Int16;
    dataTypes[gdalconstConstants.GDT_UInt32]=DataType.UInt32;
    dataTypes[gdalconstConstants.GDT_Int32]=DataType.Int32;
    dataTypes[gdalconstConstants.GDT_Float32]=DataType.Float32;
    dataTypes[gdalconstConstants.GDT_Float64]=DataType.Float64;
    dataTypes[gdalconstConstants.GDT_CInt16]=DataType.CInt16;
    dataTypes[gdalconstConstants.GDT_CInt32]=DataType.CInt32;
    dataTypes[gdalconstConstants.GDT_CFloat32]=DataType.CFloat32;
    dataTypes[gdalconstConstants.GDT_CFloat64]=DataType.CFloat64;
    
    readersByType[gdalconstConstants.GDT_Unknown]=new UnknownTypeReader();
    readersByType[gdalconstConstants.GDT_Byte]=new ByteReader();
    readersByType[gdalconstConstants.GDT_UInt16]=new UInt16Reader();
    readersByType[gdalconstConstants.GDT_Int16]=new Int16Reader();
    readersByType[gdalconstConstants.GDT_UInt32]=new UInt32Reader();
    readersByType[gdalconstConstants.GDT_Int32]=new Int32Reader();
    readersByType[gdalconstConstants.GDT_Float32]=new Float32Reader();
    readersByType[gdalconstConstants.GDT_Float64]=new Float64Reader();
    readersByType[gdalconstConstants.GDT_CInt16]=new ShortGridFactory();
    readersByType[gdalconstConstants.GDT_CInt32]=new ComplexInt32Reader();
    readersByType[gdalconstConstants.GDT_CFloat32]=new ComplexFloat32Reader();
    readersByType[gdalconstConstants.GDT_CFloat64]=new ComplexFloat64Reader();
  }
  
  /**
   * Returns the DataType for a GDAL code, using the same index bounds as the factory table.
   */
  static DataType dataTypeOf(int gdalType) {
    return dataTypes[gdalType];
  }
  
  /**
   * Reads a band of the dataset and wraps it in a sampler, masking the
   * no-data value when one is given.
   */
  static Component readSampler(Dataset dataset,BandSpec bandInfo,ScaledSize scaledSize,Double noDataValue) throws IOException {
    // GDAL numbers raster bands from 1.
    Band band=dataset.GetRasterBand(bandInfo.getBandNumber());
    ByteBuffer bb=RasterReader.read(band,scaledSize);
    
    // The factory is chosen by the band's own data type, so the buffer must hold values packed in
    // that type, and the scaled width sets the row stride.
    Sampler rasterReader=readersByType[band.getDataType()].create(bb,scaledSize);
    
    // A null noDataValue means no masking; otherwise it is unboxed, and every sample equal to it
    // reports failure.
    if (noDataValue!=null) {
      return createNoDataSampler(rasterReader,noDataValue);
    } else {
      return createSampler(rasterReader);
    }
  }
  
  
  private static Component createSampler(final Sampler raster) {
    return new ChannelSampler(raster);
  }
  
  private static Component createNoDataSampler(final Sampler raster,final double noDataValue) {
    return new NoDataChannelSampler(raster,noDataValue);
  }
  
}
