/*
 * Supplies a new, empty HashMap from names to Rect values for any character key; the key is never
 * read.
 */
package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.geom.Rect;
import dk.garsanix.nanomap.util.Transform;

import java.util.HashMap;
import java.util.Map;

final class CharKeyedIndexFactory implements Transform<Character, Map<String, Rect>>
{

    @Override
    public Map<String, Rect> apply(Character key)
    {
        return new HashMap<String, Rect>();
    }
}
