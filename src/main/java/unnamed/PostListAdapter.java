/*
 * Renders post rows with a title, view and reply counts, last poster and a focus thumbnail. Each
 * item is a map: its "pb" entry holds the PostsBean, and its "isClick" entry picks the title
 * colour. getView resets every field of a recycled row and then starts a thumbnail load keyed by
 * url and position. A bitmap the loader already has is shown at once; otherwise PostImageCallback
 * finds the ImageView by that key and shows the bitmap through the shared FadeImageDisplayer.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.PostsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PostListAdapter extends BaseAdapter {
	private List<Map<String, Object>> items;
	private Context context;
	private Drawable placeholderDrawable = null;
	/**
	 * Package-private so PostImageCallback can display late bitmaps through it.
	 */
	ImageDisplayer imageCache = new FadeImageDisplayer(500);
	private ImageLoadManager imageLoader = ImageLoadManager.getInstance();
	/**
	 * PostImageCallback searches this list by tag for the row a bitmap belongs to.
	 */
	ListView listView = null;

	public PostListAdapter(Context context, ListView listView, List<Map<String, Object>> items) {
		this.context = context;
		this.items = items;
		this.listView = listView;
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
        PostListViewHolder holder;
		if (convertView == null) {
			holder = new PostListViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.focus_img_text_list_row, null);
			holder.focusImage = (ImageView) convertView.findViewById(R.id.focus_img);
			holder.title = (TextView) convertView.findViewById(R.id.post_title);
			holder.views = (TextView) convertView.findViewById(R.id.views);
			holder.replies = (TextView) convertView.findViewById(R.id.replies);
			holder.lastPoster = (TextView) convertView.findViewById(R.id.lastposter);
			convertView.setTag(holder);
		} else {
			holder = (PostListViewHolder) convertView.getTag();
		}

		PostsBean bean = (PostsBean) this.items.get(position).get("pb");
        Boolean isClick = (Boolean) this.items.get(position).get("isClick");
		// Unboxing needs "isClick" on every item; a missing entry is null and throws
		// NullPointerException here.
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
			// Fallback label for a post with no last poster.
			holder.lastPoster.setText("匿名");
		}

		String views = bean.getViews();
		String replies = bean.getReplies();
		// a recycled row may still have these hidden from an earlier item
		holder.replies.setVisibility(View.VISIBLE);
		holder.views.setVisibility(View.VISIBLE);
		// Empty replies hide both counts, while empty views hide only the views count: replies "3"
		// with views "" shows replies alone.
		if (replies == null || "".equals(replies)) {
			holder.replies.setVisibility(View.GONE);
			holder.views.setVisibility(View.GONE);
		}

		if (views == null || "".equals(views)) {
			holder.views.setVisibility(View.GONE);
		}

		// The text is set even when the view is hidden.
		holder.views.setText(bean.getViews());
		holder.replies.setText(bean.getReplies());
		if (this.placeholderDrawable == null) {
			this.placeholderDrawable = this.context.getResources().getDrawable(R.drawable.forum_default_icon);
		}

		holder.focusImage.setImageDrawable(this.placeholderDrawable);
		String url = bean.getAttachmenturl();
		holder.focusImage.getWidth();
		holder.focusImage.getHeight();
		// A null url still yields a key, since string concatenation writes "null". Position keeps
		// keys distinct for rows that share a url.
		String cacheKey = url + "_focus_list_" + position;
		String imageCacheKey = url + "_focus_list";
		holder.focusImage.setTag(cacheKey);
		// The loader returns a bitmap it already has; otherwise it returns null and
		// PostImageCallback delivers the bitmap later.
		Bitmap b = this.imageLoader.loadImage(cacheKey, imageCacheKey, url, BitmapDecoder.LoadType.TYPE_2, "_focus_list_thumb", 0, 0, 0, true, new PostImageCallback(this));
		if (b != null) {
			holder.focusImage.setImageBitmap(b);
		}

		return convertView;
	}

    final class PostListViewHolder {
		public TextView title;
		public TextView views;
		public TextView replies;
		public TextView lastPoster;
		public ImageView focusImage;

		private PostListViewHolder() {
		}
	}
}
