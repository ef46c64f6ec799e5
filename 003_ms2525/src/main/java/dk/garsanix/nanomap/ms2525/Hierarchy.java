package dk.garsanix.nanomap.ms2525;

import java.util.ArrayList;
import java.util.List;

/**
 * The function hierarchies of MIL-STD-2525, one per coding scheme (the first letter of a short form SIDC).
 */
public enum Hierarchy {
  WARFIGHTING('S'), TACTICAL_GRAPHICS('G'), INTELLIGENCE('I'), STABILITY_OPERATIONS('O'),
  EMERGENCY_MANAGEMENT_SYMBOLS('E'), METOC('W');

  private final char scheme;
  private final List<HierarchyElement> elements = new ArrayList<HierarchyElement>();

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

  /** @return the element whose SIDC fits the given one, the longest first; null if none */
  public HierarchyElement getElement(String sidc) {
    HierarchyElement found = null;
    for (HierarchyElement element : elements) {
      if (element.matches(sidc) && (found == null || element.getSidc().length() > found.getSidc().length())) {
        found = element;
      }
    }
    return found;
  }

  public HierarchyElement[] getHierarchyElements() {
    return elements.toArray(new HierarchyElement[0]);
  }
}
