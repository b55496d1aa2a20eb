package unnamed;

import com.torvivex.client.activity.PicSelectActivity;

/**
 * Posted from the scan thread, so the scanned rows are added and the grid refreshed on the thread
 * that executes this runnable.
 */
public class PicSelectNotifyRunnable implements Runnable {

	final PicSelectActivity.ScanPicsThread holder;

	public PicSelectNotifyRunnable(PicSelectActivity.ScanPicsThread threadHolder) {
		this.holder = threadHolder;
	}

	@Override
	public void run() {
		holder.publishRows();
		PicSelectActivity.getGridAdapter(holder.getOwner()).notifyDataSetChanged();
	}

}
