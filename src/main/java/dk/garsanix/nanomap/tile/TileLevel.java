package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.util.Rect;

public interface TileLevel {
	TileScheme scheme();
	int level();
	Projection projection();

	Rect range();
	BoundingBox bounds();
	BoundingBox boundsOf(Rect range);
	Rect rangeOf(BoundingBox bounds);
	
	String label();
	double resolution();
	double tileSpan();
	int width();
	int height();
	
	TileLevel coarser();
	Tile tileAt(int column, int row);
	
	TileGrid coverage(BoundingBox bounds);
}
