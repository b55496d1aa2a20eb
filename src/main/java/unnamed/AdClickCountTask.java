/*
 * Background task body that reports one ad click: it posts the ad id and the device uid to the
 * adcountPath product URL through DataService, using the context held by the AdManager.
 */
package unnamed;

import java.util.HashMap;

class AdClickCountTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
	private final String adid;
	final AdManager manager;
	
	AdClickCountTask(AdManager adManager, String adid){
		this.manager = adManager;
		this.adid = adid;
	}

	@Override
	public Integer runBody(
			BackgroundTask<Integer, Void, Integer> backgroundTask,
			Integer[] taskParams) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("adid", adid );
		params.put("uid", DeviceInfo.getUid());
		DataService.postData(manager.context, DeviceInfo.getProductUrl("adcountPath"), null, params);
		return 0;
	}
	
}
