package dk.garsanix.nanomap.render;

public interface LabelProvider {
	
	LabelRenderer getRenderer();
	void placeLabel(TileView tv, double x, double y);
}
