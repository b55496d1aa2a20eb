/*
 * Collects a new account's name, password, repeated password and email, checks them in order, and
 * hands valid input to RegisterManager together with a RegisterHandler that receives the outcome.
 * onCreate binds the four fields and the back and submit buttons. onClick hides the keyboard and
 * sends submit to attemptRegister.
 */
package com.torvivex.client.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torvivex.client.activity5629.R;

import unnamed.InputUtils;
import unnamed.RegisterHandler;
import unnamed.RegisterManager;

public class RegisterActivity extends BaseActivity {
	EditText userName;
	EditText password;
	EditText checkPassword;
	EditText userEmail = null;

	private Handler handler = new RegisterHandler(this);

	private void attemptRegister() {
		String user_name = userName.getText().toString();
		String user_password = password.getText().toString();
		String check_password = checkPassword.getText().toString();
		String user_email = userEmail.getText().toString();

		// Checking stops at the first failure and shows one toast, in this order: empty name,
		// empty password, mismatched confirmation, empty email. For example, name "a" with
		// passwords "x" and "y" shows register_password_error and never checks the email. Text is
		// not trimmed, so a single space passes the empty checks.
		if ("".equals(user_name)) {
			Toast.makeText(this, R.string.no_username, Toast.LENGTH_SHORT).show();
		} else if ("".equals(user_password)) {
			Toast.makeText(this, R.string.no_password, Toast.LENGTH_SHORT).show();
		} else if (!user_password.equals(check_password)) {
			Toast.makeText(this, R.string.register_password_error, Toast.LENGTH_SHORT).show();
		} else if ("".equals(user_email)) {
			Toast.makeText(this, R.string.register_no_email, Toast.LENGTH_SHORT).show();
		} else {
			// A new RegisterManager is created for each valid submit, and the outcome goes to
			// handler.
			new RegisterManager(this).register(handler, user_name, user_password, check_password, user_email);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_back:
			finish();
			break;
		case R.id.register_submit:
			InputUtils.hideKeyboard(this, v);
			attemptRegister();
			break;
		default:
			break;
		}
		// super.onClick runs after the local switch for every view, back and submit included.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);

		findViewById(R.id.register_back).setOnClickListener(this);
		findViewById(R.id.register_submit).setOnClickListener(this);

		userName = (EditText) findViewById(R.id.register_user_name);
		password = (EditText) findViewById(R.id.register_password);
		checkPassword = (EditText) findViewById(R.id.register_check_password);
		userEmail = (EditText) findViewById(R.id.register_user_email);
	}

}
