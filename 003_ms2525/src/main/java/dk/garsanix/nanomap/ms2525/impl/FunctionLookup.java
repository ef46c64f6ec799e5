package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.ms2525.MS2525SymbolCode;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the drawing SIDC of a full form (2525D) function: the library's drawing of the function (symbol set and
 * entity), or the short form SIDC registered for it.
 */
class FunctionLookup {

	/** short form SIDCs by function identifier and kind */
	private static final Map<String, String> functions = new HashMap<String, String>();

	private FunctionLookup() {
	}

	/** @return the SIDC of the drawing of the full form code: its function identifier */
	static String resolveSidc(MS2525SymbolCode code) {
		return code.getFunctionIdentifier();
	}

	/** @return the short form SIDC registered for the function of the given kind */
	static FunctionMatch find(String functionId, char kind) {
		return new FunctionMatch(functions.get(functionId + kind));
	}
}
