package dk.garsanix.nanomap.ms2525;

/**
 * How a custom-symbol rule changes the standard symbol: extend it, replace it, or decorate it.
 */
public enum RuleType {
  EXTEND, REPLACE, DECORATE
}
