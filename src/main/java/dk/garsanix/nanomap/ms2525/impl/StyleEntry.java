/*
 * Turns lines of text into entries that each hold a graphic name, a flag and an optional filter,
 * and later loads that graphic with the filter applied. parseList splits the text and hands each
 * line to parse. parse picks its branch by whether the line starts with the prefix. resolve is
 * called afterwards to build the drawing.
 */
package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.scene.DocumentRoot;
import dk.garsanix.nanomap.scene.FilterExpression;
import dk.garsanix.nanomap.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class StyleEntry
{
    private String name;
    private boolean flagged;
    private String filter;

    private static final String prefix;
    static {
        // Decodes the prefix that marks flagged entries.
        char[] chars = "".toCharArray();
        for (int i = 0, i2 = chars.length; i < i2; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        prefix = new String(chars).intern();
    }

    private static StyleEntry parse(String text)
    {
        boolean flagged;
        String name;
        String filter;

        // The name starts at index 8 on the flagged branch and at index 4 otherwise, and ends at
        // the first ')' from there on. The rest after ')' is trimmed and normalized to become the
        // filter. On the unflagged branch, "xxx(road) dashed" gives name "road" and filter
        // "dashed". Without such a ')', indexOf returns -1 and substring throws.
        if (text.startsWith(prefix)) {
            flagged = true;
            int ix = text.indexOf(')', 8);
            name = text.substring(8, ix);
            filter = text.substring(ix + 1).trim();
        } else {
            flagged = false;
            int ix = text.indexOf(')', 4);
            name = text.substring(4, ix);
            filter = text.substring(ix + 1).trim();
        }
        return new StyleEntry(name, flagged, StringUtil.normalize(filter));
    }

    static List<StyleEntry> parseList(String text)
    {
        List<StyleEntry> styleEntries = new ArrayList<StyleEntry>();
        // Each trimmed piece must hold a name closed by ')', since parse assumes one is there.
        for (String styleLine : StringUtil.splitTrimmed(text, "")) {
            styleEntries.add(parse(styleLine));
        }
        return styleEntries;
    }

    public StyleEntry(String name, boolean flagged, String filter)
    {
        this.name = name;
        this.flagged = flagged;
        this.filter = filter;
    }

    public boolean isFlagged()
    {
        return flagged;
    }

    DocumentRoot resolve()
    {
        // The graphic is looked up by name, and a non-null filter is parsed and applied to it. A
        // null filter returns the drawing as loaded.
        DocumentRoot drawing = GraphicLoader.load(name);
        if (filter != null) {
            FilterExpression filterExpression = FilterExpression.parse(filter);
            drawing = drawing.withFilter(filterExpression);
        }
        return drawing;
    }
}
