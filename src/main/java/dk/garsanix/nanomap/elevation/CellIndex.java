/*
 * Turns a latitude and longitude into whole-degree grid indices by flooring the normalized value
 * and shifting it, so -0.5° latitude gives 89.
 */
package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

class CellIndex {

    static int latIndex(double lat) {
        lat = ReferenceEllipsoid.normalizeLat(lat);
        int y = (int)(lat >= 0 ? lat : Math.floor(lat));

        y += 90;
        return y;
    }

    static int lonIndex(double lon) {
        int x = (int)Math.floor(ReferenceEllipsoid.normalizeLonLenient(lon));

        x += 180;
        // A longitude of exactly 180 would give 360, so it is folded into the last column, 359.
        if (x == 360)
            x = 359;

        return x;
    }
}
