package org.gdal.gdalconst;

/**
 * Stand-in for GDAL's Java binding (org.gdal:gdal, whose native library cannot be had here): the data
 * type and access codes this project uses, with GDAL's values.
 */
public class gdalconstConstants {

    public static final int GDT_Unknown = 0;
    public static final int GDT_Byte = 1;
    public static final int GDT_UInt16 = 2;
    public static final int GDT_Int16 = 3;
    public static final int GDT_UInt32 = 4;
    public static final int GDT_Int32 = 5;
    public static final int GDT_Float32 = 6;
    public static final int GDT_Float64 = 7;
    public static final int GDT_CInt16 = 8;
    public static final int GDT_CInt32 = 9;
    public static final int GDT_CFloat32 = 10;
    public static final int GDT_CFloat64 = 11;

    public static final int GA_ReadOnly = 0;
    public static final int GA_Update = 1;

    public static final int CE_None = 0;
    public static final int CE_Failure = 3;
}
