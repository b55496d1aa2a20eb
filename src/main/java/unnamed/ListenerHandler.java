/*
 * Main-thread half of ListenerForwarder. It decodes each message code back into the matching
 * RecognizerListener call and skips the call when no listener was given. Codes 0 to 4 and 6 carry
 * an error, volume, begin, end, result and event; any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.cloud.speech.RecognizerResult;

final class ListenerHandler extends Handler {
	final AudioRecognizer.ListenerForwarder owner;

	ListenerHandler(AudioRecognizer.ListenerForwarder forwarder, Looper looper)
	{
		super(looper);
		this.owner = forwarder;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what) {
		case 0:
			if (null != owner.listener) {
				owner.listener.onError((SpeechException)msg.obj);
			}
			break;
		case 1:
			if (null != owner.listener) {
				owner.listener.onVolumeChanged(msg.arg1);
			}
			break;
		case 2:

			if (null != owner.listener) {
				owner.listener.onBeginOfSpeech();
			}

			break;
		case 3:

			if (null != owner.listener) {
				owner.listener.onEndOfSpeech();
			}

			break;
		case 4:
			if (null != owner.listener) {
				// arg1 == 1 becomes isLast = true; the listener is called before the markers below
				// are written.
				owner.listener.onResult((RecognizerResult)msg.obj, msg.arg1 == 1);
				// ui_frs is written after the first result of this forwarder only. For example,
				// results with arg1 0, 0, 1 write ui_frs after the first and ui_lrs after the
				// third.
				if (!owner.firstResultReceived)
				{
					owner.recognizer.writeText("ui_frs");
					owner.firstResultReceived = true;
				}
				if (1 == msg.arg1) {
					owner.recognizer.writeText("ui_lrs");
				}

			}

			break;
		case 6:
			if (null != owner.listener) {
				// Unpacks the inner Message built in onEvent; its obj must be a String or null.
				Message eventMessage = (Message)msg.obj;
				owner.listener.onEvent(eventMessage.what, eventMessage.arg1,
						eventMessage.arg2, (String)eventMessage.obj);
			}

			break;

		default:
			break;
		}

		super.handleMessage(msg);
	}
}
