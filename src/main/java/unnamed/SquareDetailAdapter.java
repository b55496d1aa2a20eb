/*
 * Renders a detail page as a list of five row kinds, chosen by each bean's item type: title, text,
 * image, source with vote buttons, and comment. getView reuses each row's holder through the view
 * tag, then binds it. Image and avatar rows start loads through ImageLoadManager and tag their
 * views, so the load callbacks, which hold this adapter, can find them in listView later. Vote
 * buttons route through DiggClickListener and BuryClickListener back into handleDigBury, which
 * keeps each item's vote in the bean's map.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.SquareImgDetailBean;

import java.util.HashMap;
import java.util.List;

public class SquareDetailAdapter extends BaseAdapter {
	Context context;
	private String dataKey;
	private List<SquareImgDetailBean> items;
	 
	 /**
	  * 加载图片
	  */
	 private ImageLoadManager  imageLoader = ImageLoadManager.getInstance();   
	 /**
	  * Used here and by the load callbacks to show bitmaps.
	  */
	 ImageDisplayer memoryCache = new FadeImageDisplayer(500);
	 /**
	  * 用于按tag查找列表中的控件
	  */
	 ListView listView ;
	 /**
	  * The key is passed to ThemeManager when a vote is recorded; the list is kept by reference.
	  */
	 public SquareDetailAdapter(Context context, List<SquareImgDetailBean> items, ListView listView, String key) {
		this.context = context; 
		this.dataKey = key;
		this.items = items;
		this.listView = listView;
		inflater = LayoutInflater.from(this.context);
	 }
	 
	private LayoutInflater inflater ;
	class TitleViewHolder{
		public TextView title;
	}
	class ContentViewHolder{
		public TextView content;
	}
	class ImageViewHolder{
		public ImageView img;
		public TextView      progress;
	}
	class SourceViewHolder{
		public Button favour; //赞
		public Button disfavour;//不赞
		public TextView source;//来源
	}
	class CommentViewHolder{
		public RelativeLayout commentlayout;
		public TextView      name;
		public ImageView     avatar;
		public TextView      time;
		public TextView      content;
	}
	
	/**
	 * These values double as view-type ids, so they must stay within 0 to getViewTypeCount()-1.
	 */
	private final int TYPE_TITLE  = 0;
	private final int TYPE_CONTENT   = 1;
	private final int TYPE_IMG   = 2;
	private final int TYPE_SOURCE   = 3;
	private final int TYPE_COMMENT   = 4;
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	/**
	 * Every row reports id 0.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	 @Override
	 public int getItemViewType(int position) {
		 // Item types 0 to 4 map to the row kinds in order; a null bean or any other type, e.g. 7,
		 // falls back to a text row.
		 SquareImgDetailBean bean = (SquareImgDetailBean)getItem(position);
		 if (bean == null) {
			 return TYPE_CONTENT;
		 } else if (bean.getItemType() == 0) {
			 return TYPE_TITLE;
		 } else if (bean.getItemType() == 1) {
			 return TYPE_CONTENT;
		 } else if (bean.getItemType() == 2) {
			 return TYPE_IMG;
		 } else if (bean.getItemType() == 3) {
			 return TYPE_SOURCE;
		 } else if (bean.getItemType() == 4) {
			 return TYPE_COMMENT;
		 }
		 return TYPE_CONTENT;
	 }

	 /**
	  * Must cover every value getItemViewType returns, here 0 to 4.
	  */
	 @Override
	 public int getViewTypeCount() {
		 return 5;
	 }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int rowType = getItemViewType(position);
		TitleViewHolder titleViewHolder = null;
		ContentViewHolder contentViewHolder = null;
		ImageViewHolder imageViewHolder = null;
		SourceViewHolder styleViewHolder = null;
		CommentViewHolder commentViewHolder = null;
		// A new row inflates the layout for its kind and stores its holder as the tag. A recycled
		// row comes back with its own kind, because of getItemViewType, and returns its holder
		// through getTag.
		if (convertView == null) {
			switch (rowType) {
			  case TYPE_TITLE:
				  titleViewHolder = new TitleViewHolder();
				  convertView = inflater.inflate(R.layout.view_holder_title, null);
				  titleViewHolder.title = (TextView)convertView.findViewById(io.rong.app.R.id.title);
				  convertView.setTag(titleViewHolder);
				  break;
			  case TYPE_CONTENT:
				  contentViewHolder = new ContentViewHolder();
				  convertView = inflater.inflate(R.layout.view_holder_content, null);
				  contentViewHolder.content = (TextView)convertView.findViewById(R.id.content);
				  convertView.setTag(contentViewHolder);
				  break;
			  case TYPE_IMG:
				  imageViewHolder = new ImageViewHolder();
				  convertView = inflater.inflate(R.layout.view_holder_img, null);
				  imageViewHolder.img = (ImageView)convertView.findViewById(R.id.img);
				  imageViewHolder.progress = (TextView)convertView.findViewById(R.id.p_d);
				  convertView.setTag(imageViewHolder);
				  break;
			  case TYPE_SOURCE:
				  styleViewHolder = new SourceViewHolder();
				  convertView = inflater.inflate(R.layout.view_holder_source, null);
				  styleViewHolder.favour = (Button)convertView.findViewById(R.id.favour);
				  styleViewHolder.disfavour = (Button)convertView.findViewById(R.id.disfavour);
				  styleViewHolder.source = (TextView)convertView.findViewById(R.id.source);
				  convertView.setTag(styleViewHolder);
				  break;
			  case TYPE_COMMENT:
				  commentViewHolder = new CommentViewHolder();
				  convertView = inflater.inflate(R.layout.view_holder_comment, null);
				  commentViewHolder.commentlayout = (RelativeLayout)convertView.findViewById(R.id.comment_layout);
				  commentViewHolder.name = (TextView)convertView.findViewById(R.id.personal_name);
				  commentViewHolder.avatar = (ImageView)convertView.findViewById(R.id.personal_pic);
				  commentViewHolder.time = (TextView)convertView.findViewById(R.id.post_time);
				  commentViewHolder.content = (TextView)convertView.findViewById(R.id.content);
				  convertView.setTag(commentViewHolder);
				  break;
			}
		} else {
			switch (rowType) {
			  case TYPE_TITLE:
				  titleViewHolder = (TitleViewHolder)convertView.getTag();
				  break;
			  case TYPE_CONTENT:
				  contentViewHolder = (ContentViewHolder)convertView.getTag();
				  break;
			  case TYPE_IMG:
				  imageViewHolder = (ImageViewHolder)convertView.getTag();
				  break;
			  case TYPE_SOURCE:
				  styleViewHolder = (SourceViewHolder)convertView.getTag();
				  break;
			  case TYPE_COMMENT:
				  commentViewHolder = (CommentViewHolder)convertView.getTag();
				  break;
			}
		}
		// Binding reads items directly, so items must not be null once rows exist.
		SquareImgDetailBean bean = items.get(position);
		switch (rowType) {
		case TYPE_TITLE:
			titleViewHolder.title.setText(bean.getTitle());
			break;
		case TYPE_CONTENT:
			contentViewHolder.content.setText(bean.getContent());
			break;
		case TYPE_IMG:
			// The placeholder is set first so a recycled row does not keep showing an earlier
			// bitmap while the new one loads.
			imageViewHolder.img.setImageResource(R.drawable.nopic);
			// The load tag is the URL plus "_detail_" plus the position, e.g. "a.jpg" at row 3
			// gives "a.jpg_detail_3" and the progress tag "a.jpg_detail_3_progress".
			// SquareImgLoadCallback looks views up by these exact strings, and a recycled row at
			// another position no longer matches.
			String tag = bean.getImgUrl() + "_detail_" + position;
			String groupTag = bean.getImgUrl() + "_detail";
			// The raw URL goes under its own key for SquareImgClickListener, since the plain tag
			// holds the load key.
			imageViewHolder.img.setTag(R.id.img_url_id, bean.getImgUrl());
			imageViewHolder.img.setTag(tag);
			imageViewHolder.progress.setTag(tag + "_progress");
			imageViewHolder.img.setOnClickListener(new SquareImgClickListener(this));
			// A non-null result is shown at once; otherwise the bitmap reaches the row through
			// SquareImgLoadCallback.
			Bitmap img = imageLoader.loadImageSampled(tag, groupTag, bean.getImgUrl(), BitmapDecoder.LoadType.TYPE_1, "_thumb", 0, 0, true, new SquareImgLoadCallback(this));
			if (img != null) {
				memoryCache.displayBitmap(img, imageViewHolder.img);
			}
			break;
		case TYPE_SOURCE:
			styleViewHolder.source.setText(bean.getTitle());
			HashMap<String, Object> map = bean.getMap();
			// Both buttons carry the bean so handleDigBury can read and update its map.
			styleViewHolder.favour.setTag(bean);
			styleViewHolder.disfavour.setTag(bean);
			//从map中读取上一次状态
			if("digg".equals(map.get("setDigBury"))){		//赞
				styleViewHolder.favour.setBackgroundResource(R.drawable.favour_yet_btn);
			}else if("bury".equals(map.get("setDigBury"))){	//不赞
				styleViewHolder.disfavour.setBackgroundResource(R.drawable.disfavour_yet_btn);
			}
			
			//赞
			styleViewHolder.favour.setOnClickListener(new DiggClickListener(this));
			//不赞：
			styleViewHolder.disfavour.setOnClickListener(new BuryClickListener(this));
			break;
		// Avatars use the same tagging scheme with "_comment_", and CommentImgLoadCallback finds
		// them by that tag.
		case TYPE_COMMENT :
			commentViewHolder.name.setText(bean.getTitle());
			commentViewHolder.time.setText(bean.getTime());
			commentViewHolder.content.setText(bean.getContent());
			commentViewHolder.avatar.setImageResource(R.drawable.default_user_icon);
			String ultag = bean.getImgUrl() + "_comment_" + position;
			String ul = bean.getImgUrl() + "_comment";
			commentViewHolder.avatar.setTag(ultag);
			Bitmap bm = imageLoader.loadImage(ultag, ul, bean.getImgUrl(), BitmapDecoder.LoadType.TYPE_0, null, 0, 0, 0, true, new CommentImgLoadCallback(this));
			if (bm != null) {
				memoryCache.displayBitmap(bm, commentViewHolder.avatar);
			}
			break;
		}
		return convertView;
	}
	
	/**
	 * Records at most one vote per item. When the bean's map holds neither "digg" nor "bury" under
	 * setDigBury, the new type is stored, passed with dataKey to ThemeManager, and shown on the
	 * clicked button. Otherwise a toast reports the earlier vote, e.g. digg then bury keeps digg
	 * and shows favour_yet. Views whose tag is not a SquareImgDetailBean are ignored.
	 */
	final void handleDigBury(View v, String type){
		Object o = v.getTag();
		if (o instanceof SquareImgDetailBean) {
			SquareImgDetailBean bean = (SquareImgDetailBean)o;
			HashMap<String, Object> map = bean.getMap();
			String state = (String)map.get("setDigBury");
			if(!"digg".equals(state) && !"bury".equals(state)){
				map.put("setDigBury", type);
				
				//缓存表情
				ThemeManager.getInstance().loadCustomTheme(dataKey, type);
				
				// Any type other than "digg" gets the disfavour background.
				if("digg".equals(type)){	//赞
					v.setBackgroundResource(R.drawable.favour_yet_btn);
				}else{					//不赞
					v.setBackgroundResource(R.drawable.disfavour_yet_btn);
				}
			}else{
				if("digg".equals(state)){	// 赞
					Toast.makeText(context, R.string.favour_yet, Toast.LENGTH_SHORT).show();
				}else if("bury".equals(state)){
					Toast.makeText(context, R.string.disfavor_yet, Toast.LENGTH_SHORT).show();
				}
			}
			
		}
	}
}
