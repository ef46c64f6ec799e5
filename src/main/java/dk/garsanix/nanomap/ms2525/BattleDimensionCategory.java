/*
 * Maps military symbol identification codes to a fixed set of category constants, each holding a
 * hierarchy, a display name and a one-letter code. The display names and the symbol-set keys come
 * from one string table that is decoded once during class initialization, and each constant takes
 * its name from a fixed index in that table. fromSymbolCode is the entry point. It sends short
 * codes, by their first character, to one of five per-family lookups keyed by the third character.
 * It sorts full-length codes by their symbol set into one of six warfighting categories. Input
 * that matches nothing yields NA rather than null.
 */
package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.RetainedAnnotation;

@RetainedAnnotation
public class BattleDimensionCategory {

    /**
     * This table must stay declared above the constants. Static fields initialize in textual
     * order, so a constant built before this line would index a null array and class
     * initialization would fail with a NullPointerException. Every index used below is a fixed
     * position in this array, so reordering or removing entries silently changes which name or
     * symbol-set key each use picks.
     */
    private static final String[] symbols = decode(new String[]{
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
    });

    /**
     * NA has no hierarchy and uses '-' as its code. Every lookup path falls back to it, so
     * fromSymbolCode never returns null.
     */
    @RetainedAnnotation
    public static final BattleDimensionCategory NA = new BattleDimensionCategory(null,  symbols[36], '-');
    /**
     * The letters are unique only within one hierarchy. 'G' is ground here, tacticalGeneral for
     * tactical graphics and stabilityG for stability operations, so a constant is identified only
     * by its letter and hierarchy together.
     */
    public static final BattleDimensionCategory space = new BattleDimensionCategory(Hierarchy.WARFIGHTING,  symbols[52],'P');
    public static final BattleDimensionCategory air = new BattleDimensionCategory(Hierarchy.WARFIGHTING,  symbols[41], 'A');
    public static final BattleDimensionCategory ground = new BattleDimensionCategory(Hierarchy.WARFIGHTING,  symbols[29], 'G');
    public static final BattleDimensionCategory seaSurface = new BattleDimensionCategory(Hierarchy.WARFIGHTING,  symbols[28], 'S');
    public static final BattleDimensionCategory subsurface = new BattleDimensionCategory(Hierarchy.WARFIGHTING,  symbols[24], 'U');
    public static final BattleDimensionCategory specialOperations = new BattleDimensionCategory(Hierarchy.WARFIGHTING,  symbols[53], 'F');
    public static final BattleDimensionCategory warfightingOther = new BattleDimensionCategory(Hierarchy.WARFIGHTING,  symbols[55], 'X');
    public static final BattleDimensionCategory warfightingUnknown = new BattleDimensionCategory(Hierarchy.WARFIGHTING,  symbols[39], 'Z');

    public static final BattleDimensionCategory tacticalTerrain = new BattleDimensionCategory(Hierarchy.TACTICAL_GRAPHICS,  symbols[48], 'T');
    public static final BattleDimensionCategory tacticalGeneral = new BattleDimensionCategory(Hierarchy.TACTICAL_GRAPHICS,  symbols[50], 'G');
    public static final BattleDimensionCategory tacticalMobility = new BattleDimensionCategory(Hierarchy.TACTICAL_GRAPHICS,  symbols[30], 'M');
    public static final BattleDimensionCategory tacticalFire = new BattleDimensionCategory(Hierarchy.TACTICAL_GRAPHICS,  symbols[34], 'F');
    public static final BattleDimensionCategory tacticalSupport = new BattleDimensionCategory(Hierarchy.TACTICAL_GRAPHICS,  symbols[33], 'S');
    public static final BattleDimensionCategory tacticalOther = new BattleDimensionCategory(Hierarchy.TACTICAL_GRAPHICS,  symbols[22], 'O');

    public static final BattleDimensionCategory intelligencePerson = new BattleDimensionCategory(Hierarchy.INTELLIGENCE,  symbols[38], 'P');
    public static final BattleDimensionCategory intelligenceActivity = new BattleDimensionCategory(Hierarchy.INTELLIGENCE,  symbols[23], 'A');
    public static final BattleDimensionCategory intelligenceGroup = new BattleDimensionCategory(Hierarchy.INTELLIGENCE,  symbols[31], 'G');
    public static final BattleDimensionCategory intelligenceSensor = new BattleDimensionCategory(Hierarchy.INTELLIGENCE,  symbols[32], 'S');
    public static final BattleDimensionCategory intelligenceUnit = new BattleDimensionCategory(Hierarchy.INTELLIGENCE,  symbols[27], 'U');
    public static final BattleDimensionCategory intelligenceOther = new BattleDimensionCategory(Hierarchy.INTELLIGENCE,  symbols[25], 'X');
    public static final BattleDimensionCategory intelligenceUnknown = new BattleDimensionCategory(Hierarchy.INTELLIGENCE,  symbols[35], 'Z');

    public static final BattleDimensionCategory stabilityV = new BattleDimensionCategory(Hierarchy.STABILITY_OPERATIONS,  symbols[26], 'V');
    public static final BattleDimensionCategory stabilityL = new BattleDimensionCategory(Hierarchy.STABILITY_OPERATIONS,  symbols[44], 'L');
    public static final BattleDimensionCategory stabilityO = new BattleDimensionCategory(Hierarchy.STABILITY_OPERATIONS,  symbols[42], 'O');
    public static final BattleDimensionCategory stabilityI = new BattleDimensionCategory(Hierarchy.STABILITY_OPERATIONS,  symbols[43], 'I');
    public static final BattleDimensionCategory stabilityC = new BattleDimensionCategory(Hierarchy.STABILITY_OPERATIONS,  symbols[46], 'C');
    public static final BattleDimensionCategory stabilityP = new BattleDimensionCategory(Hierarchy.STABILITY_OPERATIONS,  symbols[37], 'P');
    public static final BattleDimensionCategory stabilityG = new BattleDimensionCategory(Hierarchy.STABILITY_OPERATIONS,  symbols[40], 'G');
    public static final BattleDimensionCategory stabilityR = new BattleDimensionCategory(Hierarchy.STABILITY_OPERATIONS,  symbols[54], 'R');

    public static final BattleDimensionCategory emergencyI = new BattleDimensionCategory(Hierarchy.EMERGENCY_MANAGEMENT_SYMBOLS,  symbols[51], 'I');
    public static final BattleDimensionCategory emergencyN = new BattleDimensionCategory(Hierarchy.EMERGENCY_MANAGEMENT_SYMBOLS,  symbols[47], 'N');
    public static final BattleDimensionCategory emergencyO = new BattleDimensionCategory(Hierarchy.EMERGENCY_MANAGEMENT_SYMBOLS,  symbols[45], 'O');
    public static final BattleDimensionCategory emergencyF = new BattleDimensionCategory(Hierarchy.EMERGENCY_MANAGEMENT_SYMBOLS,  symbols[49], 'F');

    /**
     * Null only for NA; every other constant is given one of the Hierarchy values.
     */
    private final Hierarchy hierarchy;
    private final String name;
    private final char symbolChar;

    // Each stored string is XOR-scrambled with a repeating five-value key
    private static String[] decode(String[] encoded) {
        // The output array has the input's length, so an empty input yields an empty array and an
        // empty entry decodes to an empty string.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                // The key depends only on the position within the current string and restarts at
                // zero for each entry. Positions 0, 5 and 10 use 10, while position 7 gives 7 % 5
                // = 2 and so uses 62.
                switch (position % 5) {
                    case 0:
                        key = 10;
                        break;
                    case 1:
                        key = 82;
                        break;
                    case 2:
                        key = 62;
                        break;
                    case 3:
                        key = 40;
                        break;
                    default:
                        key = 47;
                        break;
                }
                // XOR with the same key is its own inverse, so applying this step twice restores
                // the original character. Both operands fit in the char range, so the cast back to
                // char loses nothing.
                chars[position] = (char) (chars[position] ^ key);
            }
            // intern returns the pooled instance, so equal decoded strings share one object. The
            // comparisons below still use equals, so nothing relies on identity.
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    public static BattleDimensionCategory fromSymbolCode(String sidc) {
        // Null is answered before either length check, which never sees it.
        if (sidc == null) return NA;

        if (MS2525SymbolCode.isShortSidc(sidc)) {
            // For a code judged short whose first and third characters are 's' and 'g',
            // upper-casing gives 'S' and 'G'. The call becomes fromWarfightingCode('G'), which
            // returns ground. The second character is not read on this path.
            char battleDimension = Character.toUpperCase(sidc.charAt(0));
            char category = Character.toUpperCase(sidc.charAt(2));

            // A first letter outside S, G, I, O and E yields NA. A known family with an unlisted
            // third letter also yields NA, through the helper's own fallback.
            switch (battleDimension) {
                case 'S': return fromWarfightingCode(category);
                case 'G': return fromTacticalCode(category);
                case 'I': return fromIntelligenceCode(category);
                case 'O': return fromStabilityCode(category);
                case 'E': return fromEmergencyCode(category);
                default: return NA;
            }

        } else if (MS2525SymbolCode.isFullSidc(sidc)) {
            // For full-length codes the symbol set decides the dimension
            String symbolSet = MS2525Decoder.getSymbolSet(sidc);
            // featureIndex stays -1 when the symbol set matches no group. The switch below has no
            // case for -1, so control reaches the final return NA. Groups are tested top to bottom
            // and the first match wins, so a key added to two groups resolves to the earlier one.
            int featureIndex = -1;
            if (symbolSet.equals(symbols[2]) || symbolSet.equals(symbols[9]) || symbolSet.equals(symbols[4])) {
                featureIndex = 0;
            } else if (symbolSet.equals(symbols[5]) || symbolSet.equals(symbols[14]) || symbolSet.equals(symbols[3])) {
                featureIndex = 1;
            } else if (symbolSet.equals(symbols[6]) || symbolSet.equals(symbols[15]) || symbolSet.equals(symbols[7]) ||
                    symbolSet.equals(symbols[17]) || symbolSet.equals(symbols[11])) {
                featureIndex = 2;
            } else if (symbolSet.equals(symbols[0]) || symbolSet.equals(symbols[16])) {
                featureIndex = 3;
            } else if (symbolSet.equals(symbols[10]) || symbolSet.equals(symbols[1]) || symbolSet.equals(symbols[21])) {
                featureIndex = 4;
            } else if (symbolSet.equals(symbols[13]) || symbolSet.equals(symbols[12]) || symbolSet.equals(symbols[18]) ||
                    symbolSet.equals(symbols[19]) || symbolSet.equals(symbols[8]) || symbolSet.equals(symbols[20])) {
                featureIndex = 5;
            }
            // Only six constants can come from this path: air, space, ground, seaSurface,
            // subsurface and warfightingOther. specialOperations, warfightingUnknown and all
            // non-warfighting constants are reachable only through short codes.
            switch (featureIndex) {
                case 0: return air;
                case 1: return space;
                case 2: return ground;
                case 3: return seaSurface;
                case 4: return subsurface;
                case 5: return warfightingOther;
            }
        }

        return NA;
    }

    /**
     * The caller has already upper-cased the letter. Any letter outside these eight cases returns
     * NA.
     */
    private static BattleDimensionCategory fromWarfightingCode(char category) {
        switch (category) {
            case 'A': return air;
            case 'G': return ground;
            case 'S': return seaSurface;
            case 'U': return subsurface;
            case 'P': return space;
            case 'F': return specialOperations;
            case 'X': return warfightingOther;
            case 'Z': return warfightingUnknown;
        }
        return NA;
    }

    /**
     * Covers six tactical-graphics letters, with 'T' giving tacticalTerrain. Anything else returns
     * NA.
     */
    private static BattleDimensionCategory fromTacticalCode(char category) {
        switch (category) {
            case 'G': return tacticalGeneral;
            case 'M': return tacticalMobility;
            case 'F': return tacticalFire;
            case 'S': return tacticalSupport;
            case 'O': return tacticalOther;
            case 'T': return tacticalTerrain;
        }
        return NA;
    }

    /**
     * Seven intelligence letters are recognised, and any other letter returns NA.
     */
    private static BattleDimensionCategory fromIntelligenceCode(char category) {
        switch (category) {
            case 'P': return intelligencePerson;
            case 'A': return intelligenceActivity;
            case 'G': return intelligenceGroup;
            case 'S': return intelligenceSensor;
            case 'U': return intelligenceUnit;
            case 'X': return intelligenceOther;
            case 'Z': return intelligenceUnknown;
        }
        return NA;
    }

    /**
     * Eight stability-operations letters are recognised, and any other letter returns NA.
     */
    private static BattleDimensionCategory fromStabilityCode(char category) {
        switch (category) {
            case 'V': return stabilityV;
            case 'L': return stabilityL;
            case 'O': return stabilityO;
            case 'I': return stabilityI;
            case 'C': return stabilityC;
            case 'P': return stabilityP;
            case 'G': return stabilityG;
            case 'R': return stabilityR;
        }
        return NA;
    }

    /**
     * Only I, N, O and F are recognised for emergency management, and any other letter returns NA.
     */
    private static BattleDimensionCategory fromEmergencyCode(char category) {
        switch (category) {
            case 'I': return emergencyI;
            case 'N': return emergencyN;
            case 'O': return emergencyO;
            case 'F': return emergencyF;
        }
        return NA;
    }

    /**
     * Because the constructor is private, the only instances created are the constants above.
     * Results of fromSymbolCode can therefore be compared with ==.
     */
    private BattleDimensionCategory(Hierarchy hierarchy, String name, char symbolChar) {
        this.hierarchy = hierarchy;
        this.name = name;
        this.symbolChar = symbolChar;
    }

    /**
     * Returns the name decoded from the symbol table for this constant.
     */
    @RetainedAnnotation
    public String getName() {
        return name;
    }

    /**
     * Returns the same text as getName, so logging and string concatenation show the decoded
     * display name.
     */
    @Override
    public String toString() {
        return name;
    }
}
