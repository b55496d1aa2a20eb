/*
 * Speech recognizer that builds a new recognition session on each startListening call and holds
 * audio focus while the session runs. Session callbacks go through ListenerForwarder, which posts
 * each one as a coded Message to a ListenerHandler on the main looper, so the caller's listener
 * always runs on the main thread. On the last result or on an error, the forwarder saves the
 * captured audio when the aap parameter is set, then gives up audio focus. engine, settings,
 * context and lock come from the base classes, and in this file engine is only replaced or used
 * while holding lock.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.cloud.speech.RecognizerResult;

/**
 * 语音识别器实现
 */

public class AudioRecognizer extends SpeechRecognizerBase {

	/**
	 * Read again from request_audio_focus on each start. The same flag is passed when focus is
	 * abandoned, so each release matches the request it follows.
	 */
	private boolean requestAudioFocus;

	public AudioRecognizer(Context context) {
		super(context);
		requestAudioFocus = false;
	}

	@Override
	public void release() {
		AudioFocusHelper.abandonFocus(context, requestAudioFocus, null);
		super.release();
	}
	
	/**
	 * 将识别回调转到主线程派发
	 */
	final class ListenerForwarder implements RecognizerListener {
		RecognizerListener listener = null;
		/**
		 * Set by ListenerHandler after the first delivered result, so ui_frs is written only once
		 * for each forwarder.
		 */
		boolean firstResultReceived;
		private Handler handler;
		final AudioRecognizer recognizer = AudioRecognizer.this;

		public ListenerForwarder(RecognizerListener listener) {
			this.listener = null;
			this.firstResultReceived = false;
			// Bound to the main looper: every callback below is only queued here and runs later on
			// the main thread.
			this.handler = new ListenerHandler(this, Looper.getMainLooper());

			this.listener = listener;
		}

		@Override
		public void onBeginOfSpeech() {
			DebugLog.log("onBeginOfSpeech");
			Message message = handler.obtainMessage(2, 0, 0, null);
			handler.sendMessage(message);
		}

		@Override
		public void onVolumeChanged(int volume) {
			Message message = handler.obtainMessage(1, volume, 0, null);
			handler.sendMessage(message);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, String obj) {
			// The event fields travel in a separate Message stored as obj of code 6, because the
			// outer message's what already carries the dispatch code.
			Message eventMessage = new Message();
			eventMessage.what = eventType;
			eventMessage.arg1 = arg1;
			eventMessage.arg2 = arg2;
			eventMessage.obj = obj;
			Message message = handler.obtainMessage(6, 0, 0,
					eventMessage);
			handler.sendMessage(message);
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// finishSession runs before the result is posted, so audio is saved and focus is
			// released before the listener sees the last result.
			if (isLast)
				finishSession();
			Message message = handler.obtainMessage(4, 0, 0, results);
			// arg1 = 1 marks the last result, and ListenerHandler turns it back into isLast.
			if (isLast)
				message.arg1 = 1;
			handler.sendMessage(message);
		}

		@Override
		public void onError(SpeechException error) {
			// Errors end the session the same way a last result does, then are posted as code 0.
			finishSession();
			Message message = handler.obtainMessage(0, error);
			handler.sendMessage(message);
		}

		@Override
		public void onEndOfSpeech() {
			Message message = handler.obtainMessage(3, 0, 0, null);
			handler.sendMessage(message);
		}

		protected void finishSession() {
			// When aap is non-empty it is passed to AudioFileUtil.saveAudio together with the
			// session's audio data, which needs engine to be an AudioRecognitionSession.
			String aap = AudioRecognizer.this.engine.getParams().getString("aap");
			if (!TextUtils.isEmpty(aap))
				AudioFileUtil.saveAudio(((AudioRecognitionSession) AudioRecognizer.this.engine).getAudioData(), aap);
			AudioFocusHelper.abandonFocus(AudioRecognizer.this.context, requestAudioFocus, null);
		}
	}

	@Override
	public void startListening(RecognizerListener listener) {
		synchronized (lock) {
			requestAudioFocus = settings.getBoolean("request_audio_focus", true);
			// audio_source -1 selects ExternalAudioRecognitionSession; any other value, including
			// the default 1, selects AudioRecognitionSession. The new session replaces any earlier
			// engine.
			if (settings.getInt("audio_source", 1) == -1)
				engine = new ExternalAudioRecognitionSession(context, settings);
			else
				engine = new AudioRecognitionSession(context, settings);
			// Focus is requested before start, so it is already held when the first callbacks
			// arrive.
			AudioFocusHelper.requestFocus(context, requestAudioFocus, null);
			((AudioRecognitionSession) engine)
					.start(new ListenerForwarder(listener));
		}
	}

	@Override
	public void cancel() {
		synchronized (lock) {
			// Before the first startListening, engine is null and cancel does nothing.
			if (engine != null) {
				((AudioRecognitionSession) engine).cancel(true);
			}
		}
	}

	@Override
	public boolean isRecognizing() {
		return isSessionRunning();
	}

	/**
	 * Sends a text marker to the current session; ListenerHandler uses it for ui_frs and ui_lrs.
	 * It has no effect before a session exists.
	 */
	public void writeText(String text) {
		synchronized (lock) {
			if (engine != null) {
				engine.writeText(text);
			}
		}
	}
}
