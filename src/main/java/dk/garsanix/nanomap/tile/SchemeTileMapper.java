package dk.garsanix.nanomap.tile;

final class SchemeTileMapper implements TileMapper {
    private final TileScheme scheme;
    
    SchemeTileMapper(TileScheme scheme) {
        this.scheme = scheme;
    }
    
    @Override
    public Tile map(Tile tile) {
        TileLevel level = scheme.level(tile.getZoom());
        return level != null ?
                level.tileAt(tile.getColumn(), tile.getRow()) :
            null;
    }
}
