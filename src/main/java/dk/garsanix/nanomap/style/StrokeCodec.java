/*
 * Converts a BasicStroke to and from string properties in a style map, and parses stroke
 * attributes from separate strings. writeStrokeMap stores the width only when it is not 1, and the
 * dash list only when there is one. readStrokeMap fetches six properties and passes them to
 * parseStroke, which starts from a default stroke and overrides each attribute that parses. A
 * single bad width, miter limit or dash entry quietly falls back to the default. Any other
 * exception, including a bad phase or arguments that BasicStroke rejects, is logged and turned
 * into a null result.
 */
package dk.garsanix.nanomap.style;

import dk.garsanix.nanomap.log.Log;
import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.util.StringUtil;

import java.awt.BasicStroke;
import java.util.ArrayList;
import java.util.Map;

public class StrokeCodec {
	/**
	 * Index roles as used below: 0 and 1 are the names written by writeStrokeMap, and 2 to 7 are
	 * the names read by readStrokeMap. 8, 11 and 12 are cap values, 9, 13 and 14 are join values,
	 * and 10 is the warning text.
	 */
	static private final String[] keys;
	static {
		// property keys and values are stored XOR-encoded
		keys = new String[15];
		{
			// All fifteen blocks run the same loop, and each stores its interned result at the
			// next index.
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 94 : (n % 5 == 1) ? 42 : (n % 5 == 2) ? 31 : (n % 5 == 3) ? 67 : 119));
				n++;
			}
			keys[0] = new String(c).intern();
		}
		{
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 94 : (n % 5 == 1) ? 42 : (n % 5 == 2) ? 31 : (n % 5 == 3) ? 67 : 119));
				n++;
			}
			keys[1] = new String(c).intern();
		}
		{
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 94 : (n % 5 == 1) ? 42 : (n % 5 == 2) ? 31 : (n % 5 == 3) ? 67 : 119));
				n++;
			}
			keys[2] = new String(c).intern();
		}
		{
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 94 : (n % 5 == 1) ? 42 : (n % 5 == 2) ? 31 : (n % 5 == 3) ? 67 : 119));
				n++;
			}
			keys[3] = new String(c).intern();
		}
		{
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 94 : (n % 5 == 1) ? 42 : (n % 5 == 2) ? 31 : (n % 5 == 3) ? 67 : 119));
				n++;
			}
			keys[4] = new String(c).intern();
		}
		{
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 94 : (n % 5 == 1) ? 42 : (n % 5 == 2) ? 31 : (n % 5 == 3) ? 67 : 119));
				n++;
			}
			keys[5] = new String(c).intern();
		}
		{
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 94 : (n % 5 == 1) ? 42 : (n % 5 == 2) ? 31 : (n % 5 == 3) ? 67 : 119));
				n++;
			}
			keys[6] = new String(c).intern();
		}
		{
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 94 : (n % 5 == 1) ? 42 : (n % 5 == 2) ? 31 : (n % 5 == 3) ? 67 : 119));
				n++;
			}
			keys[7] = new String(c).intern();
		}
		{
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 94 : (n % 5 == 1) ? 42 : (n % 5 == 2) ? 31 : (n % 5 == 3) ? 67 : 119));
				n++;
			}
			keys[8] = new String(c).intern();
		}
		{
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 94 : (n % 5 == 1) ? 42 : (n % 5 == 2) ? 31 : (n % 5 == 3) ? 67 : 119));
				n++;
			}
			keys[9] = new String(c).intern();
		}
		{
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 94 : (n % 5 == 1) ? 42 : (n % 5 == 2) ? 31 : (n % 5 == 3) ? 67 : 119));
				n++;
			}
			keys[10] = new String(c).intern();
		}
		{
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 94 : (n % 5 == 1) ? 42 : (n % 5 == 2) ? 31 : (n % 5 == 3) ? 67 : 119));
				n++;
			}
			keys[11] = new String(c).intern();
		}
		{
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 94 : (n % 5 == 1) ? 42 : (n % 5 == 2) ? 31 : (n % 5 == 3) ? 67 : 119));
				n++;
			}
			keys[12] = new String(c).intern();
		}
		{
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 94 : (n % 5 == 1) ? 42 : (n % 5 == 2) ? 31 : (n % 5 == 3) ? 67 : 119));
				n++;
			}
			keys[13] = new String(c).intern();
		}
		{
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 94 : (n % 5 == 1) ? 42 : (n % 5 == 2) ? 31 : (n % 5 == 3) ? 67 : 119));
				n++;
			}
			keys[14] = new String(c).intern();
		}
	}
	
	
	private static final Log log = Scheduler.loggerFor(StrokeCodec.class);
	
	
	public static void writeStrokeMap(Map<String, String> props, BasicStroke stroke) {
		if (stroke == null)
			return;

		// A width of exactly 1 is left out, and any other width is written in Float.toString form,
		// for example "2.5".
		if (stroke.getLineWidth() != 1f)
			props.put(keys[1], Float.toString(stroke.getLineWidth()));

		float[] dash = stroke.getDashArray();
		// A null or empty dash array writes no dash property at all.
		if (dash != null && dash.length > 0) {
			StringBuilder buf = new StringBuilder();
			for (float v: dash) {
				if (buf.length() > 0)
					buf.append("");
				buf.append(v);
			}

			props.put(keys[0], buf.toString());
		}
	}


	public static BasicStroke readStrokeMap(Map<String, String> props, BasicStroke defaultStroke) {
		// A missing property comes back as null, which parseStroke treats as "keep the default
		// value".
		String widthS = props.get(keys[2]);
		String capS = props.get(keys[3]);
		String joinS = props.get(keys[5]);
		String miterLimitS = props.get(keys[4]);
		String dashS = props.get(keys[6]);
		String phaseS = props.get(keys[7]);
		return parseStroke(widthS, capS, joinS, miterLimitS, dashS, phaseS, defaultStroke);

	}
	
	
	
	/**
	 * @param widthS width value, scaled against the default stroke width (defaultStroke's or 1)
	 * @param capS end cap name
	 * @param joinS line join name
	 * @param miterLimitS miter limit value
	 * @param dashS list of dash lengths
	 * @param phaseS dash phase value
	 * @param defaultStroke default/base stroke to copy values of if no values are specified in the other string arguments
	 */
	public static BasicStroke parseStroke(String widthS, String capS, String joinS, String miterLimitS, String dashS, String phaseS, BasicStroke defaultStroke) {
		try {
			// The width starts from the default stroke, or 1 without one. A marked value is read
			// as a percentage of that start: a default of 2 and "150" gives 2 * 150 / 100 = 3.
			float width = defaultStroke != null ? defaultStroke.getLineWidth() : 1;
			if (widthS != null) {
				if (widthS.indexOf("") != -1) {
					widthS = widthS.replaceAll("", "");
					try {
						float pct = Float.parseFloat(widthS);
						width = width * pct / 100;
					}
					catch (NumberFormatException ex) {
						// default
					}
				}
				else {
					// An unmarked value is an absolute width, and a value that fails to parse
					// keeps the starting width.
					try {
						width = Float.parseFloat(widthS);
					}
					catch (NumberFormatException ex) {
						// default
					}
				}
			}
			// BasicStroke rejects negative widths, so for example -3 becomes 0 instead of
			// throwing.
			if (width < 0)
				width = 0;
	


			// Unknown cap or join names keep the default's value, or BUTT and MITER without a
			// default.
			int cap = defaultStroke != null ? defaultStroke.getEndCap() : BasicStroke.CAP_BUTT;
			String s = StringUtil.trimToLower(capS);
			if (!StringUtil.isEmpty(s)) {
				if (keys[8].equals(s))
					cap = BasicStroke.CAP_BUTT;
				else if (keys[11].equals(s))
					cap = BasicStroke.CAP_ROUND;
				else if (keys[12].equals(s))
					cap = BasicStroke.CAP_SQUARE;
			}

			int join = defaultStroke != null ? defaultStroke.getLineJoin() : BasicStroke.JOIN_MITER;
			s = StringUtil.trimToLower(joinS);
			if (!StringUtil.isEmpty(s)) {
				if (keys[14].equals(s))
					join = BasicStroke.JOIN_MITER;
				else if (keys[13].equals(s))
					join = BasicStroke.JOIN_ROUND;
				else if (keys[9].equals(s))
					join = BasicStroke.JOIN_BEVEL;
			}

			float miterLimit = defaultStroke != null ? defaultStroke.getMiterLimit() : 4f;
			if (miterLimitS != null) {
				try {
					miterLimit = Float.parseFloat(miterLimitS);
				}
				catch (NumberFormatException ex) {
					// default
				}
			}
			// BasicStroke rejects a miter limit below 1 for mitered joins, so for example 0.5 is
			// raised to 1.
			if (miterLimit < 1)
				miterLimit = 1;


			// Pieces that fail to parse are skipped. If none parse, the default dash stays, and
			// with no default stroke that means a solid line.
			float[] dash = defaultStroke != null ? defaultStroke.getDashArray() : null;
			if (dashS != null) {
				ArrayList<Float> dashList = new ArrayList<Float>();
				for (String dashValS: dashS.split("")) {
					try {
						dashList.add(Float.parseFloat(dashValS.trim()));
					}
					catch (NumberFormatException ex) {
						// skip
					}
				}
				if (dashList.size() > 0) {
					dash = new float[dashList.size()];
					for (int n = 0; n < dashList.size(); ++n)
						dash[n] = dashList.get(n);
				}
			}


			float phase = defaultStroke != null ? defaultStroke.getDashPhase() : 0f;
			// Unlike the other numbers, a bad phase is not caught here, so it ends in the outer
			// catch and the result is null.
			if (phaseS != null)
				phase = Float.parseFloat(phaseS.trim());


			// Arguments that BasicStroke rejects, such as an all-zero dash list, throw here and
			// are caught below.
			return new BasicStroke(width, cap, join, miterLimit, dash, phase);
		}
		catch (Exception ex) {
			// Callers receive null, and FixedStyle.fromMap stores that null as the line stroke.
			log.warning(keys[10]);
			return null;
		}
	}
}
