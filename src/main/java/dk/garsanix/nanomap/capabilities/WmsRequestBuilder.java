/*
 * Accumulates the query string of a map image request for a version and base URL. The constructor
 * adds three fixed key/value pairs, one of them the version, and each add method then appends one
 * group of parameters before build returns the final string. The projection key name and the
 * bounding-box ordering both depend on the version string. WmsMapSource.buildRequest calls the
 * methods in the order bbox, layers, styles, format, transparency and size.
 */
package dk.garsanix.nanomap.capabilities;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.net.QueryBuilder;
import dk.garsanix.nanomap.proj.DatumId;

import java.util.List;

class WmsRequestBuilder {

    /**
     * Every method writes here; the format and projection values go through put, the other
     * parameters through add.
     */
    protected QueryBuilder query;
    protected String version;

    /**
     * The fixed pairs come before any caller-supplied parameter, with the version as the value of
     * the second pair.
     */
    WmsRequestBuilder(String version, String baseUrl) {
        this.version = version;
        query = new QueryBuilder(baseUrl);
        query.add(strings[6], strings[7]);
        query.add(strings[10], version);
        query.add(strings[8], strings[9]);
    }

    /**
     * Chooses between two projection key names by whether the version starts with one prefix, then
     * sets it to the projection id. The bbox value is ordered by CapabilityUtils.boundingBoxOrder
     * for that version and projection, and is left out when bounds is null while the projection
     * key is still set.
     */
    void addBbox(DatumId projectionId, BoundingBox bounds) {
        String projectionName;
        if (version.startsWith(strings[2])) {
            projectionName = strings[5];
        } else {
            projectionName = strings[4];
        }
        query.put(projectionName, projectionId.toString());
        if (bounds != null) {
            query.add(strings[3], CapabilityUtils.boundingBoxOrder(version, projectionId, bounds));
        }
    }

    /**
     * The list goes to the query builder whole, so the styles passed to addStyles must line up
     * with it index by index.
     */
    void addLayers(List<String> layers) {
        query.add(strings[11], layers);
    }

    void addStyles(List<String> styles) {
        query.add(strings[0], styles);
    }

    void addFormat(String format) {
        query.put(strings[1], format);
    }

    /**
     * Only true adds a parameter; false leaves the key out entirely rather than sending a false
     * value.
     */
    void addTransparent(boolean transparent) {
        if (transparent) {
            query.add(strings[13], strings[12]);
        }
    }

    /**
     * Width and height are added only as a pair and only when both are positive; 256 by 0 adds
     * neither key.
     */
    void addSize(int width, int height) {
        if (width > 0 && height > 0) {
            query.add(strings[14], width);
            query.add(strings[15], height);
        }
    }

    String build() {
        return query.build();
    }

    /**
     * Constants for parameter keys and fixed values in slots 0 to 15, filled once by the static
     * block below.
     */
    private final static String[] strings;
    // Decodes the string table
    static {
        // Each outer pass transforms one string in place with a five-key XOR cycle keyed by
        // position modulo 5, interns it and stores it; next walks the slots from 0 to 15, and
        // after slot 15 the array is assigned to strings and the loop ends.
        String[] decoded = new String[16];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 2;
                                break;
                            case 1:
                                key = 80;
                                break;
                            case 2:
                                key = 28;
                                break;
                            case 3:
                                key = 32;
                                break;
                            default:
                                key = 11;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((end = end) != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                if ((end = end) <= pos) {
                    String value = new String(buffer).intern();
                    int last = end;
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue outer;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            next = 8;
                            continue outer;
                        case 8:
                            target[index] = value;
                            target = decoded;
                            index = 10;
                            encoded = "";
                            next = 9;
                            continue outer;
                        case 9:
                            target[index] = value;
                            target = decoded;
                            index = 11;
                            encoded = "";
                            next = 10;
                            continue outer;
                        case 10:
                            target[index] = value;
                            target = decoded;
                            index = 12;
                            encoded = "";
                            next = 11;
                            continue outer;
                        case 11:
                            target[index] = value;
                            target = decoded;
                            index = 13;
                            encoded = "";
                            next = 12;
                            continue outer;
                        case 12:
                            target[index] = value;
                            target = decoded;
                            index = 14;
                            encoded = "";
                            next = 13;
                            continue outer;
                        case 13:
                            target[index] = value;
                            target = decoded;
                            index = 15;
                            encoded = "";
                            next = 14;
                            continue outer;
                        case 14:
                            target[index] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

}
