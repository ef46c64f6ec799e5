/*
 * Collects rules in a builder chained to an optional parent and builds a named customizer from the
 * combined rules.
 */
package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.geometry.GeometryException;

import java.util.ArrayList;
import java.util.List;

class RuleSetBuilder {
	private List<Rule> entries = new ArrayList<Rule>();
	private RuleSetBuilder parent;

	RuleSetBuilder(RuleSetBuilder parent) {
		this.parent = parent;
	}
	
	RuleCustomizer build(String name) {
		return new RuleListCustomizer(name, collectEntries());
	}
	
	void add(Rule entry) {
		entries.add(entry);
	}

	/**
	 * Returns a new list holding this builder's rules first, then the parent chain's rules
	 * gathered recursively, so local rules come before inherited ones.
	 */
	private List<Rule> collectEntries() {
		List<Rule> decorations = new ArrayList<Rule>();
		try {
			decorations.addAll(entries);
			
			if (parent != null) {
				decorations.addAll(parent.collectEntries());					
			}
			
			return decorations;
		} catch (GeometryException e) {
			throw e;
		}
	}	
}
