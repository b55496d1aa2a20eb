package unnamed;

import com.torvivex.client.bean.UpdateBean;
import com.torvivex.client.bean.UpdateDataBean;

import java.util.HashMap;

class CheckUpdateTask implements BackgroundTask2.TaskCallback<Integer, Void, Integer>{

	final UpdateManager2 manager ;
	
	CheckUpdateTask(UpdateManager2 manager) {
		this.manager = manager ;
	}
	
	@Override
	public Integer runBody(BackgroundTask2<Integer, Void, Integer> task,
			Integer[] args) throws Exception {
		UpdateBean bean = SessionPrefs.getUpdateInfo(manager.context) ;
		String needUpdate = bean.getNeekUpdate() ;
		Logger.error("Torvivex", "CheckUpdateStatus=>"+needUpdate);
		if (!StringUtils.isEmpty(needUpdate)) {
			if ("true".equals(needUpdate)) {
				manager.listener.onCancel();
			}else if ("error".equals(needUpdate)) {
				HashMap<String, String> data = new HashMap<String, String>();  
	        	data.put("uid",AppInfo2.getUid());  
	        	
	    		data.put("versionCode",String.valueOf(AppVersion.getVersionCode(manager.context)));
	    		
	    		data.put("type","2");
	    		data.put("aid",AppInfo2.getAid());
	    		data.put("fixVersion", AppInfo2.getFixVersion());
	    		data.put("isPulg", "1");
	    		
				UpdateDataBean rectBean = (UpdateDataBean) HttpUtils.postData(manager.context, AppInfo2.getProductUrl("updatePath"), UpdateDataBean.class, data);
				if (rectBean!=null&&rectBean.getData()!=null) {
					if("true".equals(rectBean.getData().getNeekUpdate())){
						SessionPrefs.saveUpdateInfo(manager.context, rectBean.getData());
						manager.listener.onCancel();
					}
				}
			}
        }
   
		return 0;
	}
	
	
}
