package dk.garsanix.nanomap.capabilities;

import dk.garsanix.nanomap.proj.DatumId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A layer of a WMS capabilities document: its name (unnamed layers only group others), its CRS codes
 * and styles (with those its parents pass on), and its child layers.
 */
public class Layer {

    private final String name;
    private final String title;
    private final boolean queryable;
    private final List<String> srsNames;
    private final List<String> styles;
    private final List<Layer> children = new ArrayList<Layer>();

    Layer(String name, String title, boolean queryable, List<String> srsNames, List<String> styles) {
        this.name = name;
        this.title = title;
        this.queryable = queryable;
        this.srsNames = srsNames;
        this.styles = styles;
    }

    void addChild(Layer layer) {
        children.add(layer);
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNamed() {
        return name != null && name.length() > 0;
    }

    /** @return true when the layer answers feature info requests (it is queryable) */
    public boolean isQueryable() {
        return queryable;
    }

    /** @return the CRSs of the layer, parsed from the codes of the document */
    public Collection<DatumId> getProjections() {
        Set<DatumId> projections = new LinkedHashSet<DatumId>();
        for (String srs : srsNames) {
            projections.addAll(DatumId.parseList(srs));
        }
        return projections;
    }

    public boolean supportsProjection(DatumId projection) {
        return getProjections().contains(projection);
    }

    public boolean supportsStyle(String style) {
        return styles.contains(style);
    }

    /** @return the style, or for none the layer's first style ("" when it has none) */
    public String resolveStyle(String style) {
        if (style != null) {
            return style;
        }
        return styles.isEmpty() ? "" : styles.get(0);
    }

    /** Hands this layer and then its children, depth first, to the visitor. */
    void accept(LayerVisitor visitor) {
        visitor.visit(this);
        for (Layer child : children) {
            child.accept(visitor);
        }
    }
}
