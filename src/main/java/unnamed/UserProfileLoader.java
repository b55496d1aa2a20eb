/*
 * Runs a UserInfoCallback for the given uid as the body of a NotifyingHandlerTask built on the
 * context and handler, then executes it with the argument 0.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * Starts a background task that fetches one user's profile.
 */
public class UserProfileLoader {

	public void fetchUserInfo(Handler h ,Context c,String uid) {
		NotifyingHandlerTask asyncTask = new NotifyingHandlerTask(c, h);
		asyncTask.setTaskBody(new UserInfoCallback(this,h,uid,c));
		asyncTask.execute(0);
	}
	
	
}
