/*
 * First stage of closing an item. When the item's earlier animation ends, the item snaps to its
 * start position and then animates from start to close over 180 ms.
 * FloatMenuCloseCompleteListener, given the same item and index, finishes the close. menuView is
 * package-visible so that child listener can reach the menu.
 */
package unnamed;

import android.view.animation.Animation;

import com.torvivex.client.floatview.FloatMenuItem;
import com.torvivex.client.floatview.FloatMenuView;

public class FloatMenuItemCloseListener implements Animation.AnimationListener {
    final FloatMenuView menuView;
    private final FloatMenuItem item;
    private final int position;

    public FloatMenuItemCloseListener(FloatMenuView menuView, FloatMenuItem item, int position) {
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
        item.setLayoutParams(FloatMenuView.computeLayoutParams(this.menuView, item.getStartPosition()));

        Animation closeAnimation = this.menuView.createAnimation(item.getStartPosition(), item.getClosePosition(), 180L);
        closeAnimation.setAnimationListener(new FloatMenuCloseCompleteListener(this, item, position));
        item.startAnimation(closeAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
