/*
 * DialogInterface click listener constructed with a BaseTagActivity, which it keeps in a final
 * field.
 */
package unnamed;

import android.content.DialogInterface;

import com.torvivex.client.activity.BaseTagActivity;

public class TagDialogListenerTwo implements
		DialogInterface.OnClickListener {
	final BaseTagActivity activity;

	public TagDialogListenerTwo(BaseTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
