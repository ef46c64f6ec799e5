package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.proj.ProjectionRegistry;

/**
 * Represents a named style rule.
 */
public abstract class Style {

	/**
	 * @param description is a short text explaining the purpose of this style rule.
	 */
	protected Style(String description) {
		this.name = description;
	}
	
	public String getName() {
		return name;
	}

	private String name;

	public void setName(String name) {
		this.name = name;
	}
	
	public abstract double getSize();
	
	public abstract BoundingBox getBounds(Projection projection);

	/**
	 * Applies this style rule to the given source.
	 */
	public abstract void applyTo(TileSource cursorFactory, Object s);
	
	/**
	 * Creates a LayerNode with the given label and this rule's name, bounded in WGS84.
	 * 
	 * @param l the label text
	 * @return the new LayerNode
	 */
	public LayerNode createLabel(String l) {
		LayerNode result = new LayerNode(l, getName());
		BoundingBox bounds = getBounds(ProjectionRegistry.wgs84);
		result.setBounds(bounds);
		return result;
	}
}
