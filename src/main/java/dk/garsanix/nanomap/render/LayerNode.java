/*
 * Holds a tree of layer nodes and converts it into nested JsonSettings tables; setters fill in
 * flags, bounds and children, then toTable walks the tree depth-first, nesting each child's table
 * in a collection.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.util.BoundingBoxUtils;
import dk.garsanix.nanomap.util.JsonSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Node of the layer tree, convertible to a settings table
 */
public class LayerNode {
	
	private final String name, key;
	private boolean hidden = false, selected = false;
	private BoundingBox bounds;
	private final List<LayerNode> children = new ArrayList<LayerNode>();
	/**
	 * Read by position: 0 name, 1 bounds, 2 key, 3 children, 4 hidden, 5 selected; reordering
	 * changes what toTable writes.
	 */
	private static final String[] attributeKeys = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};
	
	public LayerNode(String name, String key) {
		this.name = name;
		this.key = key;
	}

	/**
	 * Decodes an XOR-masked string constant.
	 */
	private static String decode(String encoded) {
		// Picks one of five masks by position modulo 5, so position 7 uses 21, XORs each character
		// with it and interns the result.
		final char[] chars = encoded.toCharArray();
		int pos = 0;
		while (pos < chars.length) {
			int mask;
			switch (pos % 5) {
			case 0: mask = 38; break;
			case 1: mask = 58; break;
			case 2: mask = 21; break;
			case 3: mask = 84; break;
			default: mask = 114; break;
			}
			chars[pos] = (char)(chars[pos] ^ mask);
			pos++;
		}
		return new String(chars).intern();
	}

	public void setBounds(BoundingBox bounds) {
		this.bounds = bounds;
	}

	public void addChild(LayerNode origin) {
		children.add(origin);
	}
	
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean hasName() {
		return getName() != null;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * Returns the live list, so changes made through it alter this node and its table.
	 */
	public List<LayerNode> getChildren() {
		return children;
	}
	
	/**
	 * Only the key is always written; a null name or bounds, false flags and an empty child list
	 * are omitted, and a node placed inside its own subtree would recurse here without end.
	 */
	public JsonSettings toTable() {
		JsonSettings table = new JsonSettings();
		table.put(attributeKeys[2], key);
		if (name != null)
			table.put(attributeKeys[0], name);
		if (hidden)
			table.putBoolean(attributeKeys[4], true);
		if (selected)
			table.putBoolean(attributeKeys[5], true);
		if (bounds != null)
			table.put(attributeKeys[1], BoundingBoxUtils.toAttributes(bounds));
		if (children.size() > 0) {
			final List<JsonSettings> cs = new ArrayList<JsonSettings>();
			for (LayerNode node : children)
				cs.add(node.toTable());
			table.putCollection(attributeKeys[3], cs);
		}
		return table;
	}
}
