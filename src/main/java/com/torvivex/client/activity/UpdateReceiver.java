/*
 * Routes broadcasts by the int extra "action_id"; UpdateService sends both handled values. For
 * 0x1001, if the most recent task's base activity belongs to this app, the incoming intent is
 * reused to open UpdateDialogActivity. Otherwise, or with no task information, UpdateService is
 * asked to post its update notification. 0x1002 opens MainActivity carrying the same action_id,
 * and other values are ignored.
 */
package com.torvivex.client.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import unnamed.LogUtils;

public class UpdateReceiver extends BroadcastReceiver {

	public void startUpdateService(Context ctx) {
		Intent intent = new Intent(ctx, UpdateService.class);
		// op 3 shows the update notification unless a download is running.
		intent.putExtra("op", 3);
		ctx.startService(intent);
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		LogUtils.error("UpdateReceiver", "onReceive");
		int action_id = intent.getIntExtra("action_id",0);
		switch (action_id) {
		case 0x1001:
			ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);  
			String packageName = ctx.getPackageName();  
			// Only the most recent task is requested.
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);  
			if (tasks != null && tasks.size() > 0) {  
			    String topActivityName = tasks.get(0).baseActivity.getPackageName();  
			    if (packageName.equals(topActivityName)) {//当前栈顶
			    	// A receiver context is not an activity, so starting an activity from it needs
			    	// a new task.
			    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    	// The reused intent has no "message" extra from this path, so the dialog opens
			    	// in update-notes mode.
			    	intent.setClass(ctx,UpdateDialogActivity.class);
			    	ctx.startActivity(intent);//直接打开对话框
			    }else{
			    	startUpdateService(ctx);//通知更新
			    }
			}else{
				 startUpdateService(ctx); 
			}
			break;
		case 0x1002:
            Intent dialogIntent = new Intent(ctx, MainActivity.class);
            dialogIntent.putExtra("action_id", 0x1002);
            LogUtils.error("UpdateReceiver--action_id","action_id=0x1002");
            dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
            ctx.startActivity(dialogIntent);
			break;
		default:

			break;
		}

	}

}
