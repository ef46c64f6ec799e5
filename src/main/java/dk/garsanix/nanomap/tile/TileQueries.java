package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.BoundsAccumulator;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geo2.ShapeFactory;
import dk.garsanix.nanomap.geometry.PolylinePath;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.geometry2.MultiLineString;

import java.util.ArrayList;
import java.util.List;

public class TileQueries {
	static int tileCount(DatumId crs, double area, int intZoom) {
		TileScheme scheme = TileSchemes.cachedScheme(crs);
		TileLevel level = scheme.level(intZoom);
		int tileWidth = level.width();
		int tileHeight = level.height();
		double res = level.resolution();
		// Example: 256×256 tiles at resolution 10 cover 6,553,600 each, so an area of 10,000,000
		// needs ceil(1.53) = 2 tiles. The product stays in double because res is a double.
		double tileArea = tileWidth * res * (tileHeight * res);
		return (int)Math.ceil(area / tileArea);
	}
	
	/**
	 * The points go through PolylinePath and ShapeFactory.transform, from polyCrs's projection to
	 * targetCrs's. The result is null when no part passes singleQuery.
	 */
	public static TileSet queryOf(DatumId polyCrs, DatumId targetCrs, PointList points) {
		PolylinePath path = new PolylinePath(points.getPointArray());
		Projection polyProj = ProjectionRegistry.getProjection(polyCrs);
		Projection targetProj = ProjectionRegistry.getProjection(targetCrs);
		MultiLineString polyLines = ShapeFactory.transform(path, polyProj, targetProj);
		return queryOfShapes(targetCrs, polyLines);
	}
	
	/**
	 * Skips both the transformation and the composite wrapper, so the result is a single query or
	 * null.
	 */
	public static TileSet queryOf(DatumId crs, PointList points) {
		return singleQuery(crs, points);
	}
	
	private static TileSet queryOfShapes(DatumId crs, MultiLineString shapes) {
		List<PointList> pointLists = new ArrayList<PointList>();
		// PointListCollector appends one PointList per part, in the order forEachPart delivers
		// them.
		shapes.forEachPart(new PointListCollector(pointLists));
		
		PointList[] pl = pointLists.toArray(new PointList[0]);
		return queryOfLists(crs, pl);
	}
	
	private static TileSet queryOfLists(DatumId crs, PointList... pl) {
		List<TileSet> queries = new ArrayList<TileSet>();
		BoundsAccumulator sink = new BoundsAccumulator();
		for (PointList pointList : pl) {
			TileSet q = singleQuery(crs, pointList);
			// A part too short for a query is dropped and adds nothing to the bounds.
			if (q != null) {
				queries.add(q);
				sink.addBounds(q.getBounds());
			}
		}
		
		// With no usable part there is no composite, and the caller gets null.
		if (queries.size() > 0) {
			return composite(queries, crs, sink.build());
		} else {
			return null;
		}
	}
	
	private static TileSet singleQuery(DatumId crs, PointList points) {
		// A null list, or one whose length() is 2 or less, gives no query.
		if (points == null || points.length() <= 2) {
			return null;
		}
		
		// Every query built here is given true as its third argument.
		return new PolylineCrossingCounter(crs, points, true);
	}
	
	private static TileSet composite(List<TileSet> queries, DatumId crs, BoundingBox bounds) {
		return new MultiTileQuery(crs, bounds, queries);
	}
}
