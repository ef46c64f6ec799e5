package dk.garsanix.nanomap.ms2525;

/**
 * Rendering switches.
 */
public class RenderSettings {

  /** whether tile symbols flip the overlap resolution of the styler; stays off */
  public static boolean flipOverlap;
}
