/*
 * Listens to the speech SDK login started by SpeechInput.initSdk and shows a failure toast through
 * SpeechInput when a non-null error arrives. Every other event is ignored.
 */
package unnamed;

import android.os.Bundle;

import com.torvivex.client.activity5629.R;

class SpeechInitListener implements SynthesizerListener {
	
	final SpeechInput speeker;
	
	SpeechInitListener(SpeechInput speeker) {
		this.speeker = speeker;
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}

	@Override
	public void onError(SpeechException error) {
		if(error != null) {
			speeker.showToast(R.string.xunfei_login_fail);
		}
	}

	@Override
	public void onBufferReceived(byte[] data) {
	}
}
