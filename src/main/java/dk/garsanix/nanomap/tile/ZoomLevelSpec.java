package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.util.Rect;

public class ZoomLevelSpec {
	private String name;
	private double resolution;
	private int tileWidth;
	private int tileHeight;
	private double top;
	private double left;
	private Rect range;
	
	ZoomLevelSpec(String name, double resolution, int tileWidth, int tileHeight, double top, double left, Rect range) {
		this.name = name;
		this.resolution = resolution;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		this.top = top;
		this.left = left;
		this.range = range;
	}
	
	public String name() { return name; }
	public double resolution() { return resolution; }
	public int tileWidth() { return tileWidth; }
	public int tileHeight() { return tileHeight; }
	public double top() { return top; }
	public double left() { return left; }
	public Rect range() { return range; }
}
