package dk.garsanix.nanomap.graphics;

import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.Tag;

/**
 * How a shape is filled: its paint and its fill colour. The setters change this record and return it.
 */
public class ShapeStyle {

	private Tag paint;
	private Fill fill;

	public ShapeStyle(Tag paint, Fill fill) {
		this.paint = paint;
		this.fill = fill;
	}

	public Tag getPaint() {
		return paint;
	}

	public ShapeStyle setPaint(Tag paint) {
		this.paint = paint;
		return this;
	}

	public Fill getFill() {
		return fill;
	}

	public ShapeStyle setFill(Fill fill) {
		this.fill = fill;
		return this;
	}

	/**
	 * The fill colour of a shape. The setter changes this fill and returns it.
	 */
	public static class Fill {

		private Color2 color;

		public Fill(Color2 color) {
			this.color = color;
		}

		public Color2 getColor() {
			return color;
		}

		public Fill setColor(Color2 color) {
			this.color = color;
			return this;
		}
	}
}
