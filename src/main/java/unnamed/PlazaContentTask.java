/*
 * Marks a plaza item as read in the forum cache, then posts its id with device and login details
 * to the content URL. The parsed PlazaContentBean goes to the handler as code 261, or code 2 comes
 * back when there is no reply or an empty "data". Every message carries the numeric id in arg1.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.PlazaContentBean;

import java.util.HashMap;

import org.json.JSONObject;

class PlazaContentTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    PlazaContentTask(PlazaContentLoader owner, String id, Handler handler) {
        this.owner = owner;
        this.id = id;
        this.handler = handler;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer ... params) throws Exception {
        // 记录为已读
        CacheBean cacheBean = new CacheBean();
        // The cid is the list URL plus the id, so list URL U and id "42" give U + "42";
        // PlazaListTask builds the same key to set isRead. The row is written before the request,
        // so the item counts as read even if the fetch fails.
        cacheBean.setCid(DeviceInfo.getProductUrl("plazaListPath") + id);
        cacheBean.setJsonData("");
        cacheBean.setCacheTime(String.valueOf(System.currentTimeMillis()));
        cacheBean.setType("read_deals");
        ForumCacheTable.saveForum(owner.context, cacheBean);
        
        String url = owner.getContentUrl();
        System.out.println("Plaza url = " + url);
        LogUtils.debug("API", url);
        HashMap<String, String> params2 = new HashMap<String, String>();
        params2.put("url", url);
        params2.put("uid", DeviceInfo.getUid());
        params2.put("aid", DeviceInfo.getAid());
        params2.put("id", id);
        params2.put("cookie", PrefsUtils.getToken(owner.context));
        
        String json = HttpClientUtil.postForm(owner.context, url, params2);
        if (json == null) {
            // 错误
            Message msg = handler.obtainMessage();
            msg.what = 2;
            // Integer.valueOf needs a decimal id that fits in an int; anything else throws
            // NumberFormatException out of runBody.
            msg.arg1 = Integer.valueOf(id);
            handler.sendMessage(msg);
        } else {
            // There is no try here, so malformed JSON or a missing "data" member throws out of
            // runBody.
            JSONObject object = new JSONObject(json);
            
            String data = object.getString("data");
            if (data == null || data.trim().length() == 0) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.arg1 = Integer.valueOf(id);
                handler.sendMessage(msg);
                return 0;
            }
            
            PlazaContentBean contentBean = JsonUtils.fromJson(data, PlazaContentBean.class);
            Message msg = handler.obtainMessage();
            msg.what = 261;
            msg.obj = contentBean;
            msg.arg1 = Integer.valueOf(id);
            handler.sendMessage(msg);
        }

        return 0;
    }

    private final String id;
    final PlazaContentLoader owner;
    private final Handler handler;
}
