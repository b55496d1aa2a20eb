/*
 * Shows the feedback form and sends the entered subject and message. A send click hides the
 * keyboard and checks both fields. If both have text, it starts a FeedbackSender that reports
 * progress back through messageHandler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;

public class FeedbackView extends BaseExtendedPage implements View.OnClickListener {
	TextView sendButton = null;
	EditText subjectInput = null;
	EditText messageInput = null;

	FeedbackSender feedbackTask = null;

	public FeedbackView(Context c) {
		super.init(c);
	}

	private Handler messageHandler = new FeedbackHandler(this);

	/**
	 * The fields are checked in order, and the first empty one shows its hint and stops the send,
	 * so an empty subject hides a missing message.
	 */
	private void submitFeedback() {
		String subject = subjectInput.getText().toString();
		if (TextInputUtils.isEmpty(subject)) {
			showMessage(R.string.subject_hint);
			return;
		}

		String msg = messageInput.getText().toString();
		if (TextInputUtils.isEmpty(msg)) {
			showMessage(R.string.message_hint);
			return;
		}

		// 提交反馈信息
		feedbackTask = new FeedbackSender(context, subject, msg);
		feedbackTask.sendFeedback(messageHandler);
	}

	/**
	 * Sets the activity's content view itself, so it must run before any view is looked up; the
	 * title bar fields are inherited from BaseExtendedPage.
	 */
	public void initView() {
		activity.setContentView(R.layout.feedback);

		titleBarView = activity.findViewById(R.id.title_bar);
		leftButton = (ImageView) activity.findViewById(R.id.btn_left);
		leftButton.setOnClickListener(this);

		titleTextView = (TextView) activity.findViewById(R.id.title_text);
		titleTextView.setText(R.string.feedback);

		sendButton = (TextView) activity.findViewById(R.id.send);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setText(R.string.send);
		sendButton.setOnClickListener(this);

		subjectInput = (EditText) activity.findViewById(R.id.subject);
		messageInput = (EditText) activity.findViewById(R.id.message);

		onShow();
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first for every click, then the send button is handled here.
		super.onClick(v);

		switch (v.getId()) {
		case R.id.send:
			InputUtils.hideKeyboard(context, v);
			submitFeedback();
			break;
		default:
			break;
		}
	}
}
