/*
 * Sends the device info report at most once per the activity's private preferences. The "isSend"
 * flag is checked first, and only when it is not "true" are the details collected and posted to
 * usercountUrl. The flag is written only after postBeanCheck returns true, so a failed send is
 * tried again on the next report().
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;

import com.torvivex.client.bean.MDBYMobileInfoBean;

class ReportSendTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    final MobileInfoReporter owner;

    ReportSendTask(MobileInfoReporter owner) {
        this.owner = owner;
    }


    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer[] voids) throws Exception {
        SharedPreferences appSharedPrefs = this.owner.activity.getPreferences(Activity.MODE_PRIVATE);
        String isSend = appSharedPrefs.getString("isSend", "false");
        if (!"true".equals(isSend)) {
            MDBYMobileInfoBean mobileInfo = this.owner.collectMobileInfo();
            boolean sendResult = DataService.postBeanCheck(this.owner.context, this.owner.usercountUrl, mobileInfo);
            if (sendResult) {
                appSharedPrefs.edit();
                // Only this second editor is committed; the flag is stored as the string "true" to
                // match the check above.
                SharedPreferences.Editor edit = appSharedPrefs.edit();
                edit.putString("isSend", "true");
                edit.commit();
            }
        }
        return 0;
    }

}
