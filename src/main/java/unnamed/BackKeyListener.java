/*
 * Closes the home search bar when Back is pressed; it consumes only that key, so every other key
 * passes on.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final HomeFragment fragment;

    BackKeyListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.hideSearchBar();
            return true;
        }
        return false;
    }
}
