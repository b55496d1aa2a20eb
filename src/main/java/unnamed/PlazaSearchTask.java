/*
 * Sends a keyword search for a plaza id, along with device ids, to the "plazaSearch" URL and hands
 * the parsed PlazaListBean to the handler as code 517, or sends code 514 when no reply arrives.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.PlazaListBean;

import java.util.HashMap;

class PlazaSearchTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    PlazaSearchTask(PlazaListLoader owner, String id, String keyword, Handler handler) {
        this.owner = owner;
        this.id = id;
        this.keyword = keyword;
        this.handler = handler;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer ... params) throws Exception {
        String url = DeviceInfo.getProductUrl("plazaSearch");
        LogUtils.debug("API", url);
        HashMap<String, String> params2 = new HashMap<String, String>();
        params2.put("uid", DeviceInfo.getUid());
        params2.put("aid", DeviceInfo.getAid());
        params2.put("id", id);
        params2.put("keyword", keyword);
        String json = HttpClientUtil.postForm(owner.context, url, params2);
        System.out.println("Plaza response = " + json);
        if (json == null) {
            // 错误
            handler.sendEmptyMessage(514);
        } else {
            // Unlike PlazaListTask, there is no empty-data check and items get no read flags, so
            // an empty result still arrives as code 517.
            PlazaListBean listBean = JsonUtils.fromJson(json, PlazaListBean.class);
            Message msg = handler.obtainMessage();
            msg.what = 517;
            msg.obj = listBean;
            handler.sendMessage(msg);
        }

        return 0;
    }

    private final String id;
    private final String keyword;
    final PlazaListLoader owner;
    private final Handler handler;
}
