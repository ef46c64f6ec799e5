package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.ScaleResult;
import dk.garsanix.nanomap.geo.TransformFactory;
import dk.garsanix.nanomap.geometry2.GeometryFactory;
import dk.garsanix.nanomap.geometry2.PoolingGeometryFactory;
import dk.garsanix.nanomap.math.Transformation;
import dk.garsanix.nanomap.proj.Projection;

import java.util.HashMap;
import java.util.Map;

/**
 * Data object containing the information used when rendering a view
 */
public class RenderContext {

	private final Projection projection;
	private final BoundingBox bounds;
	private final Map<Projection,ScaleResult> cache = new HashMap<Projection, ScaleResult>();
	private final double scale;
	private GeometryFactory source;

	public static RenderContext create(Projection projection, BoundingBox bounds, double scale) {
		return new RenderContext(projection, bounds, scale);
	}

	private RenderContext(Projection p, BoundingBox bounds, double scale) {
		this.projection = p;
		this.bounds = bounds;
		this.scale = scale;
	}

	/**
	 * Chains dtT, the scaled transform for the given projection and dsT.
	 * Returns null if no scale result is available for the projection.
	 */
	public Transformation transform(Projection datum, double density, Transformation dtT, Transformation dsT) {
		ScaleResult tr = transformFor(datum);
		if (tr != null)
			return dtT.then(tr.forwardAt(getScale() * density)).then(dsT);
		else
			return null;
	}

	/**
	 * Get the cached scale result for the requested projection, building it if missing
	 */
	public ScaleResult transformFor(Projection datum) {
		ScaleResult r = cache.get(datum);
		if (r == null) {
			r = TransformFactory.buildTransform(bounds, projection.getDatum(), datum.getDatum());
			cache.put(datum, r);
		}
		return r;
	}

	public Projection getProjection() {
		return projection;
	}
	
	public BoundingBox getBounds() {
		return bounds;
	}
	
	public double getScale() {
		return scale;
	}

	GeometryFactory getSource() {
		if (source == null)
			source = PoolingGeometryFactory.createPooled();
		return source;
	}
}
