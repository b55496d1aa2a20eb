/*
 * Binds items to rows that hold a header (name, icon) and an optional content block (title, date,
 * thumbnail, read colour). Views are reused through a ViewHolder. Each ImageView is reset to a
 * placeholder, tagged with a per-row key and passed to ImageLoadManager; the listeners later find
 * it in listView by that tag. Header taps open RSSListActivity. Content taps store a read marker
 * in ForumCacheTable and open RSSDetailActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.activity.RSSDetailActivity;
import com.torvivex.client.activity.RSSListActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.WeiXinDyItem;

import java.util.ArrayList;
import java.util.List;

public class WeiXinDyAdapter extends BaseAdapter {
	List<WeiXinDyItem> items = null;
	Context context = null;
	LayoutInflater inflater = null;
	private ImageLoadManager imageLoader = ImageLoadManager.getInstance();
    private int[] defaultIcons = {R.drawable.comment};
    ListView listView = null;
    int thumbWidth = 0;
    int thumbHeight = 0;

    public WeiXinDyAdapter(Context context, List<WeiXinDyItem> items, ListView listView) {
    	this.context = context;
    	this.items = items;
		inflater = LayoutInflater.from(this.context);
		this.imageLoader.init(this.context);
        this.listView = listView;
		// The 90x70 dp thumbnail size converted to pixels and truncated (270x210 at density 3). It
		// is the crop box for content images.
		thumbWidth = (int) (90 * this.context.getResources().getDisplayMetrics().density);	
        thumbHeight = (int) (70 * this.context.getResources().getDisplayMetrics().density);	        
	}	
	
    public void setItems(List<WeiXinDyItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty, but getItem and getView still index items directly.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        String imgUrl = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.plaza_dy_item_layout, null);
            holder.listTypeLayout = convertView.findViewById(R.id.list_type_layout);
            holder.listTypeIcon= (ImageView) convertView.findViewById(R.id.list_type_icon);
            holder.listTypeName = (TextView)convertView.findViewById(R.id.list_type_name);
            holder.listTypeBtn = (ImageView) convertView.findViewById(R.id.list_type_btn);
            holder.listContentLayout = convertView.findViewById(R.id.list_content_layout);
            holder.listContentTitle = (TextView)convertView.findViewById(R.id.list_content_title);
            holder.listContentIcon= (ImageView) convertView.findViewById(R.id.list_content_icon);
            holder.listContentDate = (TextView)convertView.findViewById(R.id.list_content_date);
            convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        WeiXinDyItem item = items.get(position);
        
        holder.listTypeLayout.setOnClickListener(new ItemClickListener(item.getId(),item.getName(),item.getSourceurl(), item.getMark()));
        holder.listTypeName.setText(item.getName());
        // The placeholder is set before any load, so a reused row does not show the previous
        // item's icon.
        holder.listTypeIcon.setImageResource(R.drawable.forum_default_icon);
        imgUrl = item.getImageUrl();
        
        if(imgUrl != null && imgUrl.length() > 0) {
            // Appending the position keeps tags unique when two rows share a URL, so the
            // listener's findViewWithTag reaches this row. A non-null return is shown at once.
            String cacheKey = imgUrl + "_" + position;
            holder.listTypeIcon.setTag(cacheKey);
            Bitmap b = imageLoader.loadUrlImageSampled(cacheKey, imgUrl, BitmapDecoder.LoadType.TYPE_0, null, 0, 0, true, new WeiXinDyBitmapListener(this));
            if(b != null){
                holder.listTypeIcon.setImageBitmap(b);
            }
        }

        WeiXinDyItem.ContentBean contentBean = item.getContent();
        // Because rows are reused, a row hidden here must be made visible again in the else
        // branch.
        if(contentBean == null){
            holder.listContentLayout.setVisibility(View.GONE);
        } else {
            holder.listContentLayout.setVisibility(View.VISIBLE);
            // The colour is set on every bind so a reused row does not keep another item's read
            // colour.
            boolean isRead = contentBean.getIsRead(); 
            if(isRead){
                holder.listContentTitle.setTextColor(context.getResources().getColor(R.color.post_title_click));
            } else{
                holder.listContentTitle.setTextColor(context.getResources().getColor(R.color.post_title_word));
            }
            
            holder.listContentLayout.setOnClickListener(new ContentClickListener(contentBean,item.getMark()));
            
            holder.listContentTitle.setText(contentBean.getTitle());
            holder.listContentDate.setText(contentBean.getPublishtime());
            holder.listContentIcon.setImageResource(R.drawable.noface);

            imgUrl = contentBean.getImgUrl();
            if(imgUrl != null && imgUrl.length() > 0) {
                String cacheKey = imgUrl + "_" + position;
                holder.listContentIcon.setTag(cacheKey);
                // Content thumbnails are center-cropped (TYPE_3) to thumbWidth x thumbHeight, with
                // _wxdy passed to the loader.
                Bitmap b = imageLoader.loadUrlImageSampled(cacheKey, imgUrl, BitmapDecoder.LoadType.TYPE_3, "_wxdy", thumbWidth, thumbHeight, true, new WeiXinDyPicListener(this));
                if(b != null){
                    holder.listContentIcon.setImageBitmap(b);
                }
            }else{
                holder.listContentIcon.setImageResource(R.drawable.ic_community_center_photo);
            }
        }
        return convertView;
    }
    
    class ViewHolder{
        View listTypeLayout;
        ImageView listTypeIcon;
        TextView listTypeName;
        ImageView listTypeBtn;

        View listContentLayout;
        ImageView listContentIcon;
        TextView listContentTitle;
        TextView listContentDate;
    }
	
    /**
     * Fields are captured at bind time, so a tap opens the list screen for the item shown then.
     * context must be an Activity for the transition.
     */
    class ItemClickListener implements View.OnClickListener {
    	String id;
    	String title;
    	String referer;
    	String mark;
   
        public ItemClickListener(String id, String title, String referer, String mark) {
        	this.id = id;
        	this.title = title;
        	this.referer = referer;
        	this.mark = mark;
        }
        
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, RSSListActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("title", title);
			intent.putExtra("referer", referer);
			intent.putExtra("mark", mark);
			context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
		}
    }

    class ContentClickListener implements View.OnClickListener   {
        WeiXinDyItem.ContentBean content; 
        String mark;
   
        public ContentClickListener(WeiXinDyItem.ContentBean content,String mark) {
            this.content = content;
            this.mark = mark;
        }
        @Override
        public void onClick(View v) {
            // Only the title view's colour changes here; the bean's read flag is left as it was,
            // so a later bind uses whatever getIsRead then returns.
            boolean isRead = content.getIsRead();
            TextView v2 = (TextView)v.findViewById(R.id.list_content_title);
            if(isRead == false){
                v2.setTextColor(context.getResources().getColor(R.color.post_title_click));
            }
            
            // Remember the article as read
            CacheBean bean = new CacheBean();
            // The id is mark followed by the content id, stored as type read_wxdingyue with an
            // empty payload and the current time in milliseconds.
            bean.setCid(mark + content.getId()); 
            bean.setJsonData("");
            bean.setCacheTime(String.valueOf(System.currentTimeMillis()));
            bean.setType("read_wxdingyue");
            ForumCacheTable.saveForum(context, bean);

            // The detail screen receives an int id of 0 and a one-element idsList that holds the
            // content id.
            ArrayList<String> list= new ArrayList<String>(); 
            list.add(content.getId());

            int threadId = 0;
            String title = content.getTitle();
            Intent intent = new Intent(context, RSSDetailActivity.class);
            intent.putExtra("id", threadId);
            intent.putExtra("title", title);
            intent.putStringArrayListExtra("idsList",list);
            intent.putExtra("mark",mark);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
        }
    }
}
