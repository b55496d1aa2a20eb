/*
 * Stores the community home-screen settings in one private SharedPreferences file: a plaza name
 * and home index, plus a visibility flag, display name and default-tab choice for three tabs
 * (read, life, resources). saveConfig first calls resetFrames, so a tab missing from the server
 * list ends up hidden with its name removed, and then writes what the list holds. The getters fall
 * back to defaults (visible, built-in names, index 0) when a key is absent. Every method reaches
 * the file through prefs(), so all of them share the same stored values.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvivex.client.bean.CommunityConfigBean;

/**
 * 论坛配置偏好
 */
public class CommunityPrefs {

    /**
     * The key fields are package-visible and non-final; renaming a key leaves values already saved
     * under the old key unread.
     */
    static String configFile = "home_config_file";
    static String homeIndexKey = "home_index";
    static String plazaNameKey = "plaza_name";
    static String readVisibleKey = "frame_read_should_show";
    static String lifeVisibleKey = "frame_life_should_show";
    static String resVisibleKey = "frame_res_should_show";
    static String readNameKey = "frame_read_name";
    static String lifeNameKey = "frame_life_name";
    static String resNameKey = "frame_res_name";
    /**
     * Stores which tab opens first, as written by saveConfig: 0 for read, 1 for life, 2 for
     * resources.
     */
    static String defaultIndexKey = "frame_default_index";

    /**
     * 获取广场名字
     *
     * @param context
     * @return
     */
    public static String getPlazaName(Context context) {
        SharedPreferences sharedPreferences = prefs(context);
        return sharedPreferences.getString(plazaNameKey, "社区中心");
    }

    /**
     * 保存配置
     *
     * @param context
     * @param data
     */
    public static void saveConfig(Context context, CommunityConfigBean data) {
        // resetFrames commits on its own before this editor is created, so a tab the server omits
        // reads as hidden rather than keeping an old visible flag. It does not touch the default
        // index, so that keeps its previous value unless some item below has index 0.
        resetFrames(context);
        SharedPreferences sharedPreferences = prefs(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // 遍历列表
        int size = data.getData().size();
        for (int i = 0; i < size; ++i) {
            CommunityConfigBean.ItemBean item = data.getData().get(i);
            // Ids 1 to 3 map to read, life and resources, and other ids are ignored; status 1
            // means visible. If several items have index 0, the last one in the list sets the
            // default tab, because each putInt on the same editor overwrites the previous one.
            switch (item.getId()) {
                // 阅读
                case 1:
                    editor.putBoolean(readVisibleKey, item.getStatus() == 1);
                    editor.putString(readNameKey, item.getName());
                    if (item.getIndex() == 0) {
                        editor.putInt(defaultIndexKey, 0);
                    }
                    break;

                // 生活
                case 2:
                    editor.putBoolean(lifeVisibleKey, item.getStatus() == 1);
                    editor.putString(lifeNameKey, item.getName());
                    if (item.getIndex() == 0) {
                        editor.putInt(defaultIndexKey, 1);
                    }
                    break;

                // 资源
                case 3:
                    editor.putBoolean(resVisibleKey, item.getStatus() == 1);
                    editor.putString(resNameKey, item.getName());
                    if (item.getIndex() == 0) {
                        editor.putInt(defaultIndexKey, 2);
                    }
                    break;

                default:
                    break;
            }
        }

        // commit writes synchronously; its boolean result is not checked.
        editor.commit();
    }

    /**
     * 保存广场名称及首页下标
     *
     * @param context
     * @param plazaName
     * @param homeIndex
     */
    public static void savePlazaAndIndex(Context context, String plazaName, int homeIndex) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Both values go into one commit, so they are saved together.
        editor.putString(plazaNameKey, plazaName).putInt(homeIndexKey, homeIndex).commit();
    }

    /**
     * 获取首页下标
     *
     * @param context
     * @return
     */
    public static int getHomeIndex(Context context) {
        return prefs(context).getInt(homeIndexKey, 0);
    }

    /**
     * 阅读是否可见
     *
     * @param context
     * @return
     */
    public static boolean isReadVisible(Context context) {
        // Returns true only while the key is absent; after saveConfig or resetFrames the stored
        // flag may be false.
        return prefs(context).getBoolean(readVisibleKey, true);
    }

    /**
     * 获取阅读的名称
     *
     * @param context
     * @return
     */
    public static String getReadName(Context context) {
        return prefs(context).getString(readNameKey, "阅读");
    }

    /**
     * 生活是否可见
     *
     * @param context
     * @return
     */
    public static boolean isLifeVisible(Context context) {
        return prefs(context).getBoolean(lifeVisibleKey, true);
    }

    /**
     * 获取生活的名称
     *
     * @param context
     * @return
     */
    public static String getLifeName(Context context) {
        return prefs(context).getString(lifeNameKey, "生活");
    }

    /**
     * 资源是否可见
     *
     * @param context
     * @return
     */
    public static boolean isResVisible(Context context) {
        return prefs(context).getBoolean(resVisibleKey, true);
    }

    /**
     * 获取资源的名称
     *
     * @param context
     * @return
     */
    public static String getResName(Context context) {
        return prefs(context).getString(resNameKey, "资源");
    }

    /**
     * 默认首页
     *
     * @param context
     * @return
     */
    public static int getDefaultIndex(Context context) {
        return prefs(context).getInt(defaultIndexKey, 0);
    }

    private static SharedPreferences prefs(Context context) {
        // Private mode keeps the settings file readable by this app only.
        return context.getSharedPreferences(configFile, Context.MODE_PRIVATE);
    }

    /**
     * 清除原有配置信息
     *
     * @param context
     */
    public static void clearConfig(Context context) {
        // Removing the tab keys makes the getters return their defaults again (visible, built-in
        // names); plaza name, home index and default index are kept.
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.remove(readVisibleKey)
                .remove(readNameKey)
                .remove(lifeVisibleKey)
                .remove(lifeNameKey)
                .remove(resVisibleKey)
                .remove(resNameKey)
                .commit();
    }

    /**
     * 重置三个标签
     *
     * @param context
     */
    public static void resetFrames(Context context) {
        // Unlike clearConfig, this writes explicit false flags so the tabs read as hidden, while
        // the removed names make the getters fall back to the built-in names.
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putBoolean(readVisibleKey, false).remove(readNameKey)
                .putBoolean(lifeVisibleKey, false).remove(lifeNameKey)
                .putBoolean(resVisibleKey, false).remove(resNameKey)
                .commit();
    }
}
