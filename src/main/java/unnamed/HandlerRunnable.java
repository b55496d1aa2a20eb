/*
 * Defers a back-stack pop. run passes the owner's activity handler, null, and the stored index and
 * value to popBackStackState. The activity must be a FragmentActivity, or the cast throws.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

final class HandlerRunnable implements Runnable {
	final FragmentHostManager owner;
	final int index;
	final int value;
	HandlerRunnable(FragmentHostManager owner,int index,int value){
		this.owner=owner;
		this.index=index;
		this.value=value;
	}
	@Override
	public void run(){
		owner.popBackStackState(((FragmentActivity)owner.activity).mHandler, null, index, value);
		
	}
}
