package dk.garsanix.nanomap.ms2525;

/**
 * The dimensions a SIGINT symbol can be checked against ({@link MS2525SymbolCode#isSigInt}).
 */
public enum BattleDimension {
  LAND_UNIT, LAND_EQUIP, LAND_INSTALLATION, SPACE, SEA_SURFACE, LAND, AIR, SEA_SUBSURFACE
}
