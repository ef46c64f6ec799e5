package dk.garsanix.nanomap.ms2525;

/**
 * One function of a symbol hierarchy: its SIDC ('*' where any character fits), its description, its parent
 * function and its name within the hierarchy.
 */
public class HierarchyElement {

  private final String sidc;
  private final String description;
  private final HierarchyElement parent;
  private final String hierarchicalName;

  public HierarchyElement(String sidc, String description, HierarchyElement parent, String hierarchicalName) {
    this.sidc = sidc;
    this.description = description;
    this.parent = parent;
    this.hierarchicalName = hierarchicalName;
  }

  public String getSidc() {
    return sidc;
  }

  public String getDescription() {
    return description;
  }

  public HierarchyElement getParent() {
    return parent;
  }

  public String getHierarchicalName() {
    return hierarchicalName;
  }

  /** @return true if the SIDC fits this element's SIDC, '*' fitting any character */
  boolean matches(String code) {
    if (code == null || code.length() < sidc.length()) {
      return false;
    }
    for (int i = 0; i < sidc.length(); i++) {
      char c = sidc.charAt(i);
      if (c != '*' && c != code.charAt(i)) {
        return false;
      }
    }
    return true;
  }
}
