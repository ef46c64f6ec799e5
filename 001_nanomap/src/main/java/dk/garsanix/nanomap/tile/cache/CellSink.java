package dk.garsanix.nanomap.tile.cache;

interface CellSink {
}
