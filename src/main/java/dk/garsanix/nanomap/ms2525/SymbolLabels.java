package dk.garsanix.nanomap.ms2525;

/**
 * Read access to symbol labels.
 */
public interface SymbolLabels {
	String getTitle();
	String getSubtitle();
	String getNote();
}
