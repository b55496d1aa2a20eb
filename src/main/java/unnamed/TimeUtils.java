/*
 * Time helpers that use the default time zone: the current epoch time in whole seconds, and a
 * same-day test for a millisecond timestamp.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static long currentTimeSeconds() {
        Calendar c = Calendar.getInstance();
        return c.getTime().getTime() / 1000;
    }

    /**
     * timeLable must hold epoch milliseconds as a decimal string. A null or non-numeric value
     * makes parseLong throw, which is logged and gives false.
     */
    public static boolean isToday(String timeLable) {
        boolean isToday = false;
        try {
            Calendar currentTime = Calendar.getInstance();
            Calendar todTime = Calendar.getInstance();
            currentTime.set(Calendar.HOUR, 0);
            currentTime.set(Calendar.MINUTE, 0);
            currentTime.set(Calendar.SECOND, 0);
            currentTime.set(Calendar.MILLISECOND, 0);
            currentTime.set(Calendar.AM_PM, Calendar.AM);
            todTime.setTime(new Date(Long.parseLong(timeLable)));
            todTime.set(Calendar.HOUR, 0);
            todTime.set(Calendar.MINUTE, 0);
            todTime.set(Calendar.SECOND, 0);
            todTime.set(Calendar.MILLISECOND, 0);
            todTime.set(Calendar.AM_PM, Calendar.AM);

            // Setting HOUR to 0 and AM_PM to AM moved both calendars to local midnight. The gap is
            // divided by 86,400,000 and truncated. For example, 09:00 and 23:30 on the same day
            // both map to that day's 00:00, so days is 0 and the result is true.
            int days = (int) ((todTime.getTimeInMillis() - currentTime
                    .getTimeInMillis()) / (1000 * 60 * 60 * 24));
            if (days == 0) {
                isToday = true;
            }
        } catch (Exception e) {
            LogUtils.error("TimeUtil.isToday()", e.getMessage());
        }
        return isToday;
    }
}
