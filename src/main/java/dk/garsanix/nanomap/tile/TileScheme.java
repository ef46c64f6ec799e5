package dk.garsanix.nanomap.tile;

public interface TileScheme {
	SchemeInfo info();
	
	boolean isFixed();
	
	int levelCount();
	TileLevel level(int index);
	
	TileLevel levelForScale(double scale);
	TileMapper tileMapper();
}
