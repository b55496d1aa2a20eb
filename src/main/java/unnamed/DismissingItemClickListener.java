/*
 * Item-click handler for the pulldown menu: it dismisses the popup it was built with, then passes
 * the clicked position to the listener, so the callback runs with the menu already closed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class DismissingItemClickListener implements AdapterView.OnItemClickListener {
	private final PopupWindow window;
    private final PopupMenuHelper.OnMenuItemSelectListener listener;

    DismissingItemClickListener(PopupWindow window,PopupMenuHelper.OnMenuItemSelectListener listener) {
      this.window = window;
      this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      window.dismiss();
      listener.onSelected(position);
    }
  }
