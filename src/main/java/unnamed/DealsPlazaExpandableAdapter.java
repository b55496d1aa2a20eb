/*
 * Shows deal categories as groups and deal items as children in an expandable list. Each child row
 * is inflated from deals_list_item, given a default icon and an image request through
 * ImageLoadManager, then handed to SimpleExpandableListAdapter, which binds its text through the
 * from/to mappings. Clicking a child reads the id and name from its data map and opens
 * DealsListActivity with a left slide transition.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.torvivex.client.activity.DealsListActivity;
import com.torvivex.client.activity5629.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BitmapDecoder.LoadType;

public class DealsPlazaExpandableAdapter extends SimpleExpandableListAdapter {

	Context context = null;
	/**
	 * Singleton loader; the constructor calls init before any row can request an image.
	 */
	private ImageLoadManager imageLoader=ImageLoadManager.getInstance();
	LayoutInflater inflater = null;
	private List<Map<String, String>> groupData = null;
	private List<List<Map<String, String>>> childData = null;
	ListView listView = null;
	public DealsPlazaExpandableAdapter(Context context,
			List<? extends Map<String, ?>> groupData, int groupLayout,
			String[] groupFrom, int[] groupTo,
			List<? extends List<? extends Map<String, ?>>> childData,
			int childLayout, String[] childFrom, int[] childTo, ListView listView) {
		super(context, groupData, groupLayout, groupFrom, groupTo, childData, childLayout,
				childFrom, childTo);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		imageLoader.init(context);
		// Unchecked casts: the adapter assumes every group and child map holds String values.
		this.groupData = (List<Map<String, String>>) groupData;
		this.childData = (List<List<Map<String, String>>>) childData;
		this.listView = listView;
	}

	/**
	 * Starts DealsListActivity with the deal title and id in the title and id extras.
	 */
	private void openDeals(String dealID, String dealTitle){
		Intent it = new Intent();
		it.putExtra("title", dealTitle);
		it.putExtra("id", dealID);
		it.setClass(context, DealsListActivity.class);
		context.startActivity(it);
		// overridePendingTransition only takes effect right after startActivity, so it must follow
		// that call.
		applyLeftTransition();
	}
	
	/**
	 * Requires the context to be an Activity; any other context throws ClassCastException here.
	 */
	protected void applyLeftTransition() {
        ((Activity)context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);    
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return super.getChild(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return super.getChildId(groupPosition, childPosition);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.deals_list_item, null);
			holder.icon=(ImageView)convertView.findViewById(R.id.deals_item_icon);
			holder.title=(TextView)convertView.findViewById(R.id.deals_item_title);
			holder.info=(TextView)convertView.findViewById(R.id.deals_item_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is set on every bind, because a recycled row may now show a different
		// child.
		convertView.setOnClickListener(new ChildClickListener(groupPosition, childPosition));
		// The default icon is set before loading, so a recycled row does not keep another child's
		// image.
		holder.icon.setImageResource(R.drawable.forum_default_icon);
		
		String imageUrl = childData.get(groupPosition).get(childPosition).get("image");
		if (imageUrl != null&&imageUrl.length()>0) {
			// The key appends the group and child positions to the URL, so the same image in two
			// rows gets distinct tags; for URL img at group 1, child 2, the key is img1_2.
			String imageUrlKey = new StringBuilder(imageUrl).append(groupPosition).append("_").append(childPosition).toString();
			holder.icon.setTag(imageUrlKey);
			// A non-null result is shown at once; otherwise the load reports to TagImageCallback.
			Bitmap bmp = imageLoader.loadUrlImageSampled(imageUrlKey, imageUrl, LoadType.TYPE_0, null, 0, 0, true, new TagImageCallback(this));
			if(bmp != null) {
				holder.icon.setImageBitmap(bmp);	
			}
		}
		// Given a non-null convertView, SimpleExpandableListAdapter reuses it and binds the
		// childFrom keys into the childTo views, which fills in the text fields.
		return super.getChildView(groupPosition, childPosition, isLastChild, convertView,
				parent);
				
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return super.getChildrenCount(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return super.getGroup(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return super.getGroupCount();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if(convertView==null){
			// Same reuse pattern as for children: the inflated group layout is passed on so that
			// super binds the groupFrom keys into it.
			convertView=LayoutInflater.from(context).inflate(R.layout.deals_plaza_group, null);
		}
		convertView.setClickable(true);
		return super.getGroupView(groupPosition, isExpanded, convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View newChildView(boolean isLastChild, ViewGroup parent) {
		return super.newChildView(isLastChild, parent);
	}

	@Override
	public View newGroupView(boolean isExpanded, ViewGroup parent) {
		return super.newGroupView(isExpanded, parent);
	}

	class ViewHolder {
		ImageView icon;
		TextView title;
		TextView info;
	}
	
	class ChildClickListener implements View.OnClickListener {
        int groupPos;
        int childPos;
        public ChildClickListener (int groupPosition, int childPosition) {
            this.groupPos = groupPosition;
            this.childPos = childPosition;
        }
        @Override
        public void onClick(View v) {
        	// Assumes each child map is a HashMap that carries id and name keys; a missing key
        	// passes null as the extra.
        	List<Map<String, String>> children = childData.get(groupPos);
        	HashMap<String, String> item = (HashMap<String, String>)children.get(childPos);
        	String id = item.get("id");
        	String name = item.get("name");
        	openDeals(id, name);
        }
    }
}
