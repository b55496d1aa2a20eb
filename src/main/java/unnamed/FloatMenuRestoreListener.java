/*
 * When the menu button's animation ends, the button gets a square layout of the item size, placed
 * at the shared menu position with x as left margin and y as top margin. It is then enabled again,
 * so it is clickable only after the animation has run.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.torvivex.client.floatview.FloatMenuView;

public class FloatMenuRestoreListener implements Animation.AnimationListener {
    final FloatMenuView menuView;

    public FloatMenuRestoreListener(FloatMenuView menu) {
        this.menuView = menu;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FloatMenuView.getItemSize(), FloatMenuView.getItemSize());
        params.topMargin = FloatMenuView.getMenuPosition().y;
        params.leftMargin = FloatMenuView.getMenuPosition().x;
        FloatMenuView.getMenuButton(menuView).setLayoutParams(params);
        FloatMenuView.getMenuButton(menuView).setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
