/*
 * Background task body that reads the stored update state and tells the manager's listener to
 * cancel when an update is required. When the stored flag is "true", it cancels straight away.
 * When the flag is "error", it first asks the server again and cancels only if the reply also says
 * "true".
 */
package unnamed;

import com.torvivex.client.bean.UpdateBean;
import com.torvivex.client.bean.UpdateDataBean;

import java.util.HashMap;

class CheckUpdateTask implements BackgroundTask.TaskBody<Integer, Void, Integer>{

	final UpdateManager manager ;
	
	CheckUpdateTask(UpdateManager manager) {
		this.manager = manager ;
	}
	
	@Override
	public Integer runBody(BackgroundTask<Integer, Void, Integer> task,
			Integer[] args) throws Exception {
		UpdateBean bean = PrefsUtils.getUpdateInfo(manager.context) ;
		String needUpdate = bean.getNeekUpdate() ;
		LogUtils.error("Torvivex", "CheckUpdateStatus=>"+needUpdate);
		// An empty or missing flag, or any value other than "true" or "error", falls through and
		// only returns 0.
		if (!TextInputUtils.isEmpty(needUpdate)) {
			if ("true".equals(needUpdate)) {
				manager.listener.onCancel();
			}else if ("error".equals(needUpdate)) {
				// Parameters for the update query sent to the "updatePath" product URL. The type
				// and isPulg values are sent as the fixed strings shown.
				HashMap<String, String> data = new HashMap<String, String>();  
	        	data.put("uid",DeviceInfo.getUid());  
	        	
	    		data.put("versionCode",String.valueOf(AppVersion.getVersionCode(manager.context)));
	    		
	    		data.put("type","2");
	    		data.put("aid",DeviceInfo.getAid());
	    		data.put("fixVersion", DeviceInfo.getFixVersion());
	    		data.put("isPulg", "1");
	    		
				UpdateDataBean rectBean = DataService.postData(manager.context, DeviceInfo.getProductUrl("updatePath"), UpdateDataBean.class, data);
				if (rectBean!=null&&rectBean.getData()!=null) {
					// The server's answer is saved before the cancel, so the next check reads
					// "true" from prefs and needs no request.
					if("true".equals(rectBean.getData().getNeekUpdate())){
						PrefsUtils.saveUpdateInfo(manager.context, rectBean.getData());
						manager.listener.onCancel();
					}
				}
			}
        }
   
		return 0;
	}
	
	
}
