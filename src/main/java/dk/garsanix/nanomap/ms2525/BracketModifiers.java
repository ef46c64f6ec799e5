/*
 * Modifier set whose getValue wraps the label in square brackets, so "HQ" becomes "[HQ]".
 */
package dk.garsanix.nanomap.ms2525;

final class BracketModifiers extends Modifiers {
	BracketModifiers(String... items) {
		super(items);
	}

	@Override
	public String getValue(String label) {
		return "[" + label + "]";
	}
}
