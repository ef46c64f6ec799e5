/*
 * SAX handler that turns one text element into a TextLabel child of a given group. onStart reads
 * the transform, key and position attributes. onEnd takes the gathered text, builds the label and
 * adds it to the group under that key, which also registers it with the root when the key is not
 * null. The fields carry values from onStart to onEnd, so for each element the two calls must come
 * in that order.
 */
package dk.garsanix.nanomap.scene;

import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.xml.TextElementHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class TextLabelHandler extends TextElementHandler {

	private DocumentRoot root;
	private StyleEntries context;
	private Affine transform;
	private GroupNode parentGroup;
	private String id;
	private double posX;
	private double posY;

	TextLabelHandler(DocumentRoot root, GroupNode parentGroup, StyleEntries context) {
		this.root = root;
		this.parentGroup = parentGroup;
		this.context = context;
	}
	@Override
	public void onStart(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
	    super.onStart(namespaceURI, localName, qName, attributes);
		// A missing transform attribute passes null to the parser.
		transform = TransformParser.parseAffine(getAttributeOrDefault(attributes, "", null));
        // A missing key stays null, so the label is added without being registered under a name.
        id = getAttributeOrDefault(attributes, "", null);
        // a matching suffix is two characters long and is cut off before parsing
        String xText = getAttributeOrDefault(attributes, "", "");
        if (xText.endsWith(""))
            posX = Double.parseDouble(xText.substring(0, xText.length()-2));
        else
            posX = Double.parseDouble(xText);
        // The same suffix handling applies to y; text that is still not a number after this makes
        // Double.parseDouble throw NumberFormatException out of onStart.
        String yText = getAttributeOrDefault(attributes, "", "");
        if (yText.endsWith(""))
            posY = Double.parseDouble(yText.substring(0, yText.length()-2));
        else
            posY = Double.parseDouble(yText);
	}
	@Override
    public void onEnd(String uri, String localName, String qName) throws SAXException {
        // Whitespace-only text becomes a single space, so every label has non-empty text.
        String text = getText().trim();
        if (text.isEmpty())
            text = " ";
	    // The label's parent is the enclosing group, not the root, and it gets a new default
	    // projection.
	    TextLabel shape = new TextLabel(parentGroup, context, transform, new CentralMeridianProjection(), posX, posY, text);
	    parentGroup.addNamedChild(id, shape);
    }
}
