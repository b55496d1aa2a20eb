/*
 * Wraps the HTTP helpers for callers. postData posts a form map through HttpClientUtil.postForm
 * and parses a non-empty reply into the requested class. postBeanCheck posts a bean and reports
 * whether the reply was exactly "1". uploadLogs executes a SimpleTask running LogUploadTask with
 * the single parameter 0.
 */
package unnamed;

import android.content.Context;

import com.torvivex.client.bean.MDBYMobileInfoBean;

import java.util.Map;

public class DataService {
    public static <T> T postData(Context context, String url, Class<T> clazz, Map<String, String> mapParams) {
        T object = null;
        String jsonString = HttpClientUtil.postForm(context, url, mapParams);
        LogUtils.debug("Torvivex", "DataService==>postData" + jsonString);
        // An empty reply skips parsing, so the method returns null.
        if (!TextInputUtils.isEmpty(jsonString)) {
            object = JsonUtils.fromJson3(jsonString, clazz);
        }
        return object;
    }

    public static void uploadLogs(Context context) {
        SimpleTask uploadTask = new SimpleTask(context);
        uploadTask.setTaskBody(new LogUploadTask(context));
        uploadTask.execute(new Integer[]{0});
    }

    public static boolean postBeanCheck(Context context, String url, MDBYMobileInfoBean mdbyMobileInfoBean) {
        try {
            String postResult = HttpClientUtil.postData(context, url, mdbyMobileInfoBean);
            // HttpClientUtil.postData returns null after five non-200 replies or an exception,
            // which yields false here, as does any body other than "1".
            if (postResult != null && "1".equals(postResult)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
