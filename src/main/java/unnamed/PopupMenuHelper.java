/*
 * Shows list popups anchored below a view and reports the chosen row index through
 * OnMenuItemSelectListener. showPopupMenu fills a narrow transparent list from TextMenuAdapter and
 * keeps its window in the static popupWindow, which the click handlers later dismiss.
 * showPulldownMenu uses its own local window and CheckMenuAdapter, and is closed by
 * DismissingItemClickListener. Every method touches views, so calls belong on the UI thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;

import java.util.List;

public class PopupMenuHelper {
	/**
	 * Holds only the window from the latest showPopupMenu call. Each call overwrites it, so
	 * dismissing through it never reaches an earlier popup or a pulldown menu.
	 */
	public static PopupWindow popupWindow = null;
	public interface OnMenuItemSelectListener {
		public void onSelected(int index);
	}
	
	public static void showPopupMenu(Context context,View anchor, List<String> items, 
	    final OnMenuItemSelectListener listener) {
	    float density = context.getResources().getDisplayMetrics().density;
	    // Width is 50 dp plus 20 raw pixels. At density 2.0 that is 100 + 20 = 120 px.
	    int itemWidth = (int) (50 * density);
	    popupWindow = new PopupWindow(context);
	    popupWindow.setWidth(itemWidth + 20);
	    popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
	    ListView lv = new ListView(context);
	    lv.setPadding(0, 10, 10, 0);

	    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
	    lv.setLayoutParams(lp);
	    lv.setDivider(new BitmapDrawable());
	    lv.setDividerHeight(20);
	    lv.setBackgroundColor(Color.argb(0, 0, 0, 0));
	    TextMenuAdapter adapter = new TextMenuAdapter(context, items, listener);
	    lv.setAdapter(adapter);
	    // Rows also get their own click listener in TextMenuAdapter.getView. Both routes report
	    // the position and dismiss the shared window, but ItemClickListener reports before
	    // dismissing and this one reports after.
	    lv.setOnItemClickListener(new MenuDismissItemClickListener(listener));

	    popupWindow.setContentView(lv);
	    popupWindow.setBackgroundDrawable(new BitmapDrawable());
	    popupWindow.setFocusable(true);
	    popupWindow.setOutsideTouchable(false);
	    popupWindow.update();
	    popupWindow.showAsDropDown(anchor);
	}
	
	
	public static void showPulldownMenu(Context context,View anchor, List<String> items, final OnMenuItemSelectListener listener,int selectedId) {
		// One third of the screen width in pixels, for example 1080 / 3 = 360.
		int menuWidth = context.getResources().getDisplayMetrics().widthPixels/3;
		// This local window shadows the static field, so dismissPopup cannot close it.
		// DismissingItemClickListener holds this instance and closes it on a row click.
		PopupWindow popupWindow = new PopupWindow(context);
	    popupWindow.setWidth(menuWidth);
	    popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
	    ListView lv = new ListView(context);
	    lv.setBackgroundResource(R.drawable.common_ic_pulldown);
	    lv.setPadding(10, 0, 10, 0);

	    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	    lv.setLayoutParams(lp);
        lv.setSelector(R.drawable.pulldown_list_menu_selector);
        lv.setDivider(context.getResources().getDrawable(R.drawable.common_ic_pulldown_line));
        lv.setDividerHeight(2);

	    // selectedId is a row position, not an item id. The row at that index shows the check
	    // mark, and -1 or any out-of-range value marks no row.
	    CheckMenuAdapter adapter = new CheckMenuAdapter(context, items,selectedId);

	    lv.setAdapter(adapter);
	    lv.setOnItemClickListener(new DismissingItemClickListener(popupWindow,listener));

	    popupWindow.setContentView(lv);
	    popupWindow.setBackgroundDrawable(new BitmapDrawable());
	    popupWindow.setFocusable(true);
	    popupWindow.setOutsideTouchable(false);
	    popupWindow.update();
	    popupWindow.showAsDropDown(anchor, 0, 0);
	}
	
	/**
	 * Attached to each TextMenuAdapter row. It remembers the row's position and, on click, reports
	 * it and then closes the shared popup.
	 */
	static class ItemClickListener implements OnClickListener {
	int position = 0;
	OnMenuItemSelectListener listener = null;
	
	public ItemClickListener(OnMenuItemSelectListener listener,
	    int position) {
	    super();
	    this.position = position;
	    this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
	    this.listener.onSelected(this.position);
	    dismissPopup();
	}
	
	}
	
	private static void dismissPopup() {
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
	}
	
	/**
	 * Adapter for the pulldown menu: one inflated text row per string, with a mark icon visible
	 * only on the row whose position equals selectedIndex.
	 */
	public static class CheckMenuAdapter extends BaseAdapter{
		private int selectedIndex = -1;
		class ViewHolder{
			ImageView selectMark;
			TextView nameText;
		}
		
		Context context;
		public CheckMenuAdapter(Context context, List<String> items, int selectedIndex){
			this.context = context;
			this.items = items;
			this.selectedIndex = selectedIndex;
		}
		
		 
		 List<String> items = null;

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						R.layout.popupwindow_list_text_layout, null);
				holder.selectMark = (ImageView) convertView.findViewById(R.id.select_mark_icon);
				holder.nameText = (TextView) convertView.findViewById(R.id.menu_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameText.setText(items.get(position));
			// Both branches are needed because a reused row keeps the visibility set for its
			// previous position. INVISIBLE, unlike GONE, keeps the icon's space in the layout.
			if(selectedIndex == position){
				holder.selectMark.setVisibility(View.VISIBLE);
			}else{
				holder.selectMark.setVisibility(View.INVISIBLE);
			}
			return convertView;

		}
	}

	
	
/**
 * Adapter for showPopupMenu. Each row is a centred white TextView of 50 × 40 dp, with the pixel
 * sizes computed from screen density in the constructor.
 */
public static class TextMenuAdapter extends BaseAdapter {
	Context context = null;
	OnMenuItemSelectListener listener = null;
	
	public TextMenuAdapter(Context context, List<String> items,
	    OnMenuItemSelectListener listener) {
	    this.context = context;
	    this.items = items;
	    this.listener = listener;
	
	    float density = context.getResources().getDisplayMetrics().density;
	    this.itemWidth = (int) (50 * density);
	    this.itemHeight = (int) (40 * density);
	}
	
	int itemWidth = 0;
	int itemHeight = 0;
	 
	List<String> items = null;
	
	@Override
	public int getCount() {
	    return this.items.size();
	}
	
	@Override
	public Object getItem(int position) {
	    return this.items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
	    return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // convertView is ignored, so a new TextView and ItemClickListener are built every time the
	    // list requests a row.
	    String text = this.items.get(position);
	
	    TextView textView = new TextView(context);
	    textView.setBackgroundResource(R.drawable.common_btn_more_selector);
	    textView.setText(text);
	    textView.setGravity(Gravity.CENTER);
	    textView.setTextColor(Color.WHITE);
	    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(this.itemWidth,
	        this.itemHeight);
	    textView.setLayoutParams(lp);
	
	    textView.setOnClickListener(new ItemClickListener(listener, position));
	    return textView;
	}
}

}
