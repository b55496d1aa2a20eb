/*
 * Lays out a flat list of image items as rows of a ListView; row position binds items
 * position*columns and position*columns+1 into two blocks of one inflated layout. Images load
 * through the shared ImageLoadManager at half of the screen width left after margins. Finished
 * loads reach their views through GridImageLoadListener by the tag keys that loadImage sets. A tap
 * on a cell starts the detail screen through FirstImageClickListener, which reads this adapter's
 * context, ids and optionId, so ids must stay in step with items.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.Lv2GvItemBean;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    /**
     * The click listeners start activities from this context, and computeImageSize and the
     * listeners cast it to Activity, so it must be one.
     */
    Context context;
    private List<Lv2GvItemBean> items;
    /**
     * The WRAP_CONTENT default is replaced in the constructor by the computed cell size, which
     * also sets the height of each cell's click block.
     */
    private int imageSize = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int columns;
    private ImageLoadManager imageLoader = ImageLoadManager.getInstance();
    ListView listView;
	/**
	 * Shared by loadImage and GridImageLoadListener, so cached and late bitmaps fade in the same
	 * way.
	 */
	ImageDisplayer bitmapDisplayer = new FadeImageDisplayer(500);
    int optionId =0;
    /**
     * Item ids in item order: index i holds the id of items.get(i), which is the position that the
     * click listeners send.
     */
    ArrayList<String> ids = new ArrayList<String>();

    public ImageGridAdapter(Context context, List<Lv2GvItemBean> items, int cols, ListView listView, int optionId) {
        this.context = context;
        this.optionId = optionId;
        this.items = items;
        this.listView = listView;
        columns = cols;
        int screenImgSize = computeImageSize();
        // Example: a 720-pixel-wide screen with a 10-pixel grid_img_margin gives 720 - 70 = 650,
        // so images are requested at 325 by 325 and click blocks are 325 tall.
        imageSize = screenImgSize/2;
        imageLoader.init(this.context);
        // A null or empty list leaves ids empty.
        if(this.items!=null&&this.items.size()>0){
            for(Lv2GvItemBean item:this.items){
                ids.add(item.getId());
            }
        }
    }

    private int computeImageSize() {
        // Seven margins are taken from the full screen width; the constructor then halves the
        // rest.
        return DisplayUtil.getScreenWidth((Activity) context)- context.getResources().getDimensionPixelSize(R.dimen.grid_img_margin)*7;
    }

    private void loadImage(String urlPath, ImageView imageView, int viewId, TextView process) {
        // A null or empty URL, or the literal "null", gets the failure drawable and starts no
        // load.
        if (urlPath != null && !"".equals(urlPath) && !"null".equals(urlPath)) {
            // The key joins the URL with the item index, so the same image in two cells gets two
            // keys and two separately tagged views.
            String key = urlPath + "_list_" + viewId;
            imageView.setTag(key);
            String path = urlPath + "_list";
            // Both tags are set before the load starts, so that its callbacks can find these
            // views.
            process.setTag(key+"_progress");
            // The white placeholder covers the image that a recycled view showed for another item.
            imageView.setImageResource(R.color.white);
            Bitmap bitmap = imageLoader.loadImageSampled(key, path, urlPath,
                    BitmapDecoder.LoadType.TYPE_3, "_w50p_thumb", imageSize, imageSize, true, new GridImageLoadListener(this));
            // A bitmap returned here is shown at once; a null return leaves display to
            // GridImageLoadListener.
            if (bitmap != null) {
                bitmapDisplayer.displayBitmap(bitmap, imageView);
            }
        } else {
            bitmapDisplayer.displayResource(R.drawable.load_pic_fail, imageView);
        }
    }

    public void setItems(List<Lv2GvItemBean> items, int optionId) {
        this.items = items;
        this.optionId = optionId;
        this.notifyDataSetChanged();

        // ids is rebuilt from the new list, so click positions keep matching the items.
        ids.clear();
        if(this.items!=null&&this.items.size()>0){
            for(Lv2GvItemBean item:this.items){
                ids.add(item.getId());
            }
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        if (items != null) {
            // Rounds up: 5 items in 2 columns give 5 / 2 = 2 full rows plus 1 item left over, so 3
            // rows. columns must not be zero, since it is a divisor here.
            count = items.size() / columns;
            int left = items.size() % columns;
            if(left > 0) {
                count++;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.img_gv_2_item, null);

            holder.firstBlock = (LinearLayout)convertView.findViewById(R.id.first_block);
            holder.image1 = (ImageView)convertView.findViewById(R.id.img_1);
            holder.divider1 = (ImageView)convertView.findViewById(R.id.divider_1);
            holder.title1 = (TextView)convertView.findViewById(R.id.title_1);
            holder.firstClickBlock = (RelativeLayout)convertView.findViewById(R.id.first_click_block);
            holder.favourIcon1 = (ImageView)convertView.findViewById(R.id.favour_iv_1);
            holder.favourNum1 = (TextView)convertView.findViewById(R.id.favour_num_1);
            holder.disfavourIcon1 = (ImageView)convertView.findViewById(R.id.disfavour_iv_1);
            holder.disfavourNum1 = (TextView)convertView.findViewById(R.id.disfavour_num_1);
            holder.progress1 = (TextView)convertView.findViewById(R.id.p_1);
            ViewGroup.LayoutParams llp = holder.firstClickBlock.getLayoutParams();
            // Heights are set only when a row is inflated. imageSize is fixed after construction,
            // so recycled rows keep the right height.
            llp.height = imageSize;

            holder.secondBlock = (LinearLayout)convertView.findViewById(R.id.second_block);
            holder.image2 = (ImageView)convertView.findViewById(R.id.img_2);
            holder.divider2 = (ImageView)convertView.findViewById(R.id.divider_2);
            holder.title2 = (TextView)convertView.findViewById(R.id.title_2);
            holder.secondClickBlock = (RelativeLayout)convertView.findViewById(R.id.second_click_block);
            holder.favourIcon2 = (ImageView)convertView.findViewById(R.id.favour_iv_2);
            holder.favourNum2 = (TextView)convertView.findViewById(R.id.favour_num_2);
            holder.disfavourIcon2 = (ImageView)convertView.findViewById(R.id.disfavour_iv_2);
            holder.disfavourNum2 = (TextView)convertView.findViewById(R.id.disfavour_num_2);
            holder.progress2 = (TextView)convertView.findViewById(R.id.p_2);
            ViewGroup.LayoutParams llp2 = holder.secondClickBlock.getLayoutParams();
            llp2.height = imageSize;

            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        // Example: with 2 columns, row 3 shows items 6 and 7. Only these two indexes are read for
        // any row.
        Lv2GvItemBean item = items.get(position*columns);
        Lv2GvItemBean item2 = null;
        // A second cell is bound only when there is more than one column and an item at the next
        // index. For 5 items in 2 columns, row 2 has item 4 and no second item.
        if (columns > 1 && position*columns +1 < items.size()) {
            item2 = items.get(position*columns +1);
        }
        holder.firstBlock.setVisibility(View.VISIBLE);
        holder.firstBlock.setClickable(true);
        holder.title1.setText(item.getTitle());
        String favourNum  = item.getDigg();
        // A missing count, the literal "null" or zero shows the favour label string instead of a
        // number.
        if (favourNum == null || "".equals(favourNum) || "null".equals(favourNum) || "0".equals(favourNum)) {
            favourNum = context.getResources().getString(R.string.favour);
        }
        holder.favourNum1.setText(favourNum);
        String disfavourNum = item.getBury();
        if (disfavourNum == null || "".equals(disfavourNum) || "null".equals(disfavourNum) || "0".equals(disfavourNum)) {
            disfavourNum = context.getResources().getString(R.string.disfavor);
        }
        holder.disfavourNum1.setText(disfavourNum);
        // The item id is stored under img_url_id on the click block, where the click listener
        // reads it from the tapped view.
        holder.firstClickBlock.setTag(R.id.img_url_id, item.getId());
        // The index passed is position*columns, the item index of the row's first cell.
        holder.firstClickBlock.setOnClickListener(new FirstImageClickListener(this,position*columns));
        String imgPath1 = item.getImgUrl();
        loadImage(imgPath1, holder.image1, position * columns, holder.progress1);

        if (item2 != null) {
            holder.secondBlock.setVisibility(View.VISIBLE);
            holder.secondBlock.setClickable(true);
            holder.divider2.setBackgroundResource(R.color.list_divider);
            holder.title2.setText(item2.getTitle());
            // The icons and the divider are set again here because the empty-cell branch below
            // paints them white on this possibly recycled view.
            holder.favourIcon2.setBackgroundResource(R.drawable.ic_pt_up);
            String favourNum2  = item2.getDigg();
            if (favourNum2 == null || "".equals(favourNum2) || "null".equals(favourNum2) || "0".equals(favourNum2)) {
                String favour2 = context.getResources().getString(R.string.favour);
                favourNum2 = favour2;
            }
            holder.favourNum2.setText(favourNum2);
            holder.disfavourIcon2.setBackgroundResource(R.drawable.ic_pt_down);
            String disfavourNum2 = item2.getBury();
            if (disfavourNum2 == null || "".equals(disfavourNum2) || "null".equals(disfavourNum2) || "0".equals(disfavourNum2)) {
                disfavourNum2 = context.getResources().getString(R.string.disfavor);
            }
            holder.disfavourNum2.setText(disfavourNum2);
            holder.secondClickBlock.setTag(R.id.img_url_id, item2.getId());
            holder.secondClickBlock.setOnClickListener(new FirstImageClickListener(this,position*columns+1));
            String imgPath2 = item2.getImgUrl();
            loadImage(imgPath2, holder.image2, position * columns + 1, holder.progress2);
        } else {
            if (columns > 1) {
                // With two or more columns the empty cell stays visible but every part is blanked;
                // with one column the block is removed.
                holder.secondBlock.setVisibility(View.VISIBLE);
                holder.image2.setImageResource(R.color.white);
                holder.divider2.setBackgroundResource(R.color.white);
                holder.title2.setText("");
                holder.favourIcon2.setBackgroundResource(R.color.white);
                holder.favourNum2.setText("");
                holder.disfavourIcon2.setBackgroundResource(R.color.white);
                holder.disfavourNum2.setText("");
            } else {
                holder.secondBlock.setVisibility(View.GONE);
            }
            // Taps on the empty cell are disabled. The next bind that has a second item turns them
            // back on, because setOnClickListener marks the view clickable.
            holder.secondClickBlock.setClickable(false);
        }

        return convertView;
    }

    /**
     * Caches the views of both cells of one row: suffix 1 is the first cell and suffix 2 the
     * second.
     */
    class GridViewHolder {
        public LinearLayout firstBlock;
        public ImageView image1;
        public ImageView divider1;
        public TextView title1;
        public RelativeLayout firstClickBlock;
        public ImageView favourIcon1;
        public TextView favourNum1;
        public ImageView disfavourIcon1;
        public TextView disfavourNum1;
        public TextView progress1;

        public LinearLayout secondBlock;
        public ImageView image2;
        public ImageView divider2;
        public TextView title2;
        public RelativeLayout secondClickBlock;
        public ImageView favourIcon2;
        public TextView favourNum2;
        public ImageView disfavourIcon2;
        public TextView disfavourNum2;
        public TextView progress2;

        private GridViewHolder() {}
    }

}
