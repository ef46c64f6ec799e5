package dk.garsanix.nanomap.util;

import dk.garsanix.nanomap.geo.ParametricPath;

import java.util.List;

/**
 * Hands lists of paths on to a consumer.
 */
public class PathCollections {

    /**
     * Hands each path of the list, in order, to the consumer.
     */
    public static void addAll(List<ParametricPath> paths, ItemConsumer<ParametricPath> consumer) {
        for (ParametricPath path : paths) {
            consumer.accept(path);
        }
    }
}
