/*
 * Backs a ListView of deal rows. Each row shows a title coloured by read state, an optional
 * address and a view count. When the item's image field is "1", it also shows a picture fetched
 * through the shared ImageLoadManager. Items arrive through setItems. If a nearby list is also
 * given, rows follow that list: each entry supplies an index into items and a distance, which is
 * shown in the date field. Otherwise rows map one-to-one onto items. Image views are tagged with
 * url plus position so DealsImageCallback can find the view in the list when a download finishes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.PlazaItemBean;

import java.util.ArrayList;
import java.util.List;

public class DealsAdapter extends BaseAdapter {
	
	List<PlazaItemBean> items;
	private ImageLoadManager imageLoader = ImageLoadManager.getInstance();
	Context context = null;
	LayoutInflater inflater = null;
	int itemHeight = 0;
	LinearLayout.LayoutParams imageLayoutParams = null;
	ListView listView = null;
	private List<DealsPageInfo> nearby = null;
	
	public  DealsAdapter(Context context, ListView listView) {
		items = new ArrayList<PlazaItemBean>();
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Icon height is a quarter of the screen height, for example 400 px on a 1600 px tall
		// display; every row's icon gets these fill-width params.
		itemHeight = context.getResources().getDisplayMetrics().heightPixels / 4;
		imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, itemHeight);
		imageLoader.init(context);
		this.listView = listView;
	}
	
	public List<PlazaItemBean> getItems() {
		return  items;
	}

	/**
	 * A null items list is ignored, leaving both lists as they were; non-null items with a null
	 * nearby switches back to plain position mapping.
	 */
	public void setItems(List<PlazaItemBean> items2, List<DealsPageInfo> nearby) {
		if (items2 != null) {
			this.items = items2;
			this.nearby = nearby;
			this.notifyDataSetChanged();
		}
	}

	/* (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount() */
	public int getCount() {
		// With nearby set, the row count follows nearby rather than items, so rows can be fewer
		// than items, reordered, or repeat an item.
		if(nearby != null) {
			return nearby.size();
		}
		return items.size();
	}

	/* (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int) */
	public Object getItem(int position) {
		if(nearby != null) {
			return items.get(nearby.get(position).getPage());
		}
		return items.get(position);
	}

	/* (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int) */
	public long getItemId(int position) {
		return 0;
	}

	/* (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup) */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		String url = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.deals_child_list_item, null);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.deals_child_list_item_image_prev);
			holder.icon.setLayoutParams(imageLayoutParams);
			holder.title = (TextView) convertView
					.findViewById(R.id.deals_child_list_item_title);
			holder.location = (TextView) convertView
					.findViewById(R.id.deals_child_list_item_location);
			holder.date = (TextView) convertView.findViewById(R.id.deals_child_list_item_date);
			holder.date.setVisibility(View.GONE);
			holder.views = ((TextView) convertView.findViewById(R.id.deals_child_list_item_looked));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Hidden on every bind because a recycled row may still show a distance from an earlier
		// nearby-mode bind.
		holder.date.setVisibility(View.GONE);
		PlazaItemBean bean = null;
		if(nearby != null) {
			DealsPageInfo pageInfo = nearby.get(position);
			bean = items.get(pageInfo.getPage());
			// The page size carries the distance here, and Integer.MAX_VALUE marks it as unknown,
			// shown with a fixed label.
			int distance = pageInfo.getPageSize();
			String distanceStr = null;
			if(distance == Integer.MAX_VALUE) {
				distanceStr = "未知";
			}
			else if(distance > 1000) {
				// Integer division truncates: 2345 becomes 234, then 234 / 100 gives "2km";
				// exactly 1000 falls to the metres branch as "1000m".
				distance = distance / 10;
				distanceStr = distance / 100 + "km";
			}
			else {
				distanceStr = distance + "m";
			}
			holder.date.setText(distanceStr);
			holder.date.setVisibility(View.VISIBLE);
		}
		else {
			bean = items.get(position);
		}
		items.get(position);
		if (bean.getIsRead()) {
			holder.title.setTextColor(context.getResources().getColor(
					R.color.post_title_click));
		} else {
			holder.title.setTextColor(context.getResources().getColor(
					R.color.post_title_word));
		}

		holder.title.setText(bean.getTitle());

		if (bean.getAddr() == null || bean.getAddr().length() == 0) {
			holder.location.setVisibility(View.GONE);
		} else {
			holder.location.setText(bean.getAddr());
			holder.location.setVisibility(View.VISIBLE);
		}

		holder.views.setText(bean.getViews());

		// The placeholder drawable is set first so a reused row does not keep the previous item's
		// bitmap while the new one loads.
		if ("1".equals(bean.getImage())) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.ad61);

			url = bean.getImageUrl();
			if (url != null && url.length() > 0) {
				// Appending position makes the tag differ per row even for the same url, so the
				// callback only finds the view still bound to this row.
				String tag = url+position;
				holder.icon.setTag(tag);
				Bitmap cached = imageLoader.loadUrlImageSampled(tag,
						url, BitmapDecoder.LoadType.TYPE_0, null, 0, 0, true, new DealsImageCallback(this));
				// A non-null return is a bitmap already at hand and is shown at once; otherwise
				// the callback sets it later.
				if(cached != null) {
					holder.icon.setImageBitmap(cached);
				}
			}
		} else {
			holder.icon.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Child views cached as the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {

		ImageView icon;
		TextView title;
		TextView location;
		TextView date;
		TextView views;
	}
	
}
