/*
 * Feeds a ResListView with a flat list of ResourceDataBean rows, where category rows (view type 0)
 * head the resource rows that follow them (type 1), and keeps a floating header TextView in step
 * with scrolling. The list calls getView to build rows, and calls getGroupState and setGroupOffset
 * so the header can show the current category and be pushed up by the next one. Each resource row
 * picks an action code from its resource type and from the installed apps read once in the
 * constructor: 10 download, 11 update, 12 open, 2 web page, 3 plain download. ChildClickListener
 * carries that code into the click. Clicks that count a download rewrite the bean's download text
 * and record the id through ResourceManager.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity.ResShareActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.AppInfo;
import com.torvivex.client.bean.ResourceBean;
import com.torvivex.client.bean.ResourceDataBean;
import com.torvivex.client.view.ResListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛-资源下载列表适配器
 */
public class CommunityResAdapter extends BaseAdapter implements ResListView.GroupStateAdapter  {
	private Context context;
	private LayoutInflater inflater = null;
	/**
	 * Shared by getView, getGroupState, setGroupOffset and the click listener, which all index it
	 * directly by list position.
	 */
	private List<ResourceDataBean>resourceList;
	/**
	 * Floating category header that sits outside the list rows; setGroupOffset slides it through
	 * the top margin in headerParams.
	 */
	private TextView headerView;
	private LinearLayout.LayoutParams headerParams;
	ResListView listView;
	/**
	 * Snapshot of installed apps taken only in the constructor, so rows compare against the apps
	 * present when the adapter was built.
	 */
	private ArrayList<AppInfo> installedApps = null;
	private ImageLoadManager imageLoader = ImageLoadManager.getInstance();
	// 加载本地缓存图片的特效
	ImageDisplayer imageCache = new FadeImageDisplayer(500);
	//分组背景
	private int[] groupBackgrounds = { R.drawable.ic_resources_1,
			R.drawable.ic_resources_2, R.drawable.ic_resources_3,
			R.drawable.ic_resources_4, R.drawable.ic_resources_5,
			R.drawable.ic_resources_6, R.drawable.ic_resources_7 };
	private int[] groupBackgroundsSelected = { R.drawable.ic_resources_1_on,
			R.drawable.ic_resources_2_on, R.drawable.ic_resources_3_on,
			R.drawable.ic_resources_4_on, R.drawable.ic_resources_5_on,
			R.drawable.ic_resources_6_on, R.drawable.ic_resources_7_on };
	
	/**
	 * Needs at least one row, because row 0 decides whether the header starts visible with that
	 * category. The header's layout params must be LinearLayout params, or the cast below fails.
	 */
	public CommunityResAdapter(Context context, ResListView listView, ViewGroup header, ResourceBean resBean) {
		this.context = context;
		this.listView = listView;
		this.resourceList = resBean.getResource();
		installedApps = AppVersion.getInstalledApps(this.context);
		headerView = (TextView) header.findViewById(R.id.community_res_group_header);
		if(resourceList.get(0).getIsCategory()){
			headerView.setText(resourceList.get(0).getCategory());
			headerView.setVisibility(View.VISIBLE);
		}else{
			headerView.setVisibility(View.GONE);
		}
		headerParams = (LinearLayout.LayoutParams)headerView.getLayoutParams();
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return this.resourceList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return this.resourceList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Category rows are type 0 and resource rows type 1; with getViewTypeCount returning 2,
		// the list recycles each kind only into its own kind, which the holder casts in getView
		// rely on.
		return resourceList.get(position).getIsCategory() ? 0 : 1;
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	/**
	 * Inflates or reuses a row of the right type, then binds it; the holder kept in the view's tag
	 * saves findViewById calls on recycled rows.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ResourceDataBean pos = resourceList.get(position);
		GroupViewHolder groupHolder = null;
		ChildViewHolder childHolder = null;

		int type = getItemViewType(position);
		if(convertView == null) {
			if (type == 0) {
				convertView = inflater.inflate(R.layout.community_group_item, null);
				groupHolder = new GroupViewHolder();
				groupHolder.categoryText = (TextView) convertView.findViewById(R.id.community_res_group);
				convertView.setTag(groupHolder);
			} 
			if (type == 1) {
				convertView = inflater.inflate(R.layout.community_res_item_child, null);
				childHolder = new ChildViewHolder();
				childHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.community_res_item);
				childHolder.size = (TextView) convertView.findViewById(R.id.community_res_item_size);
				childHolder.performButton = (TextView) convertView.findViewById(R.id.community_res_item_perform);
				childHolder.title = (TextView) convertView.findViewById(R.id.community_res_item_title);
				childHolder.downloadCount = (TextView) convertView.findViewById(R.id.community_res_item_download);
				// 子项列表详细介绍div
				childHolder.itemLayout.setOnClickListener(new ChildClickListener(position,0, childHolder.downloadCount));
				childHolder.divider = convertView.findViewById(R.id.community_res_item_divider);
				// 子项点击展开的详细介绍
				childHolder.detail = (TextView) convertView.findViewById(R.id.community_res_item_detail);
				childHolder.version = (TextView) convertView.findViewById(R.id.community_res_item_version);
				// 子项列表icon
				childHolder.icon = (ImageView) convertView.findViewById(R.id.community_res_item_img);
				convertView.setTag(childHolder);
			}
		} else {
			if (type == 0) {
				groupHolder = (GroupViewHolder) convertView.getTag();
			} if (type == 1) {
				childHolder = (ChildViewHolder) convertView.getTag();
			}
		}
		if (type == 0) {
			groupHolder.categoryText.setText(pos.getCategory());
			// For example, group id 9 gives index 2 and the third background.
			int idx = pos.getGroupId() % 7;
			groupHolder.categoryText.setBackgroundResource(groupBackgrounds[idx]);
			groupHolder.categoryText.setVisibility(View.VISIBLE);
		}

		if (type == 1) {
			childHolder.title.setText(pos.getName());
			childHolder.detail.setText(pos.getIntroduction());
			String versionCode = pos.getApkVersionNumber();
			// An empty version string hides the line, so a recycled row does not keep an old
			// version.
			if ("".equals(versionCode)) {
				childHolder.version.setVisibility(View.GONE);
			} else {
				childHolder.version.setVisibility(View.VISIBLE);
				childHolder.version.setText("版本号：" + versionCode);
			}
			String res_type = pos.getType();
			if ("1".equals(res_type)) {
				// 软件资源
				childHolder.size.setVisibility(View.INVISIBLE);
				// For software the size field is hidden and the APK size takes the count's place,
				// e.g. an APK size of 12.5 shows "12.5M".
				childHolder.downloadCount.setText(pos.getApkSize() + "M");
				// Starts as 10 (download); an empty package name or version code keeps it there.
				int action = 10;
				String appPackageName = pos.getPackageName();
				String apkVerCode = pos.getApkVersionCode();
				// 先做为新下载
				if ("".equals(apkVerCode) || "".equals(appPackageName)) {
					action = 10;
				} else {
					// Only the first installed app with the same package is checked, then the loop
					// breaks.
					for (int i = 0; i < installedApps.size(); i++) {
						AppInfo tmpPkg = installedApps.get(i);
						String pkg = tmpPkg.getPackageName();
						// 已安装的包
						if (appPackageName.equals(pkg)) {
							// 判断版本号
							try {
								// Example: resource version code "7" against installed version 5
								// gives 11 (update); installed 7 or higher gives 12 (open).
								int vcode = Integer.parseInt(apkVerCode);
								if (vcode > tmpPkg.getVersionCode()) {
									// 可更新
									action = 11;
									childHolder.performButton.setText(R.string.btn_word_update);
									childHolder.performButton.setOnClickListener(new ChildClickListener(
											position, action,
											childHolder.downloadCount));
								} else {
									// 打开
									action = 12;
									childHolder.performButton.setText(R.string.btn_word_open);
									childHolder.performButton.setOnClickListener(new ChildClickListener(
											position, action,
											childHolder.downloadCount));
								}
							} catch (NumberFormatException e) {
								// A version code that is not an integer counts as installed, so
								// the download branch below is skipped.
								action = 12;
							}
							break;
						}
					}
				}
				// Reached when no installed package matched or a field was empty.
				if (action == 10) {
					childHolder.performButton.setText(R.string.btn_word_download);
					childHolder.performButton.setOnClickListener(new ChildClickListener(position, action,
							childHolder.downloadCount));
				}
			}

			if ("2".equals(res_type)) {
				// 网页资源
				int action = 2;
				childHolder.size.setVisibility(View.INVISIBLE);
				// Web pages show a view count instead of downloads, and the button opens them
				// through ResShareActivity.
				childHolder.downloadCount.setText(CountFormatter.formatCount(pos.getDownloads()) + "次浏览");
				childHolder.performButton.setText(R.string.btn_word_open);
				childHolder.performButton.setOnClickListener(new ChildClickListener(position, action,
						childHolder.downloadCount));
			}

			if ("3".equals(res_type)) {
				// 绿色下载资源
				int action = 3;
				// Type 3 shows both the size and the download count.
				childHolder.size.setVisibility(View.VISIBLE);
				childHolder.size.setText(pos.getSize() + "M");
				childHolder.downloadCount.setText(CountFormatter.formatCount(pos.getDownloads()) + "次下载");
				childHolder.performButton.setText(R.string.btn_word_download);
				childHolder.performButton.setOnClickListener(new ChildClickListener(position, action,
						childHolder.downloadCount));
			}
			// 图标
			String imgUrl = pos.getIcon();
			childHolder.icon.setTag(R.id.img_url_id, imgUrl);
			String cacheKey = null;
			// The placeholder is set before loading, so a recycled row never shows the previous
			// row's icon while waiting.
			childHolder.icon.setImageResource(R.drawable.nopic);
			// The key adds the position, e.g. URL "a.png" at row 4 gives "a.png_list_4"; as the
			// icon's plain tag it is what ListImageCallback searches for, so a row rebound to
			// another position no longer matches an older load.
			cacheKey = imgUrl + "_list_" + position;
			childHolder.icon.setTag(cacheKey);
			String newPath = imgUrl + "_list";
			Bitmap bitmap = imageLoader.loadImage(cacheKey, newPath, imgUrl,
					BitmapDecoder.LoadType.TYPE_0, null, 0, 0, 0, true, new ListImageCallback(this));
			// A null result leaves display to ListImageCallback.
			if (bitmap != null) {
				imageCache.displayBitmap(bitmap, childHolder.icon);
			}
		}
		return convertView;
	}
	
	/**
	 * 用来展示列表当前可见项对应的分组
	 */
	@Override
	public int getGroupState(int position) {
		int state = 0;
		int itemViewType;
		if (position == 0) {
			// 第一个位置无分类显示
			state = 1;
		} else {
			itemViewType = getItemViewType(position);
			if (itemViewType == 0) {
				// 当前view是group类型，绘制高亮分类
				state = 0;
			} else {
				// 下一个view是group，绘制高亮的分类性。
				itemViewType = getItemViewType(position + 1);
				if (itemViewType == 0) {
					state = 2;
				} else {
					// 当前view的前一个view是grouplist，绘制普通的分类
					state = 1;
				}
			}
		}
		return state;
	}
	/**
	 * 用来设置分类组header的top偏移量，以及设置分类组的显示与隐藏
	 */
	@Override
	public void setGroupOffset(int firstVisibleItem, int groupOffset) {
		// Hides the header on the first item and for categories that are empty, null, "null" or
		// "0"; otherwise shows the category with its selected background.
		String category = resourceList.get(firstVisibleItem).getCategory();
		if("".equals(category) || category == null || "null".equals(category) || "0".equals(category)) {
			headerView.setVisibility(View.GONE);
		}else if(firstVisibleItem == 0){
			headerView.setVisibility(View.GONE);
		}else{
			headerView.setText(category);
			headerView.setVisibility(View.VISIBLE);
			int n = resourceList.get(firstVisibleItem).getGroupId();
			// A group id of -1 keeps whatever background the header had.
			if (n!=-1){
				int and=n%7;
				headerView.setBackgroundResource(groupBackgroundsSelected[and]);
			}
		}
		// Applied in every case: a negative top margin slides the header up, e.g. an offset of 20
		// gives a margin of -20.
		headerParams.setMargins(0, -groupOffset, 0, 0);
		headerView.setLayoutParams(headerParams);
	}
	
	
	/**
	 * 绑定点击事件
	 */
	class ChildClickListener implements View.OnClickListener {
		/**
		 * Position and action are fixed at construction; getView makes a new listener on each bind
		 * for the perform button, so its action follows the latest installed-app check.
		 */
		private int position;
		private int action;
		private TextView downloadView;

		public ChildClickListener(int position, int action, TextView downloadView) {
			this.position = position;
			this.action = action;
			this.downloadView = downloadView;
		}
		public void onClick(View v) {
			// Chooses by the clicked view's id: the item layout toggles the intro panel and
			// divider together, the perform button acts on the stored action code.
			switch (v.getId()) {
			case R.id.community_res_item:
				// 展开详细
				View view = v.findViewById(R.id.community_res_item_introduce);
				View divider = v.findViewById(R.id.community_res_item_divider);
				if (view.getVisibility() == View.VISIBLE) {
					view.setVisibility(View.GONE);
					divider.setVisibility(View.GONE);
				} else {
					view.setVisibility(View.VISIBLE);
					divider.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.community_res_item_perform:
				// Download and update both count a download and open the APK link with whatever
				// app handles ACTION_VIEW.
				if (10 == action || 11 == action) {
					// 软件资源
					increaseDownloadCount(position);
					openUrl(resourceList.get(position).getApkUrl());
				}

				if (12 == action) {
					// 软件资源
					AppVersion.openApp(context, resourceList.get(position).getPackageName());
				}

				if (2 == action) {
					// 网页资源
					increaseDownloadCount(position);
					// The text is refreshed at once from the bean, which increaseDownloadCount has
					// already updated; the adapter is not notified.
					if (downloadView != null) {
						downloadView.setText(resourceList.get(position).getDownloads() + "次浏览");
					}
					openShareActivity(resourceList.get(position).getUrl(),resourceList.get(position).getName());

				}

				if (3 == action) {
					// 绿色下载资源
					increaseDownloadCount(position);
					if (downloadView != null) {
						downloadView.setText(resourceList.get(position).getDownloads() + "次下载");
					}
					openUrl(resourceList.get(position).getUrl());
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 打开外链url
	 */
	private void openUrl(String url) {
		// An empty or "null" URL shows a toast instead of starting an activity.
		if ("".equals(url) || "null".equals(url)) {
			Toast.makeText(context, R.string.wrong_url, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent it = new Intent();
		it.setAction(Intent.ACTION_VIEW);
		it.setData(Uri.parse(url));
		context.startActivity(it);
	}
	
	
	/**
	 * The context must be an Activity, since the cast is needed to set the slide transition.
	 */
	private void openShareActivity(String url,String title){
		Intent it = new Intent(context,ResShareActivity.class);
		it.putExtra("resUrl", url);
		it.putExtra("title", title);
		context.startActivity(it);
		((Activity) (context)).overridePendingTransition(R.anim.activity_left_in,R.anim.activity_left_out);
	}
	/**
	 * 统计下载次数
	 */
	
	private void increaseDownloadCount(int gid) {
		// Parses the stored count as a float and adds one; text that does not parse leaves it at
		// 1. For example "41" becomes 42.0, which is formatted, written back to the bean and
		// followed by recording the id.
		String count = resourceList.get(gid).getDownloads();
		float c = 1f;
		try {
			c = Float.parseFloat(count);
			c = c + 1;
		} catch (Exception e) {
		}
		
		count = CountFormatter.formatCount(c + "");
		resourceList.get(gid).setDownloads(count);
		recordDownload(resourceList.get(gid).getId());
	}

	/**
	 * Builds a new ResourceManager on each call to record the resource id.
	 */
	private void recordDownload(String id) {
		new ResourceManager(context).setResource(id);
	}

	/**
	 * Views of one resource row, found once at inflation and reused while the row is recycled.
	 */
	public class ChildViewHolder {
		public LinearLayout itemLayout;
		public TextView title;
		public TextView downloadCount;
		public TextView detail;
		public TextView performButton;
		public ImageView icon;
		public View divider;
		public TextView size;
		public TextView version;
	}

	public class GroupViewHolder {
		public TextView categoryText;
	}
}
