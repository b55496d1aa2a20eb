/*
 * Timer task that calls loadPush(1) on every run, and then calls loadPush(0) unless the "msg_push"
 * preference equals "false".
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.TimerTask;

public class PushCheckTask extends TimerTask{

	private Context context;
	private TimerController scheduler = null;
	private Handler handler;
	private long delay;
	private long period;
	
	public PushCheckTask(Context c,Handler h,TimerController sc,long delay,long period){
		this.context = c;
		this.scheduler = sc;
		this.handler = h;
		this.delay = delay;
		this.period = period;
	}

	@Override
	public void run() {
		PushManager.getInstance().loadPush(1);  
		// equals is called on the literal, so any other value, null included, counts as enabled.
		boolean status = !"false".equals(PrefsUtils.getDefaultPreference(context, "msg_push"));
		if (status) {
			PushManager.getInstance().loadPush(0);  
		}
	}

}
