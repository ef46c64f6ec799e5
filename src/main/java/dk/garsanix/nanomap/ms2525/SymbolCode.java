/*
 * Wraps an MS2525SymbolCode parsed from a string with any prefix through the first colon removed,
 * and exposes its SIDC. Equality and hashing delegate to the wrapped code, so "x:ABC" and "ABC"
 * give equal instances.
 */
package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.RetainedAnnotation;

/**
 * Represents a symbol code.
 */
@RetainedAnnotation
public class SymbolCode {

	private MS2525SymbolCode code;

	@RetainedAnnotation
	public static SymbolCode valueOf(String fullCode) {
		// A null input skips the colon search and is passed on unchanged to
		// MS2525SymbolCode.valueOf.
		int separatorIndex = fullCode != null ? fullCode.indexOf(':') : -1;
		if (separatorIndex != -1) {
			String coreCode = fullCode.substring(separatorIndex + 1);
			return new SymbolCode(coreCode);
		}
		return new SymbolCode(fullCode);
	}

	private SymbolCode(String code) {
		this.code = MS2525SymbolCode.valueOf(code);
	}

	@RetainedAnnotation
	public MS2525SymbolCode getMS2525SymbolCode() {
		return code;
	}

	@RetainedAnnotation
	public String getFunctionId() {
		// The six characters at indices 4 to 9 of the SIDC; a SIDC shorter than ten characters
		// makes substring throw.
		return code.getSIDC().substring(4, 10);
	}

	@RetainedAnnotation
	public String getIdentificationCode() {
		return code.getSIDC();
	}

	@RetainedAnnotation
	public String toQualifiedString() {
		// String concatenation turns a null SIDC into the text "null", unlike toUnqualifiedString.
		return "" + code.getSIDC();
	}

	@RetainedAnnotation
	public String toUnqualifiedString() {
		return code.getSIDC();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof SymbolCode))
			return false;
		SymbolCode other = (SymbolCode)obj;
		return code.equals(other.code);
	}

	@Override
	public int hashCode() {
		return code.hashCode();
	}

	@Override
	public String toString() {
		return toQualifiedString();
	}
}
