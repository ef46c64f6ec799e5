package dk.garsanix.nanomap.ms2525;

/**
 * The order of battle of a symbol, with its 2525B letter (SIDC position 15).
 */
public enum OrderOfBattle {
  UNSPECIFIED('-'), AIR('A'), ELECTRONIC('E'), CIVILIAN('C'), GROUND('G'), MARITIME('N'), STRATEGIC('S'),
  CONTROL_MARKINGS('X');

  private final char code;

  OrderOfBattle(char code) {
    this.code = code;
  }

  /** @param sidc a short form (2525B) SIDC; UNSPECIFIED for an unknown letter */
  public static OrderOfBattle fromSidc(String sidc) {
    char c = Character.toUpperCase(sidc.charAt(14));
    for (OrderOfBattle value : values()) {
      if (value.code == c) {
        return value;
      }
    }
    return UNSPECIFIED;
  }
}
