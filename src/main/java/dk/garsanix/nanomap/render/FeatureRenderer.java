package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geometry2.Geometry;
import dk.garsanix.nanomap.vector.layer.ElementVisitor;
import dk.garsanix.nanomap.vector.layer.Feature;
import dk.garsanix.nanomap.vector.layer.FeatureLayer;
import dk.garsanix.nanomap.vector.layer.PathSink;

/**
 * A style rule for vector features: within its zoom range, each feature of a layer that passes the
 * rule's condition is painted with the style its selector picks: areas through the view's fill stroke,
 * lines through its edge stroke, and points through its label stroke.
 */
public class FeatureRenderer {

	private final ZoomRange range;
	private final TileFilter condition;
	private final LayerFactory selector;

	public FeatureRenderer(ZoomRange range, TileFilter condition, LayerFactory selector) {
		this.range = range;
		this.condition = condition;
		this.selector = selector;
	}

	/**
	 * Paints the features of the layer into the tile.
	 *
	 * @param styleCondition the condition of the whole style, or null
	 */
	public void paint(final TileSource tile, final FeatureLayer layer, TileFilter styleCondition) {
		if (range != null && !range.contains(tile.getScaleX()))
			return;
		final TileView view = tile.getView();
		view.setSource(layer);
		view.setFilter(Predicates.and(condition, styleCondition));
		final double pixelSize = view.getPixelSize();
		final BoundingBox area = view.getBoundsWithMargin();
		layer.visitAreas(area, pixelSize, new Painting(tile, layer, view, AREA));
		layer.visitLines(area, pixelSize, new Painting(tile, layer, view, LINE));
		layer.visitPoints(area, pixelSize, new Painting(tile, layer, view, POINT));
	}

	private static final int AREA = 0;
	private static final int LINE = 1;
	private static final int POINT = 2;

	private final class Painting implements ElementVisitor {
		private final TileSource tile;
		private final FeatureLayer layer;
		private final TileView view;
		private final int kind;

		Painting(TileSource tile, FeatureLayer layer, TileView view, int kind) {
			this.tile = tile;
			this.layer = layer;
			this.view = view;
			this.kind = kind;
		}

		@Override
		public void visit(Feature element) {
			if (!view.setFeature(element))
				return;
			TileCache style = selector.build(view);
			if (style == null)
				return;
			Geometry shape = layer.toShape(tile.getGrid().getSource(), element, view.getPixelSize());
			if (shape == null)
				return;
			PathSink stroke = kind == AREA ? view.createFillStroke(style)
					: kind == LINE ? view.createEdgeStroke(style) : view.createPathStroke(style);
			if (stroke != null)
				shape.visit(stroke);
		}
	}
}
