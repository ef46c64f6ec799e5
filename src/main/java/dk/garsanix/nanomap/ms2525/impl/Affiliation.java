package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.Vec2;

/**
 * The frame shapes of the symbols, per identity and dimension, in the 400 x 400 drawing area: the extent of each
 * frame gives the anchor of the headquarters staff (bottom left) and the ends of the task force bracket (top left
 * and top right).
 */
enum Affiliation {
	PENDING_1(50, 50, 350, 350), PENDING_2(50, 50, 350, 245), PENDING_3(50, 155, 350, 350),
	FRIEND_1(50, 100, 350, 300), FRIEND_2(80, 80, 320, 320), FRIEND_3(55, 45, 345, 245), FRIEND_4(55, 155, 345, 355),
	NEUTRAL_1(62, 62, 338, 338), NEUTRAL_2(62, 62, 338, 245), NEUTRAL_3(62, 155, 338, 338),
	HOSTILE_1(56, 56, 344, 344), HOSTILE_2(56, 56, 344, 245), HOSTILE_3(56, 155, 344, 344);

	private final double left;
	private final double top;
	private final double right;
	private final double bottom;

	Affiliation(double left, double top, double right, double bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/** @return the point the headquarters staff hangs from */
	Vec2 getAnchorPoint() {
		return new Vec2(left, bottom);
	}

	/** @return the left end of the task force bracket */
	Vec2 getLeftPoint() {
		return new Vec2(left, top);
	}

	/** @return the right end of the task force bracket */
	Vec2 getRightPoint() {
		return new Vec2(right, top);
	}

	/** @return the transform from frame to drawing coordinates: the frames are drawn unscaled */
	static Affine getTransform() {
		return new Affine();
	}
}
