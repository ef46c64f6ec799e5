package dk.garsanix.nanomap.ms2525;

/**
 * The symbol modifier of a SIDC: two letters, the first for headquarters, task force, feint/dummy, installation,
 * mobility or towed array, the second for the echelon or mobility kind.
 */
public class SymbolModifier {

  public static final SymbolModifier UNSPECIFIED = new SymbolModifier("--");

  private final String code;

  private SymbolModifier(String code) {
    this.code = code;
  }

  /** @return the two modifier letters */
  public String getCode() {
    return code;
  }

  /**
   * @param code the 2525D characters 8-10: the headquarters/task force/feint digit and the two amplifier digits
   */
  public static SymbolModifier fromCode(String code) {
    return new SymbolModifier(code);
  }

  /** @param sidc a short form (2525B) SIDC: its characters 11-12 */
  public static SymbolModifier fromSidc(String sidc) {
    return new SymbolModifier(sidc.substring(10, 12));
  }
}
