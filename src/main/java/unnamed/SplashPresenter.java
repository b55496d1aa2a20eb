/*
 * Shows the splash and navigates once two separate events have both happened: a 2-second timer run
 * by SplashRunnable, and the cover load reported to SplashHandler. Each event sets its flag and
 * calls navigateIfReady, so whichever arrives second triggers the launch. When shouldShowGuide is
 * true, no cover is loaded and the timer goes straight to the guide.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.activity.CoverActivity;
import com.torvivex.client.activity.GuideActivity;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity5629.R;

public class SplashPresenter extends BaseExtendedPage {
    boolean timerDone = false;
    boolean dataReady = false;
    /**
     * Zero-length array used only as a monitor object.
     */
    private Byte[] lock = new Byte[0];
    private Handler handler = new SplashHandler(this);
    private CoverManager userCache;

    public SplashPresenter(Context context) {
        super.init(context);
        userCache = CoverManager.getInstance();
    }

    final void navigateIfReady() {
        synchronized (lock) {
            if (this.timerDone && this.dataReady) {
                // The flags are reset inside the lock so a repeated call cannot launch twice.
                this.timerDone = false;
                this.dataReady = false;
                // A cached cover bitmap leads to the cover screen; otherwise the main screen
                // opens.
                if (userCache.getBitmap() != null) {
                    launch(context, CoverActivity.class);
                } else {
                    launch(context, MainActivity.class);
                }
            }
        }
    }

    public void onVersionChecked(boolean firstRun) {
        if (!firstRun) {
            // If the timer fires while the data is still pending, this call does nothing, and the
            // later handler message completes the navigation.
            navigateIfReady();
        } else {
            // Stores the loading view's measured height in preferences before the guide is shown.
            PreferenceHelper.putPreference(context, "torvivex_app", "app_height", Integer.valueOf(activity.findViewById(R.id.loading_view).getHeight()));
            PrefsUtils.saveFirstVisit(context);
            launch(context, GuideActivity.class);
        }
    }

    public void showSplash() {
        activity.setContentView(R.layout.torvivex_lib_loading);
        boolean firstRun = PrefsUtils.shouldShowGuide(context);
        if (!firstRun) {
            userCache.loadCover(handler, context);
        }
        // Posted on the looper of the calling thread.
        new Handler().postDelayed(new SplashRunnable(this, firstRun), 2000L);
    }

}
