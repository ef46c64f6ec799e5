/*
 * Reads shapefile-style records from a ByteBuffer in two passes. parse scans one record from the
 * current position, checks its big-endian header, and fills a SampleRecord with the geometry type,
 * bounding box and record start offset, skipping past the coordinate data. Later, readShapeAt
 * returns to a stored offset and decodes the full coordinates through a GeometryFactory, dropping
 * interior points that lie within minDistance of the last kept point. Both passes read the record
 * body as little-endian, and bundle supplies the error-message prefixes.
 */
package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.geometry2.ClippedPathBuilder;
import dk.garsanix.nanomap.geometry2.Geometry;
import dk.garsanix.nanomap.geometry2.GeometryFactory;
import dk.garsanix.nanomap.geometry2.GeometryType;
import dk.garsanix.nanomap.geometry2.MultiLineString;
import dk.garsanix.nanomap.geometry2.PathCollector;
import dk.garsanix.nanomap.geometry2.ResultBuffer;
import dk.garsanix.nanomap.geometry2.SimplePathBuilder;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class RecordParser {
    /**
     * Returns false for a null shape and true once row is filled; the buffer must be positioned on
     * a record header. Throws IOException when the record number is not positive, the content
     * length is negative or exceeds the bytes left, or the shape type is unknown; the message
     * gives the hex offset of the offending field.
     */
    boolean parse(ByteBuffer input, SampleRecord row)
            throws IOException {
        input.order(ByteOrder.BIG_ENDIAN);
        // Saved before the header is read, so adding 8 to it later lands on the shape type.
        row.recordOffset = input.position();
        int record_number = input.getInt();
        if (record_number <= 0)
            throw new IOException(bundle[0] + Integer.toHexString(
                input.position() - 4).toUpperCase());
        // The header counts 16-bit words, so a stored 10 means 20 content bytes. The check
        // compares this against what remains after the header.
        int content_length = (input.getInt() * 2);
        if (content_length < 0 || content_length > input.remaining())
            throw new IOException(bundle[2] + Integer.toHexString(
                input.position() - 4).toUpperCase());
        // Header fields are big-endian but the body is little-endian; the buffer keeps this order
        // after parse returns.
        input.order(ByteOrder.LITTLE_ENDIAN);
        int shape_type = input.getInt();
        switch (shape_type) {
            case 0: /* NULL shape */
                return false;
            case 1: /* point */
                // Z variants carry Z and M doubles after x and y (16 bytes), M variants one M
                // double (8 bytes); both are skipped unread.
                readPointRecord(GeometryType.Point, row, input, 0);
                return true;
            case 11: /* point z */
                readPointRecord(GeometryType.Point, row, input, 16);
                return true;
            case 21: /* point m */
                readPointRecord(GeometryType.Point, row, input, 8);
                return true;
            case 3: /* polyline */
                readEnvelope(GeometryType.LineString, row, input);
                // Arguments evaluate left to right, so the part count is read before the point
                // count. The skip is capped at content_length minus the 44 bytes already consumed:
                // shape type, envelope and two counts. Example: 2 parts and 10 points without Z or
                // M give 2*4 + 10*16 = 168 bytes.
                skipBytes(input, Math.min(contentLength(input.getInt(),
                    input.getInt(), false, false),
                    (content_length - 4 - 4 - /*envelope*/32 - 4)));
                return true;
            case 13: /* polyline z */
                readEnvelope(GeometryType.LineString, row, input);
                // Both flags are set, and each adds a 16-byte range plus 8 bytes per point; with 2
                // parts and 10 points that is 168 + 96 + 96 = 360.
                skipBytes(input, Math.min(contentLength(input.getInt(),
                    input.getInt(), true, true),
                    (content_length - 4 - 4 - /*envelope*/32 - 4)));
                return true;
            case 23: /* polyline m */
                readEnvelope(GeometryType.LineString, row, input);
                // Only one flag is set, adding a single block of 16 + 8 bytes per point.
                skipBytes(input, Math.min(contentLength(input.getInt(),
                    input.getInt(), true, false),
                    (content_length - 4 - 4 - /*envelope*/32 - 4)));
                return true;
            case 5: /* polygon */
                readEnvelope(GeometryType.Polygon, row, input);
                skipBytes(input, Math.min(contentLength(input.getInt(),
                    input.getInt(), false, false),
                    (content_length - 4 - 4 - /*envelope*/32 - 4)));
                return true;
            case 15: /* polygon z */
                readEnvelope(GeometryType.Polygon, row, input);
                skipBytes(input, Math.min(contentLength(input.getInt(),
                    input.getInt(), true, true),
                    (content_length - 4 - 4 - /*envelope*/32 - 4)));
                return true;
            case 25: /* polygon m */
                readEnvelope(GeometryType.Polygon, row, input);
                skipBytes(input, Math.min(contentLength(input.getInt(),
                    input.getInt(), true, false),
                    (content_length - 4 - 4 - /*envelope*/32 - 4)));
                return true;
            case 8: /* multipoint */
                readEnvelope(GeometryType.MultiPoint, row, input);
                // Multipoints have no parts array, so parts is 0 and the cap subtracts 40 bytes:
                // shape type, envelope and point count.
                skipBytes(input, Math.min(contentLength(0,
                    input.getInt(), false, false),
                    (content_length - 4 - /*envelope*/32 - 4)));
                return true;
            case 18: /* multipoint z */
                readEnvelope(GeometryType.MultiPoint, row, input);
                skipBytes(input, Math.min(contentLength(0,
                    input.getInt(), true, true),
                    (content_length - 4 - /*envelope*/32 - 4)));
                return true;
            case 28: /* multipoint m */
                readEnvelope(GeometryType.MultiPoint, row, input);
                skipBytes(input, Math.min(contentLength(0,
                    input.getInt(), true, false),
                    (content_length - 4 - /*envelope*/32 - 4)));
                return true;
            default:
                // The message is bundle[3], the type in hex, bundle[1], then the offset of the
                // type field.
                throw new IOException(bundle[3] +
                    Integer.toHexString(shape_type) + bundle[1] +
                    Integer.toHexString(input.position() - 4).toUpperCase());
        }
    }

    Geometry readShapeAt(GeometryFactory w, Shape2 s, double minDistance,
                           ByteBuffer input) {
        // Adding 8 skips the record number and content length, so readShape starts on the shape
        // type.
        input.position(s.getRecordOffset() + 8);
        return readShape(w, minDistance, input);
    }

    private Geometry readShape(GeometryFactory w, double minDistance,
                                 ByteBuffer input) {
        // Set here because the buffer may still be big-endian, for instance when parse threw while
        // reading a header.
        input.order(ByteOrder.LITTLE_ENDIAN);
        switch (input.getInt()) {
            case 0: /* NULL shape */
                return null;
            case 1: /* point */
                return readPointShape(w, minDistance, input, false, false);
            case 3: /* polyline */
                return readPolyline(w, minDistance, input, false, false);
            case 5: /* polygon */
                return readPolygon(w, minDistance, input, false, false);
            case 8: /* multipoint */
                return readMultiPoint(w, minDistance, input, false, false);
            case 11: /* point z */
                return readPointShape(w, minDistance, input, true, true);
            case 21: /* point m */
                return readPointShape(w, minDistance, input, true, false);
            case 13: /* polyline z */
                return readPolyline(w, minDistance, input, true, true);
            case 23: /* polyline m */
                return readPolyline(w, minDistance, input, true, false);
            case 15: /* polygon z */
                return readPolygon(w, minDistance, input, true, true);
            case 25: /* polygon m */
                return readPolygon(w, minDistance, input, true, false);
            case 18: /* multipoint z */
                return readMultiPoint(w, minDistance, input, true, true);
            case 28: /* multipoint m */
                return readMultiPoint(w, minDistance, input, true, false);
            // Unknown types yield null, the same as a null shape, whereas parse throws for them.
            default:
                return null;
        }
    }

    /**
     * Divides remaining by the item size instead of multiplying count, so a huge count cannot
     * overflow int. Example: with 100 bytes left at 16 per item, 6 items fit, and a count of 7
     * throws BufferUnderflowException. Negative counts pass through unchanged.
     */
    private static int checkCount(ByteBuffer input, int count, int bytesPerItem) {
        if (count > input.remaining() / bytesPerItem)
            throw new BufferUnderflowException();
        return count;
    }

    private static void skipBytes(ByteBuffer input, long n) {
        // A non-positive n leaves the position alone; n is narrowed to int before it is added.
        if (n > 0)
            input.position(input.position() + (int)n);  // just skip it
    }

    private static void readPointRecord(GeometryType gtype, SampleRecord row,
                                        ByteBuffer input, int m_z_bytes) { // Point, PointZ, PointM
        // A point's box is degenerate: min and max take the same x and y.
        row.type = gtype.getCode();
        row.minX = row.maxX = input.getDouble(); /* x */
        row.minY = row.maxY = input.getDouble(); /* y */
        skipBytes(input, m_z_bytes); // ignore M and Z
    }

    private static void readEnvelope(GeometryType gtype, SampleRecord row,
                                              ByteBuffer input) { // Polyline, Polygon, MultiPoint
        // In the record the envelope is stored as minX, minY, maxX, maxY.
        row.type = gtype.getCode();
        row.minX = input.getDouble(); /* left   */
        row.minY = input.getDouble(); /* bottom */
        row.maxX = input.getDouble(); /* right  */
        row.maxY = input.getDouble(); /* top    */
    }

    /**
     * Counts 4 bytes per part index and 16 per x/y pair; each flag adds a 16-byte min/max range
     * plus 8 bytes per point.
     */
    private int contentLength(int parts, int points, boolean has_z, boolean has_m) {
        int result = (parts * 4 + points * 2 * 8);
        if (has_z)
            result += 16 + points * 8;
        if (has_m)
            result += 16 + points * 8;
        return result;
    }

    private Geometry readPointShape(GeometryFactory w,
                                    double minDistance, ByteBuffer input, boolean fixed_m, boolean with_m) {
        // Arguments evaluate left to right, so x is read before y; Z and M values are not read.
        return w.point(input.getDouble(), input.getDouble());
    }

    private Geometry readMultiPoint(GeometryFactory w, double minDistance,
                                  ByteBuffer input, boolean fixed_m, boolean with_m) {
        // The stored envelope is skipped because only the coordinates are decoded here.
        input.position(input.position() + 32); /* envelope */
        int n = checkCount(input, input.getInt(), 16);
        ClippedPathBuilder b = w.newMultiPointBuilder(n);
        // The first point is always kept, and so is the last when n exceeds 1. Each middle point
        // is kept only when its x or y differs by more than minDistance from the last kept point.
        // Example with minDistance 1: from (0,0), (0.5,0.2), (2,0), (2.1,0) the points (0,0),
        // (2,0) and (2.1,0) are kept.
        if (n > 0) {
            double x = input.getDouble();
            double y = input.getDouble();
            b.addPoint(x, y);
            double xu;
            double yu;
            // Stopping before n - 1 leaves the final point for the unconditional read below.
            for (int i = 1;
                 i < n - 1; ++i) {
                xu = input.getDouble();
                yu = input.getDouble();
                if (Math.abs(x-xu) > minDistance ||
                    Math.abs(y-yu) > minDistance) {
                    x = xu;
                    y = yu;
                    b.addPoint(x, y);
                }
            }
            if (n > 1) {
                x = input.getDouble();
                y = input.getDouble();
                b.addPoint(x, y);
            }
        }
        return b.finish();
    }

    private Geometry readPolygon(GeometryFactory w, double minDistance,
                                   ByteBuffer input, boolean fixed_m, boolean with_m) {
        input.position(input.position() + 32); /* envelope */
        int nparts = input.getInt();
        int n = input.getInt();
        // The return values are unused; these calls only throw when the counts cannot fit in the
        // remaining bytes.
        checkCount(input, nparts, 4);
        checkCount(input, n, 16);
        ResultBuffer b = w.newResultBuffer(nparts);
        if (nparts > 0) {
            // Each entry is the index of a part's first point within the record's point array.
            int[] part_index = new int[nparts];
            for (int i = 0; i < nparts;
                 ++i)
                part_index[i] = input.getInt();
            // Each part's length is the next start index minus this one. With starts [0, 5] and n
            // = 9, the first part reads 5 points and the last reads 9 - 5 = 4.
            int off_index = part_index[0];
            for (int i1 = 1;
                 i1 < nparts;
                 ++i1) {
                // The name is fully qualified to keep the geometry package's Shape2 apart from
                // this package's Shape2. Parts before the last are kept only if more than one
                // point survives filtering, while the last part is always added.
                dk.garsanix.nanomap.geometry2.Shape2 r = readPart(w, minDistance, input,
                    part_index[i1] - off_index); // skip empty parts
                if (r.size() > 1)
                    b.add(r);
                off_index = part_index[i1];
            }
            b.add(readPart(w, minDistance, input, n - off_index));
        }
        return b.toGeometry();
    }

    private MultiLineString readPolyline(GeometryFactory w,
                                                double minDistance, ByteBuffer input, boolean fixed_m, boolean with_m)
             {
        input.position(input.position() + 32); /* envelope */
        int nparts = input.getInt();
        int n = input.getInt();
        checkCount(input, nparts, 4);
        checkCount(input, n, 16);
        PathCollector b = w.newMultiLineBuilder(nparts);
        if (nparts > 0) {
            int[] part_index = new int[nparts];
            for (int i = 0; i < part_index.length;
                 ++i)
                part_index[i] = input.getInt();
            int off_index = part_index[0];
            for (int i1 = 1;
                 i1 < nparts;
                 ++i1) {
                // Unlike readPolygon, every part is added whatever its point count.
                b.addPath(readPart(w, minDistance, input,
                    part_index[i1] - off_index));
                off_index = part_index[i1];
            }
            b.addPath(readPart(w, minDistance, input, n - off_index));
        }
        return b.build();
    }

    /**
     * Reads m x/y pairs and filters them as readMultiPoint does, comparing each middle point with
     * the last kept one. An m of 1 yields one point, and an m of 0 reads nothing.
     */
    private dk.garsanix.nanomap.geometry2.Shape2 readPart(GeometryFactory w, double minDistance,
                                            ByteBuffer input, int m)
             {
        checkCount(input, m, 16);
        SimplePathBuilder sb = w.newCoordinateBuilder(m);
        if (m > 0) {
            double x = input.getDouble();
            double y = input.getDouble();
            sb.addPoint(x, y);
            double xu;
            double yu;
            for (int i = 1;
                 i < m - 1; ++i) { // filter points
                xu = input.getDouble();
                yu = input.getDouble();
                if (Math.abs(x - xu) > minDistance ||
                    Math.abs(y - yu) > minDistance) {
                    x = xu;
                    y = yu;
                    sb.addPoint(x, y);
                }
            }
            if (m > 1) { // always add last point
                x = input.getDouble();
                y = input.getDouble();
                sb.addPoint(x, y);
            }
        }
        return sb.finish();
    }

    /**
     * Error-message prefixes used by parse: index 0 for a bad record number, 2 for a bad content
     * length, and 3 and 1 around an unknown shape type.
     */
    private static final String[] bundle;

    // message strings are stored XOR-encoded and decoded once at class load
    static {
        String[] encoded = {"", "", "", ""};
        String[] output = new String[encoded.length];
        for (int pos = 0; pos < encoded.length; ++pos) {
            char[] data = encoded[pos].toCharArray();
            int index = 0;
            // The key cycles through five values by character index, and each decoded string is
            // interned before it is stored.
            while (index < data.length) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 107;
                        break;
                    case 1:
                        key = 76;
                        break;
                    case 2:
                        key = 107;
                        break;
                    case 3:
                        key = 38;
                        break;
                    default:
                        key = 96;
                        break;
                }
                data[index] = (char) (data[index] ^ key);
                ++index;
            }
            output[pos] = (new String(data)).intern();
        }
        bundle = output;
    }

}
