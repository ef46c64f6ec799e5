package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.util.BinaryReader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
* Groups the various binary encode / decode operations needed by the
* layer reader and needed for spatial indexing 
*/
class BoundingBoxCodec {
    private static final String S = "";

    
    /**
     * Helper method to read the bounding box from the current stream
     * @param stream  the stream to read the bounds from
     * @throws java.io.IOException
     */
    static BoundingBox readBounds(DataInputStream stream) throws IOException {
        return Envelope.createFrom(stream.readDouble(), 
                                   stream.readDouble(), 
                                   stream.readDouble(),
                                   stream.readDouble());
    }

    /**
     * Helper method to read the bounding box from the current stream
     * @param stream  the stream to read the bounds from
     * @throws java.io.IOException
     */
    static BoundingBox read(BinaryReader stream) throws IOException {
        return Envelope.createFrom(stream.readDouble(), 
                                   stream.readDouble(), 
                                   stream.readDouble(),
                                   stream.readDouble());
    }

    /**
     * Writes the bounding box to the passed in stream
     * @param output the stream to use
     * @param boundingBox the bounding box to write
     * @throws java.io.IOException
     */
    static void write(DataOutputStream output, BoundingBox boundingBox) throws IOException {
        output.writeDouble(boundingBox.getMinX());
        output.writeDouble(boundingBox.getMinY());
        output.writeDouble(boundingBox.getMaxX());
        output.writeDouble(boundingBox.getMaxY());
    }

    /**
     * Reads the geometry type, record offset and four coordinates of the current shape
     * @param reader the stream to read the shape from
     * @throws java.io.IOException
     */
    static Shape2 readShape(BinaryReader reader) throws IOException {
        byte geometryType = (byte) reader.readByte();

        int recordOffset = reader.readVarInt();
        double[] tailBlock = {
                reader.readDouble(),
                reader.readDouble(),
                reader.readDouble(),
                reader.readDouble() };
        switch (geometryType) {
            case 1:
                return new PointShape(recordOffset, tailBlock[ 0 ], tailBlock[ 1 ]);
            case 2:
                return new LineStringShape(recordOffset,
                                            tailBlock[ 0 ],
                                            tailBlock[ 1 ],
                                            tailBlock[ 2 ],
                                            tailBlock[ 3 ]);
            case 3:
                return new PolygonShape(recordOffset,
                                         tailBlock[ 0 ],
                                         tailBlock[ 1 ],
                                         tailBlock[ 2 ],
                                         tailBlock[ 3 ]);
            case 4:
                return new MultiPointShape(recordOffset,
                                            tailBlock[ 0 ],
                                            tailBlock[ 1 ],
                                            tailBlock[ 2 ],
                                            tailBlock[ 3 ]);
            default:
                throw new IllegalArgumentException(S + geometryType);
        }
    }

}
