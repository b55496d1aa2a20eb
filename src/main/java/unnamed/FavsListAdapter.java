/*
 * Lists favourite posts from a FavsBean list, binding each one into the posts row layout through a
 * view holder. setFavsList replaces the list and triggers a redraw. getCount treats null as empty,
 * so getView is only reached for positions that exist.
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
import com.torvivex.client.bean.FavsBean;

import java.util.List;

public class FavsListAdapter extends BaseAdapter {
	private List<FavsBean> favsList;
	private Context context;
	public FavsListAdapter(Context context, List<FavsBean> posts) {
		this.context = context;
		this.favsList = posts;
	}

	/**
	 * Throws IndexOutOfBoundsException outside 0..size-1 and NullPointerException on a null list;
	 * getItem relies on this method.
	 */
	public FavsBean getFav(int i) {
		return favsList.get(i);
	}

	public List<FavsBean> getFavsList() {
		return favsList;
	}

	/**
	 * A null list empties the adapter through getCount, and the change is notified like any
	 * other.
	 */
	public void setFavsList(List<FavsBean> posts) {
		this.favsList = posts;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return favsList==null?0:favsList.size();
	}

	@Override
	public Object getItem(int position) {
		return getFav(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// New rows look up their views once and store them in the holder; recycled rows take the
		// holder back from their tag.
		if (convertView == null) {
			holder=new ViewHolder();  
            convertView = LayoutInflater.from(context).inflate(R.layout.posts, null);  
            holder.postTitle = (TextView)convertView.findViewById(R.id.post_title);
            
            holder.views = (TextView)convertView.findViewById(R.id.views);
            holder.replies = (TextView)convertView.findViewById(R.id.replies);
            holder.lastPoster=(TextView)convertView.findViewById(R.id.lastposter);
            holder.lastPost=(TextView)convertView.findViewById(R.id.lastpost);
            holder.onlyLastPost=(TextView)convertView.findViewById(R.id.only_lastpost);
            holder.gotPic=(ImageView)convertView.findViewById(R.id.got_pic);
            convertView.setTag(holder);  
        }else {  
           holder = (ViewHolder)convertView.getTag();  
        } 
		FavsBean post = favsList.get(position);
		String lastposter = post.getLastposter();
		// A null or empty last poster is shown as the anonymous label.
		if(lastposter==null||"".equals(lastposter)){
			holder.lastPoster.setText("匿名");
		}else{
			holder.lastPoster.setText(lastposter);
		}
		holder.lastPost.setText(post.getLastpost());
		holder.views.setText(post.getViews());
		holder.replies.setText(post.getReplies());
		holder.postTitle.setText(post.getSubject());
		String attachment = post.getAttachment();
		// Only attachment value 2 reveals the picture marker; any other value, null included,
		// hides it, which also clears a marker left on a recycled row.
		if("2".equals(attachment)){
			holder.gotPic.setVisibility(View.VISIBLE);
		}else{
			holder.gotPic.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Caches the posts row's views so that a recycled row skips findViewById.
	 */
	final class ViewHolder {
		public TextView postTitle;
		public TextView lastPoster;
		public TextView lastPost;
		public TextView replies;
		public TextView onlyLastPost;
		public TextView views;
		public ImageView gotPic;
	}
}
