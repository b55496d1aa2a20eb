/*
 * Toggles the floating menu when its toggle view is clicked. A CLOSED menu opens and an OPENED
 * menu closes, each followed by the listener's onToggle.
 */
package unnamed;

import android.view.View;

import com.torvivex.client.floatview.FloatMenuView;

public class MenuToggleListener implements View.OnClickListener {

	final FloatMenuView menuView;

	public MenuToggleListener(FloatMenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public void onClick(View v) {
		if (FloatMenuView.getState(menuView) == FloatMenuView.State.CLOSED) { // 如果是关闭的情况，那么展开之
			FloatMenuView.openMenu(menuView);
			if (FloatMenuView.getMenuListener(menuView) != null) {
				FloatMenuView.getMenuListener(menuView).onToggle();
			}
		} else if (FloatMenuView.getState(menuView) == FloatMenuView.State.CLOSING) { // 如果是在关闭的过程中

			// A click while the menu is closing leaves the state CLOSING and starts no animation.
			FloatMenuView.setState(menuView, FloatMenuView.State.CLOSING);
		} else if (FloatMenuView.getState(menuView) == FloatMenuView.State.OPENED) {
			// 已经展开的情况，关闭之
			FloatMenuView.closeMenu(menuView);
			if (FloatMenuView.getMenuListener(menuView) != null) {
				FloatMenuView.getMenuListener(menuView).onToggle();
			}
		} else { // 在展开的时候
			// Any state other than CLOSED, CLOSING and OPENED becomes OPENING without starting an
			// animation.
			FloatMenuView.setState(menuView, FloatMenuView.State.OPENING);
		}
	}

}
