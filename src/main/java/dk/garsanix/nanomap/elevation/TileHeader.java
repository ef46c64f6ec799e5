package dk.garsanix.nanomap.elevation;

import java.nio.ByteBuffer;

/**
 * The user header label (the first 80 bytes) of a DTED file: the origin (south-west corner) of the
 * tile and its numbers of longitude lines and latitude points.
 */
class TileHeader {
    private final double minLon;
    private final double minLat;
    private final int columns;
    private final int rows;

    private TileHeader(double minLon, double minLat, int columns, int rows) {
        this.minLon = minLon;
        this.minLat = minLat;
        this.columns = columns;
        this.rows = rows;
    }

    /**
     * Reads "UHL1", the origin as DDDMMSSH longitude and latitude, then past the intervals, accuracy,
     * security code and reference (27 bytes) the column and row counts.
     */
    static TileHeader parse(ByteBuffer buffer) {
        BufferReader reader = new BufferReader(buffer);
        reader.skip(4);
        double lon = reader.readLongitude(8);
        double lat = reader.readLatitude(8);
        reader.skip(27);
        int columns = reader.readInt(4);
        int rows = reader.readInt(4);
        return new TileHeader(lon, lat, columns, rows);
    }

    double getMinLon() {
        return minLon;
    }

    double getMinLat() {
        return minLat;
    }

    int getColumns() {
        return columns;
    }

    int getRows() {
        return rows;
    }
}
