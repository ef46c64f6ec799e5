/*
 * Contract for finding rules that match a symbol code, plus a fingerprint string.
 */
package dk.garsanix.nanomap.ms2525;

import java.util.List;

public interface RuleCustomizer {
	Rule findOne(MS2525SymbolCode codeToMatch);

	List<Rule> findAll(MS2525SymbolCode codeToMatch);

	String getHash();
}
