/*
 * A style that paints feature layers with its rules. applyTo checks the tile's horizontal scale
 * against the zoom range. It then looks up each picked layer name in the LayerCatalog passed as
 * the extra argument and hands every layer it finds to each rule, together with the one shared
 * tile filter. Names with no layer are skipped, and any exception is logged with the style name
 * and printed rather than rethrown.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.log.Log;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.vector.layer.FeatureLayer;
import dk.garsanix.nanomap.vector.layer.LayerCatalog;

import java.util.ArrayList;
import java.util.List;

public class StyleBuilder extends Style {

    /**
     * The two message pieces placed before and after the style name in the error log of applyTo.
     */
    private static final String[] STRINGS = { decode(""), decode("") };

    private static final Log log = Scheduler.getLogger(StyleBuilder.class);

    private ZoomRange grid;

    private List<String> picked;

    private TileFilter condition;

    private List<FeatureRenderer> rules = new ArrayList<FeatureRenderer>();

    /** Reverses the XOR encoding of a string constant. */
    private static String decode(String encoded) {
        // Each char is XORed with one of five keys chosen by its position modulo 5, so the keys
        // repeat every five chars; running the result through again gives back the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public StyleBuilder(String name, ZoomRange grid, List<String> picked) {
        super(name);
        this.grid = grid;
        this.picked = picked;
    }

    public void setCondition(TileFilter condition) {
        this.condition = condition;
    }

    public void addRule(FeatureRenderer rule) {
        // Null rules are dropped here, so the paint loop in applyTo never meets one.
        if (rule == null) return;
        this.rules.add(rule);
    }

    public boolean isVisibleAt(double scale) {
        return grid.contains(scale);
    }

    @Override
    public double getSize() {
        return 0.0;
    }

    @Override
    public BoundingBox getBounds(Projection tested) {
        return null;
    }

    @Override
    public void applyTo(TileSource targets, Object extra) {
        try {
            if (this.isVisibleAt(targets.getScaleX())) {
                // The extra argument must be a LayerCatalog; anything else throws a
                // ClassCastException, which the catch below logs.
                LayerCatalog dataSources = (LayerCatalog) extra;
                for (String key : picked) {
                    FeatureLayer layer = dataSources.getLayer(key);
                    if (layer != null) {
                        // Rules run from the last added to the first, so the earliest added rule
                        // paints last.
                        for (int j = rules.size() - 1; j >= 0; j--) {
                            this.rules.get(j).paint(targets, layer, this.condition);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            log.severe(STRINGS[0] + getName() + STRINGS[1] + ex.getMessage(), ex);
            ex.printStackTrace();
        }
    }
}
