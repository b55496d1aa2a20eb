/*
 * Full-screen gallery for a list of images passed in the intent, with a page indicator. Loading
 * runs as a NotifyingHandlerTask whose body is a PicShowIndexTask, and gallery selection events
 * come back as delayed messages to a PicShowHandler. Those external classes reach this activity's
 * fields through the static accessors.
 */
package com.torvivex.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.ImgListBean;
import com.torvivex.client.view.AdGallery;

import unnamed.PicShowGalleryAdapter;
import unnamed.BaseImageLoader;
import unnamed.GalleryEventListener;
import unnamed.NotifyingHandlerTask;
import unnamed.PicShowHandler;
import unnamed.PicShowIndexTask;

/**
 * 大图
 */
public class PicShowActivity extends Activity implements AdapterView.OnItemSelectedListener, GalleryEventListener {
	private ImgListBean imgList = null;
	private AdGallery gallery = null;
	private PicShowGalleryAdapter galleryAdapter = null;
	private TextView pageText = null;
	/**
	 * Receives both the loading task's notifications and the delayed gallery events.
	 */
	private Handler handler = new PicShowHandler(this);
	
	private String imageUrl;

	/**
	 * Static accessors for PicShowHandler and PicShowIndexTask, which live outside this class.
	 */
	public static ImgListBean getImgList(PicShowActivity target) {
		return target.imgList;
	}

	public static AdGallery getGallery(PicShowActivity target) {
		return target.gallery;
	}

	public static PicShowGalleryAdapter getGalleryAdapter(PicShowActivity target) {
		return target.galleryAdapter;
	}

	public static void setGalleryAdapter(PicShowActivity target, PicShowGalleryAdapter adapter) {
		target.galleryAdapter = adapter;
	}

	public static TextView getPageText(PicShowActivity target) {
		return target.pageText;
	}

	public static String getImageUrl(PicShowActivity target) {
		return target.imageUrl;
	}

	public static Handler getHandler(PicShowActivity target) {
		return target.handler;
	}
	
	/**
	 * 加载图片
	 */
	private void loadImages() {
		NotifyingHandlerTask task = new NotifyingHandlerTask(this, handler);
		task.setTaskBody(new PicShowIndexTask(this));
		// The task starts with the single argument 0.
		task.execute(new Integer[]{0});
	}
	
	@Override
	public void onGalleryEvent(int event, int position) {
		Message msg = handler.obtainMessage();
		msg.what = event;
		msg.obj = position;
		// Each event is handled 300 ms later rather than at once, with the position boxed into
		// obj.
		handler.sendMessageDelayed(msg,300);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_show);
		pageText = (TextView) findViewById(R.id.p_tv);

		// Image memory is cleared before showing full-size pictures and again in onDestroy.
		BaseImageLoader.clearMemory();

		Intent intent = getIntent();
		imageUrl  = intent.getStringExtra("imgUrl");
		imgList = (ImgListBean) intent.getSerializableExtra("imgList");

		gallery = (AdGallery) findViewById(R.id.pic_gallery);
		gallery.setSpacing(10);
		// Selection callbacks are not fired while the gallery is being flung, only once it
		// settles.
		gallery.setCallbackDuringFling(false);
		
		gallery.setOnItemSelectedListener(this);
		gallery.setGalleryEventListener(this);
		
		loadImages();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("PicShowActivity----------------onDestroy()");
		BaseImageLoader.clearMemory();
	}
	
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// A selection is reported as event 4097 through the gallery's event listener, so it is
		// handled on the delayed path.
		gallery.eventListener.onGalleryEvent(4097,position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
