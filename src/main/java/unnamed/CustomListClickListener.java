package unnamed;

import android.view.View;

import com.torvivex.client.view.MyInfoListView;

/**
 * Forwards any click to MyInfoListView.triggerLoadMore for the list given at construction.
 */
public class CustomListClickListener implements View.OnClickListener {

    final MyInfoListView listView;

    public CustomListClickListener(MyInfoListView customList)
    {
        super();
        this.listView = customList;
    }

    public void onClick(View v)
    {
        MyInfoListView.triggerLoadMore(listView);
    }
}
