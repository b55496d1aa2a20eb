/*
 * Parses JSON with Gson into classes or generic types and returns null instead of throwing on bad
 * input; extractWords joins the words of a ws/cw/w result.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson3(json, clazz);
    }

    public static <T> T fromJson3(String json, Class<T> clazz) {
        T o = null;
        try {
            o = new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Takes a Type so that generic targets such as lists can be parsed; the caller casts the
     * result.
     */
    public static Object fromJson2(String json, Type typeToken) {
        Object rootBean = null;
        try {
            rootBean = new Gson().fromJson(json, typeToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootBean;
    }
    /**
     * Takes only the first cw entry of each ws element: for
     * {"ws":[{"cw":[{"w":"a"}]},{"cw":[{"w":"b"}]}]} it returns "ab", and after an error it
     * returns what was joined before it.
     */
    public static String extractWords(String data){
    	  if(TextUtils.isEmpty(data)){
    	   return "";
    	  }
    	  StringBuffer text = new StringBuffer();
    	  try {
    	   JSONTokener tokener = new JSONTokener(data);
    	   JSONObject joResult = new JSONObject(tokener);
    	   JSONArray words = joResult.getJSONArray("ws");
    	   for (int i = 0; i < words.length(); i++) {
    	    JSONArray items = words.getJSONObject(i).getJSONArray("cw");
    	    JSONObject obj = items.getJSONObject(0);
    	    text.append(obj.getString("w"));
    	   }
    	  } catch (Exception e) {
    	   e.printStackTrace();
    	  }
    	  return text.toString();
    	 }
}
