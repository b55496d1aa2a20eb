package unnamed;

import android.view.View;

import com.torvivex.client.view.CustomListView;

/**
 * Forwards any click to CustomListView.handleClick for the list given at construction.
 */
public class CustomListClickListener implements View.OnClickListener {

    final CustomListView listView;

    public CustomListClickListener(CustomListView customList)
    {
        super();
        this.listView = customList;
    }

    public void onClick(View v)
    {
        CustomListView.handleClick(listView);
    }
}
