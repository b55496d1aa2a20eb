/*
 * Binds forum groups and child forums to an ExpandableListView, reusing row views through holder
 * objects. A child row shows an icon only when the "getPicSwitch" preference equals "1"; the icon
 * is loaded through the shared ImageLoadManager. A load that finishes later reaches its row
 * through ForumImageLoadListener, which finds the icon in listView by the key set as its tag.
 * setSelectedPosition marks one child, whose row gets a pressed background the next time it is
 * bound.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;

import java.util.List;
import java.util.Map;

public class ForumExpandableAdapter extends SimpleExpandableListAdapter {

	 private Context context;
	 
	 /**
	  * Holds {groupIndex, childIndex}; the starting group of -1 matches no group, so no child is
	  * highlighted until setSelectedPosition is called.
	  */
	 private int[] selectedPosition = {-1, 0};
	 
	 /**
	  * Loaded once on first use and then shared by every icon as its placeholder.
	  */
	 private Drawable defaultIcon = null;
	 private ImageLoadManager imageLoader = ImageLoadManager.getInstance();
	 /**
	  * Searched by ForumImageLoadListener for the view tagged with a finished load's key.
	  */
	 ListView listView = null;
	 ImageDisplayer bitmapDisplayer = new FadeImageDisplayer(500);

	 List<? extends List<? extends Map<String, ?>>> children;
	 List<? extends Map<String, ?>> groups;
	 
	 public ForumExpandableAdapter(Context context, List<? extends Map<String, ?>> groupData,
			 int groupLayout, String[] groupFrom, int[] groupTo,
		        List<? extends List<? extends Map<String, ?>>> childData, int childLayout,
		        String[] childFrom, int[] childTo, ListView listView) {
		 super(context, groupData, groupLayout, groupFrom, groupTo, childData, childLayout, childFrom, childTo);
		 this.context = context;
		 // The shared loader gets the context here, before any row is bound and starts a load
		 // through it.
		 imageLoader.init(this.context);
		 groups = groupData;
		 children = childData;
		 this.listView = listView;
	 }
	 
	  /**
	   * Only stores the pair and does not notify the list, so the highlight moves only when rows
	   * are bound again.
	   */
	  public void setSelectedPosition(int groupIndex, int childIndex) {
	    selectedPosition[0] = groupIndex;
	    selectedPosition[1] = childIndex;
	  }
	  
	  @Override
	  public View getChildView(int groupPosition, int childPosition,
			  boolean isLastChild, View convertView, ViewGroup parent) {
		  ChildViewHolder holder;
		  if (convertView == null) {
			  holder = new ChildViewHolder();
			  convertView = LayoutInflater.from(context).inflate(
					  R.layout.child, null);
			  holder.forumIcon = (ImageView)convertView.findViewById(R.id.forum_icon);
			  holder.childLayout = (RelativeLayout)convertView.findViewById(R.id.child_layout);
			  holder.childName = (TextView)convertView.findViewById(R.id.childname);
			  holder.todayPosts = (TextView)convertView.findViewById(R.id.todayposts);
			  convertView.setTag(holder);
		  } else {
			  holder = (ChildViewHolder)convertView.getTag();
		  }
		  // The switch is read on every child bind, so a changed preference applies to every row
		  // bound after the change.
		  String picSwitch = (String)PreferenceHelper.getPreference(context, "torvivex_app", "getPicSwitch", String.class);
		  if ("1".equals(picSwitch)) {
			  holder.forumIcon.setVisibility(View.VISIBLE);
			  if (defaultIcon == null) {
				  defaultIcon = context.getResources().getDrawable(R.drawable.forum_default_icon);
			  }
			  // The placeholder is set first, so a recycled row never shows the previous forum's
			  // icon while the new one loads.
			  holder.forumIcon.setImageDrawable(defaultIcon);
			  String url = (String)children.get(groupPosition).get(childPosition).get("imgurl");
			  if (!TextInputUtils.isEmpty(url)) {
				  String key = url + "_list_" + (groupPosition + childPosition);
				  // Tagging the view with the key lets the listener find this exact view later. A
				  // recycled view gets the new key, so a late result for its old key finds no
				  // match.
				  holder.forumIcon.setTag(key);
				  String path = url + "_list";
				  Bitmap bitmap = imageLoader.loadImage(key, path, url, BitmapDecoder.LoadType.TYPE_0, null, 0, 0, 0, true, new ForumImageLoadListener(this));
				  // A non-null result is shown at once; otherwise the icon waits for
				  // ForumImageLoadListener.
				  if (bitmap != null) {
					  bitmapDisplayer.displayBitmap(bitmap, holder.forumIcon);
				  }
			  }
		  } else {
			  holder.forumIcon.setVisibility(View.GONE);
		  }
		  // Example: after setSelectedPosition(2, 3), only child 3 of group 2 gets the pressed
		  // colour. Every other row gets the normal selector back, which clears a highlight left
		  // on a recycled view.
		  if (groupPosition == selectedPosition[0] && childPosition == selectedPosition[1]) {
			  holder.childLayout.setBackgroundColor(context.getResources().getColor(R.color.child_press_true));
		  } else {
			  holder.childLayout.setBackgroundResource(R.drawable.child_list_item_selector);
		  }
		  // The title is parsed as HTML and shown as plain text, so its markup is dropped.
		  Spanned spanText = Html.fromHtml((String)children.get(groupPosition).get(childPosition).get("title"));
		  String textStr = spanText.toString();
		  holder.childName.setText(textStr);
		  String spanStr = (String)children.get(groupPosition).get(childPosition).get("todayposts");
		  // A null count leaves the view's previous text in place. A count of "0" blanks the view,
		  // and any other value keeps its HTML styling.
		  if (spanStr != null) {
			  spanText = Html.fromHtml(spanStr);
			  textStr = spanText.toString();
			  if ("0".equals(textStr)) {
				  holder.todayPosts.setText("");
			  } else {
				  holder.todayPosts.setText(spanText);
			  }
		  }
		  return convertView;
	  }
	  
	  @Override
	  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		  GroupViewHolder holder;
		  if (convertView == null) {
			  convertView = LayoutInflater.from(context).inflate(
					  R.layout.group, null);
			  holder = new GroupViewHolder();
			  holder.groupName = (TextView)convertView.findViewById(R.id.groupto);
			  convertView.setTag(holder);
		  } else {
			  holder = (GroupViewHolder)convertView.getTag();
		  }
		  Spanned spanText = Html.fromHtml((String)groups.get(groupPosition).get("g"));
		  holder.groupName.setText(spanText.toString());
		  convertView.setClickable(true);
		  return convertView;
	  }
	  
	 final class ChildViewHolder {
        public ImageView forumIcon;
        public TextView childName;
        public TextView todayPosts;
        public RelativeLayout childLayout;

        private ChildViewHolder() {}
    }

    final class GroupViewHolder {
        public TextView groupName;

        private GroupViewHolder() {}
    }
}
