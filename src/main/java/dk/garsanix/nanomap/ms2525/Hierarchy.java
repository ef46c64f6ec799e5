package dk.garsanix.nanomap.ms2525;

/**
 * The function hierarchies of MIL-STD-2525, one per coding scheme (the first letter of a short form SIDC). The
 * functions of each hierarchy (descriptions, parents, names) are not part of the tree: a hierarchy has no elements.
 */
public enum Hierarchy {
  WARFIGHTING('S'), TACTICAL_GRAPHICS('G'), INTELLIGENCE('I'), STABILITY_OPERATIONS('O'),
  EMERGENCY_MANAGEMENT_SYMBOLS('E'), METOC('W');

  private final char scheme;

  Hierarchy(char scheme) {
    this.scheme = scheme;
  }

  /** @return the hierarchy of the SIDC's coding scheme, null if there is none */
  public static Hierarchy getHierarchyBySIDC(String sidc) {
    if (sidc == null || sidc.isEmpty()) {
      return null;
    }
    char c = Character.toUpperCase(sidc.charAt(0));
    for (Hierarchy hierarchy : values()) {
      if (hierarchy.scheme == c) {
        return hierarchy;
      }
    }
    return null;
  }

  /** @return the hierarchical name of the SIDC's function, null if there is no match */
  public static String getName(String sidc, String language) {
    Hierarchy hierarchy = getHierarchyBySIDC(sidc);
    HierarchyElement element = hierarchy != null ? hierarchy.getElement(sidc) : null;
    return element != null ? element.getHierarchicalName() : null;
  }

  /** @return the id of the SIDC's function with the modifiers appended: its hierarchical name, else the SIDC */
  public static String resolveSidc(String sidc, String modifiers) {
    String name = getName(sidc, null);
    return (name != null ? name : sidc) + (modifiers != null ? modifiers : "");
  }

  /** @return the SIDC pattern a rule's hierarchy folder stands for */
  public static String folderToPath(String folder) {
    return folder.trim().toUpperCase();
  }

  /** @return a SIDC for a pattern: the pattern with its wildcards as '-' */
  public static String pathToId(String path) {
    return path.replace('?', '-').replace('*', '-');
  }

  /** @return the element of the SIDC's function: none */
  public HierarchyElement getElement(String sidc) {
    return null;
  }

  /** @return the elements of the hierarchy: none */
  public HierarchyElement[] getHierarchyElements() {
    return new HierarchyElement[0];
  }
}
