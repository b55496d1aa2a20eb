/*
 * Shows style previews, each with a state: selected, downloading, downloadable or plain. State
 * lives in selectedIndex, the downloadingKeys list and the zip files on external storage.
 * selectStyle, markDownloading and unmarkDownloading change it and call notifyDataSetChanged, and
 * getView derives each row's icons from it. Position 0 is treated as the built-in style and never
 * needs a download.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torvivex.client.activity5629.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StyleAdapter extends BaseAdapter {

	/**
	 * 当前操作索引
	 */
	private int  currentIndex = -1;
	/**
	 * 已选定的索引，默认为0，表示系统默认风格
	 */
	private int selectedIndex = 0;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 风格预览图的资源列表
	 */
	private int[] previewImages = null;
	/**
	 * 每个风格的标识
	 */
	private String[] styleKeys = null;
	/**
	 * 正在下载的风格列表
	 */
	private List<String> downloadingKeys = new ArrayList<String>();
	
	public StyleAdapter(Context context,
			     int[] previewImages,
			     String[] styleKeys,
			     String currentStyleKey) {
		this.previewImages = previewImages;
		this.context = context;
		this.styleKeys = styleKeys;
		// styleKeys must be at least as long as previewImages. If the key occurs more than once,
		// the last match wins; with no match, position 0 stays selected.
		for (int i=0;i<previewImages.length;i++) {
			if(this.styleKeys[i].equals(currentStyleKey)) {
				selectedIndex = i;
			}
		}
	}
	 
	 /**
	  * 资源是否已下载
	  * @param filename
	  */
	 public boolean isDownloaded(String filename) {
		// Looks for filename + ".zip" in the app's external /theme/style folder, e.g. key "k"
		// checks .../theme/style/k.zip.
		StringBuffer sb = new StringBuffer();
		sb.append(StoragePaths.getExternalAppPath("/theme/style"));
		sb.append(File.separator).append(filename).append(".zip");
		String filePath = sb.toString();
		if (!(new File(filePath).exists())) {
			return false;
		}
		return true;
	 }
	 
	 /**
	  * An unknown key leaves the selection unchanged and triggers no refresh.
	  */
	 public void selectStyle(String styleKey) {
		 int count = styleKeys.length;
		 for (int i=0;i<count;i++) {
			 String key = styleKeys[i];
			 if (key.equals(styleKey)) {
				 selectedIndex = i;
				 notifyDataSetChanged();
				 break;
			 }
		 }
	 }
	 
	 /**
	  * Keys are not deduplicated, so a key marked twice needs two unmarks before it leaves the
	  * list.
	  */
	 public void markDownloading(String styleKey) {
		 downloadingKeys.add(styleKey);
		 notifyDataSetChanged();
	 }
	 
	 public void unmarkDownloading(String styleKey) {
		 // remove drops a single occurrence.
		 if (downloadingKeys.contains(styleKey)) {
			 downloadingKeys.remove(styleKey);
		 }
		 notifyDataSetChanged();
	 }

	@Override
	public int getCount() {
		return previewImages == null ? 0 : previewImages.length;
	}

	/**
	 * Returns the preview drawable id, boxed.
	 */
	@Override
	public Object getItem(int position) {
		return previewImages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	final class StyleViewHolder {
		public ImageView preview;
		/**
		 * 进度条
		 */
		public ProgressBar progressBar;
		/**
		 * 状态标识
		 */
		public ImageView    stateIcon;
		
		private StyleViewHolder() {}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StyleViewHolder holder = null;
		if (convertView == null) {
			holder = new StyleViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.style_item,
					null);
			holder.preview = (ImageView)convertView.findViewById(R.id.style_preview);
			holder.progressBar = (ProgressBar)convertView.findViewById(R.id.style_downloading);
			holder.stateIcon = (ImageView)convertView.findViewById(R.id.style_state);
			convertView.setTag(holder);
		} else {
			holder = (StyleViewHolder)convertView.getTag();
		}
		// The checks below run in order, and later ones override the visibility set by earlier
		// ones.
		holder.preview.setImageResource(previewImages[position]);
		//默认不显示状态图标
		holder.stateIcon.setVisibility(View.GONE);
		String styleKey = styleKeys[position];
		if(isDownloaded(styleKey) || position == 0) {
			//当前资源已经下载过了，或者是系统默认资源
			holder.progressBar.setVisibility(View.GONE);
		}
		// A downloading key shows the bar even when its zip already exists.
		if (downloadingKeys.contains(styleKey)) {
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.stateIcon.setVisibility(View.GONE);
		}
		// The selected row hides the bar and shows the check mark, unless the last check replaces
		// it.
		if (position == selectedIndex) {
			holder.progressBar.setVisibility(View.GONE);
			holder.stateIcon.setVisibility(View.VISIBLE);
			holder.stateIcon.setImageResource(R.drawable.sign_phiz_select);
		}
		// 如果不是下载的,不是默认风格，那么不是当前选中，也不是正在下载,需要显示下载图标
	    if (!isDownloaded(styleKey) && !downloadingKeys.contains(styleKey) && position != 0) {
	    	holder.progressBar.setVisibility(View.GONE);
			holder.stateIcon.setVisibility(View.VISIBLE);
			holder.stateIcon.setImageResource(R.drawable.ic_bg_down);
	    }
		return convertView;
	}

}
