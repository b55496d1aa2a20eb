/*
 * Fetches one page of a full thread from "viewThreadPath" with a page size of ten and passes the
 * response to ThreadDetailFetcher.parseResponse.
 */
package unnamed;

import java.util.HashMap;

class ViewThreadCallback implements BackgroundTask.TaskBody<Integer, Void, Integer> {
	final ThreadDetailFetcher owner;
	private final int what;
	private final String page;

	ViewThreadCallback( ThreadDetailFetcher h0 , String p0, int i0 ) {
		this .owner = h0;
		this .page=p0;
		this .what = i0;
	}

	@Override
	public Integer runBody(BackgroundTask<Integer, Void, Integer> tk,
			Integer[] ps) throws Exception {
		// The base URL is stored as the request referer before the post, a step the author-only
		// replies request does not take.
		PrefsUtils.saveRequestReferer(owner.context, DeviceInfo.getBaseUrl());
		String reqCode = null;
		String url = DeviceInfo.getConfigUrl("viewThreadPath");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tid", owner.tid);
		params.put("token", PrefsUtils.getToken(owner.context));
		params.put("page", page);
		params.put("pagesize", "10");
		reqCode =  HttpClientUtil.postForm(owner.context, url, params);
		return 	owner.parseResponse(reqCode, what);
	}
}
