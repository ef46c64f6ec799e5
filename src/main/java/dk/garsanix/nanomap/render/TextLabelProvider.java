package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.query.record.Field;

/** label provider that writes the value of a field of the feature as text */
class TextLabelProvider implements LabelProvider {
	// Setting key that names the label field; its text is not in the tree.
	private static final String FIELD_KEY = "";

	private final String fieldName;
	private final Field field;

	TextLabelProvider(StyleReader style) {
		this.fieldName = style.getSetting(FIELD_KEY);
		this.field = style.findResource(fieldName);
	}

	/** draws the field name, as a sample of the label */
	@Override public PrimitiveDrawer getRenderer() {
		return new TextLabelRenderer(fieldName);
	}

	@Override public void placeLabel(TileView tv, double x, double y) {
		String text = field != null ? tv.getStringAttribute(field) : null;
		if (text != null)
			tv.drawPoint(x, y, new TextLabelRenderer(text));
	}
}
