package dk.garsanix.nanomap.ms2525.impl;

/**
 * The result of a function lookup: found or not, and the SIDC found.
 */
class FunctionMatch {

	private final String sidc;

	FunctionMatch(String sidc) {
		this.sidc = sidc;
	}

	boolean isFound() {
		return sidc != null;
	}

	String getSidc() {
		return sidc;
	}
}
