/*
 * Reports a floating menu's chosen item with its index, or its dismissal.
 */
package unnamed;

import com.torvivex.client.floatview.FloatMenuItem;

public interface FloatMenuListener {

    public void onItemSelected(FloatMenuItem item, int index);

    public void onDismiss();

}
