/*
 * Installs a process-wide uncaught-exception hook: init saves the prior default handler and
 * registers this singleton in its place. On a crash it logs the stack trace, starts UpdateService
 * with the Throwable and op 4, then exits the app through DisplayUtil.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torvivex.client.activity.UpdateService;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    private void reportCrash(Throwable ex) {
        LogUtils.error("handleException", "----------------handleException-----------------------");
        if (ex != null) ex.printStackTrace();
        Intent intent = new Intent(context, UpdateService.class);// 更新服务
        Bundle bundle = new Bundle();
        bundle.putSerializable("Throwable", ex);
        bundle.putInt("op", 4);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    /**
     * Must run with a Context before any crash, since reportCrash and exitApp both use the stored
     * context.
     */
    public void init(Context app) {
        this.context = app;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Only a null Throwable, and only when a previous handler exists, is passed on to it;
        // every non-null exception takes the report-and-exit path.
        if (ex == null && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {

            ex.printStackTrace();
            reportCrash(ex);
            DisplayUtil.exitApp(context);
        }
    }
}
