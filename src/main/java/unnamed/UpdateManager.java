/*
 * Starts an update check, a crash report or an update download as a background SimpleTask. Each
 * call builds a fresh task whose body receives this manager, plus the throwable in the crash case,
 * and runs it with the single argument 0.
 */
package unnamed;

import android.content.Context;

public class UpdateManager {
	
	Context context ;
	DownloadCallback listener = null ;
	public UpdateManager(Context context,DownloadCallback listener) {
		this.context = context ;
		this.listener = listener ;
	}
	
	public void checkUpdate() {
		BackgroundTask task = new SimpleTask(context) ;
		task.setTaskBody(new CheckUpdateTask(this));
		task.execute(new Integer[]{0}) ;
	}
	
	public void reportCrash(Throwable ex) {
		BackgroundTask task = new SimpleTask(context) ;
		task.setTaskBody(new CrashReportTask(this,ex));
		task.execute(new Integer[]{0}) ;
	}
	
	public void downloadUpdate(){
		BackgroundTask task = new SimpleTask(context) ;
		task.setTaskBody(new DownloadTask(this));
		task.execute(new Integer[]{0}) ;
		
	}

}
