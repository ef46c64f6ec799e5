package dk.garsanix.nanomap.scene;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The style properties given on one node: keys in the order given, each with its value text.
 */
public class StyleEntries implements Iterable<String> {

    private final Map<String, String> entries;

    public StyleEntries(Map<String, String> entries) {
        this.entries = entries;
    }

    /**
     * Reads a style text of the form {@code key: value; key: value}.
     */
    public static StyleEntries parse(String style) {
        Map<String, String> entries = new LinkedHashMap<>();
        if (style != null) {
            for (String entry : style.split(";")) {
                int colon = entry.indexOf(':');
                if (colon > 0) {
                    entries.put(entry.substring(0, colon).trim(), entry.substring(colon + 1).trim());
                }
            }
        }
        return new StyleEntries(entries);
    }

    /** Reads the attributes of an element as style properties, by local name. */
    public static StyleEntries fromAttributes(org.xml.sax.Attributes atts) {
        Map<String, String> entries = new LinkedHashMap<>();
        for (int i = 0; i < atts.getLength(); i++) {
            String name = atts.getLocalName(i);
            entries.put(name != null && !name.isEmpty() ? name : atts.getQName(i), atts.getValue(i));
        }
        return new StyleEntries(entries);
    }

    /** Returns the value given for the key, or null. */
    public String lookup(String key) {
        return entries.get(key);
    }

    @Override
    public Iterator<String> iterator() {
        return entries.keySet().iterator();
    }
}
