/*
 * Lists forum posts in the posts row layout, rendering HTML in the title and last-post fields and
 * choosing a pin flag from the display order. setPostsList swaps the list and notifies the view.
 * getCount treats a null list as empty, so getView only runs for valid positions.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.PostsBean;

import java.util.List;

public class PostsAdapter extends BaseAdapter {
	private List<PostsBean> postsList;
	private Context context;
	private boolean flagEnabled = false;

	public PostsAdapter(Context context, List<PostsBean> posts) {
		this.context = context;
		this.postsList = posts;
	}

	public PostsBean getPost(int i) {
		return postsList.get(i);
	}

	public List<PostsBean> getPostsList() {
		return postsList;
	}

	/**
	 * A null list empties the adapter through getCount, and the change is notified.
	 */
	public void setPostsList(List<PostsBean> posts) {
		this.postsList = posts;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return postsList==null?0:postsList.size();
	}

	@Override
	public Object getItem(int position) {
		return getPost(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The bean is read before the holder is set up, so a position past the end throws before
		// any view is touched.
		PostsBean data = postsList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.posts, null);
			holder.postTitle=(TextView)convertView.findViewById(R.id.post_title);
			holder.views=(TextView)convertView.findViewById(R.id.views);
			holder.replies=(TextView)convertView.findViewById(R.id.replies);
			holder.lastPoster=(TextView)convertView.findViewById(R.id.lastposter);
			holder.lastPost=(TextView)convertView.findViewById(R.id.lastpost);
			holder.onlyLastPost=(TextView)convertView.findViewById(R.id.only_lastpost);
			holder.gotPic=(ImageView)convertView.findViewById(R.id.got_pic);
			holder.topFlag=(ImageView)convertView.findViewById(R.id.top_flag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.views.setText(data.getViews());
		holder.replies.setText(data.getReplies());
		String lastPoster = data.getLastposter();
		// A null or empty last poster shows the anonymous label.
		if(lastPoster==null||"".equals(lastPoster)){
			holder.lastPoster.setText("匿名");
		}else{
			holder.lastPoster.setText(lastPoster);
		}
		String lastPostStr = data.getLastpost();
		// Html.fromHtml turns markup in the last-post string into styled text, which is set as a
		// Spanned and keeps its styling.
		Spanned lastPostSpanned = Html.fromHtml(lastPostStr);
		holder.lastPost.setText(lastPostSpanned);
		String attachment = data.getAttachment();
		// Only attachment value 2 shows the picture marker; other values hide it, which clears any
		// marker left on a recycled row.
		if("2".equals(attachment)){
			holder.gotPic.setVisibility(View.VISIBLE);
		}else{
			holder.gotPic.setVisibility(View.GONE);
		}
		String displayOrder = data.getDisplayOrder();
		String postTitleStr = data.getSubject();
		// The title branches below call toString, which keeps only the text of the parsed title
		// and drops any styling the HTML produced.
		Spanned postTitle=Html.fromHtml(postTitleStr);
		// Display orders 1, 2 and 3 each show a different flag drawable and prefix the title with
		// one full-width space. Any other value, null included, hides the flag and uses the bare
		// title.
		if("1".equals(displayOrder)){
    		holder.topFlag.setVisibility(View.VISIBLE);
    		holder.topFlag.setImageResource(R.drawable.local_top);
    		holder.postTitle.setText("　"+postTitle.toString());
    	}else if("2".equals(displayOrder)){
    		holder.topFlag.setVisibility(View.VISIBLE);
    		holder.topFlag.setImageResource(R.drawable.classify_top);
    		holder.postTitle.setText("　"+postTitle.toString());
    	}else if("3".equals(displayOrder)){
    		holder.topFlag.setVisibility(View.VISIBLE);
    		holder.topFlag.setImageResource(R.drawable.whole_top);
    		holder.postTitle.setText("　"+postTitle.toString());
    	}else{
    		holder.topFlag.setVisibility(View.GONE);
    		holder.postTitle.setText(postTitle.toString());
    	}
		return convertView;
	}
	/**
	 * Holds the row's views, including the flag image that the display order controls.
	 */
	final class ViewHolder {
		public TextView postTitle;
		public TextView lastPoster;
		public TextView lastPost;
		public TextView replies;
		public TextView onlyLastPost;
		public TextView views;
		public ImageView gotPic;
		public ImageView topFlag;
	}
}
