/*
 * Bundles a font, a paint tag, a stroke and an alignment. The with-methods return a new Appearance
 * with one part replaced and leave this one unchanged.
 */
package dk.garsanix.nanomap.geom;

/**
 * Wildcard class for defining graphic appearance.
 */
public class Appearance {

	private FontSpec font;
	private Tag paint;
	private Stroke2 stroke;
	private Align align;

	public Appearance(FontSpec font, Tag paint, Stroke2 stroke, Align align) {
		super();
		this.font = font;
		this.paint = paint;
		this.stroke = stroke;
		this.align = align;
	}

	public FontSpec getFont() {
		return font;
	}

	public Tag getPaint() {
		return paint;
	}

	/**
	 * Only paint and stroke have with-methods, so font and align can be set only through the
	 * constructor.
	 */
	public Appearance withPaint(Tag paint) {
		return new Appearance(font, paint, stroke, align);
	}

	public Stroke2 getStroke() {
		return stroke;
	}

	public Appearance withStroke(Stroke2 stroke) {
		return new Appearance(font, paint, stroke, align);
	}

	public Align getAlign() {
		return align;
	}

}
