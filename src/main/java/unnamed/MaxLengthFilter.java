/*
 * Filter that rejects a whole insertion when the full current text plus the full inserted text
 * would exceed maxLength. For example, with maxLength 10, an 8-char field and 3 typed chars gives
 * 11, so the insertion returns "".
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

 class MaxLengthFilter extends InputFilter.LengthFilter {

	private final int maxLength;
	
	MaxLengthFilter(int max,int maxLength) {
		super(max);
		this.maxLength = maxLength;
	}
	 @Override   
	 public CharSequence filter(CharSequence source, int start, int end,   
	         Spanned dest, int dstart, int dend) {   
	     if (dest.toString().length() + source.toString().length() > maxLength )   
	         return "";   
	     else  
	         return source;   
	 	}
}
