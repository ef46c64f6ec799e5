package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.ms2525.MS2525SymbolCode;

/**
 * Finds the drawing SIDC of a full form (2525D) function: the library drawing named by its function identifier
 * (symbol set and entity). No table of short form SIDCs per function is part of the library, so {@link #find}
 * finds none and control measures fall back to their function identifier.
 */
class FunctionLookup {

	private FunctionLookup() {
	}

	/** @return the SIDC of the drawing of the full form code: its function identifier */
	static String resolveSidc(MS2525SymbolCode code) {
		return code.getFunctionIdentifier();
	}

	/** @return the short form SIDC of the function of the given kind: none is known */
	static FunctionMatch find(String functionId, char kind) {
		return new FunctionMatch(null);
	}
}
