/*
 * Forwards messages to android.util.Log at debug, info and error level and returns Log's result.
 */
package unnamed;

import android.util.Log;

public final class LogUtils {
	public static int debug(String tag,String msg){
		return Log.d(tag, msg);
	}
	
	public static int info(String tag,String msg){
		return Log.i(tag,msg);
	}
	
	public static int error(String tag,String msg){
		return Log.e(tag, msg);
	}
}
