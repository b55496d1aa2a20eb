/*
 * Lists picture folders with a name, a count and a thumbnail of the first picture. getView
 * requests the thumbnail from BitmapCache under a tag key and shows an immediate result through
 * the fading displayer. PicFileImageCallback later finds the image by that tag in listView and
 * shows a late result through the same displayer.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.PicFileDetailBean;

import java.util.List;

import unnamed.BitmapDecoder.LoadType;

public class PicFileAdapter extends BaseAdapter {
	private Context context;
	private List<PicFileDetailBean> picFiles;
	private BitmapCache imageLoader = BitmapCache.getInstance();
	/**
	 * Shared with PicFileImageCallback, so immediate and late bitmaps are shown the same way.
	 */
	ImageDisplayer imageDisplayer =new FadeImageDisplayer(50);
	ListView listView;
	public PicFileAdapter(Context context, ListView listView, List<PicFileDetailBean> picFiles) {
		this.context = context;
		this.picFiles = picFiles;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		// The list must be non-null here, since size is read directly.
		return picFiles.size();
	}

	@Override
	public Object getItem(int position) {
		return picFiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pic_file_item, null);
			holder.picImage = (ImageView) convertView
					.findViewById(R.id.pic_file_img);
			holder.detail = (TextView) convertView
					.findViewById(R.id.pic_file_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PicFileDetailBean picFile = picFiles.get(position);
		// Shows the name followed by the count in parentheses, for example Camera(12).
		holder.detail.setText(picFile.getFileName()+"("+picFile.getCounts()+")");
		String path = picFile.getFirstPicPath();
		// key adds the position and is the image tag that the callback searches for; memKey leaves
		// the position out.
		String key = path+"_pic_file_list_"+position;
		holder.picImage.setTag(key);
		String memKey = path+"_pic_file_list";
		// The width set on the image's layout params is used for both decode sizes, so the request
		// is square.
		int width = holder.picImage.getLayoutParams().width;
		
		Bitmap bitmap=imageLoader.loadBitmap(key, memKey, path, LoadType.TYPE_3,"_thumb",1,width,width, true, new PicFileImageCallback(this));            		
        if(bitmap!=null){
        	imageDisplayer.displayBitmap(bitmap, holder.picImage);
        }
		return convertView;
	}
	final class ViewHolder {
		public ImageView picImage;
		public TextView detail;
	}
}
