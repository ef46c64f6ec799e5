/*
 * Static helpers for capability handling. They order and format bounding-box coordinates by
 * service version and datum axis order, map a point into grid cells of a given size, and collect
 * distinct names from a capabilities DOM document. Version checks compare against entries of the
 * messages table.
 */
package dk.garsanix.nanomap.capabilities;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.util.Point2;

import java.util.ArrayList;
import java.util.Locale;

import org.w3c.dom.Document;

public class CapabilityUtils {

    /**
     * Returns four formatted strings in the axis order the version and datum need. Latitude-first
     * gives minY, minX, maxY, maxX; otherwise minX, minY, maxX, maxY. Example: a box with x 10..20
     * and y 50..60 yields the values 50, 10, 60, 20 in latitude-first order and 10, 50, 20, 60
     * otherwise.
     */
    static java.util.List<String> boundingBoxOrder(String version, dk.garsanix.nanomap.proj.DatumId codeValue, final BoundingBox box) {
        final java.util.List<String> wms130Box = new ArrayList<String>();
        if (usesLatLonOrder(version, codeValue)) {
            wms130Box.add(formatCoordinate(box.getMinY()));
            wms130Box.add(formatCoordinate(box.getMinX()));
            wms130Box.add(formatCoordinate(box.getMaxY()));
            wms130Box.add(formatCoordinate(box.getMaxX()));
        } else {
            wms130Box.add(formatCoordinate(box.getMinX()));
            wms130Box.add(formatCoordinate(box.getMinY()));
            wms130Box.add(formatCoordinate(box.getMaxX()));
            wms130Box.add(formatCoordinate(box.getMaxY()));
        }
        return wms130Box;
    }

    /**
     * Latitude-first holds only when the version starts with the prefix in messages[0] and
     * GeoUtils reports the datum as latitude-first. Any other version gives false whatever the
     * datum.
     */
    static boolean usesLatLonOrder(String version, dk.garsanix.nanomap.proj.DatumId codeValue) {
        boolean latLonOrder;
        if (version.startsWith(messages[0])) {
            latLonOrder = dk.garsanix.nanomap.support.GeoUtils.isLatitudeFirst(codeValue);
        } else {
            latLonOrder = false;
        }
        return latLonOrder;
    }

    /**
     * The UK symbols keep the decimal separator independent of the default locale. A new
     * DecimalFormat is built on each call, so no instance of this non-thread-safe class is shared
     * between callers.
     */
    private static String formatCoordinate(double value) {
        final java.text.DecimalFormat format = new java.text.DecimalFormat(
                messages[3],
                java.text.DecimalFormatSymbols.getInstance(Locale.UK));
        return format.format(value);
    }

    /**
     * Normalizes the given point into the given envelope and converts it to a
     * grid position using the given width and height.
     *
     * @param env    the given envelope
     * @param pos    the given position
     * @param width  the width used for the x coordinate
     * @param height the height used for the y coordinate
     * @return the grid position
     */
    public static Point2 snapToGrid(BoundingBox env, Point pos, int width, int height) {
        // The point is first normalized against the envelope, and the grid conversion then scales
        // x by width and y by height.
        final DefaultPoint p = Envelope.normalize(env, pos);
        return new Point2(
                dk.garsanix.nanomap.math.MoreMath.toGridX(p.getX(), width),
                dk.garsanix.nanomap.math.MoreMath.toGridY(p.getY(), height));
    }

    /**
     * Versions equal to messages[2] or messages[1] collect element names. Every other version
     * collects the text content of the nodes at a different path.
     */
    static java.util.List<String> listNames(final Document document, final String version) {
        if (messages[2].equals(version) || messages[1].equals(version)) {
            return listNodeNames(document);
        } else {
            return listTextValues(document);
        }
    }

    /**
     * Names are kept in first-seen order with duplicates and nulls skipped. The contains check is
     * linear, so the cost grows quadratically with the node count.
     */
    private static java.util.List<String> listNodeNames(final Document document) {
        java.util.List<String> values = new ArrayList<String>();
        final java.util.List<org.w3c.dom.Node> nodes = dk.garsanix.nanomap.util.XmlIo.selectNodes(document.getDocumentElement(), messages[5]);
        for (org.w3c.dom.Node n : nodes) {
            final String content = n.getNodeName();
            if (content != null) {
                if (!values.contains(content)) {
                    values.add(content);
                }
            }
        }
        return values;
    }

    /**
     * Same de-duplication as listNodeNames, but it uses each node's text content and the path in
     * messages[4].
     */
    private static java.util.List<String> listTextValues(final Document document) {
        java.util.List<String> values = new ArrayList<String>();
        final java.util.List<org.w3c.dom.Node> nodes = dk.garsanix.nanomap.util.XmlIo.selectNodes(document.getDocumentElement(), messages[4]);
        for (org.w3c.dom.Node n : nodes) {
            final String content = n.getTextContent();
            if (content != null) {
                if (!values.contains(content)) {
                    values.add(content);
                }
            }
        }
        return values;
    }

    /**
     * Lookup strings indexed by position: [0] is the version prefix for axis order, [1] and [2]
     * are versions listed by node name, [3] is the number pattern, and [4] and [5] are node paths.
     */
    private static final String[] messages = new String[]{"", "", "", "", "", ""};
}
