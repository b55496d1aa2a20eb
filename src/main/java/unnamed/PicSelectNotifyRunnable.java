package unnamed;

import com.torvivex.client.activity.PicSelectActivity;

/**
 * Posted from the scan thread, so the grid refresh runs on the thread that executes this runnable.
 */
public class PicSelectNotifyRunnable implements Runnable {

	final PicSelectActivity.ScanPicsThread holder;

	public PicSelectNotifyRunnable(PicSelectActivity.ScanPicsThread threadHolder) {
		this.holder = threadHolder;
	}

	@Override
	public void run() {
		PicSelectActivity.getGridAdapter(holder.getOwner()).notifyDataSetChanged();
	}

}
