package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.LineCap;
import dk.garsanix.nanomap.geom.LineJoin;
import dk.garsanix.nanomap.geom.Stroke2;
import dk.garsanix.nanomap.geom.Strokes;
import dk.garsanix.nanomap.geom.Tag;
import dk.garsanix.nanomap.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds customized layer painters
 */
public class Painters {

	public static Painter ofPaints(Tag... paints) {
		final List<Painter> l = new ArrayList<>();
		for (Tag p : paints)
			if (p != null)
				l.add(new SinglePaintPainter(p));
		return ofList(l);
	}

	public static Painter ofStrokeColor(Color2 color, double width) {
		return ofStrokePaint(new Strokes(new Stroke2[]{new Stroke2(color, width, LineCap.SQUARE, LineJoin.MITER, 10)}));
	}

	static Painter ofStrokePaint(Strokes strokes) {
		return strokes != null ? new StrokePaintPainter(strokes) : null;
	}

	static Painter ofTile(Bitmap tile) {
		return tile != null ? ofPaints(Scheduler.getInstance().createPaint(tile)) : null;
	}

	/**
	 * Returns a new empty painter
	 */
	static Painter empty() {
		return new EmptyPainter();
	}

	/**
	 * Drops null entries and combines the rest via ofList
	 * @param ps, may not be null
	 */
	static Painter ofPainters(Painter[] ps) {
		return ofList(ArrayUtils.nonNullList(ps));
	}

	/**
	 * Returns null for no painters, the painter itself for a single one,
	 * or a composite painter otherwise
	 * @param p painters, may not be null
	 */
	static Painter ofList(List<Painter> p) {
		switch (p.size()) {
		case 0: return null;
		case 1: return p.get(0);
		default: return new CompositePainter(p);
		}
	}
}
