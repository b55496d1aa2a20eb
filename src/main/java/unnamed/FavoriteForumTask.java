/*
 * Fetches one page of the user's favorite forums on a background task and reports the outcome to a
 * UI Handler as message codes. It posts the token, the page and a fixed page size of 20 to a
 * configured URL. The returned favoriteList is wrapped into a single titled group and passed
 * through the repository's buildCatAndForumList, so the UI gets the same CatAndForumList shape as
 * the full forum tree. Each path ends in one handler message: 5 for no response, 4 with data, 7
 * for an empty list, 16 after clearing the token, 8 with the server text, and 6 on a parse
 * failure.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.CatAndForumList;
import com.torvivex.client.bean.HomeChildren;
import com.torvivex.client.bean.HomeListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FavoriteForumTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    /**
     * Supplies the Context used for the token and the HTTP call, and the buildCatAndForumList
     * conversion.
     */
    final ForumListRepository repository;
    /**
     * Page number as a string, sent to the server unchanged.
     */
    private final String p;
    private final Handler uiHandler;

    FavoriteForumTask(ForumListRepository repository, String p, Handler handler) {
        this.repository = repository;
        this.p = p;
        this.uiHandler = handler;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer[] params) throws Exception {
        String url = DeviceInfo.getConfigUrl("myFavForumPath");
        JSONObject jsonObject;
        JSONObject data;
        JSONArray forumlist;
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("token", PrefsUtils.getToken(repository.context));
        requestParams.put("page", p);
        requestParams.put("pagesize", "20");
        String response = HttpClientUtil.postForm(repository.context, url, requestParams);
        // With no response nothing is parsed: code 5 is sent and the task ends.
        if (response == null) {
            uiHandler.sendEmptyMessage(5);
            return 0;
        }

        // The message is obtained up front so each branch that carries data or a code can fill it
        // in. The empty-list and exception branches use sendEmptyMessage instead and leave this
        // message unsent.
        Message msg = uiHandler.obtainMessage();
        try {
            jsonObject = new JSONObject(response);
            String erron = jsonObject.getString("erron");
            if ("0".equals(erron)) {
                // getString returns a nested object as its JSON text, so this re-parse accepts
                // data whether it arrives as an object or as a JSON-encoded string.
                data = new JSONObject(jsonObject.getString("data"));
                forumlist = new JSONArray(data.getString("favoriteList"));

                if (forumlist.length() >= 1) {// 有收藏版块
                    HomeListBean homeListBean = new HomeListBean();
                    homeListBean.setTitle("我收藏的版块");
                    List<HomeChildren> childrens = new ArrayList<HomeChildren>();
                    for (int i = 0; i < forumlist.length(); i++) {
                        JSONObject f = forumlist.getJSONObject(i);
                        HomeChildren homeChildren = new HomeChildren();
                        homeChildren.setFid(f.getString("fid"));
                        homeChildren.setTitle(f.getString("forumname"));
                        homeChildren.setImgurl(f.getString("icon"));
                        childrens.add(homeChildren);
                    }
                    homeListBean.setChildrens(childrens);

                    List<HomeListBean> forumlist2 = new ArrayList<HomeListBean>();
                    forumlist2.add(homeListBean);
                    // The list holds one group, so the resulting CatAndForumList has one group
                    // whose children are the favorites in server order.
                    CatAndForumList catandforum = repository.buildCatAndForumList(forumlist2);
                    msg.what = 4;
                    msg.obj = catandforum;

                    uiHandler.sendMessage(msg);
                } else {// 暂无收藏
                    uiHandler.sendEmptyMessage(7);
                }
            } else if ("000013".equals(erron) || "00006".equals(erron)) {
                PrefsUtils.removeToken(repository.context);
                msg.what = 16;
                uiHandler.sendMessage(msg);
            } else {// 提示错误
                msg.what = 8;
                msg.obj = jsonObject.getString("msg");
                uiHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            uiHandler.sendEmptyMessage(6);
        }
        return 0;
    }
}
