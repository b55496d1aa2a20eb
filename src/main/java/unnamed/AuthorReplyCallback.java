/*
 * Fetches one page of a thread's author-only replies from "checkAuthorReplyPath" and hands the raw
 * response to ThreadDetailFetcher.parseResponse, which posts the outcome to the fetcher's handler.
 */
package unnamed;

import java.util.HashMap;

class AuthorReplyCallback implements BackgroundTask.TaskBody<Integer, Void, Integer> {
	final ThreadDetailFetcher owner;
	private final int what;
	private final String page;

	AuthorReplyCallback( ThreadDetailFetcher h0 , String p0, int i0 ) {
		this .owner = h0;
		this .page=p0;
		this .what = i0;
	}

	@Override
	public Integer runBody(BackgroundTask<Integer, Void, Integer> tk,
			Integer[] ps) throws Exception {
		// 看只看楼主
		String reqCode = null;
		String url = DeviceInfo.getConfigUrl("checkAuthorReplyPath");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tid", owner.tid);
		params.put("token", PrefsUtils.getToken(owner.context));
		params.put("page", page);
		// Page size is fixed at ten, and page is sent exactly as the caller passed it.
		params.put("pagesize", "10");
		reqCode =  HttpClientUtil.postForm(owner.context, url, params);

		// what travels on as writeMode and ends up in Message.arg1 of every result.
		return owner.parseResponse(reqCode, what);

	}
}
