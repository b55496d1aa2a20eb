/*
 * Runnable posted to a Handler so the ad callback receives a loaded AdListBean on that handler's
 * thread rather than on the background task's thread.
 */
package unnamed;

import com.torvivex.client.bean.AdListBean;

class AdNotifyRunnable implements Runnable {
	private final AdManager.AdCallback adcallback;
	private final AdListBean adData;
	final BackgroundTask.TaskBody<Integer, Void, Integer> task;

	AdNotifyRunnable(BackgroundTask.TaskBody<Integer, Void, Integer> task,
			AdManager.AdCallback adcallback, AdListBean bean) {
		this.task = task;
		this.adcallback = adcallback;
		this.adData = bean;
	}

	@Override
	public void run() {
		adcallback.onAdLoaded(adData);

	}

}
