/*
 * Runs as a background task body that builds the list of installed apps usable as share targets
 * and posts it to a Handler. It checks each installed package against a fixed list of five package
 * names and makes an AppInfo for each match. The last listed package gets a fixed label and, when
 * an ID is configured, an extra timeline entry. An empty result sends what 2; otherwise a trailing
 * "more" entry is added and the list is sent as what 4.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

class ShareAppsTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
    final ShareHelper helper;
    private final Handler handler;

    ShareAppsTask(final ShareHelper helper, final Handler handler) {
        this.helper = helper;
        this.handler = handler;
    }


    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task,
            Integer... params) throws Exception {
        String[] mArrlist = {"com.tencent.WBlog", "com.sina.weibo",
                "com.tencent.mobileqq", "com.qzone", "com.tencent.mm"};// 分享的平台列表
        ArrayList<AppInfo> list = new ArrayList<AppInfo>();// 手机已安装的可用于支持分享的平台
        PackageManager pm = helper.context.getPackageManager();
        // 查询APP列表
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        String packageName;
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            packageName = packageInfo.packageName;// 包名
            // This compares the package name against each target name. The break after a match
            // ends the inner loop, so a package adds its entries at most once.
            for (int j = 0; j < mArrlist.length; j++) {
                if (packageName.equals(mArrlist[j])) {
                    AppInfo app = new AppInfo();
                    if (packageInfo.packageName.equals("com.tencent.mm")) {
                        app.appName = "微信好友";// 微信设置名称
                    } else {
                        app.appName = packageInfo.applicationInfo.loadLabel(pm).toString();// 名称
                    }
                    app.packageName = packageInfo.packageName;// 包名
                    app.versionName = packageInfo.versionName;// 版本名
                    app.versionCode = packageInfo.versionCode;// 版本code
                    app.appIcon = packageInfo.applicationInfo.loadIcon(pm);// 图标
                    list.add(app);
                    if (packageInfo.packageName.equals("com.tencent.mm")) {
                        // The extra entry is added only when weiXinId is non-null, non-empty and
                        // not "mdby". It goes right after the app's own entry and reuses that
                        // package's version fields under a separate package name.
                        if (helper.weiXinId != null && !"".equals(helper.weiXinId)
                                && !"mdby".equals(helper.weiXinId)) {// 有设置值时才添加朋友圈
                            AppInfo weixinApp = new AppInfo();
                            weixinApp.appIcon = helper.context.getResources().getDrawable(
                                    R.drawable.share_to_time_line_icon);// 图标
                            weixinApp.packageName = "com.tencent.mm.friends";// 包名
                            weixinApp.appName = "朋友圈";
                            weixinApp.versionName = packageInfo.versionName;// 版本名
                            weixinApp.versionCode = packageInfo.versionCode;// 版本code
                            list.add(weixinApp);
                        }
                    }
                    break;
                }
            }
        }
        // The "more" entry is added only when at least one real target was found. So a device with
        // none yields what 2, not a list holding only "more".
        if (list.size() < 1) {
            handler.sendEmptyMessage(2);
        } else {
            AppInfo more = new AppInfo();
            more.appIcon = helper.context.getResources().getDrawable(R.drawable.ic_share_more);
            more.appName = "更多";
            more.packageName = "com.torvivex.client.activiy";
            list.add(more);

            // 发送消息
            Message msg = handler.obtainMessage();
            msg.what = 4;
            msg.obj = list;
            handler.sendMessage(msg);
        }
        return 0;
    }
}
