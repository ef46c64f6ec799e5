/*
 * Supplies label drawing; TileFactory accepts a null getRenderer result and then draws no label.
 */
package dk.garsanix.nanomap.render;

public interface LabelProvider {
	
	PrimitiveDrawer getRenderer();
	void placeLabel(TileView tv, double x, double y);
}
