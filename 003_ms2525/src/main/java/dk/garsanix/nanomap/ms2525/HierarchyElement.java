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
}
