/*
 * Contract for looking up symbol label sets by search term and symbol code, and for listing keys
 * and settings.
 */
package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.util.JsonSettings;

import java.util.List;

public interface SymbolCustomizer {
	String[] getKeys();

	List<SymbolLabelSet> find(String searchTerm, MS2525SymbolCode codeToMatch);

	SymbolLabelSet findExact(String searchTerm, MS2525SymbolCode codeToMatch);

	JsonSettings getSettings();
}
