/*
 * Main-thread handler for the full forum list that loadForumList and refreshList request. Message
 * 4 installs a new CatAndForumList in the fragment and rebuilds the adapter. The error codes
 * choose between the full-screen retry prompt, when nothing has loaded yet, and a toast, when an
 * older list is still shown. refreshPending, set by refreshList, is cleared here, and
 * updateLastUpdatedTime returns the pull-down header to its idle state.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.CatAndForumList;

class ForumHandler extends Handler {
    final HomeFragment fragment;

    ForumHandler(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: // 开始请求
            fragment.showLoading();
            break;
        case 2: // 请求结束
            fragment.hideLoading();
            if (fragment.catAndForumList == null) {
                fragment.clickToRefreshView.setVisibility(View.VISIBLE);
                fragment.clickToRefreshText.setVisibility(View.VISIBLE);
                fragment.clickToRefreshText
                        .setText(R.string.load_error_tv);
            } else {
                fragment.showToast(R.string.no_net_and_check);
            }
            fragment.updateLastUpdatedTime();
            break;
        case 3:
            fragment.updateLastUpdatedTime();
            break;
        case 4: // 加载版块列表成功
            fragment.hideLoading();
            // Only a pull-to-refresh stamps the update time and resets the header here; a plain
            // load leaves the header as it is.
            if (fragment.refreshPending) {
                fragment.updateLastUpdatedTime();
                fragment.refreshPending = false;
            }
            fragment.forumListView.setVisibility(View.VISIBLE);
            fragment.catAndForumList = (CatAndForumList) msg.obj;
            // childData.get(i) must hold the forums of group i, since ChildClickListener looks
            // entries up by group and child position.
            fragment.groupData = fragment.catAndForumList.getGroup();
            fragment.childData = fragment.catAndForumList.getChilds();
            // 为ListView填充适配器
            fragment.forumAdapter = new ForumExpandableAdapter(
                    fragment.context, fragment.groupData,
                    R.layout.group, new String[] { "g" },
                    new int[] { R.id.groupto },
                    fragment.childData, R.layout.child,
                    new String[] { "title", "todayposts" },
                    new int[] { R.id.childname, R.id.todayposts },
                    fragment.forumListView);
            fragment.forumListView
                    .setAdapter(fragment.forumAdapter);
            for (int i = 0; i < fragment.groupData.size(); i++) {
                fragment.forumListView.expandGroup(i);
            }
            break;
        case 5: // 加载版块列表错误
            fragment.hideLoading();
            // Here msg.obj is the error text, shown either on the retry prompt or as a toast.
            String msgg = (String) msg.obj;
            if (fragment.catAndForumList == null) {
                fragment.clickToRefreshView.setVisibility(View.VISIBLE);
                fragment.clickToRefreshText.setVisibility(View.VISIBLE);
                fragment.clickToRefreshText.setText(msgg);
            } else {
                fragment.showToast(msgg);
            }
            fragment.updateLastUpdatedTime();
            fragment.refreshPending = false;
            break;
        // Unlike the other failure codes, this one does not call hideLoading or touch the retry
        // prompt.
        case 6:
            fragment
                    .showToast(R.string.forum_list_load_error);
            fragment.updateLastUpdatedTime();
            fragment.refreshPending = false;
            break;
        // Makes the same retry-prompt-or-toast choice as code 2, using the no-forums text.
        case 4104:
            fragment.hideLoading();
            if (fragment.catAndForumList == null) {
                fragment.clickToRefreshView.setVisibility(View.VISIBLE);
                fragment.clickToRefreshText.setVisibility(View.VISIBLE);
                fragment.clickToRefreshText
                        .setText(R.string.no_plate_yet);
            } else {
                fragment.showToast(R.string.no_plate_yet);
            }
            fragment.updateLastUpdatedTime();
            break;
        default:
            break;
        }
    }
}
