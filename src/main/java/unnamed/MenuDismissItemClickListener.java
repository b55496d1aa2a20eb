/*
 * Row-click handler for showPopupMenu. It dismisses the static PopupMenuHelper.popupWindow, which
 * is the latest popup menu shown, and then reports the clicked position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class MenuDismissItemClickListener implements AdapterView.OnItemClickListener {
    private final PopupMenuHelper.OnMenuItemSelectListener listener;

    MenuDismissItemClickListener(PopupMenuHelper.OnMenuItemSelectListener listener) {
      this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	PopupMenuHelper.popupWindow.dismiss();
      listener.onSelected(position);
    }
  }
