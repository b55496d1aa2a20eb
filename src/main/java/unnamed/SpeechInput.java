/*
 * Drives a voice input popup that feeds recognized speech into an EditText. showPopup builds the
 * popup views, applies the language saved under "xfl" to the recognizer and starts listening. The
 * result listener and the click handler then share recognizedText and hasPendingResult. Tapping
 * the language label releases the recognizer, cycles the language, saves it and arms a one-second
 * timer task. Only the context-and-field constructor sets recognizer and inputField, which
 * setLanguageParams, showPopup's listening and the buttons need.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity5629.R;

import java.util.Timer;

/**
 * 科大讯飞语音输入
 */
public class SpeechInput implements OnClickListener {
	/**
	 * Built with the no-argument constructor, so it has no recognizer or input field. initSdk
	 * fills only its context.
	 */
	private static final SpeechInput INSTANCE = new SpeechInput();
	// 讯飞语音 APPID
	private static String APP_ID = "YOUR_XUNFEI_APP_ID";
	
	private Context context;
	/**
	 * Read from device config and sent as caller.appid in every setLanguageParams call.
	 */
	private String apiKey;
	private PopupWindow popupWindow;
	EditText inputField;
	TextView okButton;
	private TextView languageView;
	private RelativeLayout titleLayout;
	private ProgressBar progressBar;
	private ImageView leftWave;
	private ImageView rightWave;
	private ImageView leftWaveStop;
	private ImageView rightWaveStop;
	private AnimationDrawable leftAnim;
	private AnimationDrawable rightAnim;
	
	private SpeechRecognizerBase recognizer;
	/**
	 * Cleared before each listening session. The cancel button uses its length to remove that text
	 * from the field.
	 */
	String recognizedText = null;
	/**
	 * Package visible, and set by the OK button when it cancels a running recognition.
	 */
	boolean hasPendingResult = false;
	
	public static SpeechInput getInstance() {
		return INSTANCE;
	}
	
	/** 切换语言后使用的定时器 */
	private Timer timer = null;
	
	/**
	 * 构造方法
	 */
	public SpeechInput() {
		
	}
	
	/**
	 * 语音转换类
	 * 
	 * @param context
	 *            上下文对象
	 * @param inputField
	 *            数据输入框
	 */
	public SpeechInput(Context context, EditText inputField) {
		this.context = context;
		this.inputField = inputField;
		apiKey = DeviceInfo.getConfigValue("xunFeiKey");
		recognizer  = SpeechRecognizerBase.getInstance(this.context);
	}
	
	/**
	 * Mode 0 is mandarin, 1 cantonese and any other value English, matching currentLanguageIndex.
	 * The remaining parameters are the same for every mode.
	 */
	void setLanguageParams(int mode) {
		recognizer.setParameter("domain", "iat");
        if (mode == 0) {
            recognizer.setParameter("language", "zh_cn");
            recognizer.setParameter("accent", "mandarin");
            
        } else if (mode == 1) {
        	recognizer.setParameter("language", "zh_cn");
            recognizer.setParameter("accent", "cantonese");
            
        } else {
        	recognizer.setParameter("language", "en_us");
        }
        recognizer.setParameter("speech_timeout", "10000");
        recognizer.setParameter("cloud_grammar", null);
        // 采样率
        recognizer.setParameter("sample_rate", "16000");
        recognizer.setParameter("volume", "30");
        recognizer.setParameter("params", "caller.appid=" + apiKey);
	}
	
	final void showToast(int resId) {
		Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Clears the previous text and cancels any running session before starting, so each new
	 * session starts with no earlier text held.
	 */
	final void startListening() {
		recognizedText = null;
		recognizer.cancel();
    	recognizer.startListening(resultListener);
    }
	
	/**
	 * 切换显示语言
	 */
	private void switchLanguage() {
		// Cycles by comparing the label with string resources: mandarin to cantonese to English
		// and back to mandarin. Any unmatched label also goes to mandarin. The choice is saved
		// under "xfl".
		CharSequence text = languageView.getText();
		if(text != null) {
			if (text.equals(context.getString(R.string.speeker_language_zh_cn))) {
				// 切换为粤语
				languageView.setText(R.string.speeker_language_zh_tw);
				PrefsUtils.saveSetting(context, "xfl","cantonese");
			} else if (text.equals(context.getString(R.string.speeker_language_zh_tw))) {
				// 切换为英语
				languageView.setText(R.string.speeker_language_en_us);
				PrefsUtils.saveSetting(context, "xfl","en_us");
			} else {
				// 切换为国语
				languageView.setText(R.string.speeker_language_zh_cn);
				PrefsUtils.saveSetting(context, "xfl","mandarin");
			}
			// 启动定时器
			resetTimer();
		}
	}
	
	/**
	 * 重新启动定时器
	 */
	private void resetTimer() {
		// Each call leaves one schedule. An existing timer is cancelled and nulled, then the
		// recursive call takes the null branch and schedules a new LanguageResetTask 1000 ms out,
		// so rapid taps keep only the last one.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new LanguageResetTask(this), 1000);
		} else {
			timer.cancel();
			timer = null;
			resetTimer();
		}
	}
	
	/**
	 * Maps the label back to a setLanguageParams mode, with anything other than mandarin or
	 * cantonese counted as English. languageView exists only after showPopup.
	 */
	final int currentLanguageIndex() {
		CharSequence text = languageView.getText();
		if (text.equals(context.getString(R.string.speeker_language_zh_cn))) {
			// 国语
			return 0;
		} else if (text.equals(context.getString(R.string.speeker_language_zh_tw))) {
			// 粤语
			return 1;
		} else {
			// 英文
			return 2;
		}
	}
	
	/**
	 * 开始动画
	 * 
	 */
	final void startAnimation() {
		leftWave.setVisibility(View.VISIBLE);
		rightWave.setVisibility(View.VISIBLE);
		leftWaveStop.setVisibility(View.GONE);
		rightWaveStop.setVisibility(View.GONE);
		leftAnim.start();
		rightAnim.start();
	}
	
	/**
	 * 停止动画
	 */
	final void stopAnimation() {
		// The moving waves stay visible but stopped, with the stop images shown. startAnimation
		// hides those images again.
		leftAnim.stop();
		rightAnim.stop();
		leftWaveStop.setVisibility(View.VISIBLE);
		rightWaveStop.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * popupWindow is created by showPopup, so this needs showPopup to have run.
	 */
	final void dismissPopup() {
		if(popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	/**
	 * Field initializers run on construction, so both listeners are bound to this instance,
	 * including INSTANCE.
	 */
	private SynthesizerListener initCallback = new SpeechInitListener(this);
	
	private RecognizerListener resultListener = new SpeechResultAdapter(this);
	
	/**
	 * 登录讯飞语音服务
	 * 
	 */
	public void initSdk(Context context) {
		// Keeps any context already set, otherwise storing the application context. The login
		// itself uses the passed context.
		if (this.context == null) {
			this.context = context.getApplicationContext();
		}
		SpeechSdk.getInstance().login(context, null, null, "appid=" + APP_ID, initCallback);
	}
	
	public void showPopup(View view) {
		// PopupWindow 初始化
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.xunfei_speeker_pop, null);
		titleLayout = (RelativeLayout) contentView.findViewById(R.id.speeker_input_layout);
		progressBar = (ProgressBar) contentView.findViewById(R.id.speeker_progressBar);
		languageView = (TextView) contentView.findViewById(R.id.xunfei_speeker_language);
		// setFlags replaces all paint flags with the underline flag alone.
		languageView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		languageView.setOnClickListener(this);
		leftWave = (ImageView) contentView.findViewById(R.id.speeker_voice_input_left);
		rightWave = (ImageView) contentView.findViewById(R.id.speeker_voice_input_right);
		leftWaveStop = (ImageView) contentView.findViewById(R.id.speeker_voice_input_left_stop);
		rightWaveStop = (ImageView) contentView.findViewById(R.id.speeker_voice_input_right_stop);
		leftWave.setBackgroundResource(R.anim.speeker_voice_input_left);
		rightWave.setBackgroundResource(R.anim.speeker_voice_input_right);
		// A background set from an animation resource is an AnimationDrawable, so these casts
		// hold, and start/stopAnimation use them.
		leftAnim = (AnimationDrawable) leftWave.getBackground();
		rightAnim = (AnimationDrawable) rightWave.getBackground();
		okButton = (TextView) contentView.findViewById(R.id.speeker_ok);
		TextView clearButton = (TextView) contentView.findViewById(R.id.speeker_cancle);
		okButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		popupWindow.update();
		recognizedText = null;
		String language = PrefsUtils.getSetting(context, "xfl");
		// "".equalsIgnoreCase(null) returns false rather than throwing, so the null test after it
		// still runs. A missing or empty setting defaults to mandarin and is saved. A stored
		// "mandarin" or "cantonese" gives mode 0 or 1, and any other value gives English.
		if ("".equalsIgnoreCase(language) || language == null) {
			// 默认国语
			setLanguageParams(0);
			languageView.setText(R.string.speeker_language_zh_cn);
			PrefsUtils.saveSetting(context, "xfl","mandarin");
		} else {
			if ("mandarin".equals(language)) {
				setLanguageParams(0);
				languageView.setText(R.string.speeker_language_zh_cn);
			} else if ("cantonese".equals(language)) {
				setLanguageParams(1);
				languageView.setText(R.string.speeker_language_zh_tw);
			} else {
				setLanguageParams(2);
				languageView.setText(R.string.speeker_language_en_us);
			}
		}
		startListening();
	}
	
	/**
	 * 停止语音输入，合成
	 */
	public void stopAndReset() {
		// Uses release rather than cancel. stopAnimation needs the popup's views, so this is only
		// valid after showPopup.
		recognizer.release();
		stopAnimation();
	}

	/**
	 * 删除识别语音
	 */
	public void deleteRecognizedText() {
		// Assumes the last recognized text ends at the cursor: with the cursor at 10 and "hello"
		// recognized, characters 5 to 10 are removed. recognizedText must be non-null, which
		// onClick checks.
		Editable editText = inputField.getText();
		int recognizedLength = recognizedText.length();
		int selectionIndex = inputField.getSelectionStart();
		// 重置字符，删除上一次识别内容
		editText.delete(selectionIndex - recognizedLength, selectionIndex);
	}

	/**
	 * 停止识别
	 */
	public void stopListening() {
		// stopListening releases the recognizer while cancelListening destroys it, and both skip
		// when none was created.
		if (recognizer != null) {
			recognizer.release();
		}
	}
	
	/**
	 * 取消识别
	 */
	public void cancelListening() {
		if (recognizer != null) {
			recognizer.destroy();
		}
	}

	@Override
	public void onClick(View v) {
		// The language label, OK and cancel views share this listener, and the id picks the
		// action.
		switch (v.getId()) {
		case R.id.xunfei_speeker_language:
			// 停止语音输入，合成
			stopAndReset();
			// 语言切换，重置语言
			switchLanguage();
			break;
		case R.id.speeker_ok:
			// 如果等待识别，停止识别，等待结果
			if (recognizer.isRecognizing()) {
				recognizer.cancel();
				hasPendingResult = true;
				titleLayout.setVisibility(View.GONE);
				languageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			} else {
				stopAndReset();
				dismissPopup();
			}
			break;
		case R.id.speeker_cancle:
			// 删除识别内容
			if (recognizedText != null) {
				deleteRecognizedText();
			}
			// 停止语音输入，合成
			stopAndReset();
			dismissPopup();
			break;
		}
	}
}
