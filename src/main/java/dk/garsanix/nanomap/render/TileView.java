/*
 * Base of tile views. It maps map coordinates to pixels with a y-flipping affine centred on the
 * tile, tracks the current source layer and feature, and exposes the feature's attributes as a Row
 * through a lazily fetched extractor. Callers set a source, then optionally a filter, then each
 * feature in turn; setFeature reports whether the filter accepts that feature. Subclasses supply
 * the drawing primitives and the three stroke sinks, and draw sends every shape of a geometry
 * through the fill sink.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.PathTransforms;
import dk.garsanix.nanomap.query.record.Field;
import dk.garsanix.nanomap.query.record.Extractor;
import dk.garsanix.nanomap.vector.layer.Feature;
import dk.garsanix.nanomap.vector.layer.FeatureLayer;
import dk.garsanix.nanomap.vector.layer.PathSink;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.math.Geometry;
import dk.garsanix.nanomap.expr.Row;

public abstract class TileView implements Row {

    protected BoundingBox bounds;
    /**
     * The tile bounds grown by ten pixels' worth of map units; subclasses clip against it.
     */
    BoundingBox paddedBounds;
    /**
     * Bounds of the current source, set by setSource; when they contain the feature's bounds,
     * subclasses skip clipping.
     */
    BoundingBox visibleBounds;
    
    
    private final double pixelSize;
    private BoundingBox boundsWithMargin;

    protected FeatureLayer source;
    protected Feature feature;
    protected Extractor row;
    protected TileFilter filter;
    
    protected double scaleX;
    protected double scaleY;
    protected double translateX;
    protected double translateY;

    
    protected TileView(BoundingBox bounds, double zoomScale) {
        
        this.bounds = bounds;

        // y is negated so larger y maps to smaller pixel y, and the translation puts the tile
        // centre at pixel origin; e.g. zoomScale 2 and centre (100, 50) map (101, 51) to (202 -
        // 200, -102 + 100) = (2, -2).
        this.scaleX = zoomScale;
        this.scaleY = -zoomScale;

        this.translateX = -zoomScale * bounds.getCenterX();
        this.translateY = zoomScale * bounds.getCenterY();
        
        // Map units per pixel, the inverse of zoomScale.
        this.pixelSize = 1.0 / zoomScale;
        this.paddedBounds = Geometry.grow(bounds, 10 * this.pixelSize);
    }

    
    public double getPixelSize() {
        return this.pixelSize;
    }


    public BoundingBox getBoundsWithMargin() {
        // Computed on first request and cached, so later changes to bounds are not reflected.
        if (this.boundsWithMargin == null) {
            this.boundsWithMargin = Geometry.growByFraction(this.bounds, 0.05);
        }
        return this.boundsWithMargin;
    }


    public void setSource(FeatureLayer source) {
        this.source = source;
        // Changing the source clears the filter, so setFilter must be called after setSource.
        this.filter = null;
        this.visibleBounds = source.getBounds();
    }


    public boolean setFeature(Feature feature) {

        this.feature = feature;
        // Clears the cached row so getRow fetches the new feature's style.
        this.row = null;

        // apply the filter
        if (this.filter != null && !this.filter.accepts(this)) {
            // The filter sees the view with the new feature already set, and a rejected feature
            // stays set.
            return false;
        }

        return true;
    }


    public Feature getFeature() {
        return this.feature;
    }


    public void setFilter(TileFilter filter) {
        this.filter = filter;
    }


    @Override
    public Extractor getRow() {
        if (this.row == null) {
            // Fetched once per feature; requires setSource to have been called first.
            this.row = this.source.getStyleOf(this.feature);
        }
        return this.row;
    }


    public String getStringAttribute(Field attribute) {
        return this.getRow().asString(attribute);
    }


    public Double getDoubleAttribute(Field attribute) {
        // The null default makes a missing value come back as null; getIntegerAttribute works the
        // same way.
        return this.getRow().asDouble(attribute, (Double) null);
    }


    public Integer getIntegerAttribute(Field attribute) {
        return this.getRow().asInteger(attribute, (Integer) null);
    }


    public abstract void drawPoint(double x, double y, PrimitiveDrawer drawer);
    

    public abstract void drawSegment(PrimitiveDrawer drawer, double x1, double y1, double x2, double y2);
    

    public abstract void drawImage(double x, double y, Bitmap image); 


    public abstract PathSink createPathStroke(TileCache cache);
    

    public abstract PathSink createEdgeStroke(TileCache cache);
    

    public abstract PathSink createFillStroke(TileCache cache);
    

    PathSink transformStroke(PathSink stroke) {
        // Wraps a sink so that map coordinates reach it as pixel coordinates through the view
        // affine.
        return PathTransforms.affine(this.scaleX, this.scaleY, this.translateX, this.translateY, stroke);
    }

    
    PathSink untransformStroke(PathSink stroke) {
        // Multiplies incoming coordinates by pixelSize before passing them on.
        return PathTransforms.scale(this.pixelSize, stroke);
    }

    
    public void draw(dk.garsanix.nanomap.geometry2.Geometry geom, TileCache cache) {

        if (geom == null) {
            return;
        }

        // Uses the fill sink for every geometry; a null geometry draws nothing.
        PathSink stroke = this.createFillStroke(cache);
        geom.forEachShape(new StrokeForwarder(this, stroke));
    }

    
}
