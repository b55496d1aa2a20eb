/*
 * Fetches one page of the user's favorites on a background thread and reports the outcome to a
 * Handler only through Message codes. FavoriteLoader builds this body with the page number and URL
 * and runs it. The body reads the saved token from the loader's context, posts a form, and parses
 * the JSON reply into FavsBean items plus page info wrapped in a FavDataBean. A missing token, a
 * token-rejecting error code, a server error and a parse failure each produce a different code,
 * and the return value is always 0.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.FavDataBean;
import com.torvivex.client.bean.FavsBean;
import com.torvivex.client.bean.PageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FavoriteListTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    final FavoriteLoader owner;
    private final Handler listHandler;
    private final String page;
    private final String listUrl;

    FavoriteListTask(FavoriteLoader owner, Handler listHandler, String page, String listUrl) {
        this.owner = owner;
        this.listHandler = listHandler;
        this.page = page;
        this.listUrl = listUrl;
    }


    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer[] voids) throws Exception {
        Message m = listHandler.obtainMessage();
        String token = PrefsUtils.getToken(this.owner.context);
        // An empty saved token skips the request entirely and sends code 16, the same code sent
        // later when the server rejects the token.
        if ("".equals(token)) {
            m.what = 16;
            this.listHandler.sendMessage(m);
        } else {
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("token", token);
            paramsMap.put("page", this.page);
            // Page size is fixed at 20 items per request; the caller only chooses which page.
            paramsMap.put("pagesize", "20");
            String result = HttpClientUtil.postForm(owner.context, this.listUrl, paramsMap);
            // A null reply from postForm is reported as code 5 with no payload.
            if (result == null) {
                this.listHandler.sendEmptyMessage(5);
            } else {
                try {
                    JSONObject jobj = new JSONObject(result);
                    String erron = jobj.getString("erron");
                    // Only erron "0" counts as success; every other value goes to the error
                    // branch.
                    if ("0".equals(erron)) {
                        String data = jobj.getString("data");
                        JSONObject dataJson = new JSONObject(data);
                        // data and favoriteList are read as strings and parsed again, so a missing
                        // key or non-JSON text throws and ends in the catch as code 6.
                        String favoriteListJsonString = dataJson.getString("favoriteList");
                        JSONArray jsonArray = new JSONArray(favoriteListJsonString);
                        // An empty list sends code 7 instead of an empty bean, so receivers must
                        // handle it apart from code 4.
                        if (jsonArray.length() < 1) {
                            this.listHandler.sendEmptyMessage(7);
                        } else {
                            List favsBeans = new ArrayList();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String tmp = jsonArray.getString(i);
                                FavsBean climap = JsonUtils.fromJson3(tmp, FavsBean.class);
                                favsBeans.add(climap);
                            }
                            FavDataBean bean = new FavDataBean();
                            bean.setData(favsBeans);
                            PageInfo pageInfo = new PageInfo();
                            // nowPage and totalPage come from the top-level object, not from data;
                            // a missing one throws and ends as code 6.
                            String nowPage = jobj.getString("nowPage");
                            pageInfo.setNowPage(nowPage);
                            String totalPage = jobj.getString("totalPage");
                            pageInfo.setTotalPage(totalPage);
                            bean.setPageInfo(pageInfo);

                            m.what = 4;
                            m.obj = bean;
                            this.listHandler.sendMessage(m);
                        }
                    } else {
                        // These two error codes clear the stored token before sending 16, so the
                        // next call stops at the empty-token check.
                        if ("000013".equals(erron) || "00006".equals(erron)) {
                            PrefsUtils.removeToken(this.owner.context);
                            m.what = 16;
                            this.listHandler.sendMessage(m);
                        } else {
                            // Any other server error passes the reply's msg string as the payload
                            // of code 8.
                            String msg = jobj.getString("msg");
                            m.what = 8;
                            m.obj = msg;
                            this.listHandler.sendMessage(m);
                        }
                    }
                } catch (Exception e) {
                    // Any JSON or key failure becomes code 6; the exception is only printed.
                    e.printStackTrace();
                    this.listHandler.sendEmptyMessage(6);
                }
            }
        }
        return 0;
    }
}
