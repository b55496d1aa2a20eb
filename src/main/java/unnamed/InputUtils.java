/*
 * Wraps InputMethodManager calls to hide or show the soft keyboard, and judges whether the
 * keyboard is open from how much of the window is hidden.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helpers.
 */
public class InputUtils {

    /**
     * Hides the soft keyboard of the window that holds view.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focuses editText and shows the soft keyboard for it.
     */
    public static void showInput(Context context, EditText editText) {
        // The view gets focus first, as showSoftInput acts on the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * True when the keyboard covers more than a quarter of the activity's window.
     */
    public static boolean isKeyboardShown(Activity activity) {
        View root = activity.getWindow().getDecorView().getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // Example: a root height of 1920 and a visible bottom of 1100 leave 820 pixels covered,
        // which is more than 480, so the result is true.
        int covered = root.getHeight() - visible.bottom;
        return covered > root.getHeight() / 4;
    }
}
