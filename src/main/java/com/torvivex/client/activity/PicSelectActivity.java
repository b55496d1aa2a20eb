/*
 * Shows a three-column grid of pictures from one folder so the user can pick up to nine, take a
 * new photo, or open an edit screen. A background ScanPicsThread lists the folder's pictures,
 * newest order per FileModifiedComparator, and builds one row per file; the rows are posted back
 * and joined to picItems on the main thread, behind a fixed camera row at index 0. Picks live in
 * selectedPics, keyed by absolute path, each carrying a 0-based position that is renumbered on
 * deselection. Results go back to the caller through the "addPicItemList" extra.
 */
package com.torvivex.client.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.bean.AddPicItemListBean;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseImageLoader;
import unnamed.BitmapCache;
import unnamed.BitmapDecoder;
import unnamed.DisplayUtil;
import unnamed.FadeImageDisplayer;
import unnamed.FileModifiedComparator;
import unnamed.GridUtils;
import unnamed.ImageDisplayer;
import unnamed.PhotoFileManager;
import unnamed.PicFileFilter;
import unnamed.PicFileLoader;
import unnamed.PicSelectImageCallback;
import unnamed.PicSelectNotifyRunnable;
import unnamed.PrefsUtils;

/**
 * 图片选择
 *
 */
public class PicSelectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private GridView gridView = null;
	private PicGridAdapter gridAdapter = null;
	private TextView sendButton = null;
	/**
	 * Rows backing the grid: index 0 is an empty map for the camera tile, every other row holds
	 * "fPath" and a "select" flag of "t" or "f".
	 */
	List<HashMap<String, String>> picItems = new ArrayList<HashMap<String, String>>();
	private Button completeButton;
	private Button countButton;
	protected AddPicItemListBean picListBean=new AddPicItemListBean();
	/**
	 * Picks keyed by absolute file path; everywhere the shown count is size() - 1, so one entry of
	 * this map is never counted as a pick.
	 */
	private HashMap<String, AddPicItemBean> selectedPics;
	/**
	 * Built with the activity, so it posts to the main thread's looper; scan results reach the
	 * grid through it.
	 */
	private Handler handler= new android.os.Handler();
	/**
	 * Target file of the pending camera capture, read back when request 501 returns.
	 */
	private String picTmpFilePath=null;
	private FileFilter picFileFilter=new PicFileFilter(this);
	/** The latest scan; the rows of an earlier one are dropped. */
	private ScanPicsThread scanThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_select);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.pic_select);
		titleText.setTextColor(Color.parseColor("#232323"));
		titleText.setVisibility(View.VISIBLE);
		backButton = (ImageView) findViewById(R.id.btn_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		sendButton = (TextView) findViewById(R.id.send);
		sendButton.setText(R.string.open_photo);
		sendButton.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setOnItemClickListener(this);
		completeButton = (Button) findViewById(R.id.complete);
		completeButton.setOnClickListener(this);
		countButton = (Button) findViewById(R.id.count);
		countButton.setOnClickListener(this);
		Bundle bun = getIntent().getExtras();
		// After a restart the saved picks stand in for the ones the intent brought.
		picListBean = (AddPicItemListBean) (savedInstanceState != null
				? savedInstanceState.getSerializable("addPicItemListBean") : bun.getSerializable("addPicItemList"));
		selectedPics = picListBean.getPicsHashMap();
		// With a map of three entries the button reads two picks and is enabled; with one entry it
		// reads zero and is disabled.
		String count="下一步（"+(selectedPics.size()-1)+"）";
		countButton.setText(count);
		if(selectedPics.size()-1==0){
			countButton.setEnabled(false);
		}else{
			countButton.setEnabled(true);
		}
		// The camera row must sit at index 0 before any scan rows are added, since onItemClick and
		// getView treat position 0 as the camera.
		HashMap<String, String> itemMap = new HashMap<String, String>();
		picItems.add(itemMap);
		gridAdapter = new PicGridAdapter(this);
		gridView.setAdapter(gridAdapter);
		// An empty saved path makes the scan fall back to the default camera folders.
		String path=PrefsUtils.getSetting(this, "pic_path");
		scanThread = new ScanPicsThread(path);
		scanThread.start();
	}
	
	/**
	 * 扫描图片
	 */
	public class ScanPicsThread extends Thread {
		private String path=null;
		private final List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		public ScanPicsThread(String path){
			this.path=path;
		}		
		@Override
		public void run() {
			long ct = System.currentTimeMillis();

			try {
				// 检查路径是否需要修改
				File file = null;
				// Tries DCIM/Camera first and falls back to a top-level Camera folder on external
				// storage when the first does not exist.
				if("".equals(path)){
					path = Environment.getExternalStorageDirectory().toString()+"/DCIM/Camera";
					file = new File(path);
					if(!file.exists()){
						path = Environment.getExternalStorageDirectory().toString()+"/Camera";
						file = new File(path);
					}
				}else{
					// A chosen folder is remembered so the next opening of this screen scans it
					// again.
					PrefsUtils.saveSetting(PicSelectActivity.this, "pic_path", path);
					file=new File(path);
				}
				// 检测目标文件夹是否存在
				if (!file.exists()) {
					return;
				}
				// 遍历文件夹中的图片并追加到列表
				List<File> _picFiles = new ArrayList<File>();
				if (file.isDirectory()) {
					File[] files = file.listFiles(picFileFilter);	
					for (int i = 0; i < files.length; i++) {
						_picFiles.add(files[i]);
					}
					// The order the comparator gives is the order the thumbnails appear after the
					// camera tile.
					Collections.sort(_picFiles, new FileModifiedComparator());
					for (int j = 0; j < _picFiles.size(); j++) {
						HashMap<String, String> itemMap = new HashMap<String, String>();
						String fPath = _picFiles.get(j).getAbsolutePath();
						// A file already among the picks starts checked, so reopening the screen
						// keeps earlier choices marked.
						AddPicItemBean picBean=selectedPics.get(fPath);
						if (picBean==null) {
							itemMap.put("fPath", fPath);
							itemMap.put("select", "f");
						}else{
							itemMap.put("fPath", fPath);
							itemMap.put("select", "t");
						}						
						// Collected here; publishRows hands them to the grid on the UI thread.
						rows.add(itemMap);
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
				// Clearing the saved path means the next scan uses the default camera folder
				// instead of repeating a failing one.
				PrefsUtils.saveSetting(PicSelectActivity.this, "pic_path","");
				
			}
			long lc = System.currentTimeMillis();
			long t= lc - ct;
			System.out.println("PicSelectActivity=>"+t);
			// The runnable is built from this thread so the main thread can reach its rows and
			// owner after the scan finishes.
			handler.post(new PicSelectNotifyRunnable(this));
		}

		public PicSelectActivity getOwner(){
			return PicSelectActivity.this;
		}

		/** Runs on the UI thread: the latest scan's rows join the grid's list. */
		public void publishRows(){
			// Only the newest scan publishes: if the user picks folder B while folder A is still
			// scanning, A's rows are discarded when they arrive.
			if (scanThread == this) {
				picItems.addAll(rows);
			}
		}

	}

	/**
	 * Static accessors for the image callback and the scan runnable, which live outside this class.
	 */
	public static GridView getGridView(PicSelectActivity target) {
		return target.gridView;
	}

	public static PicGridAdapter getGridAdapter(PicSelectActivity target) {
		return target.gridAdapter;
	}
	
	/**
	 * 跳转到图片文件选择页面
	 */
	private void openPicFilesSelector(){
		// The chosen folder comes back under request 502 and triggers a rescan in
		// onActivityResult.
		Intent intent = new Intent(this, PicFilesSelectActivity.class);
		startActivityForResult(intent, PIC_FILES_SELECT_REQUEST);
		slideInFromLeft();
	}
	
	/**
	 * 调用相机拍照
	 */
	protected void takePhoto(){
		// Each of the three checks shows the same no-storage toast and abandons the capture.
		if (!DisplayUtil.isExternalStorageAvailable()) {
			showShortToast(R.string.no_sdcard);
			return;
		}
		File file = PhotoFileManager.getInstance().createPhotoFile(this);
		if (file == null) {
			showShortToast(R.string.no_sdcard);
			return;
		}
		// 标准拍摄
		File file2 = PhotoFileManager.getInstance().createNamedPhotoFile(
				file.getName() + ".jpeg");
		if (file2 == null) {
			showShortToast(R.string.no_sdcard);
			return;
		}
		// Kept in a field so onActivityResult, possibly after the activity was recreated, knows
		// which file the camera wrote.
		picTmpFilePath=file2.getPath();
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file2));
		startActivityForResult(openCameraIntent, 501);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 501 is the camera, 503 the edit screen, 502 the folder picker; cancelled results fall
		// through and change nothing.
		if (resultCode == RESULT_OK&&requestCode==501) {
			PicFileLoader.getInstance().loadPicFile(getApplicationContext());
			Intent intent = new Intent();
			AddPicItemBean picBean=new AddPicItemBean();
			picBean.setPicPath(picTmpFilePath);
			picBean.setAddPic(true);
			// The new photo takes the next position: with three entries in the map it gets
			// position 2, right after picks 0 and 1.
			picBean.setPosition(selectedPics.size()-1);
			selectedPics.put(picTmpFilePath,picBean);
			picListBean.setPicsHashMap(selectedPics);
			Bundle bundle = new Bundle();
	        bundle.putSerializable("addPicItemList",picListBean);
	        intent.putExtras(bundle);
	        setResult(RESULT_OK, intent);
			finish();
			slideInFromRight();
		}else if(resultCode == RESULT_OK&&requestCode ==503){
			// The edit screen's result is passed through unchanged to this screen's caller.
			setResult(RESULT_OK, data);
			finish();
			slideInFromRight();
		}else if(resultCode == RESULT_OK&&requestCode==PIC_FILES_SELECT_REQUEST){
			String path = data.getStringExtra("pic_file_path");
			// A null path leaves the current grid as it is.
			loadPicsFromPath(path);
		}
	}
	
	/**
	 * 重新根据文件夹加载文件列表
	 */
	private void loadPicsFromPath(String path){
		if(path!=null){
			// The grid is reset to just the camera row before the new scan, and replacing
			// scanThread makes any older scan's rows be dropped.
			picItems.clear();
			HashMap<String, String> itemMap = new HashMap<String, String>();
			picItems.add(itemMap);
			scanThread = new ScanPicsThread(path);
			scanThread.start();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.complete:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Deselection replaces selectedPics with a new map, so the bean must be pointed at the
			// current map before it is serialized.
			picListBean.setPicsHashMap(selectedPics);
	        bundle.putSerializable("addPicItemList",picListBean);
	        intent.putExtras(bundle);
	        setResult(RESULT_OK, intent);
			finish();
			slideInFromRight();
			break;
		case R.id.count:
			Intent intentCount = new Intent(this, PicEditActivity.class);
			Bundle bundleCount = new Bundle();
			picListBean.setPicsHashMap(selectedPics);
	        bundleCount.putSerializable("addPicItemList",picListBean);
	        intentCount.putExtras(bundleCount);
	        // The edit screen opens on the first picture; its result returns under 503.
	        intentCount.putExtra("click_pic_position", 0);
	        startActivityForResult(intentCount, 503);
	        slideInFromLeft();
			break;
		case R.id.send:
			openPicFilesSelector();
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	private static final int PIC_FILES_SELECT_REQUEST=502;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the camera tile; any other position toggles the pick state of that file.
		if (position == 0) {
			takePhoto();
		} else {
			HashMap<String, String> itemMap = picItems.get(position);			
			ImageView coverImage = (ImageView) view.findViewById(R.id.cover);			
			ImageView isCheckImage = (ImageView) view.findViewById(R.id.check);
			String select = itemMap.get("select");
			String fPath = itemMap.get("fPath");
			// True for a "t" flag, false for "f", the only values rows are given.
			if ("t".endsWith(select)) {
				itemMap.put("select", "f");
				coverImage.setVisibility(View.GONE);
				isCheckImage.setVisibility(View.GONE);
				//取消选择时的重排序
				HashMap<String,AddPicItemBean> temp_sp=new HashMap<String,AddPicItemBean>();
				int temp_sp_position= selectedPics.get(fPath).getPosition();
				// Renumbers the remaining picks: with positions 0, 1, 2 and the one at 1 removed,
				// 0 stays, 2 becomes 1, and the entry at 1 is left out.
				for (Map.Entry<String, AddPicItemBean> entry:selectedPics.entrySet()) {
					String tmp_key=entry.getKey();
					AddPicItemBean tmp_bean=selectedPics.get(tmp_key);
					int position_tmp=tmp_bean.getPosition();
					if(position_tmp<temp_sp_position){
						temp_sp.put(tmp_key, tmp_bean);
					}else if(position_tmp>temp_sp_position){
						tmp_bean.setPosition(position_tmp-1);
						temp_sp.put(tmp_key, tmp_bean);
					}
				}
				// The old map is emptied before being replaced, so any other holder of that same
				// map object sees it empty.
				selectedPics.clear();
				selectedPics=temp_sp;
			} else {
				// At most nine picks; the tenth tap only shows a toast and leaves the row
				// unchecked.
				if(selectedPics.size()-1>=9){
					showShortToast(R.string.max_pic_select);
					return;
				}
				itemMap.put("select", "t");
				coverImage.setVisibility(View.VISIBLE);
				isCheckImage.setVisibility(View.VISIBLE);
				AddPicItemBean picBean=new AddPicItemBean();
				picBean.setPicPath(fPath);
				picBean.setAddPic(true);
				// Appends at the end of the order, one past the highest position in use.
				picBean.setPosition(selectedPics.size()-1);
				selectedPics.put(fPath,picBean);
			}
			if(selectedPics.size()-1==0){
				countButton.setEnabled(false);
			}else{
				countButton.setEnabled(true);
			}
			String count="下一步（"+(selectedPics.size()-1)+"）";
			countButton.setText(count);
		}
	}
	/**
	 * Adapter over picItems; row 0 draws the add-picture tile, other rows draw a square thumbnail
	 * with the check overlay from their flag.
	 */
	public class PicGridAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		BitmapCache imageLoader = BitmapCache.getInstance();
		/**
		 * Fades in thumbnails that the cache returns at once.
		 */
		public ImageDisplayer imageCache = new FadeImageDisplayer(300);
		private int itemSize = 0;
		private Context context;

		public PicGridAdapter(Context context) {
			this.context=context;
			inflater = LayoutInflater.from(context);
			imageLoader.init(this.context);
		}

		public PicSelectActivity getOwner(){
			return PicSelectActivity.this;
		}

		public HashMap<String, String> getPicItem(int position) {
			return picItems.get(position);
		}

		// 获取图片的个数
		public int getCount() {
			return picItems.size();
		}

		// 获取图片项
		public Object getItem(int position) {
			return getPicItem(position);
		}

		public long getItemId(int id) {
			return id;
		}

		// 第0项为拍照入口，其余为图片缩略图
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.pic_select_item, null);
				holder.thumbnailView = (ImageView) convertView
						.findViewById(R.id.img);
				holder.coverView = (ImageView) convertView
						.findViewById(R.id.cover);
				holder.checkView = (ImageView) convertView
						.findViewById(R.id.check);
				// The tile size is set only when a view is first inflated; recycled views keep the
				// size they were given then.
				itemSize = GridUtils.columnWidth(gridView,context, 3);
				ViewGroup.LayoutParams lp = holder.thumbnailView.getLayoutParams();
				lp.width = itemSize;
				lp.height = itemSize;
				lp = holder.coverView.getLayoutParams();
				lp.width = itemSize;
				lp.height = itemSize;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position==0) {
				holder.thumbnailView.setImageResource(R.drawable.add_pic);
				holder.coverView.setVisibility(View.GONE);
				holder.checkView.setVisibility(View.GONE);
			} else {
				HashMap<String, String> itemMap = picItems.get(position);
				// 判断是否选中，以显示选中标志和选中蒙版
				if ("t".endsWith(itemMap.get("select"))) {
					holder.coverView.setVisibility(View.VISIBLE);
					holder.checkView.setVisibility(View.VISIBLE);
				} else {
					holder.coverView.setVisibility(View.GONE);
					holder.checkView.setVisibility(View.GONE);
				}
				holder.thumbnailView.setImageResource(R.drawable.local_loading);
				String imgPath = itemMap.get("fPath");
				// The tag includes the position, so a recycled view gets a new tag for every row
				// it shows.
				String tag = imgPath + "_grid_" + position;
				holder.thumbnailView.setTag(tag);
				String key = imgPath + "_grid";
				// The callback is built from this adapter; a non-null return is shown at once,
				// otherwise the loading drawable set above is left in place here.
				Bitmap bitmap = imageLoader.loadBitmap(tag, key,
						imgPath, BitmapDecoder.LoadType.TYPE_3, "_thumb",
						1, itemSize, itemSize, true,
						new PicSelectImageCallback(this));
				if (bitmap != null) {
					imageCache.displayBitmap(bitmap, holder.thumbnailView);
				}
			}
			return convertView;
		}

		
	}

	/**
	 * Holds a row's three image views so recycled views skip findViewById.
	 */
	public final class ViewHolder {
		ImageView thumbnailView;
		ImageView coverView;
		ImageView checkView;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {//在Activity被异动（如来电）而终止调用
		//保存自己的数据
		picListBean.setPicsHashMap(selectedPics);
		outState.putSerializable("addPicItemListBean", picListBean);
		// Without the temp path, a camera result arriving after recreation could not name the new
		// photo.
		outState.putString("picTmpFilePath", picTmpFilePath);
		super.onSaveInstanceState(outState);
		
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		//恢复已选图片和拍照临时文件路径
		picListBean = (AddPicItemListBean) savedInstanceState.getSerializable("addPicItemListBean");
		selectedPics = picListBean.getPicsHashMap();
		// Restores the same values onCreate already read from this bundle.
		picTmpFilePath= savedInstanceState.getString("picTmpFilePath");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops cached bitmaps held by the image loader when the screen goes away.
		BaseImageLoader.clearMemory();
		
	}
}
