/*
 * Timer callback tied to one SpeechInput.
 */
package unnamed;

import java.util.TimerTask;

/**
 * Runs one second after the last language switch of the voice input popup: applies the language
 * now shown on the label and starts listening again.
 */
class LanguageResetTask extends TimerTask {

	final SpeechInput speeker;

	LanguageResetTask(SpeechInput speeker) {
		this.speeker = speeker;
	}

	@Override
	public void run() {
		// The language is set before listening starts, so the new session uses it; run executes on
		// the Timer's thread.
		speeker.setLanguageParams(speeker.currentLanguageIndex());
		speeker.startListening();
	}
}
