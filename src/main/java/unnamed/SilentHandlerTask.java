/*
 * Background task with empty success and failure callbacks. The handler it is given is only kept
 * in the public field h, and none of its own methods send to it.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class SilentHandlerTask extends BackgroundTask<Integer, Void, Integer> {
	public Handler h=null;

	public SilentHandlerTask(Context context, Handler hh) {
		super(context);
		this.h = hh;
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
