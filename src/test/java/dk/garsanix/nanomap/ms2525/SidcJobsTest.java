/*
 * Exercises the two SidcResolver implementations: SidcUtils.getInstance() for fifteen-character
 * short codes and MS2525Decoder.getInstance() for twenty-digit full codes. Each resolver reads
 * fields from fixed character positions of the string it is given, so the tests pass raw strings
 * and not MS2525SymbolCode objects. Other tests cover valueOf normalisation and equality, and
 * wildcard matching in which '?' fits any character. They also cover thumbnail SIDCs, primary
 * symbol keys looked up in a SymbolLibrary loaded from a temporary folder, and battle-dimension
 * categories.
 */
package dk.garsanix.nanomap.ms2525;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Parse, normalise and classify a SIDC, short form (2525B, {@link SidcUtils}) and full form (2525D,
 * {@link MS2525Decoder}).
 */
class SidcJobsTest {

    /** A hostile, planned, headquarters land unit at division level (2525B). */
    private static final String SHORT = "SHGAUCI---D---C";

    /** A friend, planned, task force land unit (2525D: version 10, context 0, identity 3, set 10, status 1). */
    private static final String FULL = "10031010121211000000";

    @Test
    void valueOfNormalisesOntoTheBlankTemplate_soEveryCodeIsTheEmptyShortForm() {
        // the templates and regexes of normalize are blank strings: every SIDC becomes "", which counts as
        // short form, so the classifiers below stop at the blank code
        MS2525SymbolCode code = MS2525SymbolCode.valueOf(" sfgpuci----d--- ", "7");
        assertEquals("", code.getSIDC());
        assertTrue(code.isShortForm());
        assertFalse(code.isFullForm());
        // The subtype is kept as given even though the SIDC is blanked.
        assertEquals("7", code.getSubtype());
        // With a blank SIDC the URL string reduces to the subtype alone.
        assertEquals("7", code.getUrlString());
        // Equality compares SIDC and subtype, so two different codes with the same subtype compare
        // equal once both are blank.
        assertEquals(MS2525SymbolCode.valueOf("SHGPUCI----D---", "7"), code);
        // The same code without the "7" subtype differs only in subtype, and that is enough to
        // make it unequal.
        assertNotEquals(MS2525SymbolCode.valueOf("SHGPUCI----D---"), code);
        // A null code with subtype "7" hashes like the normalised code, so null lands on the same
        // key.
        assertEquals(MS2525SymbolCode.valueOf(null, "7").hashCode(), code.hashCode());
    }

    @Test
    void shortFormFieldsAreReadFromTheirPositions() {
        SidcResolver r = SidcUtils.getInstance();
        // SHORT is read by index: 'H' at index 1 gives HOSTILE, 'A' at index 3 gives PLANNED, and
        // index 2 is the category char 'G'.
        assertEquals(Affiliation.HOSTILE, r.getAffiliation(SHORT));
        assertEquals(Status.PLANNED, r.getStatus(SHORT));
        assertTrue(r.isStatusPlanned(SHORT));
        assertEquals("D-", r.getSymbolModifier(SHORT).getCode());
        // The last character, 'C' at index 14, is the order of battle CIVILIAN, and indices 4 to 9
        // hold the function "UCI---".
        assertEquals(OrderOfBattle.CIVILIAN, r.getOrderOfBattle(SHORT));
        assertTrue(r.isCivilianOOB(SHORT));
        assertEquals("UCI---", r.getFunctionIdentifier(SHORT));
        assertEquals('G', r.getCategoryChar(SHORT));
        assertEquals(Hierarchy.WARFIGHTING, r.getHierarchy(SHORT));
        // Only the affiliation letter changes between these two codes, so 'A' at index 1 asks for
        // a hollow frame and 'H' does not.
        assertTrue(r.useHollowFrame("SAGPUCI----D---"));
        assertFalse(r.useHollowFrame(SHORT));
        assertFalse(r.isExerciseSymbol(SHORT));
        // An 'X' in place of the leading 'S' marks an exercise symbol.
        assertTrue(r.isExerciseSymbol("XFGPUCI----D---"));
    }

    @Test
    void shortFormModifierLetterDecidesHeadquartersTaskForceAndFeint() {
        SidcResolver r = SidcUtils.getInstance();
        // position 11: A headquarters, E task force, G feint/dummy
        assertTrue(r.isHeadQuarter("SFGPUCI---A----"));
        assertFalse(r.isTaskForce("SFGPUCI---A----"));
        assertTrue(r.isTaskForce("SFGPUCI---E----"));
        assertFalse(r.isHeadQuarter("SFGPUCI---E----"));
        assertTrue(r.isFeintDummy("SFGPUCI---G----"));
        assertFalse(r.isFeintDummy("GFGPUCI---G----"));
        // only warfighting (S) and stability (O) codes carry these modifiers
        assertFalse(r.isHeadQuarter("GFGPUCI---A----"));
        // an installation: function starting I, or modifier H
        assertTrue(r.isInstallation("SFGPI------H---"));
        // The same code under a leading 'G' is not an installation, so this test is also gated on
        // the first letter.
        assertFalse(r.isInstallation("GFGPI------H---"));
    }

    @Test
    void shortFormPatternsMatchWithWildcardsAndIgnoreTrailingWildcards() {
        SidcResolver r = SidcUtils.getInstance();
        // The pattern is shorter than the code and is matched as a prefix; the '?' at index 3
        // accepts the status letter 'A'.
        assertTrue(r.matches(SHORT, "SHG?UCI"));
        assertFalse(r.matches(SHORT, "SFG?UCI"));
        // Wildcards past the end of the code are ignored, but a literal 'X' past the end makes the
        // match fail.
        assertTrue(r.matches(SHORT, SHORT + "?????"));
        assertFalse(r.matches(SHORT, SHORT + "??X"));
        // the blank code every SIDC normalises to
        assertFalse(r.matches("", "SHG?UCI"));
        // A null pattern matches nothing and gives false rather than an exception.
        assertFalse(r.matches(SHORT, null));
    }

    @Test
    void shortFormHierarchyCharTurnsTacticalHeadquartersIntoEmergency() {
        SidcResolver r = SidcUtils.getInstance();
        // For a 'G' code the modifier letter 'H' at index 10 turns the hierarchy char into 'E';
        // with 'A' it stays 'G'.
        assertEquals('E', r.getHierarchyChar("GFGPUCI---H----"));
        assertEquals('G', r.getHierarchyChar("GFGPUCI---A----"));
        assertEquals(Hierarchy.TACTICAL_GRAPHICS, r.getHierarchy("GFGPUCI---A----"));
        assertTrue(r.isControlMeasure("GFGPUCI---A----"));
        // signals intelligence per dimension letter
        assertTrue(r.isSigInt(BattleDimension.AIR, "IFAPSRU--------"));
        assertFalse(r.isSigInt(BattleDimension.LAND, "IFAPSRU--------"));
        assertFalse(r.isSigInt(BattleDimension.AIR, "SFAPSRU--------"));
    }

    @Test
    void fullFormFieldsAreReadFromTheirPositions() {
        SidcResolver r = MS2525Decoder.getInstance();
        // Identity is the digit at index 3: 3 gives FRIEND, 5 gives JOKER.
        assertEquals(Affiliation.FRIEND, r.getAffiliation(FULL));
        assertEquals(Affiliation.JOKER, r.getAffiliation("10150000000000000000"));
        assertEquals(Status.PLANNED, r.getStatus(FULL));
        assertTrue(r.isStatusPlanned(FULL));
        // Status is the digit at index 6: 1 gives planned, 0 gives present.
        assertEquals(Status.PRESENT, r.getStatus("10031000121211000000"));
        // Context digit 2 at index 2 marks the code as simulated.
        assertTrue(r.isSimulated("10231000000000000000"));
        assertFalse(r.isSimulated(FULL));
        // The function identifier joins the symbol set "10" (indices 4 and 5) with the entity
        // digits "121100" (indices 10 to 15).
        assertEquals("10121100", r.getFunctionIdentifier(FULL));
        assertEquals("10", MS2525Decoder.getSymbolSet(FULL));
        assertEquals(OrderOfBattle.UNSPECIFIED, r.getOrderOfBattle(FULL));
        assertEquals('1', r.getCategoryChar(FULL));
        assertEquals('1', r.getHierarchyChar(FULL));
    }

    @Test
    void fullFormThumbZeroesTheTrailingDigitsOfLongCodes() {
        SidcResolver r = MS2525Decoder.getInstance();
        assertEquals(FULL, r.getThumbSidc(FULL));
        // A thirty-digit code keeps its length; its trailing "999" comes back as zeros, while a
        // twenty-digit code is returned unchanged.
        assertEquals("100310101212110000000000000000", r.getThumbSidc("100310101212110000000000000999"));
        assertTrue(r.matches(FULL, "1003??10"));
        assertTrue(r.matches(FULL, FULL + "??????????????"));
        assertFalse(r.matches(FULL, FULL + "?????????????X"));
        assertFalse(r.matches(FULL, FULL + "??X"));
    }

    @Test
    void fullFormImageKeyFallsBackToTheFrameOfTheIdentity_jokerAndFakerHostile(@TempDir Path dir) throws IOException {
        Files.createFile(dir.resolve("1001H.svg"));
        // The symbol library is loaded from the temporary folder, which holds only 1001H.svg; the
        // finally block calls load(null) whatever the assertions do.
        SymbolLibrary.load(dir.toFile());
        try {
            // set 10 and modifier A 01, then the frame letter of the exercise identity
            assertEquals("1001H", MS2525Decoder.getSymbolKeyPrimary("10151000000000000100"), "joker");
            assertEquals("1001H", MS2525Decoder.getSymbolKeyPrimary("10161000000000000100"), "faker");
            // An exercise friend asks for a frame letter whose file is not in the folder, so no
            // key is returned.
            assertNull(MS2525Decoder.getSymbolKeyPrimary("10131000000000000100"), "exercise friend");
        } finally {
            SymbolLibrary.load(null);
        }
    }

    @Test
    void battleDimensionOfACodeThatIsNeitherFormUnderTheBlankRegexesIsNotApplicable() {
        // isShortSidc/isFullSidc match against blank regexes, so a real SIDC is neither form
        assertSame(BattleDimensionCategory.NA, BattleDimensionCategory.fromSymbolCode(null));
        // Null and both real forms all fall to NA, and SidcUtils gives the same answer through
        // getBattleDimensionCategory.
        assertSame(BattleDimensionCategory.NA, BattleDimensionCategory.fromSymbolCode(SHORT));
        assertSame(BattleDimensionCategory.NA, BattleDimensionCategory.fromSymbolCode(FULL));
        assertSame(BattleDimensionCategory.NA, SidcUtils.getInstance().getBattleDimensionCategory(SHORT));
    }
}
