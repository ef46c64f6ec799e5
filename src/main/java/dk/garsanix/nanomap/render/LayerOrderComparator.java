package dk.garsanix.nanomap.render;

import java.util.Comparator;

/** comparator for ordering layers by descending size */
/*package*/class LayerOrderComparator implements Comparator<Style> {
	/*package*/final LayerGroup layerGroup;
	
	/*package*/LayerOrderComparator(LayerGroup layerGroup) {
		this.layerGroup = layerGroup;
	}
	
	@Override public int compare(Style x, Style y) {
		double xsize = x.getSize();
		double ysize = y.getSize();
		return Double.compare(ysize, xsize);
	}
}
