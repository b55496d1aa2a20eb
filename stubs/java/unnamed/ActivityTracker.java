/*
 * Stand-in for the analytics SDK's page tracker (Umeng MobclickAgent.onPause/onResume), which the
 * app names unnamed.ActivityTracker; written from the caller in BaseActivity. Nothing is sent
 * anywhere: it records which screen is in front and how often screens were resumed and paused.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Told by every screen when it comes to the front and when it leaves it. */
public class ActivityTracker {

    private static final Map<String, Integer> resumed = new HashMap<String, Integer>();
    private static final Map<String, Integer> paused = new HashMap<String, Integer>();
    private static String current;

    public static synchronized void onActivityResumed(Context context) {
        String name = context.getClass().getName();
        resumed.put(name, count(resumed, name) + 1);
        current = name;
    }

    public static synchronized void onActivityPaused(Context context) {
        String name = context.getClass().getName();
        paused.put(name, count(paused, name) + 1);
        if (name.equals(current)) {
            current = null;
        }
    }

    /** Class name of the screen resumed last and not paused since, or null. */
    public static synchronized String getCurrentActivity() {
        return current;
    }

    public static synchronized int getResumeCount(String activityClassName) {
        return count(resumed, activityClassName);
    }

    public static synchronized int getPauseCount(String activityClassName) {
        return count(paused, activityClassName);
    }

    private static int count(Map<String, Integer> counts, String name) {
        Integer n = counts.get(name);
        return n == null ? 0 : n;
    }
}
