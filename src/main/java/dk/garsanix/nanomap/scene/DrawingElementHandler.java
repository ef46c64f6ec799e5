/*
 * A SAX handler that turns each child element into a scene node and adds it under the parent group
 * with its id attribute. The group branch makes a StyledGroup and returns a nested handler for
 * that group's children. The shape branches build line, polyline, polygon or rectangle nodes. The
 * text branch hands off to TextLabelHandler, and any other element returns null. Each node takes
 * the style parsed from its own attribute, falling back to the handler's style, and a transform
 * parsed from another attribute.
 */
package dk.garsanix.nanomap.scene;

import dk.garsanix.nanomap.xml.BaseElementHandler;
import dk.garsanix.nanomap.xml.ElementHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the child elements of a drawing (SVG element and attribute names) into scene nodes of a group: groups,
 * lines, polylines, polygons, rectangles and text. Other elements are skipped.
 */
public class DrawingElementHandler extends BaseElementHandler {

    private final DocumentRoot root;
    private final GroupNode parent;
    private final StyleEntries context;

    /**
     * @param root the drawing
     * @param parent the group the nodes go into
     * @param context the style of the group's nodes, null for the parent's
     */
    public DrawingElementHandler(DocumentRoot root, DocumentRoot parent, StyleEntries context) {
        // The parent is cast to GroupNode, so a DocumentRoot that is not one throws a
        // ClassCastException.
        this(root, (GroupNode) parent, context);
    }

    DrawingElementHandler(DocumentRoot root, GroupNode parent, StyleEntries context) {
        this.root = root;
        this.parent = parent;
        // With no style given, the handler uses the parent's context, so the nodes inherit it.
        this.context = context != null ? context : parent.getContext();
    }

    @Override
    public ElementHandler startChild(String nsuri, String localName, String qName, Attributes atts) throws SAXException {
        // Uses the local name when the parser supplies one, else the qualified name, so both
        // namespace-aware and plain parsing work.
        String name = localName != null && !localName.isEmpty() ? localName : qName;
        String style = getAttributeOrDefault(atts, "", null);
        StyleEntries nodeContext = style != null ? StyleEntries.parse(style) : context;
        dk.garsanix.nanomap.geom.Affine transform = TransformParser.parseAffine(getAttributeOrDefault(atts, "", null));
        String id = getAttributeOrDefault(atts, "", null);
        if (name.equals("")) {
            GroupNode group = new StyledGroup(parent, nodeContext, transform, null);
            parent.addNamedChild(id, group);
            // The nested handler gets the group's own style, so the group's children inherit it.
            return new DrawingElementHandler(root, group, nodeContext);
        } else if (name.equals("")) {
            parent.addNamedChild(id, new LineNode(parent, nodeContext, transform, null,
                    number(atts, ""), number(atts, ""), number(atts, ""), number(atts, "")));
        } else if (name.equals("")) {
            parent.addNamedChild(id, new PolylineNode(parent, nodeContext, transform, null, points(atts)));
        } else if (name.equals("")) {
            parent.addNamedChild(id, new PolygonNode(parent, nodeContext, transform, null, points(atts)));
        } else if (name.equals("")) {
            double width = number(atts, "");
            // For example, x 10 and width 4 give centre 12 and half width 2.
            double height = number(atts, "");
            // a rectangle node is given by its centre and half size
            parent.addNamedChild(id, new RectNode(parent, nodeContext, transform, null,
                    number(atts, "") + width / 2, number(atts, "") + height / 2, width / 2, height / 2));
        } else if (name.equals("")) {
            // Text is read by its own handler into the current parent, not into a new group.
            return new TextLabelHandler(root, parent, nodeContext);
        }
        // Shapes and unknown elements return null, so no handler reads their children.
        return null;
    }

    private static double number(Attributes atts, String name) {
        String value = getAttributeOrDefault(atts, name, null);
        // A missing attribute reads as 0.
        return value != null ? ValueParser.parseRadius(value) : 0;
    }

    private static double[] points(Attributes atts) {
        String value = getAttributeOrDefault(atts, "", "").trim();
        if (value.isEmpty())
            return new double[0];
        // The list is split on runs of whitespace or commas after trimming, so both "1,2 3,4" and
        // "1 2 3 4" give four numbers.
        String[] parts = value.split("[\\s,]+");
        // An odd count is rounded down to even so the values stay in x,y pairs (5 parts keep 4). A
        // part that is not a number throws NumberFormatException.
        double[] coords = new double[parts.length & ~1];
        for (int i = 0; i < coords.length; i++)
            coords[i] = Double.parseDouble(parts[i]);
        return coords;
    }
}
