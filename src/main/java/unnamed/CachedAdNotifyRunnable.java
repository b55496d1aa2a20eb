/*
 * Runnable that passes its stored AdListBean to the ad callback when run, in the same way as
 * AdNotifyRunnable but typed to a CachedAdLoadTask.
 */
package unnamed;

import com.torvivex.client.bean.AdListBean;

class CachedAdNotifyRunnable implements Runnable {

	private final AdManager.AdCallback adcallback;
	private final AdListBean adData;
	final CachedAdLoadTask task;

	CachedAdNotifyRunnable(CachedAdLoadTask ct, AdManager.AdCallback adcallback,
			AdListBean adData) {
		this.task = ct;
		this.adcallback = adcallback;
		this.adData = adData;
	}

	@Override
	public void run() {
		adcallback.onAdLoaded(adData);
	}

}
