package dk.garsanix.nanomap.render;

import java.util.List;

/**
 * Selects the Painter of the first case that yields one for the cursor,
 * or the default Painter if none does.
 */
final class CaseListPainterSelector implements LayerFactory {
	final List<LayerFactory> caseList;
	final TileCache defaultPainter;

	CaseListPainterSelector(List<LayerFactory> caseList, TileCache defaultPainter) {
		this.caseList = caseList;
		this.defaultPainter = defaultPainter;
	}

	@Override
	public TileCache build(TileView cursor) {
		for (LayerFactory test : caseList) {
			TileCache s = test.build(cursor);
			if (s != null)
				return s;
		}
		return defaultPainter;
	}
}
