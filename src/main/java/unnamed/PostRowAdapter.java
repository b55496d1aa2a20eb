/*
 * Renders text-only post rows with title, view and reply counts, last poster, last post and an
 * attachment icon. Items are maps whose "pb" entry is the PostsBean and whose "isClick" flag picks
 * the title colour. Every bind sets each field again, so a recycled row keeps nothing from its
 * previous item.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PostRowAdapter extends BaseAdapter {
	private List<Map<String, Object>> items;
	private Context context;

	public PostRowAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
		this.items = items;
	}

	public List<Map<String, Object>> getItems() {
		return this.items;
	}

	public Map<String, Object> getItemMap(int position) {
		return this.items.get(position);
	}

	public void setItems(List<Map<String, Object>> items) {
		this.items = items;
		// A null list becomes an empty one, so later calls see zero items instead of a null list.
		if (items == null) {
			this.items = new ArrayList<Map<String, Object>>();
		}

		this.notifyDataSetChanged();
	}

	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	public Object getItem(int position) {
		return this.getItemMap(position);
	}

	public long getItemId(int position) {
		return (long) position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
        PostRowViewHolder holder;
		if (convertView == null) {
			holder = new PostRowViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.right_list_row, null);
			holder.title = (TextView) convertView.findViewById(R.id.post_title);
			holder.views = (TextView) convertView.findViewById(R.id.views);
			holder.replies = (TextView) convertView.findViewById(R.id.replies);
			holder.lastPoster = (TextView) convertView.findViewById(R.id.lastposter);
			holder.lastPost = (TextView) convertView.findViewById(R.id.lastpost);
			holder.attachmentIcon = (ImageView) convertView.findViewById(R.id.got_pic);
			holder.topFlag = (ImageView) convertView.findViewById(R.id.top_flag);
			// The top flag stays hidden for every row.
			holder.topFlag.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (PostRowViewHolder) convertView.getTag();
		}

        PostsBean bean = (PostsBean) this.items.get(position).get("pb");
        Boolean isClick = (Boolean) this.items.get(position).get("isClick");
		// Unboxing fails with NullPointerException for an item without "isClick".
		if (isClick) {
			holder.title.setTextColor(this.context.getResources().getColor(R.color.post_title_click));
		} else {
			holder.title.setTextColor(this.context.getResources().getColor(R.color.post_title_word));
		}

		holder.title.setText(bean.getSubject());
		String lastPoster = bean.getLastposter();
		if (lastPoster != null && !"".equals(lastPoster)) {
			holder.lastPoster.setText(lastPoster);
		} else {
			holder.lastPoster.setText("匿名");
		}

		// Unlike last poster, this text has no fallback for an empty value.
		holder.lastPost.setText(bean.getLastpost());
		String views = bean.getViews();
		String replies = bean.getReplies();
		// a recycled row may still have these hidden from an earlier item
		holder.replies.setVisibility(View.VISIBLE);
		holder.views.setVisibility(View.VISIBLE);
		// Empty replies hide both counts, and empty views hide only the views count.
		if (replies == null || "".equals(replies)) {
			holder.replies.setVisibility(View.GONE);
			holder.views.setVisibility(View.GONE);
		}

		if (views == null || "".equals(views)) {
			holder.views.setVisibility(View.GONE);
		}

		holder.views.setText(bean.getViews());
		holder.replies.setText(bean.getReplies());
		String attachment = bean.getAttachment();
		// Only the exact string "2" shows the icon; null or any other value hides it. Both
		// branches set visibility, so a recycled row never keeps the icon.
		if ("2".equals(attachment)) {
			holder.attachmentIcon.setVisibility(View.VISIBLE);
		} else {
			holder.attachmentIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

	final class PostRowViewHolder {
		public TextView title;
		public TextView views;
		public TextView replies;
		public TextView lastPoster;
		public TextView lastPost;
		public ImageView attachmentIcon;
		public ImageView topFlag;

		private PostRowViewHolder() {
		}
	}
}
