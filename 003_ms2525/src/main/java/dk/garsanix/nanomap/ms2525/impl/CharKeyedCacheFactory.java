package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.render.Point2;
import dk.garsanix.nanomap.util.Mapper;

import java.util.HashMap;
import java.util.Map;

final class CharKeyedCacheFactory implements Mapper<Character, Map<String, Point2>>
{
    @Override
    public Map<String, Point2> map(Character key)
    {
        return new HashMap<String, Point2>();
    }
}
