/*
 * Abstract contract for a tab container of fragments: lookup by position or name, the full list,
 * reordering, a readiness flag, a count, and a completion callback.
 */
package unnamed;

import android.support.v4.app.Fragment;

import java.util.List;

public abstract class FragmentTabs {
    public interface OnDoneListener {
        public void onDone();
    }

    public abstract FragmentTransaction getTabAdapter();

    public abstract Fragment getFragment(int position);

    public abstract Fragment findFragment(String name);

    public abstract List<Fragment> getFragments();

    public abstract void moveTab(int fromIndex, int toIndex);

    public abstract boolean isReady();

    public abstract int getCount();

}
