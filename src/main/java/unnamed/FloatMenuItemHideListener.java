/*
 * Hides one menu item without the two-step close chain. When the animation ends, the item at the
 * stored index is looked up in the menu's list, parked at its close position and made invisible if
 * shown. The index must still be valid then, and the menu state is left unchanged.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.torvivex.client.floatview.FloatMenuItem;
import com.torvivex.client.floatview.FloatMenuView;

public class FloatMenuItemHideListener implements Animation.AnimationListener {
    final FloatMenuView menuView;
    private final int position;

    public FloatMenuItemHideListener(FloatMenuView menuView, int position) {
        this.menuView = menuView;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        FloatMenuItem item = FloatMenuView.getItems(this.menuView).get(position);
        item.clearAnimation();
        item.setLayoutParams(FloatMenuView.computeLayoutParams(menuView, item.getClosePosition()));
        if (item.isShown()) {
            item.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
