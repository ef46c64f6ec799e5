package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geometry2.Shape2;
import dk.garsanix.nanomap.util.ItemConsumer;

import java.util.List;

final class PointListCollector implements ItemConsumer<Shape2> {
	private final List pointLists;
	
	PointListCollector(List pointLists) {
		this.pointLists = pointLists;
	}
	
	@Override
	public void accept(Shape2 item) {
		// Three points give six values: x0, y0, x1, y1, x2, y2.
		double pointArray[] = new double[item.getPointCount()*2];
		for (int j = 0; j < item.getPointCount(); ++ j) {
			pointArray[2*j] = item.getX(j);
			pointArray[2*j+1] = item.getY(j);
		}
		pointLists.add(new PointList(pointArray));
	}
}
