/*
 * Handles taps on a forum entry in the home expandable list. It moves the highlight from the
 * previously tapped row to the new one and tells the adapter the selected position. It then reads
 * the entry's fid and title from the fragment's childData and opens that forum's post list.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.torvivex.client.activity5629.R;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final HomeFragment fragment;

    ChildClickListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent,
            View v, int groupPosition, int childPosition, long id) {
        // 判断是否是第一次点击
        if (fragment.lastPressedChild == null) {
            // On the first tap there is no earlier row to reset, so the row is only stored and
            // coloured.
            fragment.lastPressedChild = (RelativeLayout) v;
            // 将当前点击组件的背景颜色修改
            fragment.lastPressedChild
                    .setBackgroundColor(fragment.context.getResources()
                            .getColor(R.color.child_press_true));
        } else {
            // 不是第一次点击则将上次点击的组件的背景颜色修改为默认颜色
            fragment.lastPressedChild
                    .setBackgroundResource(R.drawable.child_list_item_selector);
            v.setBackgroundColor(fragment.context.getResources().getColor(
                    R.color.child_press_true));
            // The tapped row becomes the one whose background is reset on the next tap.
            fragment.lastPressedChild = (RelativeLayout) v;
        }
        // 设置Adapter中的属性，确定点击的位置
        fragment.forumAdapter.setSelectedPosition(groupPosition,
                childPosition);

        // 获得当前点击组件对应的Fid
        String fid = fragment.childData.get(groupPosition)
                .get(childPosition).get("fid");
        // 获得当前点击组件对应的Title
        String title = fragment.childData.get(groupPosition)
                .get(childPosition).get("title");
        // 打开对应版块的帖子列表
        fragment.openPostsList(fid, title);

        // Returning true marks the click as handled by this listener.
        return true;
    }
}
