package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.util.DataNode;

import java.util.List;

public interface SymbolCustomizer {
	String[] getKeys();

	List<SymbolLabelSet> find(String searchTerm, MS2525SymbolCode codeToMatch);

	SymbolLabelSet findExact(String searchTerm, MS2525SymbolCode codeToMatch);

	DataNode export();
}
