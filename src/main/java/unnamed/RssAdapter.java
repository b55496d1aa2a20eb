/*
 * Backs a ListView of RSS entries, each row showing a title coloured by read state, a publish time
 * and an optional thumbnail. The thumbnail is requested from the shared ImageLoadManager, sampled
 * to sizes taken from dimension resources. The row's ImageView is tagged with a per-row string so
 * RssImageCallback can find it when the load completes and show it through the fade displayer.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.RSSListBean;

import java.util.List;

/**
 * RSS Adapter
 */
public class RssAdapter extends BaseAdapter{

    private Context context;
    private List<RSSListBean> items;
    ListView listView;
    /**
     * Used by RssImageCallback to put loaded thumbnails on screen.
     */
    ImageDisplayer imageCache = new FadeImageDisplayer(500);

    private ImageLoadManager imageLoader = ImageLoadManager.getInstance();

    /**
     * Fallback sizes, replaced in the constructor by the rss_list_img_w and rss_list_img_h
     * dimensions.
     */
    private int imageWidth = 70;
    private int imageHeight = 60;

    public RssAdapter(Context _context, List<RSSListBean> _items, ListView listView) {
        context = _context;
        // The list is stored as given, and setItems replaces it the same way.
        items = _items;
        this.listView = listView;

        imageLoader.init(context);
        
        imageWidth = context.getResources().getDimensionPixelOffset(R.dimen.rss_list_img_w);
        imageHeight = context.getResources().getDimensionPixelOffset(R.dimen.rss_list_img_h);
    }

    public RSSListBean getEntry(int position) {
        return items.get(position);
    }

    /**
     * @param items
     *            the items to set
     */
    public void setItems(List<RSSListBean> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return (items == null) ? 0 : items.size();
    }

    public Object getItem(int i) {
        return getEntry(i);
    }

    public long getItemId(int i) {
        // The position itself serves as the id.
        return i;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.rss_list_item, null);
            holder.title = (TextView) view.findViewById(io.rong.app.R.id.title);
            holder.date = (TextView) view.findViewById(R.id.date);
            holder.img = (ImageView) view.findViewById(R.id.img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        RSSListBean bean = items.get(position);
        if(bean.getIsRead()) {
            holder.title.setTextColor(context.getResources().getColor(R.color.post_title_click));
        }
        else {
            holder.title.setTextColor(context.getResources().getColor(R.color.post_title_word));
        }
        holder.title.setText(bean.getTitle());
        holder.date.setText(bean.getPublishtime());
        String imgurl = bean.getImgurl();
        // An empty url and the literal text "null" both hide the image and return before any load
        // is requested.
        if(TextUtils.isEmpty(imgurl) || "null".equals(imgurl)) {
            holder.img.setVisibility(View.GONE);
            return view;
        }
        holder.img.setVisibility(View.VISIBLE);
        // The view tag includes the position so only this row's view matches in the callback;
        // dirName leaves the position out.
        String tag = imgurl + "_rss_list_"+ position;
        String dirName = imgurl + "_rss_list";
        holder.img.setTag(tag);
        // The url is also stored under the img_url_id key, separate from the plain tag that
        // findViewWithTag matches.
        holder.img.setTag(R.id.img_url_id, imgurl);
        
        Bitmap cached = imageLoader.loadImageSampled(tag, dirName, imgurl, BitmapDecoder.LoadType.TYPE_3, "_rss_thumb",
                imageWidth, imageHeight, true, new RssImageCallback(this));
        // A non-null return is shown straight away; otherwise RssImageCallback fills the view when
        // loading ends.
        if (cached != null) {
            holder.img.setImageBitmap(cached);
        }
        return view;

    }

    final class ViewHolder {
        public TextView title;
        public TextView date;
        public ImageView img;

        private ViewHolder() {}
    }
}
