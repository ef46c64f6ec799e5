package dk.garsanix.nanomap.ms2525;

/**
 * The status of a symbol, with its 2525B letter (SIDC position 4).
 */
public enum Status {
  PLANNED('A'), PRESENT('P'), FULLY_CAPABLE('C'), DAMAGED('D'), DESTROYED('X'), FULL_TO_CAPACITY('F');

  private final char code;

  Status(char code) {
    this.code = code;
  }

  /** @return the status of the letter, PRESENT for an unknown letter */
  public static Status fromCode(char code) {
    for (Status status : values()) {
      if (status.code == Character.toUpperCase(code)) {
        return status;
      }
    }
    return PRESENT;
  }

  /** @param sidc a short form (2525B) SIDC */
  public static Status fromSidc(String sidc) {
    return fromCode(sidc.charAt(3));
  }
}
