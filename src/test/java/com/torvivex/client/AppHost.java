/*
 * All helpers are static and share no fields. server() and startApp() first clear the app's
 * once-per-process statics through newProcess. launch builds activities with Robolectric, and
 * follow turns each intent the app fires into a launched activity by polling nextStarted inside
 * waitFor. waitFor and run both alternate 20 ms of main-looper idling with 20 ms of real sleep, so
 * the looper clock moves on and background threads get wall time to post their answers. texts
 * walks the decor view tree and screenshot draws it, while returnResult feeds a finished
 * activity's result back to its caller.
 */
package com.torvivex.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torvivex.client.activity.GuideActivity;
import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.SplashActivity;
import com.torvivex.client.activity5629.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part under Robolectric: starts the replacement server, starts activities as Android
 * would and follows the ones the app starts, runs the main looper while background work goes on,
 * and reads the screen (the texts of visible views, a PNG).
 */
public final class AppHost {

    private AppHost() {
    }

    /** The replacement server, running, with its state as seeded, for a new process of the app. */
    public static StubServer server() throws IOException {
        // The statics are cleared before the server is handed out, so the next activity launched
        // starts up as a new process would.
        try {
            newProcess();
        } catch (ReflectiveOperationException e) {
            // Lookup failures in newProcess mean the app's fields no longer match; they become a
            // test failure so callers need not declare reflective exceptions.
            throw new AssertionError(e);
        }
        StubServer s = StubServer.get();
        // The seeded state is put back, so users, sessions or posts changed by an earlier test do
        // not carry over.
        s.reset();
        return s;
    }

    /**
     * Runs the main looper, its clock going on with real time so that the app's timers fire,
     * until the condition holds; fails after ten seconds.
     */
    public static void waitFor(String what, BooleanSupplier cond) {
        // The deadline is measured in wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idleFor moves the paused main-looper clock forward 20 ms and runs everything that
            // falls due, so delayed posts and timers fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked only after idling, so a condition that is already true
            // still costs one 20 ms step.
            if (cond.getAsBoolean()) {
                return;
            }
            // On timeout the condition has just been checked and failed, so it always gets one
            // last try after the deadline passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // The real sleep gives background threads, such as requests to the server, time to
                // finish and post to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's timers and background tasks run for a while. */
    public static void run(long ms) {
        // There is no condition here, and a non-positive ms runs no pass. Each pass advances the
        // looper 20 ms but takes at least 20 ms of wall time, so run(500) makes at most about 25
        // passes.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Creates, starts, resumes and shows an activity. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // The device has its SD card mounted, as the phones the app runs on do.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setup() drives create, start, post-create, resume and visible. A null intent is passed
        // on unchanged, as the login helpers do.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        // The intent is taken off Robolectric's queue of started activities, so a second call
        // returns the one after it, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity and starts it. */
    public static Activity follow(String what) {
        // A one-element array lets the lambda keep the intent it polled. Since nextStarted
        // consumes it, fetching it again afterwards would return the next intent instead.
        Intent[] next = new Intent[1];
        waitFor(what, () -> (next[0] = nextStarted()) != null);
        return start(next[0]);
    }

    /** Starts the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The intent must name an explicit component; the class is loaded by that name and
            // then launched like any other activity.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName());
            return launch(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the login screen, as a user does, and waits until it closes. */
    public static void login(String username, String password) {
        LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.edit_username)).setText(username);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.login).performClick();
        // The server answers on a background thread, so the login finishes only after some looper
        // passes.
        waitFor("the login to finish", login::isFinishing);
    }

    /** The texts of the views that show on the activity's screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        // The walk starts at the decor view, so title bars and other window decoration are read
        // too.
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden or fully off-screen view is skipped together with its whole subtree, for
        // example the pages of a pager outside the window.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their labels and typed text are collected.
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Texts are trimmed, and empty or whitespace-only ones are left out.
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        // A parent's own text comes before its children's, visited depth-first in child order.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A window not yet laid out has zero size and is drawn at 480 by 800 instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path must have a parent directory, such as target/screens; a bare file name has none
        // and would fail here.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A new process of the app: the start-up work that runs once per process (AppBootstrap.init's
     * first call, the database it opens) runs again, on this test's fresh storage.
     */
    public static void newProcess() throws ReflectiveOperationException {
        // The field is private, hence the reflection. The null target works because the field is
        // static.
        java.lang.reflect.Field initialized = unnamed.AppBootstrap.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        // Dropping the cached database objects makes the next use open the database again on this
        // test's storage.
        unnamed.DatabaseManager.instance = null;
        unnamed.DbUtils.setDatabase(null);
    }

    /**
     * Starts the app as its launcher does, in a new process: the splash screen, the first-run guide
     * (to its last page and into the app) or the cover, up to the main screen.
     */
    public static MainActivity startApp() {
        try {
            newProcess();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Activity screen = launch(SplashActivity.class, null);
        // The loop ends only at MainActivity. If the app stops starting screens, follow fails
        // after its ten-second wait.
        while (!(screen instanceof MainActivity)) {
            if (screen instanceof GuideActivity) {
                ((ViewPager) screen.findViewById(R.id.guide_view)).setCurrentItem(2);
                screen.findViewById(R.id.guide_view_3).performClick();
            }
            screen = follow("the screen after " + screen.getClass().getSimpleName());
        }
        return (MainActivity) screen;
    }

    /** Hands the result of a finished activity to the activity that started it for a result. */
    public static void returnResult(Activity caller, Activity finished) {
        // The finished activity's own intent tells Robolectric which startActivityForResult call
        // this answers, so the caller gets the matching request code.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }
}
