/*
 * Posts device ids and a list id to the plaza list URL and parses the reply into a PlazaListBean.
 * Each item is flagged read or unread by looking for a read-marker row in the forum cache, and the
 * bean goes to the handler as code 261. No reply, or an empty item list, gives code 2.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.PlazaItemBean;
import com.torvivex.client.bean.PlazaListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class PlazaListTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    PlazaListTask(PlazaListLoader owner, String id, Handler handler) {
        this.owner = owner;
        this.id = id;
        this.handler = handler;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer ... params) throws Exception {
        String url = owner.getListUrl();
        LogUtils.debug("API", url);
        HashMap<String, String> params2 = new HashMap<String, String>();
        params2.put("uid", DeviceInfo.getUid());
        params2.put("aid", DeviceInfo.getAid());
        params2.put("id", id);
        String json = HttpClientUtil.postForm(owner.context, url, params2);
        System.out.println("Plaza response = " + json);
        if (json == null) {
            // 错误
            handler.sendEmptyMessage(2);
        } else {
            PlazaListBean listBean = JsonUtils.fromJson(json, PlazaListBean.class);
            List<PlazaItemBean> item = listBean.getData();
            // A null or empty data list sends the same code 2 as a missing reply.
            if (item == null || item.size() < 1) {
                handler.sendEmptyMessage(2);
                return 0;
            }
            List<PlazaItemBean> readedData = new ArrayList<PlazaItemBean>();
            for(int i=0; i<item.size(); i++) {
                PlazaItemBean itemBean = item.get(i);
                // The key is the list URL plus the item id, matching what PlazaContentTask writes
                // when an item is opened; any row found means read, and the stored data is not
                // looked at.
                boolean isRead = ForumCacheTable.findForumByCid(owner.context, url+itemBean.getId()) == null ? false : true;
                if(isRead) {
                    itemBean.setIsRead(true);
                } else {
                    itemBean.setIsRead(false);
                }
                readedData.add(itemBean);
            }
            // The rebuilt list keeps the server's order and holds the same item objects, now with
            // isRead set.
            listBean.setData(readedData);
            Message msg = handler.obtainMessage();
            msg.what = 261;
            msg.obj = listBean;
            handler.sendMessage(msg);
        }

        return 0;
    }

    private final String id;
    final PlazaListLoader owner;
    private final Handler handler;
}
