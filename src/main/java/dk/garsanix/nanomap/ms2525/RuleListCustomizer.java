/*
 * Serves rules from a fixed list by matching each rule's pattern against a symbol code. The list
 * is fingerprinted once, in the constructor, from the given hash string and every rule's content
 * hash. When MS2525SymbolCode.debug is set, loops stop after the first rule.
 */
package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.geometry.GeometryException;
import dk.garsanix.nanomap.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RuleListCustomizer implements RuleCustomizer {
	private List<Rule> symbols;
	private String hash;
	
	RuleListCustomizer(String hash, List<Rule> symbols) {
		boolean debug = MS2525SymbolCode.debug;
		this.symbols = symbols;
		int hashCode = hash != null ? hash.hashCode() : 0;
		
		Iterator iterator = symbols.iterator();
		while (iterator.hasNext()) {
			// Folds each rule in as 31 * h + c, with int overflow wrapping silently; for example,
			// a null hash and one rule hashing to 255 give 255, hex "ff".
			hashCode = 31 * hashCode + ((Rule)iterator.next()).contentHash();
			if (debug) {
				break;
			}
		}
		
		this.hash = StringUtil.padLeft(Integer.toHexString(hashCode), 8, '0');
	}
	
	@Override
	public List<Rule> findAll(MS2525SymbolCode codeToMatch) {
		boolean debug = MS2525SymbolCode.debug;
		List<Rule> rs = new ArrayList();
		if (!this.symbols.isEmpty()) {
			Iterator iterator = this.symbols.iterator();
			
			while (iterator.hasNext()) {
				Rule s = (Rule)iterator.next();
				
				try {
					if (codeToMatch.match(s.getPattern())) {
						rs.add(s);
					}
				} catch (GeometryException e) {
					throw e;
				}
				
				if (debug) {
					break;
				}
			}
		}
		
		return rs;
	}
	
	@Override
	public Rule findOne(MS2525SymbolCode codeToMatch) {
		boolean debug = MS2525SymbolCode.debug;
		if (!this.symbols.isEmpty()) {
			Iterator iterator = this.symbols.iterator();
			
			while (iterator.hasNext()) {
				Rule s = (Rule)iterator.next();
				
				try {
					// The first rule in list order that matches both pattern and subtype wins,
					// else null; findAll ignores subtype and returns an empty list when nothing
					// matches.
					if (codeToMatch.match(s.getPattern()) && codeToMatch.getSubtype().equals(s.getSubtype())) {
						return s;
					}
				} catch (GeometryException e) {
					throw e;
				}
				
				if (debug) {
					break;
				}
			}
		}
		
		return null;
	}
	
	@Override
	public String getHash() {
		return this.hash;
	}
}
