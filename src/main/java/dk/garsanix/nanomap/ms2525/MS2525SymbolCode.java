/*
 * Wraps one normalized symbol code string plus an optional subtype and answers questions about it
 * by delegating to a lookup chosen at construction. The factories call the private constructor,
 * which lays the raw string over a template and picks SidcUtils for short codes, MS2525Decoder for
 * full codes, or a new SidcUtils as fallback. Most query methods simply pass the stored sidc to
 * that lookup, so sidc and lookup together fix their answers. Icons come from one lazily built
 * IconCache shared by all instances. Pattern and message strings are read from a table that decode
 * fills at class initialization.
 */
package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.graphics.Graphic;
import dk.garsanix.nanomap.log.Log;

@RetainedAnnotation
public class MS2525SymbolCode {

  /**
   * Shared logger; the constructor writes its fallback warning through it.
   */
  static final Log log = Scheduler.getLogger(MS2525SymbolCode.class);

  // sidc must be normalized string, see normalize(...)
  private String sidc;

  /**
   * Never null: the constructor stores "" for a null subtype, so equals, hashCode and getUrlString
   * can call methods on it directly.
   */
  private String subtype;

  /**
   * Strategy that answers the sidc queries; assigned in the constructor only, either to a shared
   * instance or to a fresh SidcUtils.
   */
  private SidcResolver lookup;

  /**
   * Read only by the constructor, so changing it later does not affect codes already built.
   */
  public static boolean debug;

  // can use internal cache, if same icon is used many times
  private static IconCache iconCache;

  private static IconCache createIconCache() {
    return new IconCache(new IconRenderer(), 10000L, 300000L);
  }

  /**
   * Creates the shared cache on the first getIcon call; synchronized so that concurrent first
   * calls still produce a single instance.
   */
  private static synchronized IconCache getIconCache() {
    if (iconCache == null) {
      iconCache = createIconCache();
    }
    return iconCache;
  }

  @RetainedAnnotation
  public static MS2525SymbolCode valueOf(String sidc) {
    return new MS2525SymbolCode(sidc, null);
  }

  @RetainedAnnotation
  public static MS2525SymbolCode valueOf(String sidc, String subtype) {
    return new MS2525SymbolCode(sidc, subtype);
  }

  @RetainedAnnotation
  public static MS2525SymbolCode valueOf(SymbolCode symbolCode) {
    // A null argument yields a code built from the first table string instead of null; otherwise
    // the SymbolCode supplies its own instance.
    return symbolCode != null ? symbolCode.getMS2525SymbolCode() : valueOf(strings[0]);
  }

  /**
   * Normalization of raw SIDC string:
   * converted to upper case, trimmed, unwanted characters removed and copied onto a template
   *
   * @param raw string
   * @return Normalized SIDC string
   */
  @RetainedAnnotation
  public static String normalize(String raw) {
    // convert to uppercase, trim and remove unwanted characters
    String normalized = raw != null ? raw.toUpperCase().trim().replaceAll(strings[3], "") : "";
    // Input that already qualifies as full form is laid over one template and anything else over
    // the other; both templates come from the string table.
    StringBuilder sb = MS2525SymbolCode.isFullSidc(normalized) ? new StringBuilder(strings[5])
        : new StringBuilder(strings[4]);
    // Copies position by position up to the shorter length, so the result always has the
    // template's length: extra input characters are dropped and missing ones keep the template
    // character. A 3-character input changes only positions 0 to 2.
    for (int i = 0; i < normalized.length() && i < sb.length(); i++) {
      sb.setCharAt(i, normalized.charAt(i));
    }
    return sb.toString();
  }

  /**
   * @param sidc
   * @return <code>true</code> iff sidc is a full form (at least 20 chars) symbol code
   */
  public static boolean isFullSidc(String sidc) {
    if (sidc == null) {
      return false;
    }
    // Question marks count as zeros for these checks only; reassigning the parameter leaves the
    // caller's string unchanged.
    sidc = sidc.replace('?', '0');
    return sidc.length() >= 20 &&
        sidc.matches(strings[10]) &&
        (sidc.startsWith(strings[9]));
  }

  /**
   * @param sidc
   * @return <code>true</code> iff sidc is a short form (less than 20 chars) symbol code
   */
  public static boolean isShortSidc(String sidc) {
    return sidc != null && sidc.length() < 20 && sidc.matches(strings[8])
        ;
  }

  private MS2525SymbolCode(String sidc, String subtype) {
    // Normalizing first gives equality, hashing and every lookup the same canonical string:
    // valueOf(" x ") and valueOf("X") both trim and uppercase to X before templating and so end up
    // equal.
    this.sidc = normalize(sidc);
    this.subtype = subtype != null ? subtype : "";
    // with debug set, the checks fall through to the fallback below
    if (isShortSidc(this.sidc)) {
      // short form symbol code
      lookup = SidcUtils.getInstance();
      if (!debug) {
        return;
      }
    }
    // Short form needs fewer than 20 characters and full form at least 20, so with debug off at
    // most one of these branches matches.
    if (isFullSidc(this.sidc)) {
      // full form symbol code
      lookup = MS2525Decoder.getInstance();
      if (!debug) {
        return;
      }
    }
    // Reached when neither form matched, or every time debug is set; it logs the raw and
    // normalized codes and installs a fresh SidcUtils, replacing any lookup chosen above.
    log.warn(strings[2] + sidc + strings[1] + this.sidc);
    lookup = new SidcUtils(); // fallback
  }

  public boolean isShortForm() {
    return isShortSidc(sidc);
  }

  public boolean isFullForm() {
    return isFullSidc(sidc);
  }

  @RetainedAnnotation
  public Graphic getIcon(MS2525StyleSchema style, boolean selected,
                                int requestedSize) {
    // The shared cache only ever receives a style and a positive size; a size of 0 or -5 throws
    // before the cache is touched.
    if (style == null) {
      throw new IllegalArgumentException(strings[7]);
    }
    if (requestedSize <= 0) {
      throw new IllegalArgumentException(strings[6]);
    }
    return getIconCache().getIcon(this, style, selected, requestedSize);
  }

  @RetainedAnnotation
  public boolean match(String pattern) {
    return lookup.matches(sidc, pattern);
  }

  @RetainedAnnotation
  public char charAt(int pos) {
    // Indexes the normalized string, so positions follow the template layout; a position outside
    // its length throws StringIndexOutOfBoundsException.
    return sidc.charAt(pos);
  }

  @RetainedAnnotation
  public String getSIDC() {
    return sidc;
  }

  @RetainedAnnotation
  public String getSubtype() {
    return subtype;
  }

  @RetainedAnnotation
  public MS2525SymbolCode getParentSymbolCode() {
    return lookup.getParentSymbolCode(sidc);
  }

  @RetainedAnnotation
  public Hierarchy getHierarchy() {
    return lookup.getHierarchy(sidc);
  }

  @RetainedAnnotation
  public HierarchyElement getHierarchyElement() {
    return lookup.getHierarchyElement(sidc);
  }

  @RetainedAnnotation
  public String getFunctionDescription() {
    return lookup.getFunctionDescription(sidc);
  }

  @RetainedAnnotation
  public String getFunctionIdentifier() {
    return lookup.getFunctionIdentifier(sidc);
  }

  @RetainedAnnotation
  public String getId() {
    return lookup.getId(sidc, subtype);
  }

  @RetainedAnnotation
  public String getUrlString() {
    // The subtype is appended with no separator, so a subtype X becomes the last character of the
    // result.
    final String postFix = subtype.isEmpty() ? "" : "" + subtype;
    return sidc + postFix;
  }

  @RetainedAnnotation
  public String getThumbSidc() {
    return lookup.getThumbSidc(sidc);
  }

  @RetainedAnnotation
  public Affiliation getAffiliation() {
    return lookup.getAffiliation(sidc);
  }

  @RetainedAnnotation
  public Status getStatus() {
    return lookup.getStatus(sidc);
  }

  @RetainedAnnotation
  public SymbolModifier getSymbolModifier() {
    return lookup.getSymbolModifier(sidc);
  }

  // @return <code>true</code> iff status planned
  @RetainedAnnotation
  public boolean isStatusPlanned() {
    return lookup.isStatusPlanned(sidc);
  }

  @RetainedAnnotation
  public boolean isSimulated() {
    return lookup.isSimulated(sidc);
  }

  @RetainedAnnotation
  public boolean isAffectedByPlanningMode() {
    // A friendly-like code counts only when it is not also a civilian order of battle.
    return isFriendlyLike() && !isCivilianOOB();
  }

  @RetainedAnnotation
  public boolean isHostileLike() {
    return lookup.isHostileLike(sidc);
  }

  @RetainedAnnotation
  public boolean isFriendlyLike() {
    return lookup.isFriendlyLike(sidc);
  }

  @RetainedAnnotation
  public boolean isCivilianOOB() {
    return lookup.isCivilianOOB(sidc);
  }

  @RetainedAnnotation
  public boolean isTaskForce() {
    return lookup.isTaskForce(sidc);
  }

  @RetainedAnnotation
  public boolean isFeintDummy() {
    return lookup.isFeintDummy(sidc);
  }

  @RetainedAnnotation
  public boolean isHeadQuarter() {
    return lookup.isHeadQuarter(sidc);
  }

  @RetainedAnnotation
  public boolean isOwnTrack() {
    return lookup.isOwnTrack(sidc);
  }

  @RetainedAnnotation
  public boolean isInstallation() {
    return lookup.isInstallation(sidc);
  }

  public boolean isExerciseSymbol() {
    return lookup.isExerciseSymbol(sidc);
  }

  public boolean isSpaceSymbol() {
    return lookup.isSpaceSymbol(sidc);
  }

  @RetainedAnnotation
  public OrderOfBattle getOrderOfBattle() {
    return lookup.getOrderOfBattle(sidc);
  }

  @RetainedAnnotation
  public BattleDimensionCategory
  getBattleDimensionCategory() {
    return lookup.getBattleDimensionCategory(sidc);
  }

  @RetainedAnnotation
  public boolean isControlMeasure() {
    return lookup.isControlMeasure(sidc);
  }

  @RetainedAnnotation
  public boolean isSigInt(BattleDimension battleDimension) {
    return lookup.isSigInt(battleDimension, sidc);
  }

  @RetainedAnnotation
  public boolean isGenericShape() {
    return lookup.isGenericShape(sidc);
  }

  @RetainedAnnotation
  public boolean isMetoc() {
    return lookup.isMetoc(sidc);
  }

  @RetainedAnnotation
  public boolean isEmergencyManagement() {
    return lookup.isEmergencyManagement(sidc);
  }

  @RetainedAnnotation
  public boolean isEmergencyNatualEvent() {
    return lookup.isEmergencyNatualEvent(sidc);
  }

  @RetainedAnnotation
  public boolean hasEchelon() {
    return lookup.hasEchelon(sidc);
  }

  @RetainedAnnotation
  public boolean hasDeltaModifier1() {
    return lookup.hasDeltaModifier1(sidc);
  }

  @RetainedAnnotation
  public boolean hasDeltaModifier2() {
    return lookup.hasDeltaModifier2(sidc);
  }

  @RetainedAnnotation
  public boolean useHollowFrame() {
    return lookup.useHollowFrame(sidc);
  }

  @RetainedAnnotation
  public boolean useUnFrame() {
    return lookup.useUnFrame(sidc);
  }

  @RetainedAnnotation
  public boolean isUnframedEmergencySymbol() {
    return lookup.isUnframedEmergencySymbol(sidc);
  }

  @RetainedAnnotation
  public char getCategoryChar() {
    return lookup.getCategoryChar(sidc);
  }

  @RetainedAnnotation
  public char getHierarchyChar() {
    return lookup.getHierarchyChar(sidc);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    MS2525SymbolCode that = (MS2525SymbolCode) o;

    // Only sidc and subtype are compared; lookup is not, so codes built under different debug
    // settings can be equal while using different lookups.
    if (!sidc.equals(that.sidc)) {
      return false;
    }
    return subtype.equals(that.subtype);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the two fields equals compares, keeping the equals/hashCode contract.
    int result = sidc.hashCode();
    result = 31 * result + subtype.hashCode();
    return result;
  }

  /**
   * Indexed table of patterns and messages used by the methods above; filled once by the static
   * block below.
   */
  private static final String[] strings;

  static {
    String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      // Each entry keeps its position, so indexes 0 to 10 used above map to the same slots.
      decoded[i] = decode(encoded[i]);
    }
    strings = decoded;
  }

  // xor each char with a key chosen by its position
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key repeats every five characters, so positions 0, 5 and 10 share one key.
      switch (i % 5) {
        case 0:
          key = 93;
          break;
        case 1:
          key = 62;
          break;
        case 2:
          key = 112;
          break;
        case 3:
          key = 52;
          break;
        default:
          key = 34;
      }
      // XOR is its own inverse, so applying the same key sequence again restores the input.
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interned so equal decoded strings share one instance.
    return new String(chars).intern();
  }
}
