/*
 * Shows a pageable list of nearby users, fetched through an API call whose result comes back to
 * this fragment's onCallApiSuccess or onCallApiFailure. loadData is called with an offset: 0 on
 * create and on pull-to-refresh, or the current row count when an idle scroll reaches the last
 * row. A response for offset 0 replaces mUserList, and any later page is appended to it. The
 * adapter reads mUserList directly, so every change to it is followed by notifyDataSetChanged. A
 * tapped row opens PersonalDetailActivity for that user.
 */
package io.rong.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.app.R;
import io.rong.app.RongBaseContext;
import io.rong.app.activity.PersonalDetailActivity;
import io.rong.app.model.Friends;
import io.rong.app.model.IMUserBean;
import io.rong.app.ui.WinToast;
import io.rong.app.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiError;
import unnamed.ApiRequest;

public class NearbyListFragment extends BaseApiFragment implements AdapterView.OnItemClickListener {
    ListView mListView;
    /**
     * Turned off by an empty page and back on only by pull-to-refresh, so once the end is reached,
     * scrolling stops asking for more.
     */
    boolean hasMoreData = true;
    boolean isLoading = false;
    /**
     * Kept so a success callback can be matched against the latest request, and responses to any
     * other request are ignored.
     */
    private ApiRequest<Friends> mGetNearbyRequest;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyAdapter mAdapter;

    private List<IMUserBean> mUserList = new ArrayList<>();
    public MyHolder mViewHolder;


    /**
     * Offset of the page in flight, which the success callback reads to choose between replacing
     * and appending.
     */
    private int nLoadIndex = 0;

    /**
     * Sets isLoading before the request so the scroll listener cannot start a second load while
     * this one is pending.
     */
    final void loadData(int nLoadIndex) {
        isLoading = true;
        this.nLoadIndex = nLoadIndex;

        if (null == RongBaseContext.getInstance()) {

            return;
        }

        mGetNearbyRequest = RongBaseContext.getInstance().getSvcInfoApi().getNearbyUsers(nLoadIndex, this);

    }

    /**
     * True until the first response arrives, so an empty first load shows no toast.
     */
    private boolean bFirst = true;

    @Override
    public void onCallApiFailure(ApiRequest request, ApiError error) {

        isLoading = false;
        bFirst = false;


        swipeRefreshLayout.a(false);
        Log.e("Torvivex", "-----------获取附近人员信息失败 ----");
        WinToast.toast(this.getActivity(), "获取附近人员信息失败");

    }

    @Override
    public void onCallApiSuccess(ApiRequest request, Object obj) {
        isLoading = false;
        swipeRefreshLayout.a(false);
        // Only a Friends result from the current request with code "200" changes the list; any
        // other code shows the server's message instead.
        if (mGetNearbyRequest == request && obj instanceof Friends) {
            Friends friends = (Friends) obj;
            String strCode = friends.getCode();
            if ("200".equals(strCode)) {

                List<IMUserBean> userList = friends.getResult();
                // An empty or null page ends paging. At offset 0 it also empties the list, so a
                // refresh that finds nobody clears old rows.
                if (null == userList || userList.size() == 0) {
                    hasMoreData = false;
                    if (0 == nLoadIndex) {
                        mUserList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (!bFirst) {
                        if (0 == nLoadIndex) {
                            WinToast.toast(this.getActivity(), "非常抱歉，附近没有人");
                        } else {
                            WinToast.toast(this.getActivity(), "数据加载完毕");
                        }
                    }
                    bFirst = false;
                    return;
                }
                // Offset 0 replaces the rows and any other offset appends, so a refresh never
                // duplicates old entries.
                if (0 == nLoadIndex) {
                    mUserList.clear();
                }
                for (int j = 0; j < userList.size(); j++) {
                    mUserList.add(userList.get(j));
                }
                RongBaseContext.getInstance().saveUserInfo(userList, "0");
                mAdapter.notifyDataSetChanged();
            } else {
                WinToast.toast(this.getActivity(), friends.getMessage());

            }
        }

        bFirst = false;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.de_fr_nearby_list, container, false);
        mListView = (ListView) v.findViewById(R.id.de_nearby_list);


        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.e("Torvivex", "listView onScroll:" + scrollState);

                // State 0 is the idle state, so paging is checked only when a scroll ends, not on
                // every scroll frame.
                if (scrollState == 0) {  //ListView显示在停止之后

                    int lastItemId = view.getLastVisiblePosition();  //获取最后一条可见记录的位置

                    // Example: with 20 rows and row 19 the last one visible, loadData(20) asks for
                    // the page after the rows already shown.
                    if (hasMoreData && !isLoading && lastItemId == mListView.getCount() - 1) //代表拉取到了底部
                    {
                        loadData(mListView.getCount());  //加载更多

                    }
                }
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.a(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.a(new SwipeRefreshLayout.a() {
            @Override
            public void onRefresh() {
                // Refresh re-enables paging before reloading from offset 0.
                hasMoreData = true;
                loadData(0);

            }
        });
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // The first load starts here, after the adapter is set, because the success callback calls
        // notifyDataSetChanged on mAdapter.
        loadData(0);

        return v;
    }


    public class MyHolder {
        public ImageView iv_icon;
        public TextView tv_title;
        public TextView tv_fromName;
        public TextView tv_distance;

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent friend = new Intent(getActivity(), PersonalDetailActivity.class);
        // The position indexes mUserList directly, which holds because the adapter shows one row
        // per list entry in the same order.
        friend.putExtra("PERSONAL", mUserList.get(position).getImName());

        startActivity(friend);

    }

    class MyAdapter extends BaseAdapter {
        /**
         * Returns an empty string below 0 or at 50000 and above, "0.1km" up to 100, and otherwise
         * the value divided by 1000 to one decimal place, e.g. 2340 gives "2.3km".
         */
        private String getDistanceStr(int nDistance) {
            if (nDistance < 0 || nDistance >= 50000) {
                return "";
            }
            String ret = "";
            if (nDistance <= 100) {
                ret = "0.1km";
            } else {
                double m = ((double) nDistance) / 1000;
                ret = String.format("%.1fkm", m);
            }
            return ret;
        }

        @Override
        public int getCount() {
            return mUserList.size();
        }

        @Override
        public Object getItem(int position) {
            return mUserList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the row id, so ids are not stable when the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled view already carries its holder as its tag, and a new view gets a fresh
            // holder stored with setTag, so findViewById runs only once per inflated row.
            mViewHolder = new MyHolder();
            if (null != v) {
                mViewHolder = (MyHolder) v.getTag();
            } else {
                v = LayoutInflater.from(getActivity()).inflate(R.layout.de_item_nearby, parent, false);

                mViewHolder.iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
                mViewHolder.tv_title = (TextView) v.findViewById(R.id.tv_title);
                mViewHolder.tv_fromName = (TextView) v.findViewById(R.id.tv_fromName);
                mViewHolder.tv_distance = (TextView) v.findViewById(R.id.tv_distance);
                v.setTag(mViewHolder);
            }

            IMUserBean user = mUserList.get(position);
            if (null != mViewHolder) {
                mViewHolder.tv_title.setText(user.getTitleName());
                ImageUtils.setImageToView(mViewHolder.iv_icon, user.getIcon(), R.drawable.rc_default_portrait);
                // A row with no source name gets an empty label, so a recycled view does not keep
                // the previous row's text.
                if (TextUtils.isEmpty(user.getFromName())) {
                    mViewHolder.tv_fromName.setText("");
                } else {
                    mViewHolder.tv_fromName.setText("来自：" + user.getFromName());
                }
                mViewHolder.tv_distance.setText(getDistanceStr(user.getDistance()));
            }
            return v;
        }
    }

}
