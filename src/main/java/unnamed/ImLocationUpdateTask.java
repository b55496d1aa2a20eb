/*
 * Background task body that reports ImManager's last known coordinates to the server. It builds a
 * signed form from stored IM credentials, device info and the location fields, posts it, and
 * records the post time on the IMInfoService. A hidden location is sent as zero coordinates.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.torvivex.client.activity.IMInfoService;
import com.torvivex.client.bean.MDBYMobileInfoBean;

import java.util.HashMap;

public class ImLocationUpdateTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
	final IMInfoService imService;

	private final Context context;
	
	public ImLocationUpdateTask(IMInfoService is, Context context) {
		this.imService = is;
		this.context = context;
	}
	
	@Override
	public Integer runBody(
			BackgroundTask<Integer, Void, Integer> task, Integer[] params)
			throws Exception {
		//保存用户坐标信息
			ImManager.appTag = "APP_SALT_PLACEHOLDER";
			// ImManager.appTag is reset on every run and then suffixed with the integer's decimal
			// digits; AsyncQueryUserThread appends this same static value to its own hash input.
			ImManager.appTag = ImManager.appTag + 2015;
			
			String im_name = PrefsUtils.getDefaultPreference(imService, "im_name");
			String im_token = PrefsUtils.getDefaultPreference(imService, "im_token");
			MDBYMobileInfoBean mobileInfo = DeviceInfo.getDeviceInfo(context);

			HashMap<String, String> params2 = new HashMap<String, String>();   
			params2.put("uid", DeviceInfo.getUid());   
			params2.put("aid", DeviceInfo.getAid());   
			params2.put("im_name", im_name); 
			params2.put("im_token", im_token); 
			params2.put("deviceCode", mobileInfo.getDeviceCode()); 
			params2.put("imsi", mobileInfo.getImsi()); 
			params2.put("model", mobileInfo.getModel()); 
			params2.put("mobile", mobileInfo.getMobile()); 
			params2.put("plat", "android");  
			params2.put("versionCode", mobileInfo.getVersionCode()); 

			double longtitude = ImManager.longitude;
			double latitude = ImManager.latitude;
			String visible = PrefsUtils.getDefaultPreference(context, "locationVisible");
			// Only the string "0" hides the location; any other value, including an unset
			// preference, is normalised to "1" and the real coordinates are sent.
			if("0".equals(visible)) {
				longtitude = 0;
				latitude = 0;
			} else {
				visible = "1";
			}
			params2.put("longitude", longtitude + ""); 
			params2.put("latitude", latitude + ""); 
			params2.put("visible", visible); 
			params2.put("locationTm", ImManager.lastLocationTime + ""); 
			
			long timestamps = TimeUtils.currentTimeSeconds();
			// The hash uses the coordinates truncated by the int cast while the form carries the
			// full doubles, so 116.75 is sent as "116.75" but hashed as 116.
			String authCodeTemp = params2.get("uid") + params2.get("aid") + params2.get("im_name") + params2.get("im_token") 
						+ params2.get("deviceCode") + (int)longtitude + (int)latitude + timestamps + ImManager.appTag;
			String authCode = HashUtil.hash(authCodeTemp);
			params2.put("timestamps", timestamps + "");
			params2.put("authCode", authCode);
			
			String url = DeviceInfo.getProductUrl("updateImLocation");
			String result = HttpClientUtil.postForm(context, url, params2);    
			
			// Set only when postForm returns without throwing; the response is logged but not
			// checked.
			imService.lastPostTime = TimeUtils.currentTimeSeconds();
			Log.i("AppClient", "updateImLocation response:"+result);	
		
		return 0;
	}

}
