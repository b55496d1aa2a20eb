/*
 * Loads grouped items through a PlateLoader and shows them in an expandable list, with every group
 * opened. initViews binds the load-status views and the list. loadData starts a load whose reply
 * comes back through CommunityLifeHandler, which then calls showData. Tapping the load view starts
 * a reload and disables that view until the handler answers.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;

import java.util.List;
import java.util.Map;

public class CommunityLifeFragment extends BaseExtendedPage{
	ExpandableListView listView = null;
	View emptyView = null;
	
	private int pageIndex = 0;
	private float zoomScale = 1.0f;
	DealsPlazaExpandableAdapter adapter = null;
	boolean loading = false;
	
	private ImageLoadManager settings = ImageLoadManager.getInstance();
	
	private List<Map<String, String>> groupData = null;  
	private List<List<Map<String, String>>> childData = null;  

	PlateLoader dataLoader = null;
	
	Handler handler = new CommunityLifeHandler(this);
	
	/**
	 * Must run before showData, which uses the listView bound here, and before any click on the
	 * load view.
	 */
	public void initViews(Context ctx, ViewGroup v){
		super.init(ctx);
		

		loadLayout = (LinearLayout) v.findViewById(R.id.plaza_load_data_view);
		loadProgress = (ProgressBar) v.findViewById(R.id.plaza_load_data_progressBar);
		loadText = (TextView) v.findViewById(R.id.plaza_load_data_textView);
		
		loadLayout.setOnClickListener(this);
		// The load view starts disabled so it cannot trigger a load yet; CommunityLifeHandler
		// re-enables it whenever any reply arrives.
		loadLayout.setEnabled(false);
		
		listView = (ExpandableListView)v.findViewById(R.id.community_life_explistview);
	}
	
	public void showData(PlateLoader.PlateData plates){
		groupData = plates.getPlates();
		childData = plates.getChildren();
	       
	    // Each group map supplies "name" for the group title view, and each child map supplies
	    // "name" and "desc" for the item's title and info views, paired in array order.
	    adapter = new DealsPlazaExpandableAdapter(activity,   
	    		groupData,   
	        R.layout.deals_plaza_group,  
	        new String[] { "name"},  
	        new int[] { R.id.deals_plaza_group_title },  
	        childData,   
	        R.layout.deals_list_item,   
	        new String[] { "name", "desc"},  
	        new int[] { R.id.deals_item_title,R.id.deals_item_info},
	        listView);  
	        listView.setAdapter(adapter);  
	        listView.setFocusable(false);
	        // Expands each group after the adapter is set, so with 3 groups all of their children
	        // show without a tap.
	        for(int i=0;i<groupData.size();i++){
	        	listView.expandGroup(i);
	        }
	}
	

	public void loadData(){
		// The loader is created on the first call and reused for later reloads.
		if(dataLoader==null){
			dataLoader = new PlateLoader(context);
		}
		
		// No value is returned; the result arrives later as a message to the handler.
		dataLoader.loadPlates(handler);
	}
	
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.plaza_load_data_view:
			this.loadData();
			// Shows the loading state and disables the view so repeated taps do not start
			// overlapping loads until the handler replies.
			this.showLoading();
			this.loadLayout.setEnabled(false);
			break;
		default:
			break;
		}
		// The base click handling runs after this class's own handling, for every view id.
		super.onClick(v);
	}
	
}
