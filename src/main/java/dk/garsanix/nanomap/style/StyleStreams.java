/*
 * Writes and reads colors and strokes in the binary style format using DataOutputStream
 * primitives. Each value has a null marker: 0 for a color, and a width of -1 for a stroke. Each
 * read method must consume exactly the same sequence its write method produced, because the
 * surrounding record has no tags or lengths.
 */
package dk.garsanix.nanomap.style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StyleStreams {
	/**
	 * Writes the color as its ARGB int. Because 0 marks null, fully transparent black is also
	 * written as 0 and reads back as null.
	 */
	public static void writeColor(DataOutputStream out, Color color) throws IOException {
		if (color != null)
			out.writeInt(color.getRGB());
		else
			out.writeInt(0);
	}
	public static Color readColor(DataInputStream in) throws IOException {
		int rgba = in.readInt();
		// The true flag keeps the alpha byte instead of forcing the color opaque.
		if (rgba != 0)
			return new Color(rgba, true);
		else 
			return null;
	}
	
	/**
	 * The layout is width, cap, join, miter limit, dash count followed by that many floats, then
	 * phase. A count of -1 marks a stroke with no dash array.
	 */
	public static void writeStroke(DataOutputStream out, BasicStroke stroke) throws IOException {
		if (stroke != null) {
			out.writeFloat(stroke.getLineWidth());
			out.writeInt(stroke.getEndCap());
			out.writeInt(stroke.getLineJoin());
			out.writeFloat(stroke.getMiterLimit());
			
			float[] dash = stroke.getDashArray();
			if (dash != null) {
				out.writeInt(dash.length);
				for (int n = 0; n < dash.length; ++n)
					out.writeFloat(dash[n]);
			}
			else
				out.writeInt(-1);
			out.writeFloat(stroke.getDashPhase());
		}
		else {
			// For a null stroke only the -1 width is written, and readStroke stops after reading
			// it.
			out.writeFloat(-1);
		}
	}
	
	public static BasicStroke readStroke(DataInputStream in) throws IOException {
		float lineWidth = in.readFloat();
		// A negative width means no stroke, and nothing further is read for it.
		if (lineWidth >= 0) {
			int endCap = in.readInt();
			int lineJoin = in.readInt();
			float miterLimit = in.readFloat();
			float[] dash = null;
			int dashLength = in.readInt();
			// A count of -1 gives a null dash array; any count of 0 or more reads exactly that
			// many floats.
			if (dashLength >= 0) {
				dash = new float[dashLength];
				for (int n = 0; n < dashLength; ++n)
					dash[n] = in.readFloat();
			}
			float dashPhase = in.readFloat();
			
			return new BasicStroke(lineWidth, endCap, lineJoin, miterLimit, dash, dashPhase);
		}
		else
			return null;
	}
}
