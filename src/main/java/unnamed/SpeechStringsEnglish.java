/*
 * English text tables that callers read by array index, so an entry must not be moved or removed
 * without updating every index that points to it.
 */
package unnamed;

public class SpeechStringsEnglish {

	/**
	 * Button labels, a link label and two versions of the recording tips, read by position.
	 */
	public static String[] uiLabels = {
			"Powered by <a href=\"http://dev.voicecloud.cn/msc/help.html\">iFLYTEK</a> ",
			"http://dev.voicecloud.cn/msc/help.html", "I know", "Details",
			"Cancel", "Done", "Settings", "More", "Restart", "Retry", "Replay",
			"Request result",
			"1.Please keep moderate speech\n2.Away from mic about 10 centimeters\n3.Please use it in a relative quiet environment\n4.Severel words can be once",
			"1.Please keep moderate speech\n2.Away from mic about 10 centimeters\n3.Please use it in a relative quiet environment\n" };

	/**
	 * Status lines shown during connecting, listening, result fetching and uploading.
	 */
	public static String[] statusTexts = { "Help", "Connecting server...",
			"Speak now", "Getting result...", "Getting audio...", "Error",
			"iFLYTEK TTS", "Uploading data" };

	/**
	 * Error texts by position. Index 0 is empty, so the first real message sits at index 1.
	 */
	public static String[] errorMessages = { "", "Network failure",
			"Connect timeout", "Invalid network connection",
			"Permission denied", "Invalid result",
			"Connect to server failed", "Invalid parameter", "Unexpected error",
			"Recording failed", "No match", "No speech detected",
			"Coding error", "Invalid text", "Open file failed",
			"Audioplayer error", "Out of memory", "Text overflow",
			"Login check failed", "Network is busy", "Invalid data",
			"Invalid grammar", "Local resource failed", "invalid user",
			"invalid password", "Permission denied VoiceApp",
			"Browser not installed", "Play interrupt" };

	/**
	 * Label printed before a numeric error code, and a fallback error text.
	 */
	public static String[] errorCodeTexts = {
			"Error code","Unexpected error"};
}
