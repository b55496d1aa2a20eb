/*
 * Handles a pick from the title popup. Picking the current tab again does nothing, and while data
 * is pending only a hint is shown. Otherwise it records the tab, shows its label as the title and
 * opens the matching view by index.
 */
package unnamed;

import com.torvivex.client.activity5629.R;

class TabSelectListener implements PopupMenuHelper.OnMenuItemSelectListener
{
	final PostsListFragment owner;

	TabSelectListener(PostsListFragment postsListFragment)
	{
		owner = postsListFragment;
	}

	@Override
	public void onSelected(int index)
	{
		if (owner.tabIndex != index) {
			if (owner.dataPending) {
				// 数据加载尚未完成
				owner.showHint(R.string.get_data_before);
			} else {
				owner.tabIndex = index;
				owner.titleText.setText(owner.titleList.get(index));
				// 0正常，1子板块，2 主题分类
				switch (index) {
				case 0:
					owner.showPlateForums();
					break;
				case 1:
					owner.openPlateSub();
					break;
				case 2:
					owner.openPlateTheme();
					break;
				default:
					break;
				}
			}
		}
	}
}
