/*
 * A render surface built once from a TileSpec. The constructor derives the projection, the scales,
 * the pixel and map transforms and the render context. The image, the view over it, and the
 * rasterizers, geometry transforms and operation chains for each datum are created only when first
 * needed and then kept. drawInto resamples a source into the image through a cached
 * TileRasterizer, limited to the pixel rectangle of the clip window. getStyledLayer builds the
 * chain that carries geometry from another datum into centre-origin pixels. touch stamps the
 * access time and drops the image and view; sizeBytes only ever grows.
 */
package dk.garsanix.nanomap.render;

import static java.lang.Math.ceil;
import static java.lang.Math.floor;
import static java.lang.Math.max;
import static java.lang.Math.min;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.error.TileImages;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.ScaleResult;
import dk.garsanix.nanomap.geo.TransformFactory;
import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.geom.PointTest;
import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.math.AffineTransform2;
import dk.garsanix.nanomap.math.Geometry;
import dk.garsanix.nanomap.math.Transformation;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.proj.MapScale;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.geometry2.Operation;
import dk.garsanix.nanomap.geometry2.Paths;
import dk.garsanix.nanomap.geometry2.ProjectionOperation;
import dk.garsanix.nanomap.util.IntRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Tile implements TileSource {

    private final TileSpec tileKey;
    private final int width;
    private final int height;


    /**
     * The whole-image rectangle: the clip region when no window is given, and the bounds that
     * computed rectangles are clamped to.
     */
    private final IntRegion pixelBounds;
    private final Projection projection;
    private final DatumId crs;
    private final double zoomScale;
    private final Color2 background;

    private final BoundingBox envelope;
    private final double scaleX;
    private final double scaleY;
    private final double bufferSize;

    private final AffineTransform2 mapToPixel;
    private final AffineTransform2 pixelToMap;

    private final RenderContext grid;

    /**
     * Keyed by the formatted envelope joined with the datum description, so requests that produce
     * the same text share one transform.
     */
    private final Map<String, ScaleResult> geometries = new HashMap<String, ScaleResult>();
    private final Map<DatumId, Operation> styledLayers = new HashMap<DatumId, Operation>();

    /**
     * One rasterizer per source datum. Each holds two doubles per pixel, and its cost is counted
     * in sizeBytes.
     */
    private final Map<DatumId, RenderJob> pathCache = new HashMap<DatumId, RenderJob>();

    /**
     * Raised by each new rasterizer's cost of 16 bytes per pixel (a 256x256 tile adds 1,048,576)
     * and never lowered in this class.
     */
    private long sizeBytes = 0L;
    private long lastAccessTime;

    private RasterTileView view;
    private Bitmap imageBuffer;


    Tile(TileSpec tileSpec) {

        this.tileKey = tileSpec;
        this.width = tileSpec.getWidth();
        this.height = tileSpec.getHeight();

        this.pixelBounds = IntRegion.fromOriginAndSize(0, 0, this.width, this.height);
        this.crs = tileSpec.getCrs();
        this.projection = ProjectionRegistry.getProjection(this.crs);
        this.envelope = tileSpec.getBounds();
        this.zoomScale = tileSpec.getResolution();
        this.background = tileSpec.getBackground();

        this.scaleX = MapScale.distanceToMetres(this.projection, this.zoomScale);
        this.scaleY = MapScale.pixelsToMetresAt(this.zoomScale, this.projection);
        
        // The context gets map units per pixel, the reciprocal of the resolution. For example, a
        // 256-pixel tile that is 512 units wide has resolution 0.5 and passes 2.0.
        this.grid = RenderContext.create(this.projection, this.envelope, 1.0 / this.zoomScale);

        // Map units per pixel, the same value the context received (2.0 in that example).
        this.bufferSize = tileSpec.getInvResolution();

        // Maps a map point to pixels measured from the tile centre, with pixel y growing as map y
        // falls; the envelope centre maps to (0, 0).
        this.mapToPixel = tileSpec.getInverseTransform();

        // Maps pixels counted from the top left to map coordinates; pixel (0, 0) is the envelope
        // corner (minX, maxY).
        this.pixelToMap = tileSpec.getForwardTransform();
    }


    public TileSpec getKey() {
        return this.tileKey;
    }


    @Override
    public double getBufferSize() {
        return this.bufferSize;
    }


    public long getLastAccessTime() {
        return this.lastAccessTime;
    }


    long getSizeBytes() {
        return this.sizeBytes;
    }


    void touch() {
        
        // Dropping the bitmap makes the next drawing or encoding call allocate a new one with the
        // background. The cached rasterizers and transforms are kept.
        this.lastAccessTime = System.currentTimeMillis();
        this.imageBuffer = null;
        
        // The view's renderer draws into the dropped bitmap, so the view is disposed here and
        // rebuilt against the new bitmap.
        if (this.view != null) {
            this.view.disposeImage();
            this.view = null;
        }
    }


    public int getWidth() {
        return this.width;
    }


    public int getHeight() {
        return this.height;
    }


    @Override
    public Projection getProjection() {
        return this.projection;
    }


    @Override
    public DatumId getCrs() {
        return this.crs;
    }


    @Override
    public BoundingBox getEnvelope() {
        return this.envelope;
    }


    @Override
    public double getScaleX() {
        return this.scaleX;
    }


    @Override
    public double getScaleY() {
        return this.scaleY;
    }

    
    @Override
    public TileView getView() {

        if (this.view == null) {
            
            // getImageBuffer may allocate the bitmap here, so the view and the buffer are created
            // together after a touch.
            Renderer renderer = Scheduler.graphics().createRenderer(this.getImageBuffer());
            
            // center the origin in the image
            Affine it = new Affine();
            // The translation by half the size, for example (128, 128) on a 256x256 image, puts
            // the renderer's origin at the image centre. This matches the centre-based pixels of
            // mapToPixel.
            it.translate(0.5 * this.width, 0.5 * this.height);
            renderer.draw(it);

            this.view = new RasterTileView(this.envelope, this.zoomScale, renderer);
        }

        return this.view;
    }

    
    private RenderJob getPathFor(Projection systemProjection) {
        
        // Looked up by the datum of the source projection, so projections sharing a datum share
        // one rasterizer.
        RenderJob path = this.pathCache.get(systemProjection.getDatum());
        
        if (path == null) {
            
            // When the grid has no transform, null is returned and nothing is cached, so the
            // lookup is repeated on each call.
            ScaleResult result = this.getGrid().transformFor(systemProjection);
            
            if (result != null) {
                
                // Composes top-left pixels to map with the grid's map-to-source transform, taken
                // at half of bufferSize (1.0 in the 2.0 example).
                path = new TileRasterizer(this.width, this.height, this.pixelToMap.concatenate(result.forwardAt(this.bufferSize * 0.5)));
                this.sizeBytes += path.getCost();

                this.pathCache.put(systemProjection.getDatum(), path);
            }
        }

        return path;
    }


    @Override
    public boolean drawInto(Projection systemProjection, BoundingBox clipWindow, Transformation transform, double lineWidth, PointTest test) {

        // Nothing is drawn without a test, or when a given window misses the tile; a null window
        // covers the whole tile.
        if (test == null || clipWindow != null && !this.getEnvelope().intersects(clipWindow)) {
            return false;
        }

        IntRegion clipRegion = this.toPixelRect(clipWindow);
        
        if (clipRegion == null) {
            return false;
        }

        RenderJob filler = this.getPathFor(systemProjection);
        // True only when a rasterizer exists and it wrote at least one pixel.
        return filler != null && filler.process(this.getImageBuffer(), test, clipRegion, transform);
    }

    
    private IntRegion toPixelRect(BoundingBox window) {
        
        if (window == null) {
            return this.pixelBounds;
        }
        
        // The window is first cut to the tile envelope. Its top-left and bottom-right corners are
        // then mapped to top-left-origin pixels by inverting pixelToMap.
        BoundingBox clipEnvelope = Envelope.intersection(window, this.getEnvelope());
        
        Affine inverseTransform = this.pixelToMap.getAffine().invert();

        MutablePoint minI = inverseTransform.transform(new DefaultPoint(clipEnvelope.getMinX(), clipEnvelope.getMaxY()));
        MutablePoint maxI = inverseTransform.transform(new DefaultPoint(clipEnvelope.getMaxX(), clipEnvelope.getMinY()));
        
        // The rectangle is widened by two pixels on each side before clamping. For example,
        // corners at pixel x 10.3 and 20.7 give 8 and 23.
        int expansion = 2;
        int minX = this.pixelBounds.clampX((int) floor(min(minI.getX(), maxI.getX()))- expansion);
        int maxX = this.pixelBounds.clampX((int) ceil(max(minI.getX(), maxI.getX())) + expansion);
        int minY = this.pixelBounds.clampY((int) floor(min(minI.getY(), maxI.getY())) - expansion);
        int maxY = this.pixelBounds.clampY((int) ceil(max(minI.getY(), maxI.getY())) + expansion);

        return IntRegion.fromCorners(minX, minY, maxX, maxY);
    }

    
    @Override
    public EncodedImage encodeImage(ImageFormat format) {

        // For JPEG, the image is drawn into a copy made without alpha (the third argument is
        // false), and that copy is encoded. Every other format encodes the buffer itself.
        if (format == ImageFormat.JPEG) {
            Bitmap copy = Scheduler.graphics().createBitmap(this.getWidth(), this.getHeight(), false, null);
            Renderer gc = Scheduler.graphics().createRenderer(copy);
            gc.drawBitmap(this.getImageBuffer(), 0, 0);
            gc.finish();
            return TileImages.fromRaster(format, copy);
        }

        return TileImages.fromRaster(format, this.getImageBuffer());
    }


    @Override
    public EncodedImage encodeRaw() {
        // Raw output is always PNG.
        return TileImages.fromPngRaster(this.getImageBuffer());
    }


    private Bitmap getImageBuffer() {
        if (this.imageBuffer == null) {
            this.imageBuffer = Scheduler.graphics().createBitmap(this.width, this.height, true, this.background);
        }
        return this.imageBuffer;
    }


    @Override
    public ScaleResult getGeometry(BoundingBox envelope, DatumId sourceDatum) {

        String uriKey = Envelope.format(envelope) + "_" + sourceDatum.describe();
        ScaleResult transform = this.geometries.get(uriKey);

        if (transform == null) {

            // A null result is stored too, but get cannot tell it apart from a miss, so it is
            // rebuilt on the next call.
            transform = TransformFactory.buildTransform(envelope, this.getCrs(), sourceDatum);

            this.geometries.put(uriKey, transform);
        }

        return transform;
    }


    @Override
    public RenderContext getGrid() {
        return this.grid;
    }


    @Override
    public Operation getStyledLayer(DatumId targetCoordSys) {

        // Cached per datum. When gds is null, nothing is stored and null is returned.
        Operation layer = this.styledLayers.get(targetCoordSys);

        if (layer == null) {

            List<Operation> slices = new ArrayList<Operation>();
            ScaleResult gds = this.getGeometry(this.envelope, targetCoordSys);

            if (gds != null) {

                BoundingBox pixelBounds = gds.getBounds();
                // A clip box in centre-origin pixels, grown by 10; it is used only on the
                // inaccurate path.
                BoundingBox extBounds = Geometry.grow(new Envelope(-this.getWidth() / 2.0, -this.getHeight() / 2.0, this.getWidth(), this.getHeight()), 10.0);

                // When the transform is not accurate at one pixel's map size, geometry is clipped
                // in the source and reprojected by a ProjectionOperation into the tile's crs. It
                // is then mapped to pixels and clipped to the grown box. Otherwise a single affine
                // step from source to pixels follows the source clip.
                if (!gds.isAccurateAt(this.bufferSize)) {
                    slices.add(Paths.clipToBox(pixelBounds));
                    slices.add(new ProjectionOperation(targetCoordSys, this.getCrs()));
                    slices.add(Paths.projectionTransform(this.mapToPixel));
                    slices.add(Paths.clipToBox(extBounds));
                    slices.add(Paths.scaleTransform(1.0));
                } else {
                    slices.add(Paths.clipToBox(pixelBounds));
                    slices.add(Paths.projectionTransform(this.mapToPixel.concatenate(gds.inverseAt(Double.POSITIVE_INFINITY))));
                }

                layer = Paths.compose(slices.toArray(new Operation[0]));

                this.styledLayers.put(targetCoordSys, layer);
            }
        }

        return layer;
    }

}
