/*
 * Task body that writes one JSON string into the forum cache under the owner's forum list path as
 * key, and always returns 0.
 */
package unnamed;

class CacheSaveCallback implements BackgroundTask.TaskBody<Integer, Void, Integer> {
	final ForumListLoader owner;

	private final String jsonCache;

	CacheSaveCallback(ForumListLoader h0,String p0) {
		this. owner=h0;
		this. jsonCache=p0;
	}

	@Override
	public Integer runBody(BackgroundTask<Integer, Void, Integer> tk,
			Integer[] ps) throws Exception {
		int rev=0;
		owner.saveCache(jsonCache, owner.forumListPath);
		return rev;
	}


}
