/*
 * Works out a dataset's projection and pixel-to-world affine transform. readGeoReference tries
 * ground control points first, then the dataset's spatial reference or a companion definition file
 * with its geotransform. If neither works, it falls back to a WGS84 placement that centres the
 * image on the origin.
 */
package dk.garsanix.nanomap.raster;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.gdal.gdal.Dataset;
import org.gdal.gdal.GCP;
import org.gdal.osr.SpatialReference;

import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.math.AffineFitter;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.util.FileIo;
import dk.garsanix.nanomap.util.FileUtils;

class GeoLoader {

    /**
     * The order matters. A dataset with ground control points and a GCP projection uses a fitted
     * transform, even if it also has a geotransform.
     */
    static GeoReference readGeoReference(Dataset raster) throws IOException {
        
        Projection proj;
        Affine transform;

        proj = gcpProjection(raster);
        if (proj != null) {
            // gcpProjection has already required a GCP count above zero, so gcpTransform fits a
            // transform here rather than returning null.
            transform = gcpTransform(raster);
            return new GeoReference(proj, transform);
        }

        proj = projectionOf(raster);
        if (proj != null) {
            transform = geoTransform(raster);
            return new GeoReference(proj, transform);
        }
        
        return defaultGeoReference(raster);
    }

    /**
     * The longer side is scaled to span 1 unit. For example, width 200 and height 100 give scale
     * min(0.005, 0.01) = 0.005, so x runs from -0.5 to 0.5 and y from 0.25 down to -0.25.
     */
    private static GeoReference defaultGeoReference(Dataset raster) {
        int width = raster.getRasterXSize();
        int height = raster.getRasterYSize();
        double scale = Math.min(1.0 / width, 1.0 / height);
        Affine affine = new Affine(
                scale, 0, -scale * width / 2,
                0, -scale, scale * height / 2);
        return new GeoReference(ProjectionRegistry.wgs84, affine);
    }

    private static Affine geoTransform(Dataset raster) {
        double[] data = new double[6];
        raster.GetGeoTransform(data);
        return toAffine(data);
    }

    /**
     * Reorders GDAL's six geotransform coefficients, placing the origins data[0] and data[3] in
     * the same slots that hold the offsets in defaultGeoReference.
     */
    private static Affine toAffine(double[] data) {
        return new Affine(
                data[1], data[4], data[0],
                data[2], data[5], data[3]);
    }

    /**
     * Returns null when the reference is null, when EPSG auto-identification returns nonzero, when
     * the authority name or code is missing, or when any call throws. The caller then falls back
     * to WKT.
     */
    private static Projection projectionFromAuthority(SpatialReference spatialRef) {
        try {
            if (spatialRef == null
                    || spatialRef.AutoIdentifyEPSG() != 0) {
                return null;
            }
            String authority = spatialRef.GetAuthorityName(null);
            String crsId = spatialRef.GetAuthorityCode(null);
            if (authority != null
                    && crsId != null) {
                return ProjectionRegistry.getProjection(
                        new DatumId(authority, crsId));
            }
        } catch (Throwable t) {
            // treat failures as unidentified
        }
        return null;
    }

    /**
     * A spatial reference is looked up by authority first, then parsed from its WKT. Without one,
     * the definition text comes from the file that FileUtils.resolve derives from the dataset's
     * first listed file and texts[0]. Null means neither source exists.
     */
    private static Projection projectionOf(Dataset raster) {
        SpatialReference spatialRef = raster.GetSpatialRef();
        if (spatialRef != null) {
            Projection proj = projectionFromAuthority(spatialRef);
            if (proj == null) {
                proj = ProjectionRegistry.fromDefinition(spatialRef.ExportToWkt());
            }
            return proj;
        }
        
        File fileCandidate = new File(raster.GetFileList().get(0).toString());
        File prjFile = FileUtils.resolve(fileCandidate, texts[0]);
        if (prjFile.exists()) {
            return ProjectionRegistry.fromDefinition(
                    FileIo.readText(prjFile));
        }
        return null;
    }

    /**
     * Least-squares style fit through AffineFitter of pixel pairs to geo pairs. Any fitting
     * exception becomes an IOException prefixed with texts[1].
     */
    private static Affine gcpTransform(Dataset raster) throws IOException {
        int gcpCount = raster.GetGCPCount();
        if (gcpCount > 0) {
            Vector gcps = raster.GetGCPs();
            try {
                double[] pixelCoords = pixelCoords(gcps);
                double[] geoCoords = geoCoords(gcps);
                return AffineFitter.solveAffine(pixelCoords, geoCoords);
            } catch (Exception e) {
                throw new IOException(texts[1] + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Interleaves pixel and line as x,y pairs. Index i matches the same GCP in geoCoords, so both
     * arrays stay aligned.
     */
    private static double[] pixelCoords(Vector gcps) {
        double[] coords = new double[gcps.size() * 2];
        for (int i = 0; i < gcps.size(); i++) {
            coords[i * 2] = ((GCP) gcps.get(i)).getGCPPixel();
            coords[i * 2 + 1] = ((GCP) gcps.get(i)).getGCPLine();
        }
        return coords;
    }

    private static double[] geoCoords(Vector gcps) {
        double[] coords = new double[gcps.size() * 2];
        for (int i = 0; i < gcps.size(); i++) {
            coords[i * 2] = ((GCP) gcps.get(i)).getGCPX();
            coords[i * 2 + 1] = ((GCP) gcps.get(i)).getGCPY();
        }
        return coords;
    }

    /**
     * Requires both at least one GCP and a non-empty GCP projection string.
     */
    private static Projection gcpProjection(Dataset raster) {
        String gcpProj = raster.GetGCPProjection();
        if (raster.GetGCPCount() > 0
                && gcpProj.length() > 0) {
            return ProjectionRegistry.fromDefinition(gcpProj);
        }
        return null;
    }
    
    private static final String[] texts;

    // decodes the string constants
    static {
        String[] values = new String[]{
                "",
                "",
        };
        // Same XOR scheme as GdalSetup, with its own five keys picked by index modulo 5.
        for (int i = 0; i < values.length; i++) {
            char[] chars = values[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                switch (j % 5) {
                    case 0:
                        chars[j] ^= 21;
                        break;
                    case 1:
                        chars[j] ^= 8;
                        break;
                    case 2:
                        chars[j] ^= 91;
                        break;
                    case 3:
                        chars[j] ^= 113;
                        break;
                    default:
                        chars[j] ^= 71;
                        break;
                }
            }
            values[i] = new String(chars).intern();
        }
        texts = values;
    }
}
