/*
 * Handles taps in the quick-reply popup list: it closes SignPresenter's pattern popup and copies
 * the tapped entry into the input field, so the list items must be CharSequence.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class PatternItemClickListener implements AdapterView.OnItemClickListener {
    final SignPresenter presenter;
    private final List patterns;

    PatternItemClickListener(SignPresenter presenter, List pList) {
        this.presenter = presenter;
        this.patterns = pList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.patternPopup.dismiss();
        presenter.inputEdit.setText((CharSequence) this.patterns.get(position));
    }
}
