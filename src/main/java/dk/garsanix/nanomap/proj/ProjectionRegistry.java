/*
 * Maps datum ids to projection objects and composes coordinate operations between two projections.
 * Every lookup goes through getProjection, which checks a shared static cache, picks a builder by
 * comparing the id's name (after StringUtil.trimToUpper) with table entries, and stores only
 * successful results. createOperation and operationBetween then join a source inverse step, an
 * ellipsoid-to-ellipsoid step and a target forward step. A list of supported ids is built lazily
 * on first query, creating a projection for each key. Static initialisers must run in declaration
 * order: string table, cache, then the named projection constants.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.math.CoordinateOperation;
import dk.garsanix.nanomap.math.OperationChain;
import dk.garsanix.nanomap.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Projection registry that creates and caches projections for datum ids and builds
 * coordinate operations between them.
 * <p/>
 * Projections built from numeric codes include 900913, 2193, 3006, 3035, 3785, 3832, 3857, 3395, 4326,
 * 4093-4096, 23028-23038, 25828-25837, 27700, 31251-31259, 31284, 31466-31469, 32601-32660, 32662, 32663
 * and 32701-32760.
 */

public class ProjectionRegistry {

    /**
     * Read only through text(index); it holds 32 entries, so an index outside 0 to 31 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] strings;

    // Must run before the projections below are created, since their lookup uses these strings
    static {
        // Filled in a local array and published with a single assignment, so the field is set only
        // once every entry is ready.
        final String[] d = new String[32];
        d[0] = decode("");
        d[1] = decode("");
        d[2] = decode("");
        d[3] = decode("");
        d[4] = decode("");
        d[5] = decode("");
        d[6] = decode("");
        d[7] = decode("");
        d[8] = decode("");
        d[9] = decode("");
        d[10] = decode("");
        d[11] = decode("");
        d[12] = decode("");
        d[13] = decode("");
        d[14] = decode("");
        d[15] = decode("");
        d[16] = decode("");
        d[17] = decode("");
        d[18] = decode("");
        d[19] = decode("");
        d[20] = decode("");
        d[21] = decode("");
        d[22] = decode("");
        d[23] = decode("");
        d[24] = decode("");
        d[25] = decode("");
        d[26] = decode("");
        d[27] = decode("");
        d[28] = decode("");
        d[29] = decode("");
        d[30] = decode("");
        d[31] = decode("");

        strings = d;
    }

    /**
     * Must stay above the projection constants: static fields initialise in textual order, and
     * getProjection would dereference a null cache if this came later.
     */
    private static final Map<DatumId, Projection> cache = new HashMap<>();

    /**
     * Each constant is built through getProjection during class initialisation, so it also lands
     * in the cache; an exception here makes initialisation of the class fail.
     */
    public static final Projection wgs84 = getProjection(DatumId.defaultEntry);
    public static final Projection etrs89 = getProjection(DatumId.entryB);
    public static final Projection osgb36 = getProjection(DatumId.entryC);
    public static final Projection ed50 = getProjection(DatumId.entryD);
    public static final Projection webMercator = getProjection(DatumId.entryF);
    public static final Projection nad83 = getProjection(DatumId.entryG);
    public static final Projection lambert93 = getProjection(DatumId.entryH);

    /**
     * Filled lazily by supportedCodes and left null until a full build succeeds.
     */
    private static List<DatumId> codes;

    /**
     * Returns true if this projection is supported.
     *
     * @param code datum id
     * @return true if this projection is supported
     */
    public static boolean isSupported(DatumId code) {
        // A null code returns false without touching the list; the first non-null call pays for
        // building every listed projection.
        return code != null && supportedCodes().contains(code);
    }

    /**
     * Both lookups throw IllegalArgumentException for a null or unrecognised id before any
     * chaining; the result may be null, as in operationBetween.
     */
    public static CoordinateOperation createOperation(DatumId from, DatumId to) {
        Projection fromProjection = getProjection(from);
        Projection toProjection = getProjection(to);
        return operationBetween(fromProjection, toProjection);
    }

    public static CoordinateOperation operationBetween(Projection from, Projection to) {
        // Returns null rather than an operation when both share a datum, so callers must check the
        // result before applying it.
        if (from.getDatum().equals(to.getDatum())) {
            return null;
        }
        CoordinateOperation middleOp = DatumTransforms.getOperation(from.getEllipsoid(), to.getEllipsoid());
        // With the default datum as source, the chain starts at the ellipsoid step and the
        // source's inverse operation is not included; the target's forward step finishes it.
        if (from.getDatum().equals(DatumId.defaultEntry)) {
            return OperationChain.chain(middleOp, to.getForwardOperation());
        }
        // Mirror case: the source's inverse step then the ellipsoid step, with no forward step for
        // the default-datum target.
        if (to.getDatum().equals(DatumId.defaultEntry)) {
            return OperationChain.chain(from.getInverseOperation(), middleOp);
        }
        // General case, built in two pairwise chain calls: inverse of source, ellipsoid step, then
        // forward of target, so argument order inside each call matters.
        CoordinateOperation firstPart = OperationChain.chain(from.getInverseOperation(), middleOp);
        return OperationChain.chain(firstPart, to.getForwardOperation());
    }

    private static synchronized List<DatumId> supportedCodes() {
        if (codes == null) {
            List<String> tmp = new ArrayList<>();
            tmp.add(text(23));
            tmp.add(text(21));
            tmp.add(text(24));
            tmp.add(text(16));
            tmp.add(text(19));
            tmp.add(text(22));
            tmp.add(text(15));
            tmp.add(text(13));
            // Adds 60 keys, one per value 32601 through 32660, each formed by appending the number
            // to a shared prefix, e.g. prefix plus "32633".
            for (int code = 32601; code <= 32660; code++) {
                tmp.add(text(20) + code);
            }
            // Same for 32701 through 32760 with another prefix, 60 more keys, giving 132 keys in
            // all.
            for (int code = 32701; code <= 32760; code++) {
                tmp.add(text(25) + code);
            }
            tmp.add(text(17));
            tmp.add(text(18));
            tmp.add(text(12));
            tmp.add(text(14));
            // Assigned only after parseCodes returns; if any key fails, the exception propagates,
            // the field stays null and the next call rebuilds from scratch.
            codes = parseCodes(tmp);
        }
        return codes;
    }

    /**
     * Parses a list of keys and makes sure a projection can be created for each of them.
     *
     * @param keys Collection of key strings
     * @return Collection of parsed keys
     */
    private static List<DatumId> parseCodes(List<String> keys) {
        // Keeps input order, and nothing filters duplicates.
        List<DatumId> tmp = new ArrayList<>();
        for (String key : keys) {
            try {
                DatumId datumId = DatumId.parse(key);
                // Called for its effect only: it proves a projection can be built and leaves it
                // cached, so later lookups of listed ids are cache hits.
                getProjection(datumId);
                tmp.add(datumId);
            } catch (Exception e) {
                // Any failure, from parsing or from building, aborts the whole list; the key is
                // appended to the message and passed with the caught exception to Scheduler.wrap,
                // whose result is thrown.
                throw Scheduler.wrap(text(10) + key, e);
            }
        }
        // Read-only view, so callers cannot change the shared list.
        return Collections.unmodifiableList(tmp);
    }

    /**
     * Returns true if this projection is recognized.
     *
     * @param datumId datum id
     * @return true if this projection is recognized
     */
    public static boolean isValid(DatumId datumId) {
        // Catching Exception means a null id, an unknown id, a malformed number in the code or a
        // builder failure all give false; a success also caches the projection.
        try {
            getProjection(datumId);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Loads a projection from a code string.
     *
     * @param code String code
     * @return Projection for the code string
     */
    public static Projection projectionFromCode(String code) {
        // Exceptions from DatumId.parse are not caught and reach the caller.
        return getProjection(DatumId.parse(code));
    }

    /**
     * Returns the projection for the datum id, creating and caching it on first use.
     *
     * @param datumId datum id
     * @return Projection to the code
     * @throws IllegalArgumentException if the datum id is null or no projection can be created for it
     */
    public static Projection getProjection(DatumId datumId) {
        if (datumId == null)
            throw new IllegalArgumentException(text(29));

        Projection projection = cache.get(datumId);
        if (projection == null) {
            String authority = StringUtil.trimToUpper(datumId.getName());
            if (text(27).equals(authority)) {
                projection = buildEpsg(datumId);
            } else if (text(28).equals(authority)) {
                projection = buildDegrees(datumId);
            } else if (text(31).equals(authority)) {
                projection = parseSpec(datumId);
            } else if (text(30).equals(authority)) {
                projection = fromDefinition(datumId.getCode());
            }
            // Only non-null results are cached, so an id that fails is built again on every call;
            // a name matching none of the four entries also ends in the exception below.
            if (projection != null) {
                cache.put(datumId, projection);
            } else {
                throw new IllegalArgumentException(text(26) + datumId);
            }
        }
        return projection;
    }

    /**
     * The first token selects the kind of projection and up to two optional numbers follow; a
     * missing number defaults to 0, while a token that is not a number throws
     * NumberFormatException out of getProjection. An unmatched first token returns null.
     */
    private static Projection parseSpec(DatumId datumId) {
        String[] split = datumId.getCode().split("");
        if (split.length > 0) {
            if (split[0].equals(text(6))) {
                // Example: tokens keyword, "45", "10" give 45 and 10; only the keyword gives 0 and
                // 0.
                double latitude = split.length > 1 ? Double.parseDouble(split[1]) : 0;
                double longitude = split.length > 2 ? Double.parseDouble(split[2]) : 0;
                return new AzimuthalProjection(ReferenceEllipsoid.WGS_1984, datumId, latitude, longitude);
            }
            if (split[0].equals(text(2))) {
                return new LambertConformalConic(ReferenceEllipsoid.WGS_1984, datumId, 0, 50, 42, 57);
            }
            // Either of two keywords yields the same mercator built around the given central
            // meridian.
            if (split[0].equals(text(7)) || split[0].equals(text(5))) {
                double centralMeridian = split.length > 1 ? Double.parseDouble(split[1]) : 0;
                return SphericalMercator.createWithCentralMeridian(ReferenceEllipsoid.WGS_1984, datumId, centralMeridian);
            }
            if (split[0].equals(text(1))) {
                double latitude = split.length > 1 ? Double.parseDouble(split[1]) : 0;
                return new PlateCarree(ReferenceEllipsoid.WGS_1984, datumId, latitude);
            }
            // Builds the same PlateCarree as the branch above, so both keywords behave alike.
            if (split[0].equals(text(0))) {
                double latitude = split.length > 1 ? Double.parseDouble(split[1]) : 0;
                return new PlateCarree(ReferenceEllipsoid.WGS_1984, datumId, latitude);
            }
            if (split[0].equals(text(8))) {
                return new ObliqueAzimuthal(ReferenceEllipsoid.WGS_1984, datumId);
            }
            if (split[0].equals(text(3))) {
                return new SinusoidalProjection(ReferenceEllipsoid.WGS_1984, datumId, 0);
            }
            if (split[0].equals(text(4))) {
                return new ZonedProjection(ReferenceEllipsoid.WGS_1984, datumId);
            }
            // Differs from the earlier LambertConformalConic branch only in the first numeric
            // argument, 160 instead of 0.
            if (split[0].equals(text(9))) {
                return new LambertConformalConic(ReferenceEllipsoid.WGS_1984, datumId, 160, 50, 42, 57);
            }
        }
        return null;
    }

    /**
     * Accepts only the code equal to table entry 11; any other code returns null and ends in
     * IllegalArgumentException.
     */
    private static Projection buildDegrees(DatumId datumId) {
        if (datumId.getCode().equals(text(0xB))) {
            return new PlateCarree(ReferenceEllipsoid.WGS_1984, datumId, 0);
        }
        return null;
    }

    /**
     * Creates a projection from a definition string.
     *
     * @param wkt definition string
     * @return Projection from the definition
     */
    public static Projection fromDefinition(String wkt) {
        // Public and outside the cache; the result is cached only when reached through
        // getProjection.
        return GdalProjection.fromWkt(wkt);
    }

    // Projections built directly from a numeric code
    private static Projection buildEpsg(DatumId datumId) {
        // A non-numeric code returns null instead of throwing, which getProjection reports as
        // IllegalArgumentException.
        int epsgCode;
        try {
            epsgCode = Integer.parseInt(datumId.getCode());
        } catch (NumberFormatException e) {
            return null;
        }
        // The single codes and ranges below do not overlap, so the order of the checks does not
        // change the result.
        if (900913 == epsgCode) {
            return SphericalMercator.createDefault(ReferenceEllipsoid.WGS_1984, datumId);
        }
        if (2193 == epsgCode) {
            return new UtmProjection(ReferenceEllipsoid.GRS_1980, datumId, 173, 0, 0.9996, 1600000, 10000000);
        }
        if (3006 == epsgCode) {
            return new UtmProjection(ReferenceEllipsoid.GRS_1980, datumId, 9 + 6, 0, 0.9996, 500000, 0);
        }
        if (3035 == epsgCode) {
            return new ObliqueStereographic(ReferenceEllipsoid.GRS_1980, datumId, 10, 52, 4321000, 3210000);
        }
        // 102113 and 102100 share the builder of 3785 and 3857; 900913, 3785 and 3857 all call
        // SphericalMercator.createDefault.
        if (3785 == epsgCode || 102113 == epsgCode) {
            return SphericalMercator.createDefault(ReferenceEllipsoid.WGS_1984, datumId);
        }
        if (3832 == epsgCode) {
            return Mercator.create(ReferenceEllipsoid.WGS_1984, datumId, 150.0, 1.0, 0, 0);
        }
        if (3857 == epsgCode || 102100 == epsgCode) {
            return SphericalMercator.createDefault(ReferenceEllipsoid.WGS_1984, datumId);
        }
        if (3395 == epsgCode) {
            return Mercator.createDefault(ReferenceEllipsoid.WGS_1984, datumId);
        }
        if (4326 == epsgCode) {
            return new PlateCarree(ReferenceEllipsoid.WGS_1984, datumId, 0);
        }
        // 4093 to 4096 differ in the third argument, 9, 10, 11.75 and 15, and in the sixth, 200000
        // to 800000 in steps of 200000; 4096 also uses 1.0 instead of 0.99998.
        if (4093 == epsgCode) {
            return new UtmProjection(ReferenceEllipsoid.GRS_1980, datumId, 9, 0, 0.99998, 200000, -5000000);
        }
        if (4094 == epsgCode) {
            return new UtmProjection(ReferenceEllipsoid.GRS_1980, datumId, 9 + 1, 0, 0.99998, 400000, -5000000);
        }
        if (4095 == epsgCode) {
            return new UtmProjection(ReferenceEllipsoid.GRS_1980, datumId, 9 + 2.75, 0, 0.99998, 600000, -5000000);
        }
        if (4096 == epsgCode) {
            return new UtmProjection(ReferenceEllipsoid.GRS_1980, datumId, 15, 0, 1.0, 800000, -5000000);
        }
        if (23028 <= epsgCode &&
                epsgCode <= 23038) {
            // The zone comes from the code's offset: 23031 - 23028 + 28 = 31, so this range covers
            // zones 28 through 38.
            return UtmProjection.forZone(ReferenceEllipsoid.ED50, datumId, epsgCode - 23028 + 28, true);
        }
        if (25828 <= epsgCode &&
                epsgCode <= 25837) {
            // 25832 gives 25832 - 25828 + 28 = 32; zones 28 through 37.
            return UtmProjection.forZone(ReferenceEllipsoid.GRS_1980, datumId, epsgCode - 25828 + 28, true);
        }
        if (27700 == epsgCode) {
            return new UtmProjection(ReferenceEllipsoid.AIRY_1830, datumId, -2, 49, 0.9996012717, 400000, -100000);
        }
        // 31251 to 31253 use third arguments 15 + 13 = 28, 31 and 34; 31257 to 31259 reuse the
        // fractional values of 31254 to 31256 with sixth arguments 150000, 450000 and 750000.
        if (31251 == epsgCode) {
            return new UtmProjection(ReferenceEllipsoid.BESSEL, datumId, 15 + 13, 0, 1, 0, -5000000);
        }
        if (31252 == epsgCode) {
            return new UtmProjection(ReferenceEllipsoid.BESSEL, datumId, 15 + 16, 0, 1, 0, -5000000);
        }
        if (31253 == epsgCode) {
            return new UtmProjection(ReferenceEllipsoid.BESSEL, datumId, 15 + 19, 0, 1, 0, -5000000);
        }
        if (31254 == epsgCode) {
            return new UtmProjection(ReferenceEllipsoid.BESSEL, datumId, 10.333333333333334, 0, 1, 0, -5000000);
        }
        if (31255 == epsgCode) {
            return new UtmProjection(ReferenceEllipsoid.BESSEL, datumId, 13.333333333333334, 0, 1, 0, -5000000);
        }
        if (31256 == epsgCode) {
            return new UtmProjection(ReferenceEllipsoid.BESSEL, datumId, 16.333333333333332, 0, 1, 0, -5000000);
        }
        if (31257 == epsgCode) {
            return new UtmProjection(ReferenceEllipsoid.BESSEL, datumId, 10.333333333333334, 0, 1, 150000, -5000000);
        }
        if (31258 == epsgCode) {
            return new UtmProjection(ReferenceEllipsoid.BESSEL, datumId, 13.333333333333334, 0, 1, 450000, -5000000);
        }
        if (31259 == epsgCode) {
            return new UtmProjection(ReferenceEllipsoid.BESSEL, datumId, 16.333333333333332, 0, 1, 750000, -5000000);
        }
        if (31284 == epsgCode) {
            return new UtmProjection(ReferenceEllipsoid.BESSEL, datumId, 10.333333333333334, 0, 1, 150000, 0);
        }
        if (32601 <= epsgCode &&
                epsgCode <= 32660) {
            // 32633 gives 32633 - 32600 = zone 33 with the flag true.
            return UtmProjection.forZone(ReferenceEllipsoid.WGS_1984, datumId, epsgCode - 32600, true);
        }
        if (32662 == epsgCode) {
            return new PlateCarree(ReferenceEllipsoid.WGS_1984, datumId, 0);
        }
        if (32663 == epsgCode) {
            return new Equirectangular(ReferenceEllipsoid.WGS_1984, datumId);
        }
        if (32701 <= epsgCode &&
                epsgCode <= 32760) {
            // 32733 gives zone 33 again, now with the flag false.
            return UtmProjection.forZone(ReferenceEllipsoid.WGS_1984, datumId, epsgCode - 32700, false);
        }
        if (epsgCode == 31466) {
            // 31466 to 31469 step the third argument by 3 and the sixth by 1000000: for 31467, 6 +
            // 3 = 9 and 2500000 + 1000000 = 3500000.
            return new UtmProjection(ReferenceEllipsoid.BESSEL, datumId, 6, 0, 1.0, 2500000, 0);
        }
        if (epsgCode == 31467) {
            return new UtmProjection(ReferenceEllipsoid.BESSEL, datumId, 6 + 3, 0, 1.0, 2500000 + 1000000, 0);
        }
        if (epsgCode == 31468) {
            return new UtmProjection(ReferenceEllipsoid.BESSEL, datumId, 6 + 6, 0, 1.0, 2500000 + 2000000, 0);
        }
        if (epsgCode == 31469) {
            return new UtmProjection(ReferenceEllipsoid.BESSEL, datumId, 6 + 9, 0, 1.0, 2500000 + 3000000, 0);
        }

        // Any other code is handed to the general factory
        return GdalProjection.fromEpsg(epsgCode);
    }

    /**
     * XORs each character with one of five fixed values chosen by its position modulo 5, so
     * applying it twice restores the input; interning makes equal results share one instance.
     */
    private static String decode(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            switch (i % 5) { case 0: c[i] = (char) (c[i] ^ 0x77); break; case 1: c[i] = (char) (c[i] ^ 0x72); break; case 2: c[i] = (char) (c[i] ^ 0x14); break; case 3: c[i] = (char) (c[i] ^ 0x3E); break; default: c[i] = (char) (c[i] ^ 0x17); break; }
        }
        return new String(c).intern();
    }

    /**
     * No bounds or null check; valid only once the static block has run.
     */
    private static String text(int index) {
        return strings[index];
    }

}
