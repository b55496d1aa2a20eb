/*
 * Supplies a Fragment's root view to ViewSource when asked; Fragment.getView returns null until
 * the fragment has created its view.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

class FragmentViewProvider implements ViewSource.ViewProvider {

	final FragmentPagerHolder owner;

	final Fragment fragment;

	FragmentViewProvider(FragmentPagerHolder owner, Fragment fragment) {
		this.owner = owner;
		this.fragment = fragment;
	}

	@Override
	public View getView() {
		return fragment.getView();
	}

}
