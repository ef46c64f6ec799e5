package dk.garsanix.nanomap.tile;

public interface TileMapper {
	Tile map(Tile tile);
}
