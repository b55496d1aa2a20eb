/*
 * Feeds an AdGallery with thumbnails of a post's images and repeats the list without end. Each row
 * view is inflated once, and its ImageView and ProgressBar are kept in a ViewHolder stored as the
 * view's tag. getView asks the shared ImageLoadManager for a sampled bitmap. When one comes back
 * at once, the bar is hidden and the image is set. Otherwise AdGalleryImageCallback, which holds
 * this adapter, is given the later result, and the ImageView's tags tell which position and file
 * the view now shows.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.ImgListBean;
import com.torvivex.client.bean.PostDetailTypeBean;
import com.torvivex.client.view.AdGallery;

import unnamed.BitmapDecoder.LoadType;

/**
 * A looping gallery adapter. It reports MAX_VALUE items and maps each position into the image list
 * by modulo.
 */
public class PicShowGalleryAdapter extends BaseAdapter {
	private Context context;
	private ImgListBean imgBean;
	private LayoutInflater inflater;
	/**
	 * One loader instance is shared, and the constructor calls init on it again with each
	 * adapter's context.
	 */
	private ImageLoadManager imageLoader=ImageLoadManager.getInstance();
	AdGallery gallery;

	public PicShowGalleryAdapter(Context context, ImgListBean imgBean, AdGallery gallery) {
		this.context = context;
		this.imgBean = imgBean;
		this.gallery = gallery;
		inflater = LayoutInflater.from(this.context);
		imageLoader.init(context);
	}

	/**
	 * An empty image list makes every modulo below divide by zero.
	 */
	public int getImgCount(){
		return imgBean.getImgList().size();
	}
	
	@Override
	public int getCount() {
		// The huge count lets the gallery keep scrolling. With three images, position 7 shows
		// image 7 % 3 = 1.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// The special case returns a new Object only at exactly the image count. Other positions
		// wrap around.
		return position == getImgCount() ? new Object() : imgBean.getImgList().get(position%getImgCount());
	}

	@Override
	public long getItemId(int position) {
		// The id is the raw position, not the image index, so repeats of the same picture get
		// different ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent drops the root's layout params, so Gallery.LayoutParams
			// that fill the parent are set on the view.
			convertView = inflater.inflate(R.layout.pic_show_item, null);
			holder.picImage = (ImageView)convertView.findViewById(R.id.pic);
			holder.loadBar = (ProgressBar)convertView.findViewById(R.id.load_bar);
			convertView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT)); 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Example: with 4 images, position 10 reads entry 10 % 4 = 2.
		PostDetailTypeBean pdtb = imgBean.getImgList().get(position%getImgCount());
		String filePath = pdtb.getMsg();
		// The position in the key keeps delayed loads out of recycled views, since the same
		// picture repeats at many positions.
		String keysuffix = "_list_"+position;
		String key = filePath+keysuffix;
    	// memKey leaves out the position, so every repeat of one picture shares a single
    	// memory-cache entry while key stays unique per position.
    	String memKey = filePath+"_list";
    	holder.picImage.setTag(key);
    	// A second tag under its own id keeps the file path next to the match key.
    	holder.picImage.setTag(R.id.img_url_id, filePath);
        if(filePath!=null&&!"".equals(filePath)){
    		Bitmap bitmap=imageLoader.loadImageSampled(key, memKey, filePath, LoadType.TYPE_1, "_thumb",0, 0, true, new AdGalleryImageCallback(this));            		
            // A null result leaves the bar and the image as they were.
            if(bitmap!=null){
            	holder.loadBar.setVisibility(View.GONE);
    			holder.picImage.setImageBitmap(bitmap);
            }
    	}
		return convertView;
	}
	class ViewHolder {
		public ProgressBar loadBar;
		public ImageView picImage;
	}

}
