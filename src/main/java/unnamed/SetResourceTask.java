/*
 * Background body that posts the uid and a resource id to the setResource endpoint; it ignores the
 * reply and returns 0, so the caller gets no result.
 */
package unnamed;

import java.util.HashMap;

class SetResourceTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

	final ResourceManager manager;

	private final String id;

	SetResourceTask(ResourceManager manager, String id) {
		super();
		this.manager = manager;
		this.id = id;
	}

	@Override
	public Integer runBody(
			BackgroundTask<Integer, Void, Integer> task, Integer... params)
			throws Exception {
		HashMap<String, String> params2 = new HashMap<String, String>();
		params2.put("uid", DeviceInfo.getUid());
		params2.put("id", id);
		HttpClientUtil.postForm(manager.context,
				DeviceInfo.getProductUrl("setResource"), params2);
		return 0;
	}
}
