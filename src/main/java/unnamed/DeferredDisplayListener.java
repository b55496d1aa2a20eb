/*
 * Runs a page's data binding just before its view next draws. The listener removes itself first so
 * it fires only once, then passes the stored holder, position and data to onPageSetData on
 * FragmentPagerHolder. Returning true lets that draw go ahead.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

class DeferredDisplayListener implements ViewTreeObserver.OnPreDrawListener {

    final FragmentPagerHolder loader;

    final View view;
    final FragmentPagerHolder.PageHolder holder;

    final int position;
    final Object data;

    DeferredDisplayListener(FragmentPagerHolder loader, View view, FragmentPagerHolder.PageHolder holder, int position,
                                   Object data) {
        this.loader = loader;
        this.view = view;
        this.holder = holder;
        this.position = position;
        this.data = data;
    }

    @Override
    public boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        loader.onPageSetData(holder, position, data);
        return true;
    }
}
