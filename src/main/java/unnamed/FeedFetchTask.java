/*
 * Fetches the reading feed in the background: posts the device uid, aid, platform and the app's
 * versionCode to PlateLoader.readUrl, then hands the raw feed string to the Handler as 262, or
 * sends 258 when no reply arrives.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONObject;

class FeedFetchTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
    final PlateLoader owner;
    private final Handler handler;

    FeedFetchTask(PlateLoader plateLoader, Handler handler) {
        this.owner = plateLoader;
        this.handler = handler;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer... integers) throws Exception {
        // Looked up at run time so the server receives the installed build's version code; a
        // lookup failure throws out of runBody before any request.
        int versionCode = owner.context.getPackageManager().getPackageInfo(owner.context.getPackageName(), 0).versionCode;
        String url = this.owner.readUrl();
        LogUtils.debug("API", url);
        HashMap hashMap = new HashMap();
        hashMap.put("uid", DeviceInfo.getUid());
        hashMap.put("aid", DeviceInfo.getAid());
        hashMap.put("plat", "apk");
        hashMap.put("versionCode", String.valueOf(versionCode));
        //首先访问网络获取json信息JSONObject.key:"feed"
        String jsonStr = HttpClientUtil.postForm(this.owner.context, url, hashMap);
        if (jsonStr != null) {
            // There is no try/catch: a parse error or a missing feed key throws out of runBody and
            // no message reaches the Handler.
            JSONObject jsonObject = new JSONObject(jsonStr);
            System.out.println("-------------- response = " + jsonObject);
            Message msg = handler.obtainMessage();
            msg.what = 262;
            msg.obj = jsonObject.getString("feed");
            msg.sendToTarget();
        } else {
            handler.sendEmptyMessage(258);
        }
        return 0;
    }
}
