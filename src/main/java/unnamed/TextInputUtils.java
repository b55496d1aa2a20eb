/*
 * Small helpers: an emptiness test and a length cap for an EditText.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

public class TextInputUtils {
	public static boolean isEmpty(CharSequence str){
		// Only a String equal to "null" passes this test; a StringBuilder holding the same
		// characters does not.
		if("null".equals(str)){
			return true;
		}
		return str==null || str.length()==0;
	}
	
	public static void setMaxLength(Context context,final EditText editText, int length,String editClass){
		editText.setFilters(new InputFilter[]{new MaxLengthFilter(length,length)});
	}
}
