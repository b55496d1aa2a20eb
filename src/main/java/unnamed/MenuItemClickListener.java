/*
 * Handles a click on an item of an open floating menu. It marks the menu as closing and animates
 * the toggle view closed. It fades the clicked item and the other items with different item
 * animations. Then it passes the item's index to the menu listener and marks the menu closed. A
 * click in any state other than OPENED does nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.torvivex.client.floatview.FloatMenuItem;
import com.torvivex.client.floatview.FloatMenuView;

public class MenuItemClickListener implements View.OnClickListener {

	final FloatMenuView menuView;

	public MenuItemClickListener(FloatMenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public void onClick(View v) {
		// 设置为关闭状态
		if (FloatMenuView.getState(menuView) == FloatMenuView.State.OPENED) { // 关闭菜单的动画
			FloatMenuView.setState(menuView, FloatMenuView.State.CLOSING);

			FloatMenuView.getToggleView(menuView).startAnimation(
					menuView.createCloseAnimation(FloatMenuView.getToggleView(menuView)));
			// Each item's tag must be an Integer equal to its index in the menu item list; the
			// loop below relies on this to skip the clicked item.
			FloatMenuItem item = (FloatMenuItem) v;
			// 点击的项的动画效果
			Animation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
			alphaAnim.setDuration(500);
			AnimationSet animationSetTranslateAndAlpha = new AnimationSet(
					menuView.getContext(), null);
			animationSetTranslateAndAlpha.addAnimation(alphaAnim);
			animationSetTranslateAndAlpha.addAnimation(menuView
					.createItemAnimation((Integer) item.getTag(), 1.0f, 2.0f));
			item.startAnimation(animationSetTranslateAndAlpha);
			// 其他菜单项的动画效果

			int index = (Integer) item.getTag();
			for (int i = 0; i < FloatMenuView.getMenuItems(menuView).size(); i++) { // 循环菜单项设置动画
				if (index != i) {
					FloatMenuItem otherItem = FloatMenuView.getMenuItems(menuView).get(i);
					animationSetTranslateAndAlpha = new AnimationSet(
							menuView.getContext(), null);
					// The same 500 ms fade instance is added to every item's set.
					animationSetTranslateAndAlpha.addAnimation(alphaAnim);
					animationSetTranslateAndAlpha.addAnimation(menuView
							.createItemAnimation((Integer) otherItem.getTag(), 1.0f, 0f));
					otherItem.startAnimation(animationSetTranslateAndAlpha);
				}
			}

			// 点击事件
			if (FloatMenuView.getMenuListener(menuView) != null)
				FloatMenuView.getMenuListener(menuView).onItemClick(item, (Integer) item.getTag());

			// CLOSED is set right after the animations start, without waiting for them to end.
			FloatMenuView.setState(menuView, FloatMenuView.State.CLOSED);
		}
	}
}
