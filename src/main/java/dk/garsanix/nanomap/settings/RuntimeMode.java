package dk.garsanix.nanomap.settings;

/**
 * Mode the library runs in.
 */
public enum RuntimeMode {
  SERVER
}
