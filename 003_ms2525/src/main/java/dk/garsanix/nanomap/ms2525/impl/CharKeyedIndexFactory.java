package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.render.Bounds;
import dk.garsanix.nanomap.util.Mapper;

import java.util.HashMap;
import java.util.Map;

final class CharKeyedIndexFactory implements Mapper<Character, Map<String, Bounds>>
{

    @Override
    public Map<String, Bounds> map(Character key)
    {
        return new HashMap<String, Bounds>();
    }
}
