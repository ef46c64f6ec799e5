package dk.garsanix.nanomap.data;

/**
 * The types of raster cells, in GDAL's order.
 */
public enum DataType {
    Unknown, Byte, UInt16, Int16, UInt32, Int32, Float32, Float64, CInt16, CInt32, CFloat32, CFloat64
}
