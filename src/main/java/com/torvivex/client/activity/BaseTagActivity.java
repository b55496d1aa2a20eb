/*
 * Changes the back key for top-level screens. On most devices it opens the home screen and leaves
 * this activity in place. On three listed device models it instead shows an exit dialog whose
 * confirm button calls onBackPressed. Other keys fall through to BaseActivity.
 */
package com.torvivex.client.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.torvivex.client.activity5629.R;

import unnamed.TagDialogListenerOne;

/**
 * Back key goes to the home screen, or asks to exit on some devices.
 * 
 */
public class BaseTagActivity extends BaseActivity {

	/**
	 * 是否是特殊机器
	 * 
	 * @return
	 */
	private boolean isSpecialDevice() {
		// Compares Build.MODEL with three fixed model strings; any other model gives false.
		return "3GW100".equals(android.os.Build.MODEL) || "3GW101".equals(android.os.Build.MODEL)
				|| "3GC101".equals(android.os.Build.MODEL);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (!isSpecialDevice()) {
				// Starts the home screen rather than finishing this activity, so the activity
				// stays in its task.
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				i.addCategory(Intent.CATEGORY_HOME);

				startActivity(i);
				slideInFromLeft();
				// Returning false reports the key as not handled.
				return false;

			} else {

				new AlertDialog.Builder(BaseTagActivity.this).setMessage(getText(R.string.exit).toString())
						.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Confirming runs BaseActivity.onBackPressed, which plays the
								// right slide and finishes.
								onBackPressed();
							}
						})
						.setNegativeButton(R.string.cancle, new TagDialogListenerOne(this)).create().show();
				// Returning true keeps BaseActivity.onKeyDown from also calling onBackPressed
				// while the dialog is open.
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

}
