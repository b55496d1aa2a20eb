/*
 * Last stage of opening an item. When the mid-to-open animation ends, the item's layout is fixed
 * at its open position and its animation is cleared. The listener holding the final index then
 * sets the menu state to OPENED. It reaches the menu through parent.parent, the
 * FloatMenuItemOpenListener at the root of the chain.
 */
package unnamed;

import android.view.animation.Animation;

import com.torvivex.client.floatview.FloatMenuItem;
import com.torvivex.client.floatview.FloatMenuView;

class FloatMenuOpenedListener implements Animation.AnimationListener {
    private final FloatMenuItem item;
    private final int position;
    final FloatMenuItemMoveListener parent;

    FloatMenuOpenedListener(FloatMenuItemMoveListener parent, FloatMenuItem item, int position) {
        this.parent = parent;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        item.setLayoutParams(FloatMenuView.computeLayoutParams(this.parent.parent.menuView, item.getOpenPosition()));
        item.clearAnimation();
        // the last item finishing marks the whole menu as opened
        if (position == FloatMenuView.getItems(this.parent.parent.menuView).size() - 1) {
            FloatMenuView.setState(this.parent.parent.menuView, FloatMenuView.State.OPENED);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
