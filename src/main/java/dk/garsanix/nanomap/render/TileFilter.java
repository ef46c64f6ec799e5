/*
 * Predicate that TileView.setFeature consults to accept or reject the current feature.
 */
package dk.garsanix.nanomap.render;

public interface TileFilter {

    boolean accepts(TileView tile);

}
