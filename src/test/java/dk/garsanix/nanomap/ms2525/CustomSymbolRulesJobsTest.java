/*
 * Checks how symbol rules are loaded, looked up, hashed and drawn. StyleCustomizerLoader.load
 * reads a folder, RuleSetBuilder layers rules over a parent builder, and RuleListCustomizer
 * answers findOne, findAll and getHash. Rule.render draws a rule's icon file at a given size. Each
 * test gets its own JUnit temporary folder.
 */
package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.geom.awt.BitmapImage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Load custom-symbol rules from XML and find the rule for a code ({@link StyleCustomizerLoader#load} →
 * {@link RuleSetBuilder} → {@link RuleListCustomizer}) and draw the icon of a rule.
 */
class CustomSymbolRulesJobsTest {

    /**
     * The code pattern given to every Rule built in this class; with it the rules below match even
     * the one-character code "x".
     */
    private static final String ANY = "???????????????";

    @Test
    void loadKeepsTheDefaultRule_blankRuleFilePatternListsNoXml(@TempDir Path dir) throws Exception {
        Files.write(dir.resolve("rules.xml"), "<rules><rule folder='S-G' icon='a.png'/></rules>".getBytes("UTF-8"));
        RuleCustomizer rules = StyleCustomizerLoader.load("", dir.toFile());
        MS2525SymbolCode code = MS2525SymbolCode.valueOf("SFGPUCI----D---");
        Rule rule = rules.findOne(code);
        // Loading succeeds and gives the default rule, of type EXTEND.
        assertEquals(RuleType.EXTEND, rule.getRuleType());
        // findAll gives a one-element list holding the same rule that findOne returned.
        assertEquals(Collections.singletonList(rule), rules.findAll(code));
        // the default rule has a (blank) subtype: a code with another subtype finds none
        assertNull(rules.findOne(MS2525SymbolCode.valueOf("SFGPUCI----D---", "x")));
        // The hash is eight lowercase hex digits.
        assertTrue(rules.getHash().matches("[0-9a-f]{8}"));
    }

    @Test
    void loadFromAMissingFolderFails(@TempDir Path dir) {
        // The IOException for the missing folder comes wrapped as the cause of a RuntimeException.
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> StyleCustomizerLoader.load("", dir.resolve("missing").toFile()));
        assertInstanceOf(IOException.class, e.getCause());
    }

    @Test
    void firstRuleWithTheCodesSubtypeWins_findAllIgnoresSubtypes(@TempDir Path dir) {
        // The icon file is not created here; these rules are only matched and never rendered.
        File icon = dir.resolve("icon.png").toFile();
        Rule decorate = Rule.fromFiles(RuleType.DECORATE, ANY, "a", icon, icon, "A");
        Rule replace = Rule.fromFiles(RuleType.REPLACE, ANY, "", icon, icon, "B");
        Rule extend = Rule.fromFiles(RuleType.EXTEND, ANY, "a", icon, icon, "C");
        // null means this builder has no parent of its own.
        RuleSetBuilder parent = new RuleSetBuilder(null);
        parent.add(extend);
        RuleSetBuilder builder = new RuleSetBuilder(parent);
        builder.add(decorate);
        builder.add(replace);
        RuleCustomizer rules = builder.build("v");

        // With subtype "a", decorate is found before replace. The one-argument code matches
        // replace, whose subtype is "", and skips decorate.
        assertSame(decorate, rules.findOne(MS2525SymbolCode.valueOf("x", "a")));
        assertSame(replace, rules.findOne(MS2525SymbolCode.valueOf("x")));
        // the builder's own rules come before its parent's
        assertEquals(Arrays.asList(decorate, replace, extend), rules.findAll(MS2525SymbolCode.valueOf("x")));
    }

    @Test
    void imageIconIsScaledIntoTheAskedSize(@TempDir Path dir) throws IOException {
        // A 10 by 10 image with a blue left half and a green right half.
        BufferedImage halves = new BufferedImage(10, 10, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g = halves.createGraphics();
        g.setColor(Color.BLUE);
        g.fillRect(0, 0, 5, 10);
        g.setColor(Color.GREEN);
        g.fillRect(5, 0, 5, 10);
        g.dispose();
        File icon = dir.resolve("icon.png").toFile();
        ImageIO.write(halves, "png", icon);

        // Drawn at 20 by 20, twice the source, so the colour seam moves to x = 10; the sampled
        // pixels are away from it, so x = 7 is blue and x = 12 and 17 are green.
        BufferedImage image = ((BitmapImage) Rule.fromFiles(RuleType.REPLACE, ANY, "", icon, icon, "A").render(20, 20)).getImage();

        assertEquals(Color.BLUE.getRGB(), image.getRGB(7, 2));
        assertEquals(Color.GREEN.getRGB(), image.getRGB(12, 2));
        assertEquals(Color.GREEN.getRGB(), image.getRGB(17, 17));
    }

    @Test
    void hashDependsOnNameAndRules(@TempDir Path dir) {
        File icon = dir.resolve("icon.png").toFile();
        Rule a = Rule.fromFiles(RuleType.EXTEND, ANY, "", icon, icon, "A");
        Rule b = Rule.fromFiles(RuleType.EXTEND, ANY, "", icon, icon, "B");
        // Equal names and rules give equal hashes; changing either the name or the rule changes
        // the hash.
        String hash = new RuleListCustomizer("v", Arrays.asList(a)).getHash();
        assertEquals(hash, new RuleListCustomizer("v", Arrays.asList(a)).getHash());
        assertNotEquals(hash, new RuleListCustomizer("w", Arrays.asList(a)).getHash());
        assertNotEquals(hash, new RuleListCustomizer("v", Arrays.asList(b)).getHash());
        // A null name with an empty list still gives eight characters.
        assertEquals(8, new RuleListCustomizer(null, Collections.<Rule>emptyList()).getHash().length());
    }
}
