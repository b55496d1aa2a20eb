/*
 * Lists sub-boards as rows showing a title and today's post count, binding HomeChildren items into
 * plate_sublist_item through a view holder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.HomeChildren;

import java.util.List;

public class PlateSublistAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private List<HomeChildren> children = null;
	public PlateSublistAdapter(Context context, List<HomeChildren> children) {
		inflater = LayoutInflater.from(context);
		this.children = children;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so getView, which reads the list without a check, is never
		// reached for it.
		return this.children != null ? this.children.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.children != null ? this.children.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up only when a row is inflated; recycled rows take the holder from
		// their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.plate_sublist_item, null);
			holder = new ViewHolder();
			holder.childName = (TextView)convertView.findViewById(R.id.childname);
			holder.todayPosts = (TextView)convertView.findViewById(R.id.todayposts);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		HomeChildren child = this.children.get(position);
		holder.childName.setText(child.getTitle());
		holder.todayPosts.setText(child.getTodayposts());
		return convertView;
	}

	public class ViewHolder {
		public TextView childName;
		public TextView todayPosts;
	}
}
