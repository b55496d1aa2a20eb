/*
 * Loads one page of a forum's thread list in the background and hands it to the caller's Handler.
 * The request posts the forum id set on ThreadListManager, the page, an optional type id, a fixed
 * page size of 20 and the stored token. A successful reply becomes a PostsDataBean holding the
 * thread maps, page info, thread types and subforum names; other outcomes become bare message
 * codes or the server's msg.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.PageInfo;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.bean.PostsDataBean;
import com.torvivex.client.bean.ThreadType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadThreadsTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
    final ThreadListManager owner;
    private final String page;
    private final String typeId;
    private final Handler handler;

    LoadThreadsTask(ThreadListManager threadListManager, String page, String typeId, Handler handler) {
        this.owner = threadListManager;
        this.page = page;
        this.typeId = typeId;
        this.handler = handler;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer... integers) throws Exception {
        String hasAuthorityCodeJson;
        String configUrl = DeviceInfo.getConfigUrl("viewThreadListPath");
        HashMap hashMap = new HashMap();
        hashMap.put("fid", this.owner.forumId);
        hashMap.put("page", this.page);
        // Both null and "" leave the typeid key out of the request.
        if (this.typeId != null && !"".equals(this.typeId)) {
            hashMap.put("typeid", this.typeId);
        }
        hashMap.put("pagesize", "20");
        String hasAuthority = PrefsUtils.getToken(this.owner.context);
        hashMap.put("token", hasAuthority);
        hasAuthorityCodeJson = HttpClientUtil.postForm(this.owner.context, configUrl, hashMap);
        // A null reply sends 5 with no payload.
        if (hasAuthorityCodeJson == null) {
            this.handler.sendEmptyMessage(5);
            return 0;
        }
        Message msg = this.handler.obtainMessage();
        try {
            JSONObject jsonObject = new JSONObject(hasAuthorityCodeJson);
            String hasAuthorityCode = jsonObject.getString("erron");
            if ("0".equals(hasAuthorityCode)) {
                JSONObject object = jsonObject.getJSONObject("data");
                PostsDataBean bean = new PostsDataBean();
                String postsHead = DeviceInfo.getBaseUrl();
                // All three arrays must be present; any missing key throws into the catch below
                // and becomes message 6, even when forumlist alone was present.
                JSONArray forumlist = object.getJSONArray("forumlist");
                JSONArray subforumlist = object.getJSONArray("subforumlist");
                JSONArray arrTypes = object.getJSONArray("threadclass");
                PageInfo pageinfo = new PageInfo();
                // Page numbers are read from the top-level object, not from data.
                pageinfo.setNowPage(jsonObject.getString("nowPage"));
                pageinfo.setTotalPage(jsonObject.getString("totalPage"));

                List<Map<String, Object>> maps = new ArrayList<>();
                for (int i = 0; i < forumlist.length(); i++) {
                    HashMap hashMap2 = new HashMap();
                    PostsBean pb = JsonUtils.fromJson3(forumlist.getString(i), PostsBean.class);
                    // isClick is true for threads already in the local forum cache, looked up by
                    // the base URL plus "tid=" and the thread id, e.g. base + "tid=123".
                    if (ForumCacheTable.findForumByCid(this.owner.context, postsHead + "tid=" + pb.getTid()) != null) {
                        hashMap2.put("isClick", Boolean.valueOf(true));
                    } else {
                        hashMap2.put("isClick", Boolean.valueOf(false));
                    }
                    hashMap2.put("pb", pb);
                    maps.add(hashMap2);
                }
                List<ThreadType> threads = new ArrayList<>();
                if (arrTypes.length() > 0) {
                    for (int j = 0; j < arrTypes.length(); j++) {
                        threads.add(JsonUtils.fromJson3(arrTypes.getString(j), ThreadType.class));
                    }
                }

                List<String> subforums = new ArrayList<>();
                if (subforumlist.length() > 0) {
                    for (int k = 0; k < subforumlist.length(); k++) {
                        subforums.add(subforumlist.getString(k));
                    }
                }
                bean.setForumlist(maps);
                bean.setPageinfo(pageinfo);
                bean.setThreadtypes(threads);
                bean.setSubforumlist(subforums);

                // Success sends 4 with the bean as obj.
                msg.what = 4;
                msg.obj = bean;

                this.handler.sendMessage(msg);
            } else if ("000013".equals(hasAuthorityCode) || "00006".equals(hasAuthorityCode)) {
                PrefsUtils.removeToken(this.owner.context);
                msg.what = 16;
                this.handler.sendMessage(msg);
            } else {
                // Any other erron sends 7 with the server's msg text.
                msg.what = 7;
                msg.obj = jsonObject.getString("msg");
                this.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.handler.sendEmptyMessage(6);
        }

        return 0;
    }
}
