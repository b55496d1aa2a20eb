/*
 * Final stage of closing one menu item, reached through the FloatMenuItemCloseListener that
 * created it. When the item's start-to-close animation ends, the item is laid out at its close
 * position, hidden if shown, and its animation is cleared. The listener holding the last index
 * then sets the menu state to CLOSED.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.torvivex.client.floatview.FloatMenuItem;
import com.torvivex.client.floatview.FloatMenuView;

class FloatMenuCloseCompleteListener implements Animation.AnimationListener {
    private final FloatMenuItem item;
    private final int position;
    final FloatMenuItemCloseListener parent;

    FloatMenuCloseCompleteListener(FloatMenuItemCloseListener parent, FloatMenuItem item, int position) {
        this.parent = parent;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The layout params are set here because a view animation only moves the drawing; without
        // this the item would jump back to its old laid-out spot.
        item.setLayoutParams(FloatMenuView.computeLayoutParams(parent.menuView, item.getClosePosition()));
        if (item.isShown()) {
            item.setVisibility(View.INVISIBLE);
        }
        item.clearAnimation();
        // the last item finishing marks the whole menu as closed
        if (position == FloatMenuView.getItems(this.parent.menuView).size() - 1) {
            FloatMenuView.setState(this.parent.menuView, FloatMenuView.State.CLOSED);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
