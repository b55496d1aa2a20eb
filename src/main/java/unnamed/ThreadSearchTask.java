/*
 * Runs as a background task body that posts the token, keyword and page to the configured search
 * path and reports to a Handler. A null reply sends what 5, and an erron other than "0" sends 7
 * with msg. An empty data array sends 8, and a parse error sends 6. Otherwise the reply is mapped
 * to MyThreadDataBean, given a PageInfo built from nowPage and totalPage, and sent as what 4.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.MyThreadDataBean;
import com.torvivex.client.bean.PageInfo;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class ThreadSearchTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
    final ThreadSearcher searcher;
    private final String keyword;
    private final String page;
    private final Handler handler;

    ThreadSearchTask(final ThreadSearcher searcher, final String keyword, final String page,
            final Handler handler) {
        this.searcher = searcher;
        this.keyword = keyword;
        this.page = page;
        this.handler = handler;
    }


    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task,
            Integer... params) throws Exception {
        String url = DeviceInfo.getConfigUrl("searchThreadPath");
        HashMap<String, String> postParamMap = new HashMap<String, String>();
        String token = PrefsUtils.getToken(searcher.context);
        postParamMap.put("token", token);
        postParamMap.put("kw", keyword);
        postParamMap.put("page", page);
        String jsonString = HttpClientUtil.postForm(searcher.context, url, postParamMap);
        if (jsonString == null) {
            handler.sendEmptyMessage(5);
            return 0;
        }
        Message message = handler.obtainMessage();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String erron = jsonObject.getString("erron");
            if ("0".equals(erron)) {
                JSONArray array = jsonObject.getJSONArray("data");
                // An empty result list is reported as its own case, what 8, instead of as an empty
                // bean.
                if (array.length() < 1) {
                    handler.sendEmptyMessage(8);
                } else {
                    // The bean is mapped from the full raw reply text, not just the data array.
                    // The paging fields are read from the parsed object and attached afterwards.
                    MyThreadDataBean dataBean = JsonUtils.fromJson3(jsonString,
                            MyThreadDataBean.class);
                    PageInfo pageInfo = new PageInfo();
                    pageInfo.setNowPage(jsonObject.getString("nowPage"));// 当前page
                    pageInfo.setTotalPage(jsonObject.getString("totalPage"));// 总page
                    dataBean.setPageInfo(pageInfo);
                    message.what = 4;
                    message.obj = dataBean;
                    handler.sendMessage(message);
                }
            } else {
                message.what = 7;
                message.obj = jsonObject.getString("msg");
                handler.sendMessage(message);
            }
        } catch(Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(6);
        }
        return 0;
    }
}
