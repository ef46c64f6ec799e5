/*
 * Builds a spatial index from bounding boxes through a builder whose key function gives each
 * item's bounds, then queries it with small boxes. names turns the hits into "minX,minY" strings,
 * so the assertions check both which items match and in what order.
 */
package dk.garsanix.nanomap.index;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.Envelope;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The bounding-box spatial index. */
class SpatialIndexTest {

    /**
     * Each box is named by its lower-left corner, which differs for every item these tests add.
     */
    private static List<String> names(Iterable<BoundingBox> hits) {
        List<String> out = new ArrayList<>();
        for (BoundingBox b : hits)
            out.add(b.getMinX() + "," + b.getMinY());
        return out;
    }

    @Test
    void queryReturnsItemsWhoseBoundsIntersect() {
        // Identity key: each box is its own bounds.
        Builder<BoundingBox> builder = SpatialIndexFactory.create(b -> b);
        builder.add(Envelope.createFrom(0, 0, 10, 10));
        builder.add(Envelope.createFrom(20, 20, 30, 30));
        builder.add(Envelope.createFrom(5, 5, 25, 25));
        Query<BoundingBox> index = builder.build();

        // newest item first
        assertEquals(List.of("5.0,5.0", "0.0,0.0"), names(index.query(Envelope.createFrom(6, 6, 7, 7))));
        // The query box 22..23 lies in both 20..30 and 5..25; the newer 5..25 box comes first
        // again.
        assertEquals(List.of("5.0,5.0", "20.0,20.0"), names(index.query(Envelope.createFrom(22, 22, 23, 23))));
        // The query box 40..50 lies beyond every item, so the result is an empty list.
        assertEquals(List.of(), names(index.query(Envelope.createFrom(40, 40, 50, 50))));
    }

    @Test
    void itemsWithoutBoundsAreNotIndexed() {
        // The key is null for boxes of zero width, so the point box at 0,0 stays out of the index
        // even though the query covers it.
        Builder<BoundingBox> builder = SpatialIndexFactory.create(b -> b.getWidth() > 0 ? b : null);
        builder.add(Envelope.createFrom(0, 0, 0, 0));
        builder.add(Envelope.createFrom(0, 0, 1, 1));

        assertEquals(List.of("0.0,0.0"), names(builder.build().query(Envelope.createFrom(-1, -1, 2, 2))));
    }
}
