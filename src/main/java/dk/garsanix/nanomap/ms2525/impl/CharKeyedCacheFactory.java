/*
 * Supplies a new, empty HashMap from names to Vec2 values for any character key; the key is never
 * read.
 */
package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.geom.Vec2;
import dk.garsanix.nanomap.util.Transform;

import java.util.HashMap;
import java.util.Map;

final class CharKeyedCacheFactory implements Transform<Character, Map<String, Vec2>>
{
    @Override
    public Map<String, Vec2> apply(Character key)
    {
        return new HashMap<String, Vec2>();
    }
}
