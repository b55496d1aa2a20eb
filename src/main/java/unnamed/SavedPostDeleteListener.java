/*
 * Dialog button bound to one FavsBean. A click dismisses the dialog first, then hands that
 * favourite to SavedPostsPage.deleteFavorite, which records it and sends the request.
 */
package unnamed;

import android.content.DialogInterface;

import com.torvivex.client.bean.FavsBean;

/**
 * "OK" of the remove-favourite dialog.
 */
class SavedPostDeleteListener implements DialogInterface.OnClickListener {
	final SavedPostsPage owner;
	private final FavsBean fav;

	SavedPostDeleteListener(SavedPostsPage owner, FavsBean fav) {
		this.owner = owner;
		this.fav = fav;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.deleteFavorite(fav);
	}
}
