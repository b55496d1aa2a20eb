/*
 * Main-thread handler for the favourite-forums load that HomeFragment.loadFavorites starts. Each
 * message code does one of three things: it toggles the loading view, rebuilds the expandable list
 * from a CatAndForumList, or clears the stored list and shows a toast. It writes straight into the
 * fragment's catAndForumList, groupData, childData and forumAdapter fields, which
 * ChildClickListener reads afterwards.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.CatAndForumList;

class FavoriteHandler extends Handler {
    final HomeFragment fragment;

    FavoriteHandler(HomeFragment homeFragment) {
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
            // A null list means nothing is on screen, so the in-place retry prompt appears; when a
            // list is already shown, only a toast appears.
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
        case 4: // 加载收藏版块成功
            fragment.hideLoading();
            fragment.forumListView.setVisibility(View.VISIBLE);
            // msg.obj must be a CatAndForumList here; ChildClickListener indexes childData by
            // group position, so both lists must come from the same object.
            fragment.catAndForumList = (CatAndForumList) msg.obj;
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
            // Every group is expanded so all forums show without a tap.
            for (int i = 0; i < fragment.groupData.size(); i++) {
                fragment.forumListView.expandGroup(i);
            }
            break;
        case 5: // 加载失败
            fragment.hideLoading();
            // Clearing the list makes a later code-2 message show the retry prompt instead of a
            // toast.
            fragment.catAndForumList = null;
            fragment.showToast(R.string.no_net_and_check);
            break;
        case 6: // 加载失败
            fragment.hideLoading();
            fragment.catAndForumList = null;
            fragment.showToast("没有收藏记录");
            break;
        case 7: // 加载失败
            fragment.hideLoading();
            fragment.catAndForumList = null;
            fragment.showToast("没有收藏记录");
            break;
        case 8:
            fragment.hideLoading();
            // For this code msg.obj carries the text to show, so it must be a String.
            String msghhh = (String) msg.obj;
            fragment.showToast(msghhh);
            fragment.catAndForumList = null;
            break;
        case 16:
            fragment.hideLoading();
            fragment.showToast(R.string.login_tip);
            // onActivityResult answers request code 203 by calling loadFavorites again, so a
            // successful login reloads the favourites.
            fragment.startLoginForResult(203);
            fragment.catAndForumList = null;
            fragment.forumListView.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }
}
