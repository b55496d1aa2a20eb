/*
 * Background task whose success and failure callbacks do nothing, so a body run through it reports
 * no outcome. ForumListLoader uses it for cache writes.
 */
package unnamed;

import android.content.Context;

public class SimpleTask extends BackgroundTask<Integer, Void, Integer> {

	public SimpleTask(Context context) {
		super(context);
	}


	@Override
	protected void onSuccess(Context context, Integer result) {
		
	}

	@Override
	protected void onFailure(Context context, Exception e) {
	
	
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
