/*
 * Walks the points array of a given PointList from first to last element, one element per next
 * call, and refuses removal.
 */
package dk.garsanix.nanomap.geo;

import java.util.Iterator;

/**
 * Iterator class for PointList.
 */
class PointListIterator implements Iterator<Point> {
	/**
	 * Index of the element next returns; hasNext is true while it is below the array length.
	 */
	int index;
	final PointList pointList;
	
	PointListIterator(PointList p) {
		this.pointList = p;
		index = 0;
	}
	
	@Override
	public boolean hasNext() {
		try {
			return index < pointList.points.length;
		} catch (UnsupportedOperationException e) {
			throw e;
		}
	}

	@Override
	public Point next() {
		// There is no bounds check here, so callers call hasNext first; the index advances after
		// the read.
		return pointList.points[index++];
	}

	@Override
	public void remove() {
		// Removal is never supported; the iterator only reads the array.
		throw new UnsupportedOperationException(removeMessage);
	}
	
	private static final String removeMessage;

	// Decodes the message string.
	static {
		char[] chars = "".toCharArray();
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
					switch (pos % 5) {
					case 0:
						key = 80;
						break;
					case 1:
						key = 70;
						break;
					case 2:
						key = 114;
						break;
					case 3:
						key = 81;
						break;
					default:
						key = 93;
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
				// Set once when the class loads; remove uses it as its exception message.
				removeMessage = new String(buffer).intern();
				break;
			}
			state = 0;
		}
	}

}
