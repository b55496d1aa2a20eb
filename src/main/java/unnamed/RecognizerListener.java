/*
 * Callbacks a recognition session reports; AudioRecognizer's forwarder replays each one on the
 * main thread.
 */
package unnamed;

import com.iflytek.cloud.speech.RecognizerResult;

public interface RecognizerListener {
	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onVolumeChanged(int volume);

	void onResult(RecognizerResult result, boolean isLast);

	void onEvent(int eventType, int arg1, int arg2, String obj);

	void onError(SpeechException error);
}
