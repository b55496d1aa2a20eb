/*
 * Shows a grid of skin thumbnails, each with a name, and draws each cell's state from three
 * sources: the default index, the list of names being downloaded, and whether the skin's zip
 * exists on external storage. selectSkin, markDownloading and unmarkDownloading change that state
 * and call notifyDataSetChanged to redraw. setProgress updates a progress bar directly, finding it
 * through its skin-name tag. Position 0 is treated as always available.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torvivex.client.activity5629.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SkinGridAdapter extends BaseAdapter{
	private Context context; 
    private int[] skinResIds = null;
    private GridView gridView = null;
    private String[] skinNames = null;
    private int selectedIndex = -1;
    private int defaultIndex = 0;
    private List<String> downloading = new ArrayList<String>();
    
	/**
	 * skinNames must be at least as long as ResIds, since it is read by the same index. If several
	 * names equal defaultSkin the last one wins; with none, defaultIndex stays 0.
	 */
	public SkinGridAdapter(Context context,int[] ResIds,String[] skinName,String defaultSkin, GridView gridView) {
		this.skinResIds = ResIds;
		this.context = context;
		this.skinNames = skinName;
		this.gridView = gridView;
		for (int i = 0; i < skinResIds.length; i++){
			if(this.skinNames[i].equals(defaultSkin)){
				this.defaultIndex = i;
			}
		}
	}
	/**
	 * Finds the bar tagged with this name in getView; a skin with no cell on screen has no bar, so
	 * the update is skipped.
	 */
	public void setProgress(String name, int progress) {
		ProgressBar bar = (ProgressBar)gridView.findViewWithTag(name);
		if(bar != null) {
			bar.setProgress(progress);
		}
	}
	public boolean isSkinDownloaded(String name){
		// A skin counts as downloaded when the file <external app path>/theme/skin/<name>.zip
		// exists.
		String path = StoragePaths.getExternalAppPath("/theme/skin") + File.separator + name + ".zip";
		File file = new File(path);
		if(file.exists()){
		    return true;
		}else{
		    return false;
		}
	}
	
	/**
	 * Only the first matching name is used; an unknown name changes nothing and causes no redraw.
	 */
	public void selectSkin(String name){
		int i;
        int skinNum = skinNames.length;
        for(i = 0; i<skinNum;i++){
    	    if(skinNames[i].equals(name)){
        		this.defaultIndex = i;
        		notifyDataSetChanged();
        		break;
        	}
        }
	}
	public void markDownloading(String name){
		// A name can be added twice; List.remove drops one occurrence per call, so two marks need
		// two unmarks.
		downloading.add(name);
		notifyDataSetChanged();
	}
	public void unmarkDownloading(String name){
		if(downloading.contains(name)){
			downloading.remove(name);
		}
		// The redraw happens even when the name was not marked.
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return (null == skinResIds) ? 0 : skinResIds.length;
	}

	@Override
	public Object getItem(int position) {
		return skinResIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup collection)
    {
		SkinItemHolder skinItem;
		if (convertView == null)
        {
            skinItem = new SkinItemHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.skin_grid_adapter_view, null);
            skinItem.image = (ImageView)convertView.findViewById(R.id.skin_image);
            skinItem.loadingShadow = (RelativeLayout)convertView.findViewById(R.id.skin_loadind_shadow);
            skinItem.progress = (ProgressBar)convertView.findViewById(R.id.skin_loading_pb);
            skinItem.choosedMark = (ImageView)convertView.findViewById(R.id.skin_choosed);
            convertView.setTag(skinItem);
        }else{
        	skinItem = (SkinGridAdapter.SkinItemHolder)convertView.getTag();
        }
        skinItem.image.setImageResource(skinResIds[position]);
        // Resets the mark and shadow first so a recycled cell starts clean; the checks below then
        // override each other in order.
        skinItem.choosedMark.setVisibility(View.GONE);
        skinItem.loadingShadow.setVisibility(View.GONE);
        String skinName = skinNames[position];
        // The progress bar's tag is the skin name, which setProgress searches for.
        skinItem.progress.setTag(skinName);
        
        if(isSkinDownloaded(skinName)||position == 0){
        	skinItem.progress.setVisibility(View.GONE);
        }
        if(downloading.contains(skinName)){
        	skinItem.loadingShadow.setVisibility(View.VISIBLE);
        	skinItem.progress.setVisibility(View.VISIBLE);
        	skinItem.choosedMark.setVisibility(View.GONE);
        }
        // The default skin gets the shadow and check mark, replacing any downloading state.
        if(position == defaultIndex){
        	skinItem.loadingShadow.setVisibility(View.VISIBLE);
        	skinItem.progress.setVisibility(View.GONE);
        	skinItem.choosedMark.setVisibility(View.VISIBLE);
        	skinItem.choosedMark.setImageResource(R.drawable.sign_phiz_select);
        }
        // Runs last, so a skin with no zip that is not downloading shows the download mark even
        // when it is the default; position 0 never gets it. Example: position 3 with no zip and
        // not in the list shows the shadow plus the download icon.
        if(!isSkinDownloaded(skinName)){
        	if(!downloading.contains(skinName)){
        		if(position != 0){
					skinItem.loadingShadow.setVisibility(View.VISIBLE);
					skinItem.progress.setVisibility(View.GONE);
					skinItem.choosedMark.setVisibility(View.VISIBLE);
					skinItem.choosedMark.setImageResource(R.drawable.ic_bg_down);
        		}
        	}
    	}
    	return convertView;
    }
    
    final class SkinItemHolder
    {
        public ImageView image;
        public RelativeLayout loadingShadow;
        public ProgressBar progress;
        public ImageView choosedMark;
        private SkinItemHolder()
        {
        }
    }
}
