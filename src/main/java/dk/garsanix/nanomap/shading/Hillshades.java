package dk.garsanix.nanomap.shading;

import dk.garsanix.nanomap.geom.CellTest;

public class Hillshades {

    private static CellTest gradient(CellTest source, double cellSize) {
        final double rgba_nw[] = new double[1];
        final double rgba_n[] = new double[1];
        final double rgba_ne[] = new double[1];
        final double rgba_w[] = new double[1];
        final double rgba_e[] = new double[1];
        final double rgba_sw[] = new double[1];
        final double rgba_s[] = new double[1];
        final double rgba_se[] = new double[1];

        final double scale = cellSize / 8.0;
        return new SlopeAspectSampler(source, rgba_nw, rgba_n, rgba_ne, rgba_w, rgba_e, rgba_sw, rgba_s, rgba_se, scale);
    }


    /*
      Horn's hill shading algorithm with some rotation convention changes.

      hillshade = cos z cos slope + sin z sin slope cos (az - aspect)

      Where z and az are derived from the zenith and azimuth parameters and slope and aspect are derived from altitude using Horn's algorithm.

      az goes clock-wise in the XY plane from north
     */

    public static CellTest hillshade(CellTest source, double zenith_deg, double azimuth_deg, double cellSize) {
        final CellTest gradientSampler = gradient(source, cellSize);
        final double zenith = Math.toRadians(90.0 - zenith_deg);
        final double azimuth = Math.toRadians(360.0 - azimuth_deg + 90.0);  // adjust for cartesian nomenclatura where X grows to the east

        final double cosZenith = Math.cos(zenith);
        final double sinZenith = Math.sin(zenith);
        final double[] scalars = new double[2];

        return new HillshadeSampler(gradientSampler, scalars, cosZenith, sinZenith, azimuth);
    }
}
