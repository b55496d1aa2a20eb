/*
 * Gives an ImageView the four points the float menu needs to animate one item. Each point is a
 * top-left corner in the menu's coordinates. The menu writes the points through setPositions and
 * reads them back through the getters when it starts each animation step.
 */
package com.torvivex.client.floatview;

import android.content.Context;
import android.graphics.Point;
import android.widget.ImageView;

/**
 * One item of the float menu. It keeps the four places of its open and close animations, as
 * top-left corners in the menu view: close (under the toggle button), start, mid (a little past
 * the open place, for the bounce) and open.
 */
public class FloatMenuItem extends ImageView {

	private final Point closePosition = new Point();
	private final Point startPosition = new Point();
	private final Point midPosition = new Point();
	private final Point openPosition = new Point();

	public FloatMenuItem(Context context) {
		super(context);
	}

	/**
	 * Called by the menu view whenever its size or the toggle button place changes.
	 */
	void setPositions(Point close, Point start, Point mid, Point open) {
		// The coordinates are copied rather than keeping the passed objects, so later changes to
		// the caller's points, such as the shared menu position, do not move this item.
		closePosition.set(close.x, close.y);
		startPosition.set(start.x, start.y);
		midPosition.set(mid.x, mid.y);
		openPosition.set(open.x, open.y);
	}

	public Point getClosePosition() {
		return closePosition;
	}

	public Point getStartPosition() {
		return startPosition;
	}

	public Point getMidPosition() {
		return midPosition;
	}

	public Point getOpenPosition() {
		return openPosition;
	}
}
