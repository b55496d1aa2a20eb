/*
 * Loads the resource list from the network or from the cached copy, flattens its groups into one
 * list with category header rows, and sends it with the installed apps as a ResourceBean under
 * what 4. A missing, empty or unparseable reply, or one that yields no rows, sends 2. Exceptions
 * other than JSONException leave runBody.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.AppInfo;
import com.torvivex.client.bean.ResourceBean;
import com.torvivex.client.bean.ResourceDataBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ResourceLoadTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

	final ResourceManager manager;

	private final boolean fromNetwork;

	private final Handler handler;


	ResourceLoadTask(ResourceManager manager, boolean fromNetwork, Handler handler) {
		this.manager = manager;
		this.fromNetwork = fromNetwork;
		this.handler = handler;
	}

	@Override
	public Integer runBody(
			BackgroundTask<Integer, Void, Integer> task, Integer... params)
			throws Exception {
		String reply = null;
		if (fromNetwork) {
			reply = manager.requestResource(DeviceInfo
					.getProductUrl("getResource"));
		} else {
			reply = manager.loadCache("getResource");
		}
		if (reply == null || "".equals(reply)) {
			handler.sendEmptyMessage(2);
		} else {
			try {
				JSONArray array = new JSONObject(reply).getJSONArray("resource");
				if (array.length() < 1) {
					handler.sendEmptyMessage(2);
					return 0;
				}
				ResourceBean aBean = new ResourceBean();
				List<ResourceDataBean> beans = new ArrayList<ResourceDataBean>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsObject = array.getJSONObject(i);
					JSONArray ja = jsObject.getJSONArray("list");
					if (ja.length() > 0) {
						String category = jsObject.getString("category");
						// Groups with an empty list add nothing yet still use up their index i as
						// groupId, and category "0" gets no header. Example: groups [{"0", [a,
						// b]}, {"X", []}, {"Y", [c]}] give rows a and b in group 0, then header Y
						// and c in group 2.
						if (!"0".equals(category)) {
							ResourceDataBean dataBean = new ResourceDataBean();
							dataBean.setIsCategory(true);
							dataBean.setGroupId(i);
							dataBean.setCategory(category);
							beans.add(dataBean);
						}
						for (int j = 0; j < ja.length(); j++) {
							ResourceDataBean bean = JsonUtils
									.fromJson3(ja.getString(j),
											ResourceDataBean.class);
							bean.setCategory(category);
							bean.setGroupId(i);
							bean.setIsCategory(false);
							beans.add(bean);
						}
					}
				}
				if (beans.size() < 1) {
					handler.sendEmptyMessage(2);
					return 0;
				}
				// Cached replies are not written back; only a fresh network reply that produced
				// rows goes to startSetResource with cid "getResource".
				if (fromNetwork) {
					manager.startSetResource(reply, "getResource");
				}
				ArrayList<AppInfo> list = AppVersion.getInstalledApps(manager.context);
				aBean.setResource(beans);
				aBean.setAppInfos(list);
				Message msg = handler.obtainMessage();
				msg.what = 4;
				msg.obj = aBean;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(2);
				return 0;
			}
		}
		return 0;
	}
}
