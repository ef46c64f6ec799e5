/*
 * Picks a TileCache by reading one field from the cursor's row and looking that value up in the
 * map, falling back to the default painter when the value has no entry.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.query.record.Field;

import java.util.Map;

final class IndexedPainterSelector implements LayerFactory {
	final Field indexField;
	final Map<Object, TileCache> index;
	final TileCache defaultPainter;

	IndexedPainterSelector(Field indexField, Map<Object, TileCache> index, TileCache defaultPainter) {
		this.indexField = indexField;
		this.index = index;
		this.defaultPainter = defaultPainter;
	}

	@Override
	public TileCache build(TileView cursor) {
		Comparable<?> value = cursor.getRow().extract(indexField);
		TileCache s = index.get(value);
		return s != null ? s : defaultPainter;
	}

}
