/*
 * Button listener for the forced-logout dialog; its empty onClick leaves only the dialog's default
 * dismissal.
 */
package unnamed;

import android.content.DialogInterface;

class ForceLogoutDialogListener implements DialogInterface.OnClickListener {
	final ForceLogoutReceiver receiver;

	ForceLogoutDialogListener(ForceLogoutReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
