package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torvivex.client.activity.IMasyncQueryUserService;

import java.util.ArrayList;

/**
 * Drains queued user names and hands them to a worker thread. The worker re-arms the query handler
 * with message 100 after 3 seconds.
 */
public class AsyncQueryUserHandler extends Handler {

	final IMasyncQueryUserService service;

	public AsyncQueryUserHandler(IMasyncQueryUserService cs) {
		this.service = cs;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			Log.e("AppClient", "asyncQueryUserHandler ....");
			
			//取出待查询的用户
			ArrayList<String> inNames = new ArrayList<String>();
			// handler is the lock shared with AsyncQueryUserThread, so the copy and the clear
			// happen as one step against the worker's updates.
			synchronized(service.handler) {
				inNames.addAll(service.queueingNames);
				service.queueingNames.clear();
			}
			
			// With an empty queue no thread starts, so nothing reschedules from here.
			if(inNames.size() == 0)
				return;
			
			AsyncQueryUserThread suiThread = new AsyncQueryUserThread(this, inNames);
			suiThread.start();
		} catch(Exception e) {
			e.printStackTrace();
			Log.e("AppClient", "asyncQueryUserHandler异常:"+e.getMessage());
		}
	}
}
