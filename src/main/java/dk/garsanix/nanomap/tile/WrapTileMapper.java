package dk.garsanix.nanomap.tile;

final class WrapTileMapper implements TileMapper {
    private final TileScheme scheme;
    
    WrapTileMapper(TileScheme scheme) {
        this.scheme = scheme;
    }
    
    // Shifts the column by half the grid width, wrapping around
    @Override
    public Tile map(Tile sourceTile) {
        TileLevel sourceLevel = sourceTile.getLevel();
        int columnCount = sourceLevel.range().getColumnCount();
        int col = sourceTile.getColumn() + columnCount/2;
        // Example: with 8 columns, column 6 becomes 10, which wraps to 2, and column 1 becomes 5.
        // An odd count shifts by its half rounded down, so 5 columns shift by 2.
        if (col >= columnCount) { col -= columnCount; }
        TileLevel targetLevel = scheme.level(sourceLevel.level());
        return targetLevel.tileAt(col, sourceTile.getRow());
    }
}
