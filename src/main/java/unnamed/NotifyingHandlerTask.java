/*
 * Background task that reports its lifecycle to an optional handler: 1 before the body runs, then
 * 3 on success or 2 on failure. With the one-argument constructor h stays null, and nothing is
 * sent unless h is assigned later.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class NotifyingHandlerTask extends BackgroundTask<Integer, Void, Integer> {
	public Handler h=null;
	public NotifyingHandlerTask(Context context) {
		super(context);
	}
	public NotifyingHandlerTask(Context context,Handler hh) {
		super(context);
		this.h=hh;
	}

	@Override
	protected void onSuccess(Context context, Integer result) {
		if (h!=null)
		h.sendEmptyMessage(3);
	}

	@Override
	protected void onFailure(Context context, Exception e) {
		
		if (h!=null)
			h.sendEmptyMessage(2);
	}

	@Override
	protected void onPreExecute() {
		if (h!=null)
		h.sendEmptyMessage(1);
	
		super.onPreExecute();
	}

}
