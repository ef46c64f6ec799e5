package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.error.ImageTile;

/** A source tile image and its column and row in the composed range. */
class RegionBuilder {
	private final int x;
	private final int y;
	private final ImageTile tile;
	
	RegionBuilder(int x, int y, ImageTile tile) {
		this.x = x;
		this.y = y;
		this.tile = tile;
	}
	
	ImageTile getTile() { return tile; }
	int getX() { return x; }
	int getY() { return y; }
}
