/*
 * Shows a full-screen cover image and moves to MainActivity when the user flings left across it.
 * attachContext replaces the activity's content with the cover layout and routes its touches into
 * a GestureDetector. loadCover then shows the bitmap held by CoverManager through a fading
 * displayer, and releaseCover recycles that bitmap and clears the shared reference.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity5629.R;

public class SplashView extends BasePage implements GestureDetector.OnGestureListener,View.OnTouchListener {
	private GestureDetector gestureDetector;   
	/**
	 * Minimum leftward travel in pixels, from the down event to the up event, for a fling to
	 * count.
	 */
	private float threshold = 100;
	private ImageView coverImage;
	private View splashView;
	private Bitmap cover=null;
	private ImageDisplayer loader=new FadeImageDisplayer(3000);    
	@Override
	public void attachContext(Context context){
		super.attachContext(context);
		
		activity.setContentView(R.layout.cover);
		splashView = activity.findViewById(R.id.cover_layout);
		coverImage = (ImageView) activity.findViewById(R.id.cover_img);
		splashView.setOnTouchListener(this);
		// onDown returns false, so the detector leaves the down event unconsumed. Being
		// long-clickable lets the view's own touch handling consume it, which keeps the later move
		// and up events coming so flings are detected.
		splashView.setLongClickable(true); 
		gestureDetector = new GestureDetector(context,this);   
	}	
	
	public void loadCover(){
		this.cover=CoverManager.getInstance().getBitmap();
		loader.displayBitmap(this.cover, this.coverImage);
	}
	
	/**
	 * Recycles the bitmap only if it is not already recycled and drops both references so its
	 * memory can be reclaimed.
	 */
	public void releaseCover(){
		gestureDetector=null;
		if(cover!=null && !cover.isRecycled())cover.recycle();
		CoverManager.getInstance().setBitmap(null);
		cover=null;
		System.gc();
	}

	@Override  
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean  onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) { // 用户轻扫触摸屏，由1个MotionEvent ACTION_DOWN, 多个ACTION_MOVE, 1个ACTION_UP触发 
		// Example: a fling from x 600 to x 450 travels 150 pixels left, over the threshold of 100;
		// with a horizontal speed above 50 pixels per second it opens MainActivity with the
		// forward animation and finishes the splash. Rightward flings are ignored.
		if      (e1.getX() - e2.getX() > threshold&& Math.abs(velocityX) > 50)   {          
			Intent intent = new Intent();
    		intent.setClass(activity, MainActivity.class);
    		activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
			activity.finish();			
		 }             
		return false;
	}   
	@Override   
	public void onLongPress(MotionEvent e) {
	} 
	@Override    
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;} 
	@Override    
	public void onShowPress(MotionEvent e) {
		} 
	@Override    
	public boolean onSingleTapUp(MotionEvent e) {
		return false;} 
	@Override 
	public boolean onTouch(View v, MotionEvent event) { 
		return gestureDetector.onTouchEvent(event); 
	}  
}
