/*
 * On each broadcast it receives, starts IMInfoService, which reschedules its next post in onStart.
 * When NetworkUtil reports a network, it also starts UpdateService with an "op" extra of 5.
 */
package com.torvivex.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.LogUtils;
import unnamed.NetworkUtil;

public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        LogUtils.error("Torvivex", "ConnectivityReceiver onReceive");
        Intent service = new Intent(context, IMInfoService.class);

        context.startService(service);

        // touch the update service.
        boolean bNet = NetworkUtil.isNetworkAvailable(context);

        // UpdateService is only started while a network is available.
        if (bNet) {
            Intent i = new Intent(context, UpdateService.class);
            i.putExtra("op", 5);

            context.startService(i);

        }

    }

}
