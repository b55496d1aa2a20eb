/*
 * Backs a grid of picked pictures, where each cell is either the add-picture button or a picture
 * with its upload state. The constructor and updatePics place the beans by their own position
 * values, and getView binds each cell and asks BitmapCache for a thumbnail. AddPicImageCallback
 * later finds the cell's image by tag and sets a bitmap that arrives late. Clicks on the button,
 * on a picture and on the upload control all go to the shared TaskCallback, as onStart, as
 * onProgress with the bean's position, and as onFinish.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.AddPicItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BitmapDecoder.LoadType;

public class AddPicAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater = null;
	private List<AddPicItemBean> picList = new ArrayList<AddPicItemBean>();
	GridView gridView = null;
	TaskCallback actionListener = null;
	/**
	 * Shared BitmapCache instance; the constructor calls init with the context before any getView
	 * can load through it.
	 */
	BitmapCache imageLoader = BitmapCache.getInstance();

	/**
	 * The map values carry their own slot index, and the keys only drive iteration. Positions must
	 * be -1 or in 0..size-1, or remove throws. Example: three beans at 0, 1 and -1 fill slots 0, 1
	 * and 2. When two beans share a position, the one met later in HashMap order stays. A slot
	 * that no bean claims keeps a blank AddPicItemBean.
	 */
	public AddPicAdapter(Context context, HashMap<String, AddPicItemBean> picList, GridView gridView, TaskCallback actionListener) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		//初始化一个列表的长度为传过来的队列长度
		for(int i=0; i<picList.size(); i++) {
			this.picList.add(new AddPicItemBean());
		}
		//根据队列中的位置信息进行图片排序
		for (Map.Entry<String, AddPicItemBean> entry : picList
                .entrySet()
                ) {

            AddPicItemBean randomWrongBean = picList.get(entry
                    .getKey());
            int position = randomWrongBean.getPosition();
            if (-1 != position) {
                // Removing and then adding at the same index replaces the placeholder without
                // shifting the later slots.
                this.picList.remove(position);
                this.picList.add(position, randomWrongBean);
            } else {
                //如果position为-1，说明是最后一项
                this.picList.remove(picList.size() - 1);
                // Here picList is the parameter map, so -1 lands on index size-1, the last slot of
                // a list of equal length.
                this.picList.add(picList.size() - 1, randomWrongBean);
            }
        }
		this.gridView = gridView;
		this.actionListener = actionListener;
		imageLoader.init(context);
	}

	/**
	 * Rebuilds the list with the same placement rules as the constructor, then notifies the grid
	 * so it redraws.
	 */
	public void updatePics(HashMap<String, AddPicItemBean> picList) {
		this.picList.clear();
		for(int i=0; i<picList.size(); i++) {
			this.picList.add(new AddPicItemBean()); //增加一项
		}
		for (Map.Entry<String, AddPicItemBean> entry : picList
                .entrySet()
                ) {

            AddPicItemBean randomWrongBean = picList.get(entry
                    .getKey());
            int position = randomWrongBean.getPosition();
            if (-1 != position) {
                this.picList.remove(position);
                this.picList.add(position, randomWrongBean);
            } else {
                //如果position为-1，说明是最后一项
                this.picList.remove(picList.size() - 1);
                this.picList.add(picList.size() - 1, randomWrongBean);
            }
        }
		this.notifyDataSetChanged(); //同步更新
	}

	@Override
	public int getCount() {
		return picList==null?0:picList.size();
	}

	@Override
	public Object getItem(int position) {
		// A position equal to the size yields a fresh placeholder Object instead of throwing;
		// other positions return the bean in that slot.
		return position == picList.size() ? new Object() : picList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("AddPicAdapter--getView=>" + position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.add_pic_item, null);
			holder.uploadStateLayout = (RelativeLayout)convertView.findViewById(R.id.upload_state_layout);
			holder.picLayout = (RelativeLayout)convertView.findViewById(R.id.pic_layout);
			holder.picImage = (ImageView)convertView.findViewById(R.id.pic_img);
			holder.progressView = (TextView)convertView.findViewById(R.id.progress_view);
			holder.uploadControl = (ImageButton)convertView.findViewById(R.id.upload_control);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		AddPicItemBean picBean = picList.get(position);
		boolean isAddPic = picBean.isAddPic();
		// The add icon is set first, so a recycled cell does not keep the previous row's bitmap
		// while a new one loads or while the cell is the button.
		holder.picImage.setImageResource(R.drawable.add_pic_icon);
		// 按列宽重置图片区域尺寸
		int columnWidth = GridUtils.columnWidth(gridView, context, 5);
		ViewGroup.LayoutParams params = holder.picLayout.getLayoutParams();
		params.height = columnWidth;
		params.width = columnWidth;
		ViewGroup.LayoutParams params2 = holder.uploadStateLayout.getLayoutParams();
		params2.height = columnWidth;
		params2.width = columnWidth;
		// Each tag joins the picture path with a per-view suffix, so each state view of each
		// picture has its own tag.
		holder.uploadStateLayout.setTag(picBean.getPicPath()+"upload_state_layout");
		holder.progressView.setTag(picBean.getPicPath()+"progress_view");
		holder.uploadControl.setTag(picBean.getPicPath()+"upload_control");
		//添加按钮的情况下
		if (!isAddPic) {
			//隐藏上传状态相关信息
			holder.uploadStateLayout.setVisibility(View.GONE);
			//点击开始添加图片
			holder.picImage.setOnClickListener(new AddPicClickListener(this));
		} else {
			//显示上传状态相关信息
			//1.上传完成
			if(picBean.getUploadStatus() == 1) {
				holder.uploadStateLayout.setVisibility(View.VISIBLE);
				holder.progressView.setVisibility(View.VISIBLE);
				holder.uploadControl.setVisibility(View.GONE);
				holder.progressView.setText("100%");
			} else if(picBean.getUploadStatus() == 2) {
				//2.上传失败
				holder.uploadStateLayout.setVisibility(View.VISIBLE);
				holder.progressView.setVisibility(View.VISIBLE);
				holder.uploadControl.setVisibility(View.VISIBLE);
				// A failed upload shows whatever progress text the bean holds and reveals the
				// upload control, whose click reaches onFinish.
				holder.progressView.setText(picBean.getProgress());
			} else if(picBean.getUploadStatus() == 3) {
				//3.上传中
				holder.uploadStateLayout.setVisibility(View.VISIBLE);
				holder.progressView.setVisibility(View.VISIBLE);
				holder.uploadControl.setVisibility(View.GONE);
				if(picBean.getProgress()==null||"".equals(picBean.getProgress())){
					holder.progressView.setText("0%");
				}else{
					String progress=picBean.getProgress();
					
					holder.progressView.setText(progress);
				}
			} 
			// The decode size and the cell size are computed separately, from GridUtils with 3 and
			// with 5.
			int colWidth = GridUtils.columnWidth(gridView, context, 3);
			// key includes the list position and becomes the image's tag, which
			// AddPicImageCallback searches for; memKey leaves the position out. For path p at
			// position 2, key is p_grid_2 and memKey is p_grid.
			String key = picBean.getPicPath()+"_grid_"+position;
			holder.picImage.setTag(key);
			String memKey = picBean.getPicPath()+"_grid";
	         
			Bitmap bitmap=imageLoader.loadBitmap(key, memKey, picBean.getPicPath(), LoadType.TYPE_3,"_thumb",1, colWidth, colWidth, true, new AddPicImageCallback(this));            		
	        // A non-null return is shown at once; otherwise the bitmap comes through
	        // AddPicImageCallback if the cell still carries the key.
	        if(bitmap!=null){
	        	holder.picImage.setImageBitmap(bitmap);
	        }
			// Passes the bean's own position value, which can be -1 for the last item, not the
			// adapter position.
			holder.picImage.setOnClickListener(new PositionClickListener(picBean.getPosition()));
			//点击上传控制按钮
			holder.uploadControl.setOnClickListener(new UploadControlClickListener(this));
		}
		return convertView;
	}

	/**
	 * Holds a cell's views so that recycled cells skip findViewById.
	 */
	class ViewHolder {
		public RelativeLayout uploadStateLayout;
		public RelativeLayout picLayout;
		public ImageView picImage;
		public TextView progressView;
		public ImageButton uploadControl;
	}

	/**
	 * Forwards a picture click to TaskCallback.onProgress with the stored position.
	 */
	class PositionClickListener implements View.OnClickListener {
		private int position;
		public PositionClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			actionListener.onProgress(position);
		}
	}
}
