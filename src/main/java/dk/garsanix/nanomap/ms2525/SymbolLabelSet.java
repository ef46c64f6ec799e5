/*
 * Holds five label strings plus a hash computed once in of; a null subtitle is replaced by a fixed
 * default when stored.
 */
package dk.garsanix.nanomap.ms2525;

/**
 * Convenience class for representing symbol labels in bean form.
 */
public class SymbolLabelSet implements SymbolLabels {

	public static String nonEmptyOrDefault(String value) {
		return value != null && !value.isEmpty() ? value : "";
	}

	public static SymbolLabelSet of(String identifier, String title, String subtitle, String category, String note) {
		// title, category and note must be non-null or hashCode throws; identifier passes through
		// nonEmptyOrDefault and a null subtitle hashes to 0, so only those two may be null.
		int hash = 31 * title.hashCode() + nonEmptyOrDefault(identifier).hashCode();
		hash = 31 * hash + (subtitle != null ? subtitle.hashCode() : 0);
		hash = 31 * hash + category.hashCode();
		hash = 31 * hash + note.hashCode();
		return new SymbolLabelSet(
			identifier,
			title,
			subtitle,
			category,
			note,
			hash);
	}

	private String identifier;
	private String title;
	private String subtitle;
	private String category;
	private String note;
	private int hash;

	// package-private
	SymbolLabelSet(String identifier, String title, String subtitle, String category, String note, int hash) {
		this.identifier = identifier;
		this.title = title;
		this.subtitle = subtitle != null ? subtitle : "";
		this.category = category;
		this.note = note;
		this.hash = hash;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public String getCombinedLabel() {
		return title + "" + subtitle;
	}

	@Override
	public String getSubtitle() {
		return subtitle;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getCategory() {
		return category;
	}

	@Override
	public String getNote() {
		return note;
	}

	/**
	 * False only for a non-null empty note, so a null note counts as valid.
	 */
	public boolean hasValidNote() {
		return note != null && note.isEmpty() ? false : true;
	}
}
