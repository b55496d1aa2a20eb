/*
 * Builds and animates the float menu: a toggle button plus the items the owner adds, each placed
 * at four points on a ray out from the button. The button position and item size are static, so
 * every menu view in the process shares them, and the first view to be sized decides where the
 * button sits. openMenu and closeMenu only start the first step of each item's path and set
 * OPENING or CLOSING. The listeners in the unnamed package run the later steps through the static
 * accessors and set the final state.
 */
package com.torvivex.client.floatview;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvivex.client.activity5629.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FloatMenuItemCloseListener;
import unnamed.FloatMenuItemHideListener;
import unnamed.FloatMenuItemOpenListener;
import unnamed.MenuItemClickListener;
import unnamed.MenuToggleListener;

/**
 * A floating menu: a round toggle button whose items fly out on a quarter circle around it and
 * back under it. Opening moves each item start -> mid -> open (a small bounce), closing moves it
 * open -> start -> close; the listeners in the unnamed package chain these steps and set the
 * state when the last item arrives. The quarter circle turns towards the middle of the view, so
 * the button can sit in any corner.
 */
public class FloatMenuView extends RelativeLayout {

	/**
	 * OPENING and CLOSING are set when openMenu or closeMenu starts; the final state comes from
	 * the listeners, or at once when there are no items.
	 */
	public enum State {
		OPENED, CLOSED, OPENING, CLOSING
	}

	/**
	 * Receives the toggle clicks that open or close the menu, and the item clicks.
	 */
	public interface OnMenuListener {
		public void onToggle();

		public void onItemClick(FloatMenuItem item, int index);
	}

	// 菜单项的尺寸(按钮同)
	private static int itemSize = 0;
	// 菜单按钮的位置, 各菜单视图共用
	private static Point menuPosition = null;

	/**
	 * Sizes are in dp and turned into pixels in the constructor by adding 0.5 and truncating. At
	 * density 2 this gives an item of 96 px, a radius of 240 px and a margin of 24 px.
	 */
	private static final int ITEM_SIZE_DP = 48;
	private static final int RADIUS_DP = 120;
	private static final int MARGIN_DP = 12;
	// 第一段动画时长及各项之间的间隔
	private static final long FIRST_STEP_DURATION = 100L;
	/**
	 * With five items, the last one starts 4 × 30 = 120 ms after the first.
	 */
	private static final long ITEM_DELAY = 30L;

	/**
	 * Items are kept in the order of addItem, which sets each item's tag and the angle it gets in
	 * placeItems.
	 */
	private final List<FloatMenuItem> items = new ArrayList<FloatMenuItem>();
	private ImageView menuButton;
	private State state = State.CLOSED;
	private OnMenuListener menuListener;
	private final int radius;
	private final int margin;

	public FloatMenuView(Context context) {
		this(context, null);
	}

	public FloatMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		itemSize = (int) (ITEM_SIZE_DP * density + 0.5f);
		radius = (int) (RADIUS_DP * density + 0.5f);
		margin = (int) (MARGIN_DP * density + 0.5f);

		menuButton = new ImageView(context);
		menuButton.setImageResource(R.drawable.add_pic_icon);
		menuButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// MenuToggleListener is given this view so it can reach it through the static accessors
		// below.
		menuButton.setOnClickListener(new MenuToggleListener(this));
		// Added before any item, so the button starts as the only child, and addItem later inserts
		// items in front of it.
		addView(menuButton, new RelativeLayout.LayoutParams(itemSize, itemSize));
	}

	public void setOnMenuListener(OnMenuListener listener) {
		this.menuListener = listener;
	}

	/**
	 * Adds an item with the given icon; its tag is its index in the menu.
	 */
	public FloatMenuItem addItem(int iconResId) {
		FloatMenuItem item = new FloatMenuItem(getContext());
		item.setImageResource(iconResId);
		item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// The tag is the count before adding, so the first item gets 0 and the second 1, matching
		// each item's index in items.
		item.setTag(Integer.valueOf(items.size()));
		item.setOnClickListener(new MenuItemClickListener(this));
		// The item stays hidden until openMenu shows it at its close place.
		item.setVisibility(View.INVISIBLE);
		items.add(item);
		// Items lie under the button, which stays on top.
		addView(item, indexOfChild(menuButton));
		// One more item changes every angle, so all items are placed again.
		placeItems();
		return item;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first menu laid out puts the button in the lower left corner.
		if (menuPosition == null) {
			// With h at 1000 px, a margin of 24 and an item of 96, the button's top is 1000 - 24 -
			// 96 = 880. Math.max keeps it at 0 when the view is shorter than the button plus the
			// margin.
			menuPosition = new Point(margin, Math.max(0, h - margin - itemSize));
		}
		// This runs on every size change, including in views that did not set menuPosition, so
		// their button and items follow the shared place.
		placeItems();
	}

	/**
	 * Puts the button at the shared menu position and works out every item's four places.
	 */
	private void placeItems() {
		// Before any view has been sized there is no position to place things from; onSizeChanged
		// calls this again later.
		if (menuPosition == null) {
			return;
		}
		menuButton.setLayoutParams(computeLayoutParams(menuPosition));
		int centerX = menuPosition.x + itemSize / 2;
		int centerY = menuPosition.y + itemSize / 2;
		// The signs point the rays towards the middle of the view: a button left of centre spreads
		// right (+1), and one in the lower half spreads up (-1). Before this view has a size, both
		// signs are -1 until onSizeChanged recomputes them.
		int xSign = centerX < getWidth() / 2 ? 1 : -1;
		int ySign = centerY < getHeight() / 2 ? 1 : -1;
		int count = items.size();
		for (int i = 0; i < count; i++) {
			// Items are spread evenly over 90 degrees, from the horizontal ray to the vertical
			// one, and a single item sits at 45 degrees. With three items the angles are 0, 45 and
			// 90 degrees.
			double angle = count == 1 ? Math.PI / 4 : (Math.PI / 2) * i / (count - 1);
			double dx = xSign * Math.cos(angle);
			double dy = ySign * Math.sin(angle);
			FloatMenuItem item = items.get(i);
			// Close is the button's own corner. Start is 35% of the radius out, mid 115% and open
			// 100%, so opening overshoots and settles back. With a radius of 240 px, the item at
			// angle 0 with xSign 1 gets x offsets of 84, 276 and 240.
			item.setPositions(menuPosition, pointAt(dx, dy, radius * 0.35), pointAt(dx, dy, radius * 1.15),
					pointAt(dx, dy, radius));
			// An open menu that is laid out again keeps its items open; in every other state,
			// including OPENING and CLOSING, the items go back under the button.
			if (state == State.OPENED) {
				item.setLayoutParams(computeLayoutParams(item.getOpenPosition()));
			} else {
				item.setLayoutParams(computeLayoutParams(item.getClosePosition()));
			}
		}
	}

	/**
	 * The offset is applied to the button's top-left corner, not its centre; the items still line
	 * up around it because they share the button's size.
	 */
	private Point pointAt(double dx, double dy, double distance) {
		return new Point(menuPosition.x + (int) Math.round(dx * distance),
				menuPosition.y + (int) Math.round(dy * distance));
	}

	/**
	 * In a RelativeLayout with no rules, the margins place the view from the top-left corner.
	 */
	private RelativeLayout.LayoutParams computeLayoutParams(Point position) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
		params.leftMargin = position.x;
		params.topMargin = position.y;
		return params;
	}

	/**
	 * Layout that puts an item (or the button) with its top-left corner at the position.
	 */
	public static RelativeLayout.LayoutParams computeLayoutParams(FloatMenuView view, Point position) {
		// Lets the listeners in the unnamed package reach the private layout helper.
		return view.computeLayoutParams(position);
	}

	/**
	 * Moves a view by the distance between the two places; it stays there until its listener lays
	 * it out at the new place.
	 */
	public Animation createAnimation(Point from, Point to, long duration) {
		// A TranslateAnimation moves the view relative to its current layout place, so from must
		// be where the view is laid out for the motion to start at its real position.
		Animation animation = new TranslateAnimation(0, to.x - from.x, 0, to.y - from.y);
		animation.setDuration(duration);
		animation.setFillAfter(true);
		return animation;
	}

	/**
	 * Turns the toggle button back from its open angle.
	 */
	public Animation createCloseAnimation(View toggle) {
		Animation animation = new RotateAnimation(45f, 0f, toggle.getWidth() / 2f, toggle.getHeight() / 2f);
		// The button turns for 100 + 2 × 180 = 460 ms.
		animation.setDuration(FIRST_STEP_DURATION + 2 * 180L);
		animation.setFillAfter(true);
		return animation;
	}

	private Animation createOpenAnimation(View toggle) {
		// Mirrors createCloseAnimation: the button turns 45 degrees over the same 460 ms and keeps
		// that angle while the menu is open.
		Animation animation = new RotateAnimation(0f, 45f, toggle.getWidth() / 2f, toggle.getHeight() / 2f);
		animation.setDuration(FIRST_STEP_DURATION + 2 * 180L);
		animation.setFillAfter(true);
		return animation;
	}

	/**
	 * Scales the item with the given index about its centre; when it ends the item is hidden at
	 * its close place.
	 */
	public Animation createItemAnimation(Integer index, float fromScale, float toScale) {
		// index is unboxed and must be a valid position in items, or get throws.
		FloatMenuItem item = items.get(index);
		// The pivot uses the item's current size, so for an item not yet laid out it is the
		// top-left corner.
		Animation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale,
				item.getWidth() / 2f, item.getHeight() / 2f);
		animation.setDuration(500);
		animation.setAnimationListener(new FloatMenuItemHideListener(this, index));
		return animation;
	}

	private void openMenu() {
		// The state is set first, so the listeners started below see OPENING.
		state = State.OPENING;
		menuButton.startAnimation(createOpenAnimation(menuButton));
		for (int i = 0; i < items.size(); i++) {
			FloatMenuItem item = items.get(i);
			// Clears any unfinished step so that its filled offset does not add to the new one.
			item.clearAnimation();
			// Every item restarts from under the button, where the first step's from point expects
			// it to be.
			item.setLayoutParams(computeLayoutParams(item.getClosePosition()));
			item.setVisibility(View.VISIBLE);
			Animation animation = createAnimation(item.getClosePosition(), item.getStartPosition(), FIRST_STEP_DURATION);
			// Item i waits i × 30 ms before it moves.
			animation.setStartOffset(i * ITEM_DELAY);
			// Each item gets its own listener holding its index, and the later steps of its path
			// run from there.
			animation.setAnimationListener(new FloatMenuItemOpenListener(this, item, i));
			item.startAnimation(animation);
		}
		// With no items no animation will end, so nothing else would set OPENED.
		if (items.isEmpty()) {
			state = State.OPENED;
		}
	}

	private void closeMenu() {
		state = State.CLOSING;
		menuButton.startAnimation(createCloseAnimation(menuButton));
		for (int i = 0; i < items.size(); i++) {
			FloatMenuItem item = items.get(i);
			// The step starts from the open place, where an opened menu lays out its items, and
			// ends at the start place; the listener carries the item on to close.
			Animation animation = createAnimation(item.getOpenPosition(), item.getStartPosition(), FIRST_STEP_DURATION);
			animation.setStartOffset(i * ITEM_DELAY);
			animation.setAnimationListener(new FloatMenuItemCloseListener(this, item, i));
			item.startAnimation(animation);
		}
		// With no items no listener will run, so CLOSED is set here.
		if (items.isEmpty()) {
			state = State.CLOSED;
		}
	}

	/*
	 * Accessors for the listeners in the unnamed package.
	 */

	public static int getItemSize() {
		return itemSize;
	}

	public static Point getMenuPosition() {
		return menuPosition;
	}

	public static View getMenuButton(FloatMenuView view) {
		return view.menuButton;
	}

	public static View getToggleView(FloatMenuView view) {
		return view.menuButton;
	}

	public static List<FloatMenuItem> getItems(FloatMenuView view) {
		return view.items;
	}

	public static List<FloatMenuItem> getMenuItems(FloatMenuView view) {
		return view.items;
	}

	public static State getState(FloatMenuView view) {
		return view.state;
	}

	/**
	 * No transition is checked here; whatever state is passed becomes the current one.
	 */
	public static void setState(FloatMenuView view, State state) {
		view.state = state;
	}

	public static OnMenuListener getMenuListener(FloatMenuView view) {
		return view.menuListener;
	}

	/**
	 * openMenu(view) and closeMenu(view) let code outside the class start the private open and
	 * close steps.
	 */
	public static void openMenu(FloatMenuView view) {
		view.openMenu();
	}

	public static void closeMenu(FloatMenuView view) {
		view.closeMenu();
	}
}
