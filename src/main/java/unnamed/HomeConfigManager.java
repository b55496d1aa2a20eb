/*
 * Singleton that runs the startup-options request in the background through StartUpTask, which
 * calls back applyHomeConfig when the reply has a home section. applyHomeConfig maps the home code
 * to a default page index and saves it with the home name.
 */
package unnamed;

import android.content.Context;

import com.torvivex.client.bean.HomeConfigBean;

/**
 * 首页配置信息
 */
public class HomeConfigManager {
	private static final HomeConfigManager instance = new HomeConfigManager();

	private HomeConfigManager() {
	}

	public static HomeConfigManager getInstance() {
		return instance;
	}

	/**
	 * 根据首页配置保存默认进入的界面
	 * 
	 * @param context
	 * @param homeConfigBean
	 */
	final void applyHomeConfig(Context context, HomeConfigBean homeConfigBean) {
		// Codes other than 1, 3 and 4 keep index 0. For example, home 3 saves index 1.
		int what = 0;
		switch (homeConfigBean.getHome()) {
		case 1:
			what = 4;
			break;
		case 3:
			what = 1;
			break;
		case 4:
			what = 3;
			break;
		default:
			break;
		}
		CommunityPrefs.savePlazaAndIndex(context, homeConfigBean.getName(), what);

	}

	public void loadHomeConfig(Context context) {
		SimpleTask simpleTask = new SimpleTask(context);
		simpleTask.setTaskBody(new StartUpTask(this, context));
		simpleTask.execute(0);
	}
}
