/*
 * Fetches the life-page plates in the background: posts the same device fields as the feed request
 * to PlateLoader.lifeUrl, parses the plaze value into PlateBean objects and sends the converted
 * PlateData to the Handler as 261.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.PlateBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class PlateFetchTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
    final PlateLoader owner;
    private final Handler handler;

    PlateFetchTask(PlateLoader plateLoader, Handler handler) {
        this.owner = plateLoader;
        this.handler = handler;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer... integers) throws Exception {

        int versionCode = owner.context.getPackageManager().getPackageInfo(owner.context.getPackageName(), 0).versionCode;
        String url = this.owner.lifeUrl();
        LogUtils.debug("API", url);
        HashMap hashMap = new HashMap();
        hashMap.put("uid", DeviceInfo.getUid());
        hashMap.put("aid", DeviceInfo.getAid());
        hashMap.put("plat", "apk");
        hashMap.put("versionCode", String.valueOf(versionCode));
        String jsonStr = HttpClientUtil.postForm(owner.context, url, hashMap);
        if (jsonStr != null) {
            JSONObject object = new JSONObject(jsonStr);
            String strPlate = object.getString("plaze");//获取JSON中指定key的value值
            // An empty plaze string sends 260 with no payload; a missing key throws out of runBody
            // instead.
            if (strPlate == null || strPlate.length() <= 0) {
                this.handler.sendEmptyMessage(260);
            } else {
                // The plaze value is itself JSON text, so it is parsed a second time as an array,
                // and each element is re-serialized and bound to PlateBean.
                JSONArray jsonArray = new JSONArray(strPlate);
                ArrayList<PlateBean> plateList = new ArrayList<>();
                int aNum = jsonArray.length();
                for (int i = 0; i < aNum; i++) {
                    plateList.add(JsonUtils.fromJson3(jsonArray.get(i).toString(), PlateBean.class));
                }

                Message msg = handler.obtainMessage();
                msg.what = 261;
                msg.obj = owner.convertPlates(plateList);
                handler.sendMessage(msg);
            }
        } else {
            // A null reply sends 258, the same code the feed request uses.
            this.handler.sendEmptyMessage(258);
        }

        return 0;
    }
}
