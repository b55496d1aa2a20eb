/*
 * Abstract recognizer with one process-wide instance. getInstance builds an AudioRecognizer on the
 * first call, and destroy clears it so that the next call builds a fresh one. setParameter,
 * release and isBusy only pass through to SpeechModule, and subclasses supply startListening,
 * cancel and isRecognizing.
 */
package unnamed;

import android.content.Context;

/**
 * 语音识别器基类，提供单例入口。
 */
public abstract class SpeechRecognizerBase extends SpeechModule {

	private static SpeechRecognizerBase instance = null;

	/**
	 * Synchronized on the class, so concurrent first calls create a single instance. Later calls
	 * ignore their context argument.
	 */
	public static synchronized SpeechRecognizerBase getInstance(Context context) {
		if (instance == null)
			instance = new AudioRecognizer(context);
		return instance;
	}

	protected SpeechRecognizerBase(Context context) {
		super(context);
	}

	public abstract void startListening(RecognizerListener listener);

	/**
	 * 设置指定名称的参数值。
	 * @param key
	 *            参数名称
	 * @param val
	 *            参数的值
	 */
	@Override
	public boolean setParameter(String key, String val)  {
		return super.setParameter(key, val);
	}

	@Override
	public void release() {
		super.release();
	}

	@Override
	public boolean isBusy() {
		return super.isBusy();
	}

	/**
	 * 清除单例实例。
	 */
	@Override
	protected boolean destroy() {
		instance = null;
		return true;
	}

	public abstract void cancel();


	/**
	 * 判断是否正在识别。
	 * @return 正在识别则返回true，否则返回false。
	 */
	public abstract boolean isRecognizing();

}
