/*
 * Batches user-name lookups. Each start with a "username" extra adds the name to queueingNames
 * unless it is already queued or already in queriedNames. It then restarts an 800 ms delay for a
 * what-100 message to AsyncQueryUserHandler, so a burst of starts produces one message after the
 * last name. Both lists are public and guarded by synchronizing on the handler, so other code that
 * touches them needs the same lock for that guard to hold.
 */
package com.torvivex.client.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import java.util.ArrayList;

import unnamed.AsyncQueryUserHandler;

/**
 * Query remote server asynchronous tasks.
 */
public class IMasyncQueryUserService extends Service {

    PowerManager.WakeLock wakeLock = null;

    /**
     * Names already looked up; a name here is not queued again.
     */
    public ArrayList<String> queriedNames = new ArrayList<String>();
    /**
     * Names waiting for the next message; a name already here is refused.
     */
    public ArrayList<String> queueingNames = new ArrayList<String>();

    public Handler handler = new AsyncQueryUserHandler(this);

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Torvivex", "IMasyncQueryUserService onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("Torvivex", "IMasyncQueryUserService destroy");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A null intent, as the system may pass on restart, is ignored.
        if (intent != null) {
            String name = intent.getStringExtra("username");
            Log.e("Torvivex", "Service asyncQuery:" + name);
            if (name != null) {
                // Locks the handler so the contains checks and the add happen together against
                // other code holding the same lock.
                synchronized (handler) {
                    if (queueingNames.contains(name)) {
                        Log.e("Torvivex", "    已在查询队列:" + name);
                    } else if (queriedNames.contains(name)) {
                        Log.e("Torvivex", "    已查询过:" + name);
                    } else {
                        // For example, if names a and b arrive 300 ms apart, the first message is
                        // removed and a single message fires 800 ms after b, with both names
                        // queued.
                        if (handler.hasMessages(100)) {
                            handler.removeMessages(100);
                        }
                        // Queue the query.
                        queueingNames.add(name);
                        Message msg = handler.obtainMessage(100);
                        handler.sendMessageDelayed(msg, 800);
                    }
                }
            }
        }
    }

}
