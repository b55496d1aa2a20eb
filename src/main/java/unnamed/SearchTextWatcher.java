/*
 * Acts only in afterTextChanged: when the box is empty and DealsListView is neither loading nor in
 * nearby mode and holds plaza items, it clears searchItems, hands plazaItems to the adapter and
 * shows the list.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Emptying the search box brings back the plate's full list in place of the search results.
 */
class SearchTextWatcher implements TextWatcher {
	final DealsListView listView;

	SearchTextWatcher(DealsListView listView) {
		this.listView = listView;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 0 && !listView.loading && !listView.nearbyMode
				&& listView.plazaItems != null && listView.plazaItems.size() > 0) {
			listView.searchItems = null;
			listView.adapter.setItems(listView.plazaItems, null);
			listView.showList();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
