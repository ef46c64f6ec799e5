package dk.garsanix.nanomap.ms2525;

/**
 * One function of a symbol hierarchy: its SIDC ('*' where any character fits), its description, its parent
 * function and its name within the hierarchy.
 */
public interface HierarchyElement {

  String getSidc();

  String getDescription();

  HierarchyElement getParent();

  String getHierarchicalName();
}
