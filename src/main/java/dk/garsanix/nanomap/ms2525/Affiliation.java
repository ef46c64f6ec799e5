package dk.garsanix.nanomap.ms2525;

/**
 * The standard identity of a symbol, with its 2525B letter (SIDC position 2).
 */
public enum Affiliation {
  PENDING('P'), UNKNOWN('U'), FRIEND('F'), NEUTRAL('N'), HOSTILE('H'), ASSUMED_FRIEND('A'), SUSPECT('S'),
  EXERCISE_PENDING('G'), EXERCISE_UNKNOWN('W'), EXERCISE_FRIEND('D'), EXERCISE_NEUTRAL('L'),
  EXERCISE_ASSUMED_FRIEND('M'), JOKER('J'), FAKER('K');

  private static final Affiliation[] REALITY = {PENDING, UNKNOWN, ASSUMED_FRIEND, FRIEND, NEUTRAL, SUSPECT, HOSTILE};
  private static final Affiliation[] EXERCISE = {EXERCISE_PENDING, EXERCISE_UNKNOWN, EXERCISE_ASSUMED_FRIEND,
      EXERCISE_FRIEND, EXERCISE_NEUTRAL, JOKER, FAKER};

  private final char code;

  Affiliation(char code) {
    this.code = code;
  }

  /** @return the 2525B letter */
  public char getCode() {
    return code;
  }

  /**
   * @param code the 2525D standard identity: context digit (0 reality, 1 exercise, 2 simulation) and identity digit
   * @return the affiliation, UNKNOWN for an unknown code
   */
  public static Affiliation fromCode(String code) {
    if (code == null || code.length() < 2) {
      return UNKNOWN;
    }
    int identity = code.charAt(1) - '0';
    if (identity < 0 || identity >= REALITY.length) {
      return UNKNOWN;
    }
    return code.charAt(0) == '1' ? EXERCISE[identity] : REALITY[identity];
  }

  /**
   * @param sidc a short form (2525B) SIDC
   * @return the affiliation of its identity letter, UNKNOWN for an unknown letter
   */
  public static Affiliation fromSidc(String sidc) {
    char c = Character.toUpperCase(sidc.charAt(1));
    for (Affiliation affiliation : values()) {
      if (affiliation.code == c) {
        return affiliation;
      }
    }
    return UNKNOWN;
  }
}
