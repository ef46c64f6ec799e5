package dk.garsanix.nanomap.geom;

/**
 * Wildcard class for defining graphic appearance.
 */
public class Appearance {

	private FontSpec transform;
	private Tag paint;
	private Stroke2 stroke;
	private Align style;

	public Appearance(FontSpec transform, Tag paint, Stroke2 stroke, Align style) {
		super();
		this.transform = transform;
		this.paint = paint;
		this.stroke = stroke;
		this.style = style;
	}

	public FontSpec getTransform() {
		return transform;
	}

	public Tag getPaint() {
		return paint;
	}

	public Appearance withPaint(Tag paint) {
		return new Appearance(transform, paint, stroke, style);
	}

	public Stroke2 getStroke() {
		return stroke;
	}

	public Appearance withStroke(Stroke2 stroke) {
		return new Appearance(transform, paint, stroke, style);
	}

	public Align getStyle() {
		return style;
	}

}
