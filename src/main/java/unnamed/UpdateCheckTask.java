/*
 * Runs as a background task body that checks for an app update in up to two requests using the
 * same form: uid, versionCode, type "2", aid and fixVersion. It asks the update URL first. If that
 * reply lacks a data object whose neekUpdate is "true", it asks the fix-version URL. A positive
 * reply is saved to preferences and sent as what 4; otherwise it sends 5.
 */
package unnamed;

import android.os.Handler;

import com.torvivex.client.bean.UpdateDataBean;

import java.util.HashMap;

class UpdateCheckTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
    final MaintenanceHelper helper;
    private final Handler handler;

    UpdateCheckTask(final MaintenanceHelper helper, final Handler handler) {
        this.helper = helper;
        this.handler = handler;
    }


    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task,
            Integer... params) throws Exception {
        HashMap<String, String> postParamMap = new HashMap<String, String>();
        postParamMap.put("uid", DeviceInfo.getUid());
        postParamMap.put("versionCode",
                String.valueOf(AppVersion.getVersionCode(helper.context)));// versionCode
        postParamMap.put("type", "2");
        postParamMap.put("aid", DeviceInfo.getAid());
        postParamMap.put("fixVersion", DeviceInfo.getFixVersion());
        UpdateDataBean result = DataService.postData(helper.context,
                DeviceInfo.getProductUrl("updatePath"), UpdateDataBean.class, postParamMap);
        // A null reply or missing data counts as no update, so the second request is made and the
        // first result is dropped.
        if (result != null && result.getData() != null
                && "true".equals(result.getData().getNeekUpdate())) {
            PrefsUtils.saveUpdateInfo(helper.context, result.getData());
            handler.sendEmptyMessage(4);
        } else {
            UpdateDataBean result2 = DataService.postData(helper.context,
                    DeviceInfo.getProductUrl("getFixVersion"), // 修复版本检查地址拼接
                    UpdateDataBean.class, postParamMap);
            if (result2 != null && result2.getData() != null
                    && "true".equals(result2.getData().getNeekUpdate())) {
                PrefsUtils.saveUpdateInfo(helper.context, result2.getData());
                handler.sendEmptyMessage(4);
            } else {
                handler.sendEmptyMessage(5);
            }
        }
        return 0;
    }
}
