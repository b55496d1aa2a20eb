/*
 * Starts registration as a background task whose body, RegisterTask, posts the form and reports to
 * the caller's Handler; saveUserInfo stores the returned user JSON under cid and type "user_info"
 * with the current time in milliseconds.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.CacheBean;

public class RegisterManager {

	Context context;

	public RegisterManager(Context context) {
		this.context = context;
	}

	final void saveUserInfo(String jsonStr) {
		String cachTime = String.valueOf(System.currentTimeMillis());
		CacheBean cacheBean = new CacheBean();
		cacheBean.setCid("user_info");
		cacheBean.setJsonData(jsonStr);
		cacheBean.setCacheTime(cachTime);
		cacheBean.setType("user_info");
		TorvivexCacheTable.saveTorvivex(context, cacheBean);
	}

	public void register(Handler handler, String userName, String passWord,
			String confirmPassWord, String email) {
		NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
		RegisterTask body = new RegisterTask(this, passWord, confirmPassWord,
				userName, email, handler);
		task.setTaskBody(body);
		task.execute(0);
	}

}
