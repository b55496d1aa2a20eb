/*
 * Shows a grid of emotion images from a list of EmotBean and marks the one at selectedIndex. Each
 * cell asks ImageLoadManager for its image; a bitmap returned at once is shown directly. Later
 * loads arrive through EmotionImageCallback, which finds the cell by the bean stored as the face's
 * plain tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.EmotBean;

import java.util.List;

public class EmotionAdapter extends BaseAdapter { 
    private Context context; 
    private List<EmotBean>emotions = null; 
    private ImageLoadManager imageLoader = ImageLoadManager.getInstance();
    // 加载本地缓存图片的特效
 	ImageDisplayer imageCache = new FadeImageDisplayer(500);
    GridView grid;
    /**
     * Index of the marked cell; starts at 0, so the first emotion is marked until it is changed.
     */
    int selectedIndex = 0;
    
    
    public EmotionAdapter(Context context, List<EmotBean> Emotions, GridView grid) { 
            this.context = context; 
            this.emotions = Emotions;
            this.grid = grid;
            // The shared loader is initialised with this context each time an adapter is built.
            imageLoader.init(context);
    } 
    
    public int getCount() { 
            return this.emotions.size(); 
    } 
    
    public Object getItem(int item) { 
            return this.emotions.get(item); 
    } 
    
    public long getItemId(int id) { 
            return id; 
    } 
    
    public View getView(int position, View convertView, ViewGroup parent) { 
    	EmotionItemHolder emoHolder;
        
        if(convertView == null){ 
        	emoHolder = new EmotionItemHolder();
        	convertView = LayoutInflater.from(this.context)
                    .inflate(R.layout.sign_grid_adapter_view, null); 
            emoHolder.face = (ImageView)convertView.findViewById(R.id.sign_face);
            emoHolder.selectedFace = (ImageView)convertView.findViewById(R.id.sign_selected_face);
            convertView.setTag(emoHolder);
		}else{
			emoHolder = (EmotionItemHolder) convertView.getTag();
		}
        emoHolder.selectedFace.setTag(position);
        // The plain tag is the bean itself, which EmotionImageCallback looks up with
        // findViewWithTag; the URL goes under a separate key, which that search does not read.
        emoHolder.face.setTag(this.emotions.get(position));
        emoHolder.face.setTag(R.id.img_url_id,this.emotions.get(position).getImgurl());
        Bitmap bitmap = imageLoader.loadUrlImageSampled(
        		this.emotions.get(position),
        		this.emotions.get(position).getImgurl() ,
                BitmapDecoder.LoadType.TYPE_0,
                null,
                0,
                0,
                true , new EmotionImageCallback(this));
        // A null result leaves display to EmotionImageCallback.
        if(bitmap != null) {
            imageCache.displayBitmap(bitmap, emoHolder.face);
        }
        // The selected face shows its mark; other positions hide it, so a recycled view does
        // not carry it along.
        if(position == selectedIndex){
        	
        	emoHolder.selectedFace.setVisibility(View.VISIBLE);
        }else{
        	emoHolder.selectedFace.setVisibility(View.GONE);
        }
            return convertView; 
    }
    
    /**
     * Holds the two image views of one cell; its private constructor is still reachable from the
     * enclosing adapter.
     */
    final class EmotionItemHolder
    {
        public ImageView face;
        public ImageView selectedFace;

        private EmotionItemHolder()
        {
        }

    }
}
