package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.ms2525.impl.SymbolImageIndex;

import java.util.Arrays;
import java.util.List;

public class MS2525Decoder implements SidcResolver {

  private String taskForceChars = lookupTable[8];
  private String headquartersChars = lookupTable[9];
  private String feintDummyChars = lookupTable[6];
  private String friendlyIdentityChars = lookupTable[7];
  private String hostileIdentityChars = lookupTable[5];

  private static SidcResolver instance;



  String[] fixedFunctionIds = {lookupTable[10],lookupTable[14],lookupTable[13],lookupTable[11],lookupTable[12]};
  List<String> functionIdList=Arrays.asList(fixedFunctionIds);

  public static String getSymbolSet(String sidc) {
    return sidc.substring(4, 6);    // 5-6
  }

  private static String getModifierA(String sidc) {
    return sidc.substring(16, 18);    // 17-18
  }

  private static String getModifierB(String sidc) {
    return sidc.substring(18, 20);    // 19-20
  }

  /**
   * Returns the entity code.
   *
   * @param sidc the SIDC or part of SIDC
   * @return the entity code
   */
  private String getEntityCode(String sidc) {
    return sidc.substring(10, 16);    // 11-16
  }

  private String withEntityCode(String sidc, String entity) {
    return sidc.substring(0, 10) + entity + sidc.substring(3*5+1);

  }


  /**
   * Returns the singleton instance for resolving SIDC elements.
   *
   * @return the instance
   */
  public static SidcResolver getInstance() {
    if (instance == null) {
      instance = new MS2525Decoder();
    }
    return instance;
  }

  /**
   * Checks if the SIDC matches a simple pattern where '?' means 'any character'..
   *
   * @param sidc    the sidc to check
   * @param pattern the pattern to match
   * @return true if the SIDC matches
   */
  @Override
  public boolean matches(String sidc, String pattern) {
    if (pattern == null) {
      return false;
    }
    if (pattern.length() > sidc.length()) {
      // the pattern is too long - check if the trailing part are question marks (wildcards)
      for (int i = sidc.length(); i < pattern.length(); i++) {
        if (pattern.charAt(i) != '?') {
          return false;
        }
      }
      // if OK truncate the pattern - we don't check trailing wildcard chars
      pattern = pattern.substring(0, sidc.length());
    }

    for (int i = 0; i < pattern.length(); i++) {
      char ch = pattern.charAt(i);
      if (ch != '?') {  // ? is a wildcard
        if (sidc.charAt(i) != ch) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Parses the SIDC and returns the corresponding enum value of symbolcode.
   *
   * @param sidc the SIDC or part of SIDC
   * @return the symbol code, or null
   */
  @Override
  public MS2525SymbolCode getParentSymbolCode(String sidc) {
    String entityCode = getEntityCode(sidc);
    if (!lookupTable[19].equals(entityCode.substring(3*1+1, 3*2))) {
      entityCode = entityCode.substring(0, 3*1+1) + lookupTable[24];
    } else if (!lookupTable[20].equals(entityCode.substring(2, 3*2))) {
      entityCode = entityCode.substring(0, 2) + lookupTable[22];
    } else if (!lookupTable[23].equals(entityCode)) {
      entityCode = lookupTable[21];
    } else {
      return null;
    }

    sidc = withEntityCode(sidc, entityCode);
    return MS2525SymbolCode.valueOf(sidc);
  }

  /**
   * Returns the hierarchy element for the symbol code or NULL of not found.
   *
   * @param sidc the SIDC or part of SIDC
   * @return the hierarchy element or NULL
   */
  @Override
  public HierarchyElement getHierarchyElement(String sidc) {
    Hierarchy hierarchy = getHierarchy(sidc);
    return hierarchy != null ? hierarchy.getElement(sidc) : null;
  }

  /**
   * Returns the hierarchy for the symbol code or NULL if there is not hierarchy for the SIDC.
   *
   * @param sidc the SIDC or part of SIDC
   * @return found hierarchy or NULL
   */
  @Override
  public Hierarchy getHierarchy(String sidc) {
    return Hierarchy.getHierarchyBySIDC(sidc);
  }

  /**
   * Returns the description.
   *
   * @param sidc the SIDC or part of SIDC
   * @return the description
   */
  @Override
  public String getFunctionDescription(String sidc) {
    HierarchyElement element = getHierarchyElement(sidc);
    String description = element != null ? element.getDescription() : lookupTable[71];
    String[] fields = description.split(lookupTable[72]);
    for (int i = fields.length - 1; i > 0; i--) {
      if (!fields[i].isEmpty()) {
        return fields[i];
      }
    }
    return fields[0];
  }

  /**
   * Returns a string where the symbol set (chars 5-6) and the entity (chars 11-16) are
   * concatenated.
   *
   * @param sidc the SIDC or part of SIDC
   * @return symbol set and entity concatenated
   */
  @Override
  public String getFunctionIdentifier(String sidc) {
    return getSymbolSet(sidc) + getEntityCode(sidc);
  }

  /**
   * Returns the name of the hierarchy element.
   *
   * @param sidc     the SIDC or part of SIDC
   * @param language the language desired
   * @return the name or null of no match
   */
  @Override
  public String getId(String sidc, String language) {
    return Hierarchy.getName(sidc, language);
  }

  /**
   * Returns the affiliation for the symbol.
   *
   * @param sidc the SIDC or part of SIDC
   * @return the affiliation
   */
  @Override
  public Affiliation getAffiliation(String sidc) {
    return Affiliation.fromCode(sidc.substring(2, 4));
  }

  /**
   * Returns the status for the symbol.
   *
   * @param sidc the SIDC or part of SIDC
   * @return the status
   */
  @Override
  public Status getStatus(String sidc) {
    return Status.fromCode(sidc.charAt(3*2) == '1' ? 'A' : 'P'); // 7th char
  }

  /**
   * Returns the symbol modifier for the symbol.
   *
   * @param sidc the SIDC or part of SIDC
   * @return the symbol modifier
   */
  @Override
  public SymbolModifier getSymbolModifier(String sidc) {
    if (lookupTable[90].equals(getSymbolSet(sidc))) {
      return SymbolModifier.UNSPECIFIED;
    }
    return SymbolModifier.fromCode(sidc.substring(3*2+1, 3*3+1));  // chars 8-10
  }

  /**
   * Checks if the symbol status is '1'.
   *
   * @param sidc the SIDC or part of SIDC
   * @return true if status is '1'
   */
  @Override
  public boolean isStatusPlanned(String sidc) {
    return sidc.charAt(3*2) == '1';   // 7th char
  }

  /**
   * Checks if the symbol has standard identity '2'.
   *
   * @param sidc the SIDC or part of SIDC
   * @return true if identity is '2'
   */
  @Override
  public boolean isSimulated(String sidc) {
    return sidc.charAt(3*1-1) == '2';   // 3rd char
  }

  @Override
  public boolean isHostileLike(String sidc) {
    char ch = sidc.charAt(3*1);
    return hostileIdentityChars.indexOf(ch) >= 0;
  }

  @Override
  public boolean isFriendlyLike(String sidc) {
    char ch = sidc.charAt(3*1);
    return friendlyIdentityChars.indexOf(ch) >= 0;
  }

  @Override
  public boolean isCivilianOOB(String sidc) {
    String symbolSet = getSymbolSet(sidc);
    String function = getEntityCode(sidc).substring(0, 2);
    if (lookupTable[81].equals(symbolSet)
      ||  lookupTable[73].equals(symbolSet) && lookupTable[75].equals(function)
      ||  lookupTable[76].equals(symbolSet) && lookupTable[82].equals(function)
      ||  lookupTable[77].equals(symbolSet) && lookupTable[74].equals(function)
      ||  lookupTable[83].equals(symbolSet) && lookupTable[80].equals(function)
      ||  lookupTable[79].equals(symbolSet) && lookupTable[78].equals(function)) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isTaskForce(String sidc) {
    char ch = sidc.charAt(3*2+1);
    return taskForceChars.indexOf(ch) >= 0;
  }

  @Override
  public boolean isFeintDummy(String sidc) {
    char ch = sidc.charAt(3*2+1);
    return feintDummyChars.indexOf(ch) >= 0;
  }

  @Override
  public boolean isHeadQuarter(String sidc) {
    char ch = sidc.charAt(3*2+1);
    return headquartersChars.indexOf(ch) >= 0;
  }

  @Override
  public boolean isOwnTrack(String sidc) {
    String symbolSet = getSymbolSet(sidc);
    String entity = getEntityCode(sidc);
    if (lookupTable[1].equals(symbolSet) || lookupTable[0].equals(symbolSet)) {
      return true;
    } else if (lookupTable[2].equals(symbolSet)
      || lookupTable[4].equals(symbolSet)
      && lookupTable[3].equals(entity)) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isInstallation(String sidc) {
    String symbolSet = getSymbolSet(sidc);
    String entity = getEntityCode(sidc);
    return lookupTable[62].equals(symbolSet)
      && lookupTable[63].equals(entity);
  }

  @Override
  public boolean isGenericShape(String sidc) {
    return lookupTable[64].equals(getSymbolSet(sidc));
  }

  @Override
  public boolean isSpaceSymbol(String sidc) {
    String entityPrefix = sidc.substring(3*3+1, 3*4);
    return isControlMeasure(sidc)
      &&
      (lookupTable[18].equals(entityPrefix)
        || lookupTable[16].equals(entityPrefix)
        || lookupTable[17].equals(entityPrefix))
        && !isFixedFunctionId(sidc);
  }

  private boolean isFixedFunctionId(String sidc) {
    return lookupTable[84].equals(getSymbolSet(sidc))
      && functionIdList.contains(getEntityCode(sidc));
  }

  @Override
  public boolean isMetoc(String sidc) {
    String symbolSet = getSymbolSet(sidc);
    return lookupTable[66].equals(symbolSet)
      || lookupTable[67].equals(symbolSet)
      || lookupTable[68].equals(symbolSet);

  }

  @Override
  public boolean isEmergencyManagement(String sidc) {
    return false;
  }

  @Override
  public boolean isEmergencyNatualEvent(String sidc) {
    return false;
  }

  @Override
  public boolean useHollowFrame(String sidc) {
    final char affiliation = Affiliation.fromCode(sidc.substring(2, 4)).getCode();
    return affiliation == 'P' || affiliation == 'A'
      || affiliation == 'S' || affiliation == 'G'
      || affiliation == 'M' || affiliation == 'J'
      || isSpecialUnitSet(sidc);
  }

  private boolean isSpecialUnitSet(String sidc) {
    String symbolSet = getSymbolSet(sidc);
    String entity = getEntityCode(sidc);
    if (lookupTable[89].equals(symbolSet)
      && lookupTable[87].equals(entity)) {
      return true;
    }
    if (lookupTable[85].equals(symbolSet)
      && (lookupTable[88].equals(entity)
      || lookupTable[86].equals(entity))) {
      return true;
    }
    return false;
  }

  @Override
  public OrderOfBattle getOrderOfBattle(String sidc) {
    return OrderOfBattle.UNSPECIFIED;
  }

  @Override
  public BattleDimensionCategory getBattleDimensionCategory(String sidc) {
    return BattleDimensionCategory.fromSymbolCode(sidc);
  }

  @Override
  public boolean isControlMeasure(String sidc) {
    String symbolSet = getSymbolSet(sidc);
    return lookupTable[61].equals(symbolSet);
  }

  @Override
  public boolean isSigInt(BattleDimension dimension, String sidc) {
    String symbolSet = getSymbolSet(sidc);
    switch (dimension) {
      case LAND_UNIT:
        return lookupTable[55].equals(symbolSet);
      case LAND_EQUIP:
        return lookupTable[58].equals(symbolSet);
      case LAND_INSTALLATION:
        return lookupTable[57].equals(symbolSet);
      case SPACE:
        return lookupTable[56].equals(symbolSet);
      case SEA_SURFACE:
        return lookupTable[59].equals(symbolSet);
      default:
        return false;
    }
  }

  @Override
  public boolean isExerciseSymbol(String sidc) {
    return false;
  }

  @Override
  public boolean hasEchelon(String sidc) {
    String symbolSet = getSymbolSet(sidc);
    return lookupTable[65].equals(symbolSet);
  }

  @Override
  public boolean hasDeltaModifier1(String sidc) {
    return !lookupTable[15].equals(getModifierA(sidc));
  }

  @Override
  public boolean hasDeltaModifier2(String sidc) {
    return !lookupTable[60].equals(getModifierB(sidc));
  }

  @Override
  public boolean useUnFrame(String sidc) {
    return lookupTable[91].equals(getSymbolSet(sidc));
  }

  @Override
  public boolean isUnframedEmergencySymbol(String sidc) {
    return false;
  }

  /**
   * Returns the default context for the sidc
   * @param sidc the SIDC or part of SIDC
   * @return always '1'
   */
  @Override
  public char getCategoryChar(String sidc) {
    return '1';
  }

  /**
   * Returns the default version for the sidc
   * @param sidc the SIDC or part of SIDC
   * @return always '1'
   */
  @Override
  public char getHierarchyChar(String sidc) {
    return '1';
  }

  /**
   * Returns the image key built from the symbol set and modifier A.
   * @param sidc the SIDC or part of SIDC
   * @return the key, or null if no image is registered for it
   */
  public static String getSymbolKeyPrimary(String sidc) {
    return buildSymbolKey(sidc, 1);
  }

  /**
   * Returns the image key built from the symbol set and modifier B.
   * @param sidc the SIDC or part of SIDC
   * @return the key, or null if no image is registered for it
   */
  public static String getSymbolKeySecondary(String sidc) {
    return buildSymbolKey(sidc, 2);
  }

  private static String buildSymbolKey(String sidc, int modifierIndex) {
    final String symbolSet = getSymbolSet(sidc);
    final char affiliation = Affiliation.fromCode(sidc.substring(2, 4)).getCode();
    String key = symbolSet + (modifierIndex==1 ? getModifierA(sidc) : getModifierB(sidc)) + "";
    if (SymbolImageIndex.getInstance().getImages().containsKey(key)) {
      return lookupTable[69] + key;
    }
    key += SymbolImageIndex.getAffiliationSuffix(affiliation);
    if (SymbolImageIndex.getInstance().getImages().containsKey(key)) {
      return lookupTable[70] + key;
    }
    return null;
  }

  public static String getSymbolSetCategory(String sidc) {
    String symbolSet = getSymbolSet(sidc);
    if (symbolSet.equals(lookupTable[42]) || symbolSet.equals(lookupTable[46])
      || symbolSet.equals(lookupTable[45])) {
      return lookupTable[33];
    }
    if (symbolSet.equals(lookupTable[44]) || symbolSet.equals(lookupTable[25])
      || symbolSet.equals(lookupTable[29])) {
      return lookupTable[49];
    }
    if (symbolSet.equals(lookupTable[40]) || symbolSet.equals(lookupTable[28])) {
      return lookupTable[35];
    }
    if (symbolSet.equals(lookupTable[32]) || symbolSet.equals(lookupTable[43])) {
      return lookupTable[30];
    }
    if (symbolSet.equals(lookupTable[53])) {
      return lookupTable[36];
    }
    if (symbolSet.equals(lookupTable[51]) || symbolSet.equals(lookupTable[54])) {
      return lookupTable[47];
    }
    if (symbolSet.equals(lookupTable[50]) || symbolSet.equals(lookupTable[39])
      || symbolSet.equals(lookupTable[38])) {
      return lookupTable[27];
    }
    if (symbolSet.equals(lookupTable[26])) {
      return lookupTable[48];
    }
    if (symbolSet.equals(lookupTable[37])) {
      return lookupTable[52];
    }
    if (symbolSet.equals(lookupTable[31])) {
      return lookupTable[34];
    }
    return lookupTable[41];
  }

  @Override
  public String getThumbSidc(String sidc) {
    if (sidc.length() >= 30) {
      StringBuilder sb = new StringBuilder(sidc);
      sb.setCharAt(27, '0');
      sb.setCharAt(28, '0');
      sb.setCharAt(29, '0');
      return sb.toString();
    }
    return sidc;
  }


  private static String prefixKey;
  private static String hierarchyKey;
  private static String categoryKey;
  private static String suffixKey;

  // strings are stored XOR-encoded and decoded once when the class is loaded
  private static final String[] lookupTable = new String[92];

  static {
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", ""
    };
    for (int index = 0; index < encoded.length; index++) {
      lookupTable[index] = decode(encoded[index]);
    }
    prefixKey = decode("");
    hierarchyKey = decode("");
    categoryKey = decode("");
    suffixKey = decode("");
  }

  // XOR with a repeating five-value key
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 117;
          break;
        case 1:
          key = 59;
          break;
        case 2:
          key = 24;
          break;
        case 3:
          key = 70;
          break;
        default:
          key = 81;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }
}
