/*
 * Binds post rows from a list of maps, each holding a PostsBean under "pb" and a Boolean under
 * "isClick". getView inflates a row once, caches its views in a ViewHolder on the row's tag, and
 * on every bind sets the title colour, the counts, the last poster and time, the picture mark and
 * the pin flag. Which count columns show is decided once in the constructor and applied only when
 * a row is inflated, so recycled rows keep that choice.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.PostsBean;

import java.util.List;
import java.util.Map;

public class BoardPostsAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> data;
	/**
	 * Both flags default to false and are set only by the constructor; setData never revisits
	 * them.
	 */
	private boolean showViews = false;
	private boolean showReplies = false;

	public BoardPostsAdapter(Context _context, List<Map<String, Object>> _data) {
		context = _context;
		data = _data;

		// Whether views and replies columns show is decided once from the first entry, so data
		// must hold at least one entry with a "pb" bean and the choice holds for all rows and
		// later data sets.
		PostsBean p = (PostsBean) data.get(0).get("pb");

		// "".equalsIgnoreCase(null) is false, so a null count passes that first test and is then
		// caught by the != null check. Example: "0" shows the column, while "" or null hides it.
		String views = p.getViews();
		String replies = p.getReplies();
		// A null or empty count string hides the column.
		if (!"".equalsIgnoreCase(views) && views != null) {
			showViews = true;
		} else {
			showViews = false;
		}

		if (!"".equalsIgnoreCase(replies) && replies != null) {
			showReplies = true;
		} else {
			showReplies = false;
		}

	}

	public List<Map<String, Object>> getData() {
		// Returns the list itself, so changes made through it need notifyDataSetChanged before
		// they show.
		return data;
	}

	public Map<String, Object> getEntry(int position) {
		return data.get(position);
	}

	/**
	 * @param data
	 *          the adapter's data to set
	 */
	public void setData(List<Map<String, Object>> data) {
		// Unlike the RSS and deals adapters, null is stored here, and getCount then reports 0.
		this.data = data;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return (data == null) ? 0 : data.size();
	}

	public Object getItem(int i) {
		return getEntry(i);
	}

	public long getItemId(int i) {
		// Positions serve as ids, so ids are not stable across data changes.
		return i;
	}

	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder = null;

		if (view == null) {
			holder = new ViewHolder();
			// With a null parent, the layout params of the row's root in the XML are not applied.
			view = LayoutInflater.from(context).inflate(R.layout.posts, null);
			holder.title = (TextView) view.findViewById(R.id.post_title);
			holder.views = (TextView) view.findViewById(R.id.views);
			holder.replies = (TextView) view.findViewById(R.id.replies);

			holder.lastposter = (TextView) view.findViewById(R.id.lastposter);
			holder.lastpost = (TextView) view.findViewById(R.id.lastpost);
			holder.gotPic = (ImageView) view.findViewById(R.id.got_pic);
			holder.topFlag = (ImageView) view.findViewById(R.id.top_flag);
			// Hiding replies hides views as well; views can be hidden on its own.
			if (!showReplies) {
				holder.replies.setVisibility(View.GONE);
				holder.views.setVisibility(View.GONE);
			}

			if (!showViews) {
				holder.views.setVisibility(View.GONE);
			}
			view.setTag(holder);
		} else {
			// A recycled row keeps the visibility set when it was inflated; only the content below
			// is bound again.
			holder = (ViewHolder) view.getTag();
		}

		String olds;
		PostsBean p = (PostsBean) data.get(position).get("pb");
		
		// Each entry must carry a non-null Boolean under "isClick", or unboxing throws.
		boolean isClick = (Boolean)data.get(position).get("isClick");
		if (isClick) {
			holder.title.setTextColor(context.getResources().getColor(
					R.color.post_title_click));
		} else {
			holder.title.setTextColor(context.getResources().getColor(
					R.color.post_title_word));
		}
		// Counts are set even when their column is hidden, so the hidden views still hold text.
		holder.views.setText(p.getViews());

		olds = p.getLastposter();
		// An empty or missing last poster shows as anonymous.
		if (olds == null || "".equals(olds)) {
			holder.lastposter.setText("匿名");
		} else {
			holder.lastposter.setText(olds);
		}

		holder.lastpost.setText(p.getLastpost());
		holder.replies.setText(p.getReplies());
		String pic = p.getAttachment();
		if ("2".equals(pic)) { // 2表示有图片附件
			holder.gotPic.setVisibility(View.VISIBLE);
		} else {
			holder.gotPic.setVisibility(View.GONE);
		}

		//验证置顶方式
		String order = p.getDisplayOrder();
		// Pinned posts get a leading full-width space in the title, leaving room for the flag icon
		// drawn over it.
		if ("1".equals(order)) { // 1表示板块置顶
			holder.topFlag.setVisibility(View.VISIBLE);
			holder.topFlag.setImageResource(R.drawable.local_top);
			holder.title.setText("　" + p.getSubject());
		} else if ("2".equals(order)) { // 2表示本分类置顶
			holder.topFlag.setVisibility(View.VISIBLE);
			holder.topFlag.setImageResource(R.drawable.classify_top);
			holder.title.setText("　" + p.getSubject());
		} else if ("3".equals(order)) { // 3表示整体置顶
			holder.topFlag.setVisibility(View.VISIBLE);
			holder.topFlag.setImageResource(R.drawable.whole_top);
			holder.title.setText("　" + p.getSubject());
		} else {
			// Every branch sets both the flag and the title, so a recycled pinned row does not
			// keep its flag or its leading space.
			holder.topFlag.setVisibility(View.GONE);
			holder.title.setText(p.getSubject());
		}

		return view;

	}

	final class ViewHolder {

		public TextView title;
		public TextView views;
		public TextView replies;
		public TextView lastposter;
		public TextView lastpost;
		public ImageView gotPic;
		public ImageView topFlag;

		/**
		 * Private, yet the outer adapter can still construct it because it is a nested class.
		 */
		private ViewHolder() {}
	}
}
