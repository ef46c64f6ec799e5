/*
 * Declares the queries one SIDC reader answers. Each method takes the SIDC as a string and returns
 * a decoded field, a yes/no test on it, or a derived code, so callers can read either the short or
 * the full form through the same type.
 */
package dk.garsanix.nanomap.ms2525;

/**
 * Reads the fields of a normalized SIDC. {@link SidcUtils} reads the short (2525B) form,
 * {@link MS2525Decoder} the full (2525D) form.
 */
public interface SidcResolver {

  /**
   * Compares the SIDC with a pattern; how the pattern is matched is left to each implementation.
   */
  boolean matches(String sidc, String pattern);

  MS2525SymbolCode getParentSymbolCode(String sidc);

  Hierarchy getHierarchy(String sidc);

  HierarchyElement getHierarchyElement(String sidc);

  String getFunctionDescription(String sidc);

  String getFunctionIdentifier(String sidc);

  String getId(String sidc, String subtype);

  String getThumbSidc(String sidc);

  Affiliation getAffiliation(String sidc);

  Status getStatus(String sidc);

  SymbolModifier getSymbolModifier(String sidc);

  boolean isStatusPlanned(String sidc);

  boolean isSimulated(String sidc);

  boolean isHostileLike(String sidc);

  boolean isFriendlyLike(String sidc);

  boolean isCivilianOOB(String sidc);

  boolean isTaskForce(String sidc);

  boolean isFeintDummy(String sidc);

  boolean isHeadQuarter(String sidc);

  boolean isOwnTrack(String sidc);

  boolean isInstallation(String sidc);

  boolean isExerciseSymbol(String sidc);

  boolean isSpaceSymbol(String sidc);

  OrderOfBattle getOrderOfBattle(String sidc);

  BattleDimensionCategory getBattleDimensionCategory(String sidc);

  boolean isControlMeasure(String sidc);

  /**
   * Unlike the other tests, this one also needs a battle dimension, which the caller passes in
   * alongside the SIDC.
   */
  boolean isSigInt(BattleDimension battleDimension, String sidc);

  boolean isGenericShape(String sidc);

  boolean isMetoc(String sidc);

  boolean isEmergencyManagement(String sidc);

  boolean isEmergencyNatualEvent(String sidc);

  boolean hasEchelon(String sidc);

  boolean hasDeltaModifier1(String sidc);

  boolean hasDeltaModifier2(String sidc);

  boolean useHollowFrame(String sidc);

  boolean useUnFrame(String sidc);

  boolean isUnframedEmergencySymbol(String sidc);

  /**
   * These two return single characters of the SIDC instead of the enum values that the getters
   * above return.
   */
  char getCategoryChar(String sidc);

  char getHierarchyChar(String sidc);
}
