/*
 * Looks up symbol label sets in a map keyed by search term, keeping only the sets whose title the
 * given MS2525 symbol code matches. findExact narrows find's result by also requiring the subtitle
 * to equal the code's subtype. The four fixed entries that getKeys places around the map keys are
 * built once, at class load, through decode. When MS2525SymbolCode.debug is set, every loop here
 * stops after its first element.
 */
package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.geometry.GeometryException;
import dk.garsanix.nanomap.util.JsonSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class IndexedSymbolCustomizer implements SymbolCustomizer {
	/**
	 * The constructor stores the caller's map itself, so later changes to that map show up in
	 * every lookup.
	 */
	HashMap<String, List<SymbolLabelSet>> index;
	private static final String[] keys;
	
	protected IndexedSymbolCustomizer(HashMap<String, List<SymbolLabelSet>> index) {
		this.index = index;
	}
	
	@Override
	public String[] getKeys() {
		boolean debug = MS2525SymbolCode.debug;
		List<String> rs = new ArrayList();
		rs.add(keys[0]);
		
		// The result is keys[0], then every map key except keys[1] and keys[2], then keys[3]; the
		// middle keys follow HashMap order, which is unspecified.
		for (String key : this.index.keySet()) {
			try {
				if (!key.equals(keys[1]) && !key.equals(keys[2])) {
					rs.add(key);
				}
			} catch (GeometryException e) {
				throw e;
			}
			
			if (debug) {
				break;
			}
		}
		
		rs.add(keys[3]);
		return rs.toArray(new String[0]);
	}
	
	@Override
	public JsonSettings getSettings() {
		boolean debug = MS2525SymbolCode.debug;
		JsonSettings map = new JsonSettings();
		Iterator entries = this.index.entrySet().iterator();
		
		while(entries.hasNext()) {
			Map.Entry<String, List<SymbolLabelSet>> entry = (Map.Entry)entries.next();
			List<String> rs = new ArrayList();
			Iterator sets = ((List)entry.getValue()).iterator();
			
			while(sets.hasNext()) {
				SymbolLabelSet set = (SymbolLabelSet)sets.next();
				// Each label set is recorded as its title followed directly by its subtitle, with
				// no separator.
				rs.add(set.getTitle()+""+set.getSubtitle());
				if (debug) {
					break;
				}
			}
			
			map.putNonEmptyCollection(entry.getKey(), rs);
			if (debug) {
				break;
			}
		}
		
		return map;
	}
	
	@Override
	public List<SymbolLabelSet> find(String needle, MS2525SymbolCode codeToMatch) {
		boolean debug = MS2525SymbolCode.debug;
		List<SymbolLabelSet> rs = new ArrayList();
		needle = SymbolLabelSet.nonEmptyOrDefault(needle);
		// An unknown term yields an empty list, never null.
		if (this.index.containsKey(needle)) {
			Iterator iterator = ((List)this.index.get(needle)).iterator();
			
			while (iterator.hasNext()) {
				SymbolLabelSet entry = (SymbolLabelSet)iterator.next();
				
				try {
					if (codeToMatch.match(entry.getTitle())) {
						rs.add(entry);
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
	public SymbolLabelSet findExact(String needle, MS2525SymbolCode code) {
		boolean debug = MS2525SymbolCode.debug;
		List<SymbolLabelSet> ls = this.find(needle, code);
		if (!ls.isEmpty()) {
			Iterator iterator = ls.iterator();
			
			while (iterator.hasNext()) {
				SymbolLabelSet set = (SymbolLabelSet)iterator.next();
				
				try {
					// The first set whose subtitle equals the code's subtype is returned, and null
					// when none does.
					if (code.match(set.getTitle()) && code.getSubtype().equals(set.getSubtitle())) {
						return set;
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
	
	// Each character is XOR-ed with a repeating five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
				case 0:
					key = 88;
					break;
				case 1:
					key = 116;
					break;
				case 2:
					key = 35;
					break;
				case 3:
					key = 104;
					break;
				default:
					key = 48;
					break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		// For example, the character at position 6 is XOR-ed with the position-1 key, since 6 % 5
		// is 1; interning makes equal results share one instance.
		return new String(chars).intern();
	}
	
	static {
		String[] temp = new String[4];
		temp[0] = decode("");
		temp[1] = decode("");
		temp[2] = decode("");
		temp[3] = decode("");
		keys = temp;
	}
}
