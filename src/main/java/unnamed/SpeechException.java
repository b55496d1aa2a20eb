/*
 * Exception with a numeric error code and a description text. The int constructor maps the code to
 * an index for SpeechTexts.getErrorText. The Exception constructor uses code 20999 and the cause's
 * own text.
 */
package unnamed;

/**
 * 讯飞语音SDK异常类。语音SDK调用过程异常时抛出的异常类。
 * 
 */
public class SpeechException extends Exception {

	private int errorCode = 0;
	private String description = "";

	/**
	 * 获取错误码
	 * @return	error Code
	 */
	public int getErrorCode() {
		return this.errorCode;
	}

	public SpeechException(int errorCode) {
		this.errorCode = errorCode;
		// 未单独映射的错误码（如10118、20008）使用默认的提示序号
		int ls_code = 11;
		// Codes 20001 to 20998 have their own table. For example, 20004 gives 5, 20008 keeps 11,
		// and 20500 gives 3; 20999 and above always give 3.
		if (this.errorCode >= 20001) {
			if (this.errorCode < 20999) {
				if (this.errorCode == 20004) {
					ls_code = 5;
				} else if (this.errorCode == 20005) {
					ls_code = 10;
				} else if (this.errorCode == 20006) {
					ls_code = 9;
				} else if (this.errorCode == 20007) {
					ls_code = 12;
				} else if (this.errorCode != 20008) {
					if (this.errorCode == 20009) {
						ls_code = 13;
					} else {
						ls_code = 3;
					}
				}
			} else {
				ls_code = 3;
			}
		} else if (this.errorCode != 10118) {
			if (this.errorCode == 10106 || this.errorCode == 10107
					|| this.errorCode == 10124) {
				ls_code = 7;
			} else if (this.errorCode >= 10200 && this.errorCode < 10300) {
				ls_code = 3;
			} else if (this.errorCode == 10117 || this.errorCode == 10101) {
				ls_code = 16;
			} else if (this.errorCode == 10113) {
				ls_code = 17;
			} else if (this.errorCode >= 10400 && this.errorCode <= 10407) {
				ls_code = 18;
			} else if (this.errorCode >= 11000 && this.errorCode < 11100) {
				if (this.errorCode == 11005) {

					ls_code = 23;
				} else if (this.errorCode == 11006) {
					ls_code = 24;
				} else {
					ls_code = 18;
				}
			} else if (this.errorCode == 10129) {
				ls_code = 19;
			} else if (this.errorCode == 10109) {
				ls_code = 20;
			} else if (this.errorCode == 10702) {
				ls_code = 21;
			} else if (this.errorCode >= 10500 && this.errorCode < 10600) {
				ls_code = 22;
			} else if (this.errorCode >= 11200 && this.errorCode <= 11205) {
				ls_code = 25;
			} else {
				ls_code = 3;
			}
		}

		// Only the index is kept; the text comes from SpeechTexts at construction time.
		this.description = SpeechTexts.getErrorText(ls_code);
	}

	public SpeechException(Exception exp) {
		// 20999 lies outside the range mapped by the int constructor, so wrapped exceptions keep
		// their own message.
		this.errorCode = 20999;
		this.description = exp.toString();
	}

	/**
	 * 组装错误信息
	 * @return
	 *		错误信息
	 */
	public String formatMessage(boolean requestError) {

		String msgcode = this.description;
		// With requestError the result is description + ".(" + label 0 + ":" + code + ")"; for
		// code 10118 that ends in ":10118)". Without it, only the description is returned.
		if (requestError) {
			msgcode += ".";
			msgcode += "(" + SpeechTexts.getLabelText(0) + ":";
			msgcode += this.errorCode + ")";
		}
		return msgcode;
	}

	/**
	 * 返回错误码和错误信息
	 */
	@Override
	public String toString() {
		return this.formatMessage(true);
	}
}
