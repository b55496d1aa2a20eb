/*
 * First stage of opening a menu item. When the previous animation ends, the item is laid out at
 * its start position and animated over 180 ms to its mid position. FloatMenuItemMoveListener then
 * carries it from mid to open, and FloatMenuOpenedListener closes the chain, so each item travels
 * start, mid, open with each hop timed at 180 ms.
 */
package unnamed;

import android.view.animation.Animation;

import com.torvivex.client.floatview.FloatMenuItem;
import com.torvivex.client.floatview.FloatMenuView;

public class FloatMenuItemOpenListener implements Animation.AnimationListener {
    final FloatMenuView menuView;
    private final FloatMenuItem item;
    private final int position;

    public FloatMenuItemOpenListener(FloatMenuView menuView, FloatMenuItem item, int position) {
        this.menuView = menuView;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        item.clearAnimation();
        item.setLayoutParams(FloatMenuView.computeLayoutParams(menuView, item.getStartPosition()));

        Animation openAnimation = menuView.createAnimation(item.getStartPosition(), item.getMidPosition(), 180L);
        openAnimation.setAnimationListener(new FloatMenuItemMoveListener(this, item, position));
        item.startAnimation(openAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
