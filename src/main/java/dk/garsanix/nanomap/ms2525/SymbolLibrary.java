package dk.garsanix.nanomap.ms2525;

import java.io.File;

/**
 * The folder of the symbol library: the drawings and data files the symbol rendering reads.
 */
public class SymbolLibrary {

  private static File folder;

  /** Sets the folder the library is read from. */
  public static synchronized void load(File dir) {
    folder = dir;
  }

  /** @return the library folder, null before {@link #load(File)} */
  public static synchronized File getFolder() {
    return folder;
  }
}
