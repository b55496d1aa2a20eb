/*
 * Shows the user's own threads in a MyInfoListView with pull refresh and load more. Three paths
 * share the page's fields. The first load and retries report to postHandler, a pull refresh resets
 * page and reports to refreshHandler, and load more reports to loadMoreHandler. Each handler reads
 * and writes threadsData, page and adapter directly. init() must run before any load because it
 * finds the views those handlers touch.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.MyThreadDataBean;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.view.MyInfoListView;

import java.util.ArrayList;

public class MyThreadsPage extends BasePage implements AdapterView.OnItemClickListener {
    MyInfoListView listView;
    PostsAdapter adapter;
    private TextView clickToRefresh;
    private TextView clickToRefreshText;
    MyThreadDataBean threadsData;
    /**
     * Current page as a string; replaced from each successful answer and parsed as an int by the
     * load-more listener.
     */
    String page = "1";
    public Handler postHandler = new MyThreadsHandler(this);
    private MyInfoListView.OnPullRefreshListener refreshListener = new MyThreadsRefreshListener(this);
    public Handler refreshHandler = new MyThreadsRefreshHandler(this);
    private MyInfoListView.OnLoadMoreListener loadMoreListener = new MyThreadsLoadMoreListener(this);
    public Handler loadMoreHandler = new MyThreadsLoadMoreHandler(this);

    /**
     * Unlike MyMessagePage, errors here are shown at once, with no count of pending requests.
     */
    void showError(int i) {
        this.progressBar.setVisibility(View.GONE);
        this.clickToRefresh.setVisibility(View.VISIBLE);
        this.clickToRefreshText.setVisibility(View.VISIBLE);
        this.clickToRefreshText.setText(i);
    }

    void showErrorText(String str) {
        this.progressBar.setVisibility(View.GONE);
        this.clickToRefresh.setVisibility(View.VISIBLE);
        this.clickToRefreshText.setVisibility(View.VISIBLE);
        if (str == null || "".equals(str)) {
            this.clickToRefreshText.setText("");
        } else {
            this.clickToRefreshText.setText(str);
        }
    }

    private void hideErrorViews() {
        this.clickToRefresh.setVisibility(View.GONE);
        this.clickToRefreshText.setVisibility(View.GONE);
    }

    /**
     * Connects the list's refresh, load-more and item-click listeners, then registers for theme
     * changes before applying the current theme.
     */
    public void init(Context context, RelativeLayout relativeLayout) {
        super.init(context);
        this.progressBar = (ProgressBar) relativeLayout.findViewById(R.id.load_pb);
        this.clickToRefresh = (TextView) relativeLayout.findViewById(R.id.click_to_refresh);
        this.clickToRefreshText = (TextView) relativeLayout.findViewById(R.id.click_to_refresh_text);
        this.clickToRefresh.setOnClickListener(this);
        this.listView = (MyInfoListView) relativeLayout.findViewById(R.id.myinfo_list);
        this.listView.setRefreshListener(this.refreshListener);
        this.listView.setLoadMoreListener(this.loadMoreListener);
        this.listView.setOnItemClickListener(this);
        ThemeResolver.getInstance(this.context).getManager().addListener(this);
        applyTheme();
    }

    public void loadPosts(Handler handler) {
        // Asks for the page held in page; MyThreadsRefreshListener sets it to "1" before calling
        // this.
        new MyThreadLoader(this.context).loadMyThreads(handler, this.page);
    }

    /**
     * Used by the retry view. It asks for whatever page is held in page and reports through
     * postHandler, so a success replaces the whole list.
     */
    public void refreshPosts() {
        new MyThreadLoader(this.context).loadMyThreads(this.postHandler, this.page);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // BasePage handles the click first; only the retry view is handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.click_to_refresh:
                hideErrorViews();
                refreshPosts();
                return;
            default:
                return;
        }
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The lists come from the adapter, so they include rows added by load more. Titles are the
        // subjects, and no page list is sent, unlike the message page.
        ArrayList<String> tids = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (PostsBean postsBean : this.adapter.getPostsList()) {
            tids.add(postsBean.getTid());
            titles.add(postsBean.getSubject());
        }
        Intent intent = new Intent(this.context, ThreadDetailActivity.class);
        intent.putStringArrayListExtra("tids", tids);
        intent.putStringArrayListExtra("titleNameList", titles);
        // the list has a header row, so positions are shifted by one
        intent.putExtra("position", i - 1);
        intent.putExtra("plateName", this.context.getResources().getString(R.string.menu_1));
        this.context.startActivity(intent);
        playEnterAnimation();
    }
}
