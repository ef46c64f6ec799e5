/*
 * Tile view that draws onto one Renderer. Points and segments go to the caller's PrimitiveDrawer,
 * and images are centred on the projected point. The create*Stroke methods return sink chains that
 * scale input by pixel size, optionally clip to the padded bounds, apply the view transform, and
 * finally reach a label placer, an edge drawer or a fill collector. Chains are built once and
 * reused, so each call retargets the shared end drawer before returning.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.vector.layer.PathSink;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.math.BoundaryClipper;
import dk.garsanix.nanomap.math.BufferedPathSink;

class RasterTileView extends TileView {

    private Renderer renderer;
    private PathDrawer pathDrawer;
    /**
     * Built once in the constructor around the single PathDrawer, which createPathStroke rebinds
     * on each call.
     */
    private PathSink pathStroke;
    
    /**
     * Unclipped and clipped chains are cached separately, so alternating between contained and
     * partly visible features does not rebuild them.
     */
    private PathSink edgeStroke;
    private PathSink clippedEdgeStroke;
    private PathDrawer2 edgeDrawer;
    
    private PathSink fillStroke;
    private PathSink clippedFillStroke;
    private PathDrawer2 fillCollector;

    
    RasterTileView(BoundingBox tileBounds, double zoomScale, Renderer renderer) {

        super(tileBounds, zoomScale);

        this.pathDrawer = new PathDrawer();
        this.renderer = renderer;
        this.pathStroke = this.transformStroke(this.pathDrawer);
        
        this.edgeDrawer = new PathDrawer2();
        this.fillCollector = new PathDrawer2();
    }

    
    void disposeImage() {
        renderer.finish();
    }


    @Override
    public void drawPoint(double x, double y, PrimitiveDrawer drawer) {
        // A null drawer makes the call a no-op; the same holds for drawSegment.
        if (drawer != null) {
            drawer.drawPoint(renderer, x, y);
        }
    }


    @Override
    public void drawSegment(PrimitiveDrawer drawer, double x1, double y1, double x2, double y2) {
        if (drawer != null) {
            drawer.drawSegment(renderer, x1, y1, x2, y2);
        }
    }


    @Override
    public void drawImage(double x, double y, Bitmap image) {

        if (image == null) {
            return;
        }

        double imageWidth = image.getWidth();
        double imageHeight = image.getHeight();

        // Images with zero or negative size are skipped.
        if (imageWidth <= 0 || imageHeight <= 0) {
            return;
        }

        // Projects the point with the view affine, then subtracts half the image size so the
        // image's centre lands on it; e.g. scale 2, translate 10, x 3 and width 4 give 2 * 3 + 10
        // - 2 = 14.
        double imageX = (this.scaleX * x + this.translateX) - 0.5 * imageWidth;
        double imageY = (this.scaleY * y + this.translateY) - 0.5 * imageHeight;

        // render image on renderer
        Affine it = new Affine();
        it.translate(imageX, imageY);

        // The translation is applied before drawBitmap at (0, 0), so the computed offset alone
        // positions the bitmap.
        renderer.draw(it);
        renderer.drawBitmap(image, 0, 0);
        renderer.begin();
    }


    @Override
    public PathSink createPathStroke(TileCache cache) {

        LabelProvider labels = cache.getLabelProvider();

        // Returns null when the cache has no label provider, so callers must handle a missing
        // sink.
        if (labels != null) {
            // Rebinding the one shared PathDrawer means every sink returned earlier now also
            // places labels with this cache's provider.
            this.pathDrawer.bind(this, labels);
            return this.pathStroke;
        }
        
        return null;
    }


    @Override
    public PathSink createEdgeStroke(TileCache cache) {

        // The target is set on every call, including when a cached sink is returned, because one
        // drawer serves every cache.
        this.edgeDrawer.setTarget(this.renderer, cache);

        // Clipping is skipped only when a feature is set, visible bounds exist and they contain
        // the feature's bounds; otherwise, including when no feature is set, the clipped chain is
        // used.
        if (this.feature != null && this.visibleBounds != null && this.visibleBounds.contains(this.feature.getBounds())) {

            if (this.edgeStroke == null) {
                this.edgeStroke = this.untransformStroke(this.transformStroke(this.edgeDrawer));
            }

            return this.edgeStroke;
        }

        if (this.clippedEdgeStroke == null) {
            // The clip sits between the pixel-size scaling and the view transform, so it works in
            // map coordinates against bounds grown by ten pixels.
            this.clippedEdgeStroke = this.untransformStroke(new BufferedPathSink(this.paddedBounds, this.transformStroke(this.edgeDrawer)));
        }

        return this.clippedEdgeStroke;
    }


    @Override
    public PathSink createFillStroke(TileCache cache) {

        this.fillCollector.setTarget(this.renderer, cache);

        if (this.feature != null && this.visibleBounds != null && this.visibleBounds.contains(this.feature.getBounds())) {
            
            if (this.fillStroke == null) {
                this.fillStroke = this.untransformStroke(this.transformStroke(this.fillCollector));
            }
            
            return this.fillStroke;
        }

        if (this.clippedFillStroke == null) {
            // Fills clip with BoundaryClipper rather than BufferedPathSink; otherwise the chain
            // mirrors the edge one.
            this.clippedFillStroke = this.untransformStroke(new BoundaryClipper(this.paddedBounds, this.transformStroke(this.fillCollector)));
        }

        return this.clippedFillStroke;
    }

}
