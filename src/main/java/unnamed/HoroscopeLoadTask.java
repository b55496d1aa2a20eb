/*
 * Background body that loads the startup-screen data and reports the result to a handler. It reads
 * the cache time saved under the start-data path. If that time is from today it takes the
 * repository's cached copy, and otherwise it fetches from the server. It then posts one message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.StartDataBean;

/**
 * 启动数据加载执行任务
 */
class HoroscopeLoadTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
	private final Handler handler;
	final StartDataRepository owner;

	HoroscopeLoadTask(StartDataRepository owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer[] params) throws Exception {

		StartDataBean horoscopeDataBean = null;
		// The resolved path is both the preference key for the cache time and the target that
		// fetchStartData posts to.
		String statPath = DeviceInfo.getProductUrl("getHoroscopePath");
		String string = PrefsUtils.getSetting(this.owner.context, statPath);
		if (!"".equals(string)) {
			if (TimeUtils.isToday(string)) {
				horoscopeDataBean = this.owner.getStartData(statPath);
			} else {
				horoscopeDataBean = this.owner.fetchStartData(statPath);
			}
		} else {
			horoscopeDataBean = this.owner.fetchStartData(statPath);
		}

		Message message = this.handler.obtainMessage();

		// Null, an empty or "null" text form, and an empty data list all count as no data; those
		// send what 2 with no object.
		if (horoscopeDataBean == null || "".equals(horoscopeDataBean.toString())
				|| "null".equals(horoscopeDataBean.toString()) || horoscopeDataBean.getData().size() < 1) {

			message.what = 2;
			this.handler.sendMessage(message);
		} else {
			message.what = 4;
			message.obj = horoscopeDataBean;
			this.handler.sendMessage(message);
		}
		return 0;
	}
}
