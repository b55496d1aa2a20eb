/*
 * Stand-in for io.rong.imkit.widget.provider.InputProvider of RongCloud IM 2.x, written from the
 * app's callers.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.rong.imkit.RongContext;

/** Parts of a conversation's input area. */
public abstract class InputProvider {

    /**
     * A plugin of the input area's "more" panel (photo album, camera, call...): an icon, a title
     * and what a tap does. Set per conversation type with RongIM.resetInputExtensionProvider.
     */
    public abstract static class ExtendProvider {

        private final RongContext context;

        public ExtendProvider(RongContext context) {
            this.context = context;
        }

        public RongContext getContext() {
            return context;
        }

        public abstract Drawable obtainPluginDrawable(Context context);

        public abstract CharSequence obtainPluginTitle(Context context);

        public abstract void onPluginClick(View view);
    }
}
