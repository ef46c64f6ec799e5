package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.geometry2.GeometryKind;

// maps geometry kinds to the switch cases used by PageBlock
class GeometryKindMap
{
   final static int[] ordinalMap = new int[GeometryKind.values().length];

   static {
      ordinalMap[GeometryKind.POINT.ordinal()] = 1;
      ordinalMap[GeometryKind.LINE.ordinal()] = 2;
      ordinalMap[GeometryKind.AREA.ordinal()] = 3;
   }
}
