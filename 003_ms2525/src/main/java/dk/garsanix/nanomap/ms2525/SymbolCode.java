package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.ApiMarker;

/**
 * Represents a symbol code.
 */
@ApiMarker
public class SymbolCode {

	private MS2525SymbolCode code;

	@ApiMarker
	public static SymbolCode valueOf(String fullCode) {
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

	@ApiMarker
	public MS2525SymbolCode getMS2525SymbolCode() {
		return code;
	}

	@ApiMarker
	public String getFunctionId() {
		return code.getSIDC().substring(4, 10);
	}

	@ApiMarker
	public String getIdentificationCode() {
		return code.getSIDC();
	}

	@ApiMarker
	public String toQualifiedString() {
		return "" + code.getSIDC();
	}

	@ApiMarker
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
