package dk.garsanix.nanomap.geom.awt;

import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.Appearance;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.Bounded2;
import dk.garsanix.nanomap.geom.PathBuilder;
import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.geom.Sentinel;
import dk.garsanix.nanomap.geom.Stroke2;
import dk.garsanix.nanomap.geom.Strokes;
import dk.garsanix.nanomap.geom.Tag;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Renderer drawing with a Java2D graphics context.
 */
class Java2DRenderer implements Renderer {

	/** the graphics context drawn on */
	private final Graphics2D g2;

	/** transforms saved by draw(Affine), restored by begin() */
	private final Deque<AffineTransform> transforms = new ArrayDeque<>();

	/** clips saved by setStyle(PathBuilder), restored by end() */
	private final Deque<Shape> clips = new ArrayDeque<>();

	Java2DRenderer(Graphics2D g2) {
		this.g2 = g2;
	}

	/**
	 * Switches antialiasing on or off.
	 * 
	 * @return whether antialiasing was on before
	 */
	public boolean update(boolean antialias) {
		boolean before = RenderingHints.VALUE_ANTIALIAS_ON.equals(g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING));
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				antialias ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		return before;
	}

	/**
	 * Saves the current transform and concatenates the given one to it.
	 */
	public void draw(Affine transform) {
		transforms.push(g2.getTransform());
		g2.transform(RenderUtils.toAwt(transform));
	}

	/**
	 * Restores the transform saved by the last {@link #draw(Affine)}.
	 */
	public void begin() {
		if (!transforms.isEmpty())
			g2.setTransform(transforms.pop());
	}

	public Affine current() {
		return RenderUtils.fromAwt(g2.getTransform());
	}

	/**
	 * Saves the current clip and narrows it to the path.
	 */
	public void setStyle(PathBuilder clip) {
		clips.push(g2.getClip());
		g2.clip(((Path2DBuilder) clip).getShape());
	}

	/**
	 * Restores the clip saved by the last {@link #setStyle(PathBuilder)}.
	 */
	public void end() {
		if (!clips.isEmpty())
			g2.setClip(clips.pop());
	}

	/**
	 * Fills the path with the paint; {@link Sentinel#instance} stands for no paint.
	 */
	public void drawLayer(Tag paint, PathBuilder path) {
		if (paint == null || paint == Sentinel.instance)
			return;
		g2.setPaint(RenderUtils.toPaint(paint));
		g2.fill(((Path2DBuilder) path).getShape());
	}

	/**
	 * Strokes the path with each stroke in turn.
	 */
	public void drawShape(Strokes strokes, PathBuilder path) {
		Shape shape = ((Path2DBuilder) path).getShape();
		for (Stroke2 stroke : strokes.getItems()) {
			if (stroke == null || stroke.getColor() == null)
				continue;
			g2.setPaint(RenderUtils.toColor(stroke.getColor()));
			g2.setStroke(RenderUtils.toStroke(stroke));
			g2.draw(shape);
		}
	}

	/**
	 * Draws text with its baseline at x, y.
	 */
	public void drawText(Appearance appearance, String text, double x, double y) {
		if (text == null || text.length() <= 0)
			return;
		new TextLabel(appearance.getFont(), appearance.getAlign(), text).paint(g2,
				appearance.getPaint(), appearance.getStroke(), x, y);
	}

	/**
	 * Draws a text laid out by {@link RenderFactory#textLayout} with its baseline at x, y.
	 */
	public void drawSymbol(Tag fill, Stroke2 stroke, Bounded2 label, double x, double y) {
		((TextLabel) label).paint(g2, fill, stroke, x, y);
	}

	public void drawBitmap(Bitmap bitmap, int x, int y) {
		g2.drawImage(((BitmapImage) bitmap).getImage(), x, y, null);
	}

	/**
	 * Draws the bitmap scaled into the given region.
	 */
	public void drawBitmapRegion(Bitmap bitmap, int x, int y, int width, int height) {
		g2.drawImage(((BitmapImage) bitmap).getImage(), x, y, width, height, null);
	}

	public void finish() {
		g2.dispose();
	}
}
