/*
 * Dialog-style activity whose mode comes from the int extra "message", which defaults to 0. In
 * mode 0 it shows the update notes stored by PrefsUtils. Confirm then starts UpdateService with op
 * 2, which starts the download, and cancel closes the dialog. Any nonzero value is shown as a
 * string resource, centered, and either button only closes the dialog.
 */
package com.torvivex.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity5629.R;

import unnamed.PrefsUtils;

public class UpdateDialogActivity extends Activity implements View.OnClickListener {

	private TextView contentView;
	private TextView confirmButton;
	private TextView cancelButton;
	int mode;

	@Override
	public void onClick(View view) {
		// In message mode the button labels change, but both buttons just close the dialog.
		if (mode != 0)

		{
			finish();
		} else {
			if (view == confirmButton) {
				Intent intent = new Intent(UpdateDialogActivity.this,
						UpdateService.class);
				// op 2 takes UpdateService's download branch.
				intent.putExtra("op", 2);
				startService(intent);
				finish();
			}
			if (view == cancelButton) {
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		mode = intent.getIntExtra("message", 0);

		setContentView(R.layout.btn2_update_dialog_layout);
		contentView = (TextView) findViewById(R.id.update_dialog_content);
		confirmButton = (TextView) findViewById(R.id.update_dialog_button_ok);
		cancelButton = (TextView) findViewById(R.id.update_dialog_button_cancle);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		if (intent != null && mode != 0) {
			// The int overload of setText treats mode as a string resource id.
			contentView.setText(mode);
			contentView.setGravity(Gravity.CENTER);
			confirmButton.setText(R.string.understanding);
			cancelButton.setText(R.string.incomprehension);
		} else {

			String content = PrefsUtils
					.getUpdateInfo(UpdateDialogActivity.this).getContent();
			// With no stored notes, a toast reports the failure and the dialog stays open with its
			// layout text.
			if (content != null && !"".equals(content)) {
				// Each line starting with "&nbsp;" gets an ideographic space and two spaces as
				// indentation.
				content = content.replaceAll("\n&nbsp;", "\n\u3000  ");
				contentView.setText(content);
				contentView.setMovementMethod(ScrollingMovementMethod
						.getInstance());
			} else {
				Toast.makeText(UpdateDialogActivity.this,
						R.string.failure_to_getupdate_info, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
