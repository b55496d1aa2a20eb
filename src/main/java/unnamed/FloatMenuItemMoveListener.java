/*
 * Second stage of opening an item. After the start-to-mid animation ends, the item is placed at
 * its mid position and animated from mid to open over 180 ms, with FloatMenuOpenedListener ending
 * the sequence. It keeps its FloatMenuItemOpenListener parent so that later stages can still reach
 * the menu view.
 */
package unnamed;

import android.view.animation.Animation;

import com.torvivex.client.floatview.FloatMenuItem;
import com.torvivex.client.floatview.FloatMenuView;

class FloatMenuItemMoveListener implements Animation.AnimationListener {
    private final FloatMenuItem item;
    private final int position;
    final FloatMenuItemOpenListener parent;

    FloatMenuItemMoveListener(FloatMenuItemOpenListener parent, FloatMenuItem item, int position) {
        this.parent = parent;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        item.clearAnimation();
        item.setLayoutParams(FloatMenuView.computeLayoutParams(this.parent.menuView, item.getMidPosition()));

        Animation moveAnimation = this.parent.menuView.createAnimation(item.getMidPosition(), item.getOpenPosition(), 180L);
        moveAnimation.setAnimationListener(new FloatMenuOpenedListener(this, item, position));
        item.startAnimation(moveAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
