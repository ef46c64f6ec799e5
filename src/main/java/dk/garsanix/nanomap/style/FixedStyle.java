/*
 * Holds one complete drawing style (line color, line stroke, fill color, font color and font spec)
 * and builds new instances instead of changing an existing one, since no method here assigns a
 * field after construction. derive splits "key:value;..." text into a map and passes it to
 * fromMap. fromMap reads each property through ColorProps, StrokeCodec and FontSpecParser, using
 * the current values as defaults. write and read move the same five fields through a binary stream
 * in one fixed order. getTextualRepresentation builds text in the form that derive splits.
 */
package dk.garsanix.nanomap.style;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geom.FontSpec;
import dk.garsanix.nanomap.geom.awt.RenderUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@RetainedAnnotation
public class FixedStyle implements IStyle {
	@RetainedAnnotation
	public static FixedStyle DEFAULT = new FixedStyle(
			new Color(255, 0, 0), new BasicStroke(2f), new Color(100, 100, 100, 100), new Color(255, 255, 255), FontSpec.DEFAULT
	);
	
	
	protected Color lineColor;
	protected BasicStroke lineStroke;
	protected Color fillColor;
	protected Color fontColor;
	protected FontSpec fontSpec;
	
	@RetainedAnnotation
	public FixedStyle(Color lineColor, BasicStroke lineStroke, Color fillColor, Color fontColor, FontSpec fontSpec) {
		this.lineColor = lineColor;
		this.lineStroke = lineStroke;
		this.fillColor = fillColor;
		this.fontColor = fontColor;
		this.fontSpec = fontSpec;
	}
	

	@Override
	public IStyle setStrokeDash(float[] dash) {
		// Width, cap, join and miter limit are copied from the current stroke, but the phase is
		// set to 0, so an existing dash phase is dropped. lineStroke must be non-null here.
		BasicStroke stroke = new BasicStroke(lineStroke.getLineWidth(), lineStroke.getEndCap(), lineStroke.getLineJoin(), lineStroke.getMiterLimit(), dash, 0f);
		return new FixedStyle(lineColor, stroke, fillColor, fontColor, fontSpec);
	}

	@RetainedAnnotation
	public FixedStyle cloneStyle() {
		// The copy shares the same Color, stroke and FontSpec objects rather than duplicating
		// them.
		return new FixedStyle(lineColor, lineStroke, fillColor, fontColor, fontSpec);
	}
	
	
	@RetainedAnnotation
	public static void write(DataOutputStream out, FixedStyle style) throws IOException {
		// The stream has no tags, so this order (line color, stroke, fill color, font spec, font
		// color) must match read exactly. Font spec comes before font color here, unlike the
		// constructor's argument order.
		StyleStreams.writeColor(out, style.lineColor);
		StyleStreams.writeStroke(out, style.lineStroke);
		StyleStreams.writeColor(out, style.fillColor);
		FontSpec.write(out, style.fontSpec);
		StyleStreams.writeColor(out, style.fontColor);
	}
	@RetainedAnnotation
	public static FixedStyle read(DataInputStream in) throws IOException {
		Color lineColor = StyleStreams.readColor(in);
		BasicStroke lineStroke = StyleStreams.readStroke(in);
		Color fillColor = StyleStreams.readColor(in);
		FontSpec fontSpec = FontSpec.read(in);
		Color fontColor = StyleStreams.readColor(in);
		
		return new FixedStyle(lineColor, lineStroke, fillColor, fontColor, fontSpec);
	}


	@RetainedAnnotation
	public FixedStyle derive(String text) {
	// A null text returns this same instance unchanged.
	if (text == null)
		return this;

	String[] props = text.split(";");
	Map<String, String> map = new HashMap<String, String>();
	for (String prop: props) {
		// Pieces without exactly one colon, such as "a" or "a:b:c", are skipped, so a value cannot
		// contain ':'.
		String[] keyVal = prop.split(":");
		if (keyVal.length != 2)
			continue;
		
		String key = keyVal[0].trim();
		String val = keyVal[1].trim();

		// Blank keys or values are dropped after trimming, and a repeated key overwrites the
		// earlier one. For example, "a: 3 ; b:" yields only {a=3}.
		if (key.length() <= 0 || val.length() <= 0)
			continue;
		
		map.put(key, val);
	}

	// Keys missing from the text fall back to the current field values inside fromMap, so
	// unmentioned properties carry over.
	return fromMap(map);
}

	
	@RetainedAnnotation
	public String getTextualRepresentation() {
		// Entries come out in HashMap iteration order, so the property order in the string is not
		// fixed. derive reads the text into a map, so order does not matter there.
		Map<String, String> map = new HashMap<String, String>();
		
		ColorProps.writeLineColor(map, lineColor);
		ColorProps.writeFillColor(map, fillColor);
		StrokeCodec.writeStrokeMap(map, lineStroke);
		
		FontSpecParser.writeFont(map, fontSpec);
		ColorProps.writeFontColor(map, fontColor);
	
	
		StringBuilder buf = new StringBuilder();
		for (Map.Entry<String, String> e: map.entrySet()) {
			if (buf.length() > 0)
				buf.append(";");
			
			buf.append(e.getKey()).append(":").append(e.getValue());
		}
		
		return buf.toString();
	}
	
	
	
	private FixedStyle fromMap(Map<String, String> map) {
		// Each reader is given the current field as its fallback, and the result is turned into a
		// Color by RenderUtils.toColor.
		Color newLineColor = RenderUtils.toColor(ColorProps.readLineColor(map, lineColor));
		Color newFillColor = RenderUtils.toColor(ColorProps.readFillColor(map, fillColor));
		Color newFontColor = RenderUtils.toColor(ColorProps.readFontColor(map, fontColor));
		// parseStroke returns null when parsing throws, so the new stroke can be null.
		BasicStroke newLineStroke = StrokeCodec.readStrokeMap(map, lineStroke);
		FontSpec newFontSpec = FontSpecParser.fontFromMap(map, fontSpec);


		// When nothing changed, the same instance is returned instead of an equal copy. Colors are
		// compared with sameColor's alpha tolerance. fontSpec must be non-null for this call.
		if (sameColor(lineColor, newLineColor) && sameColor(fillColor, newFillColor) && sameColor(fontColor, newFontColor)
				&& sameStroke(lineStroke, newLineStroke) && fontSpec.equals(newFontSpec))
			return this;

		return new FixedStyle(newLineColor, newLineStroke, newFillColor, newFontColor, newFontSpec);
	}

	
	
	
	/**
	 * Two nulls count as equal and a single null as different. Alpha may differ by one, so alpha
	 * 100 and 101 are the same color while any RGB difference is not.
	 */
	private boolean sameColor(Color c1, Color c2) {
		if (c1 == null || c2 == null)
			return c1 == null && c2 == null;

		return c1.getRed() == c2.getRed() && c1.getGreen() == c2.getGreen() && c1.getBlue() == c2.getBlue()
				&& Math.abs(c1.getAlpha() - c2.getAlpha()) <= 1;
	}
	
	/**
	 * Same null rule as sameColor; otherwise the stroke's own equals decides.
	 */
	private boolean sameStroke(Stroke s1, Stroke s2) {
		if (s1 == null || s2 == null)
			return s1 == null && s2 == null;

		return s1.equals(s2);
	}
	
	
	@Override
	public Color getLineColor() {
		return lineColor;
	}
	@Override
	public Stroke getLineStroke() {
		return lineStroke;
	}
	@Override
	public float getStrokeWidth() {
		// Requires a non-null lineStroke.
		return lineStroke.getLineWidth();
	}
	
	@Override
	public Color getFillColor() {
		return fillColor;
	}
	@Override
	public Color getFontColor() {
		return fontColor;
	}
	
	
	@Override
	public Font getLabelFont() {
		// The label font always has size 12, or is null when there is no font spec.
		return fontSpec != null ? fontSpec.toFont(12) : null;
	}
	@Override
	public String getFontFamily() {
		Font font = getLabelFont();
		return font != null ? font.getFamily() : null;
	}
	@Override
	public int getFontStyle() {
		Font font = getLabelFont();
		return font != null ? font.getStyle() : Font.PLAIN;
	}
	@Override
	public Font getFont() {
		// Without a font spec, the family passed here is null and the style falls back to PLAIN.
		return new Font(getFontFamily(), getFontStyle(), 12);
	}
	

	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof FixedStyle)) return false;

		FixedStyle that = (FixedStyle)o;

		// Only the fill color uses the one-step alpha tolerance; the line and font colors, the
		// stroke and the font spec must be exactly equal.
		if (!sameColor(fillColor, that.fillColor)) return false;
		if (fontSpec != null ? !fontSpec.equals(that.fontSpec) : that.fontSpec != null) return false;
		if (lineColor != null ? !lineColor.equals(that.lineColor) : that.lineColor != null) return false;
		if (lineStroke != null ? !lineStroke.equals(that.lineStroke) : that.lineStroke != null) return false;
		if (fontColor != null ? !fontColor.equals(that.fontColor) : that.fontColor != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Combines the five fields with the usual multiplier 31; a null field adds 0.
		int result = lineColor != null ? lineColor.hashCode() : 0;
		result = 31 * result + (lineStroke != null ? lineStroke.hashCode() : 0);
		result = 31 * result + (fillColor != null ? fillColor.hashCode() : 0);
		result = 31 * result + (fontSpec != null ? fontSpec.hashCode() : 0);
		result = 31 * result + (fontColor != null ? fontColor.hashCode() : 0);
		return result;

	}


	
	@Override
	public String toString() {
		return getTextualRepresentation();
	}
}
