/*
 * Takes the recognizer's callbacks and acts on SpeechInput's shared fields inputField,
 * recognizedText and hasPendingResult. Results arrive in parts, so the inserted text builds up
 * over several onResult calls. The popup closes once, on the last part or on an error, and only
 * when hasPendingResult is set; the flag is cleared before stopAndReset runs.
 */
package unnamed;

import android.text.Editable;

import com.iflytek.cloud.speech.RecognizerResult;
import com.torvivex.client.activity5629.R;

/**
 * Listener of the voice input popup: plays the wave animation while the user speaks, puts the
 * recognised words into the input field at the cursor, and closes a popup that is waiting for the
 * final result.
 */
class SpeechResultAdapter implements RecognizerListener {

	final SpeechInput speeker;

	SpeechResultAdapter(SpeechInput speeker) {
		this.speeker = speeker;
	}

	@Override
	public void onBeginOfSpeech() {
		speeker.startAnimation();
	}

	@Override
	public void onEndOfSpeech() {
		speeker.stopAnimation();
	}

	@Override
	public void onVolumeChanged(int volume) {
	}

	@Override
	public void onResult(RecognizerResult result, boolean isLast) {
		String text = JsonUtils.extractWords(result.getResultString());
		if (text.length() > 0) {
			// 插入到光标处；recognizedText 记下本次会话插入的全部文字，供删除时使用
			Editable editable = speeker.inputField.getText();
			int index = speeker.inputField.getSelectionStart();
			// getSelectionStart() returns -1 when the field has no selection, and in that case the
			// words go at the end.
			if (index < 0) {
				index = editable.length();
			}
			editable.insert(index, text);
			speeker.recognizedText = speeker.recognizedText == null ? text : speeker.recognizedText + text;
		}
		// 点击“说完了”后在等待结果：收到最后结果即关闭弹窗
		if (isLast && speeker.hasPendingResult) {
			speeker.hasPendingResult = false;
			speeker.stopAndReset();
			speeker.dismissPopup();
		}
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, String obj) {
	}

	@Override
	public void onError(SpeechException error) {
		speeker.stopAnimation();
		speeker.showToast(R.string.speeker_recognize_fail);
		if (speeker.hasPendingResult) {
			speeker.hasPendingResult = false;
			speeker.stopAndReset();
			speeker.dismissPopup();
		}
	}
}
