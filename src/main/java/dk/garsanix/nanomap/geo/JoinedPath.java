/*
 * Builds one ParametricPath out of a chain of paths laid end to end along a single parameter.
 * concatenate folds the chain from the left, and joinPair links each pair. Where the end of one
 * path and the start of the next differ by more than 0.1 in x or y, joinPair inserts a
 * GeodesicLine between them. The constructor merges the two tie axes into one and keeps the end of
 * the first axis as offset. getPoint uses that offset to send each parameter to the first or the
 * second path.
 */
package dk.garsanix.nanomap.geo;

import java.util.List;

/**
 * A joined path consisting of two paths joined to create a ParametricPath.
 * The first path is assumed to end near (but not necessarily precisely at) 
 * where the second path begins.
 */
public class JoinedPath implements ParametricPath {

	private ParametricPath first;
	private ParametricPath second;
	private IndexedAxis ties;
	/**
	 * Largest tie of the first path; parameters from here on belong to the second path, shifted
	 * back by this amount.
	 */
	private double offset;

	public static ParametricPath concatenateList(List<ParametricPath> list) {
		return concatenate(list.toArray(new ParametricPath[list.size()]));
	}
	
	/**
	 * Concatenate ParametricPaths. Will return first position if length is one,
	 * chain if the length is > 1 and throw illegal argument exception if length is
	 * zero or if null.
	 * 
	 * @param chain
	 *            an array of ParametricPaths
	 * @return a new JoinedPath which is a concatenation of the array
	 */
	public static ParametricPath concatenate(ParametricPath... chain) {
		// Null or empty input fails here; a single path is returned as given, not wrapped.
		if (chain == null || chain.length == 0)
			throw new IllegalArgumentException(messages[4]);

		if (chain.length == 1)
			return chain[0];
		
		if (chain.length == 2) {
			return joinPair(chain[0], chain[1]);
		}
		// Example with paths A, B, C, D: the first pass gives [AB, C, D], the next [ABC, D], and
		// the last call joins the final pair, so the result nests to the left.
		ParametricPath[] shorter = new ParametricPath[chain.length - 1];
		shorter[0] = joinPair(chain[0], chain[1]);
		for (int i = 2; i < chain.length; i++) {
			shorter[i - 1] = chain[i];
		}
		return concatenate(shorter);
	}

	public static ParametricPath joinPair(ParametricPath p1, ParametricPath p2) {
		DefaultPoint p1Max = new DefaultPoint();
		DefaultPoint p2Min = new DefaultPoint();

		p1.getPoint(p1.getTies().getMax(), p1Max);
		p2.getPoint(p2.getTies().getMin(), p2Min);

		if (isClose(p1Max, p2Min)) {
			return new JoinedPath(p1, p2);
		}
		// Fills the gap with a line from p1's end to p2's start instead of letting the constructor
		// reject the pair.
		GeodesicLine l = GeodesicLine.createLine(p1Max, p2Min);
		return new JoinedPath(new JoinedPath(p1, l), p2);
	}

	
	public JoinedPath(ParametricPath first, ParametricPath second) {
		this.first = first;
		this.second = second;
		IndexedAxis ties1 = first.getTies();
		IndexedAxis ties2 = second.getTies();
		
		double lastTie = ties1.getMax();
		DefaultPoint p1Max = new DefaultPoint();
		DefaultPoint p2Min = new DefaultPoint();
		first.getPoint(ties1.getMax(), p1Max);
		second.getPoint(ties2.getMin(), p2Min);
		
		if (isClose(p1Max, p2Min)) {
			// The merged axis shares one tie at the seam: every tie of the first path, then the
			// second path's ties after its first, each raised by lastTie. Example: [0, 1, 2] and
			// [0, 0.5, 1] give [0, 1, 2, 2.5, 3] with offset 2.
			double[] newTies = new double[ties1.size() + ties2.size() - 1];
			for (int i = 0; i < ties1.size(); i++)
				newTies[i] = ties1.valueAt(i);
			
			for (int i = 0; i < ties2.size() - 1; i++)
				newTies[i + ties1.size()] = ties2.valueAt(i + 1) + lastTie;
			
			this.ties = new ArrayTies(newTies);
			this.offset = lastTie;
			return;
		}
		// Reached only when the end points differ by more than 0.1 in x or y; the message names
		// both paths and both points.
		throw new IllegalArgumentException(
				messages[2] 
				+ first 
				+ messages[0]
				+ second
				+ messages[3]
				+ p1Max
				+ messages[1]
				+ p2Min
				+ "");
	}

	private static boolean isClose(Point p1Max, Point p2Min) {
		double dx = Math.abs(p1Max.getX() - p2Min.getX());
		double dy = Math.abs(p1Max.getY() - p2Min.getY());
		// Each axis is compared on its own, so a gap of 0.1 in both x and y still counts as close;
		// for example (10, 55) and (10.05, 55.08) pass.
		return dx <= 0.1 && dy <= 0.1;
	}

	@Override
	public boolean getPoint(double distance, MutablePoint mpoint) {
		try {
			// A parameter equal to offset goes to the second path at its own 0; with offset 2,
			// getPoint(2.5) asks the second path for 0.5 and getPoint(1.5) asks the first for 1.5.
			if (distance < offset)
				return first.getPoint(distance, mpoint);
		} catch (IllegalArgumentException e) {
			throw e;
		}
		return second.getPoint(distance - offset, mpoint);
	}

	@Override
	public IndexedAxis getTies() {
		return ties;
	}
	
	@Override
	public String toString() {
		// Two message parts surround the string forms of the two joined paths.
		return messages[6] + first + messages[5] + second + "";
	}
	
	/**
	 * Seven message parts, filled once by the static block below; indices 0 to 3 build the
	 * constructor's error, 4 the concatenate error, and 5 and 6 toString.
	 */
	private static final String[] messages;

	// Decodes the message strings.
	static {
		String[] decoded = new String[7];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int step = -1;
		// Each pass converts the current encoded text and stores it at slot. Because step starts
		// at -1, the default branch fills slot 0 first. Cases 0 to 4 then fill slots 1 to 5, and
		// case 5 fills slot 6 and publishes the array.
		outer: while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						// Each character is XORed with one of five keys picked by its position
						// modulo 5.
						switch (pos % 5) {
						case 0:
							key = 123;
							break;
						case 1:
							key = 122;
							break;
						case 2:
							key = 107;
							break;
						case 3:
							key = 23;
							break;
						default:
							key = 51;
							break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				if (limit <= pos) {
					String value = new String(buffer).intern();
					switch (current) {
					case 0:
						target[slot] = value;
						target = decoded;
						slot = 2;
						encoded = "";
						step = 1;
						continue outer;
					case 1:
						target[slot] = value;
						target = decoded;
						slot = 3;
						encoded = "";
						step = 2;
						continue outer;
					case 2:
						target[slot] = value;
						target = decoded;
						slot = 4;
						encoded = "";
						step = 3;
						continue outer;
					case 3:
						target[slot] = value;
						target = decoded;
						slot = 5;
						encoded = "";
						step = 4;
						continue outer;
					case 4:
						target[slot] = value;
						target = decoded;
						slot = 6;
						encoded = "";
						step = 5;
						continue outer;
					case 5:
						target[slot] = value;
						messages = decoded;
						break outer;
					default:
						target[slot] = value;
						target = decoded;
						slot = 1;
						encoded = "";
						step = 0;
						continue outer;
					}
				}
				state = 0;
			}
		}
	}
}
