/*
 * Runs app start-up work through one shared instance. init reloads the home config on every call.
 * On the first call only, it also opens the database manager, starts a background directory task,
 * sends the mobile info report, runs the version check, uploads logs, starts speech input unless
 * disabled, and loads the picture and custom-info files. The opened manager is kept so stopUpdate
 * can close it later.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torvivex.client.activity.UpdateService;
import com.torvivex.client.config.TorvivexApplication;

import java.io.File;

public class AppBootstrap {
    final String themeName;
    private DatabaseManager updateManager;
    /**
     * Built eagerly and the constructor is private, so getInstance is the only way to reach it.
     */
    private static final AppBootstrap INSTANCE = new AppBootstrap();
    /**
     * Static, so the once-only part of init is skipped for every later call in the process,
     * whatever context is passed.
     */
    private static boolean initialized = false;

    public static boolean autoUpdate = true;
    public static boolean autoNotify = true;
    public static String pendingNotice = "";

    private AppBootstrap() {
        themeName = "yellow";
        updateManager = null;
    }
    
    public static final AppBootstrap getInstance() {
        return INSTANCE;
    }

    private void runStartupCheck(Activity act) {
        VersionChecker verChecker = new VersionChecker(act);
        verChecker.checkVersion();
    }
    
    public void checkUpdateNow(Activity act) {
        MobileInfoReporter reporter = new MobileInfoReporter(act);
        reporter.report();
    }

    /**
     * ctx must be an Activity because it is cast for the report and the version check. The flag is
     * set only after every step returns, so a call that throws part-way runs the whole sequence
     * again next time.
     */
    public void init(Context ctx) {
        HomeConfigManager.getInstance().loadHomeConfig(ctx);
        
        if(initialized) {
            return;
        }

        initUpdater(ctx);
        runBackgroundTask(ctx);
        checkUpdateNow((Activity) ctx);

        runStartupCheck((Activity) ctx);
        DataService.uploadLogs(ctx);

        if(!TorvivexApplication.speechDisabled) {
            SpeechInput.getInstance().initSdk(ctx);
        }

        PicFileLoader.getInstance().loadPicFile(ctx);

        CustomInfoLoader.refreshCustomInfo(ctx, false);
        initialized = true;
    }

    public void stopUpdate() {
        if(updateManager != null) {
            updateManager.close();
        }
    }
    
    public void startUpdateService(Context ctx) {
        Intent it = new Intent(ctx, UpdateService.class);
        it.putExtra("op", 1);
        ctx.startService(it);
    }
    
    /**
     * Deletes only entries directly inside the apk folder; File.delete does not remove a non-empty
     * subdirectory, and each delete result is ignored.
     */
    public void clearApkCache() {
        if(DisplayUtil.isExternalStorageAvailable()) {
            File apkFolder = new File(StoragePaths.getExternalAppPath("/apk"));
            if(apkFolder.exists()) {
                File[] files = apkFolder.listFiles();
                if(files != null) {
                    for(int i = 0; i < files.length; i++) {
                        File file = files[i];
                        file.delete();
                    }
                }
            }
        }
    }
    
    public void initUpdater(Context ctx) { 
        updateManager = DatabaseManager.getInstance(ctx);
        updateManager.open();
    }
    
    public void runBackgroundTask(Context ctx) {
        SimpleTask task = new SimpleTask(ctx);
        task.setTaskBody(new DirectoryInitTask(this));
        task.execute(new Integer[]{0});
    }
}
