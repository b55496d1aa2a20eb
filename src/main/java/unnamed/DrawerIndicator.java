/*
 * Turns a DrawerLayout's open, close and slide events into a progress value on SlideDrawable,
 * which shifts and mirrors its wrapped drawable when drawn. On a full open or close, and only
 * while animateIndicator is set, updateIndicator passes the matching position to one of two
 * places. If an IndicatorListener is set, it goes there. Otherwise it goes to the SDK-specific
 * IndicatorImpl chosen once in the static block, whose returned state is kept in indicatorState
 * for the next call. slideDrawable must be assigned before any drawer callback arrives, and
 * SlideDrawable.owner before it draws.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

@Deprecated
public class DrawerIndicator implements DrawerLayout.DrawerListener {

    private int openedPosition;
    private Activity activity;
    private int closedPosition;
    private IndicatorListener listener;

    @Override
    public void onDrawerClosed(View drawerView) {
        // Closing pins progress to 0 wherever sliding left it.
        this.slideDrawable.setProgress(0.0F);
        if (this.animateIndicator)
            updateIndicator(this.closedPosition);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        this.slideDrawable.setProgress(1.0F);
        if (this.animateIndicator)
            updateIndicator(this.openedPosition);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Progress only moves toward the nearer end: past the halfway mark it can only grow, and
        // below it it can only shrink. Example: progress 0.2 with offset 0.7 gives max(0.2, 0.4) =
        // 0.4, and progress 0.8 with offset 0.3 gives min(0.8, 0.6) = 0.6.
        float glyphOffset = this.slideDrawable.getProgress();
        if (slideOffset > 0.5F)
            glyphOffset = Math.max(glyphOffset, Math.max(0.0F, slideOffset - 0.5F) * 2.0F);
        else glyphOffset = Math.min(glyphOffset, slideOffset * 2.0F);
        this.slideDrawable.setProgress(glyphOffset);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        //noop
    }

    private boolean animateIndicator;

    /**
     * A registered listener replaces the action bar update entirely, so indicatorState changes
     * only when no listener is set.
     */
    void updateIndicator(int legacyAction) {
        if (null != this.listener) {
            this.listener.onOffsetChanged(legacyAction);
        } else
            this.indicatorState = this.indicatorImpl.setActionBarIndicator(this.indicatorState, this.activity, legacyAction);
    }

    private Object indicatorState;
    /**
     * Shared by all instances and fixed at class load from the running SDK level.
     */
    private static IndicatorImpl indicatorImpl;

    static {
        int sdkInt = Build.VERSION.SDK_INT;
        // SDK 18 and up, then 11 and up, otherwise a base implementation that changes nothing.
        if (sdkInt >= 18) {
            indicatorImpl = new IndicatorImplApi18();
        } else if (sdkInt >= 11) {
            indicatorImpl = new IndicatorImplApi11();
        } else {
            indicatorImpl = new IndicatorImplBase();
        }
    }

    private SlideDrawable slideDrawable;

    interface IndicatorImpl {
        public abstract Object setActionBarIndicator(Object state,
                                                     Activity activity, int legacyAction);
    }

    static class IndicatorImplApi18 implements IndicatorImpl {
        private IndicatorImplApi18() {}

        @Override
        public Object setActionBarIndicator(Object state,
                                            Activity activity, int legacyAction) {
            return DrawerCompatApi18.setActionBarIndicator(state,
                    activity, legacyAction);
        }
    }

    static class IndicatorImplApi11 implements IndicatorImpl {
        private IndicatorImplApi11() {}

        @Override
        public Object setActionBarIndicator(Object state,
                                            Activity activity, int legacyAction) {
            return DrawerCompatApi11.setActionBarIndicator(state, activity,
                    legacyAction);
        }
    }

    static class IndicatorImplBase implements IndicatorImpl {
        private IndicatorImplBase() {}

        @Override
        public Object setActionBarIndicator(Object state,
                                            Activity activity, int legacyAction) {
            // Below SDK 11 no indicator is set; the incoming state is handed back so
            // updateIndicator keeps it.
            return state;
        }
    }

    public interface IndicatorListener {
        public void onOffsetChanged(int legacyAction);
    }

    /**
     * Uses an inset of 0 on every side, so it draws the wrapped drawable at its own bounds, plus a
     * horizontal translation.
     */
    class SlideDrawable extends InsetDrawable implements Drawable.Callback {

        private boolean mirrorDisabled;

        private float progress;
        private float travel;

        private Rect bounds = new Rect();
        DrawerIndicator owner;

        SlideDrawable(Drawable wrapped) {
            super(wrapped, 0);
        }

        public float getProgress() {
            return this.progress;
        }

        public void setProgress(float progress) {
            this.progress = progress;
            // Asks for a redraw so draw() picks up the new offset.
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            // bounds is allocated up front, since copyBounds writes into it; owner must be set
            // before drawing.
            this.copyBounds(bounds);
            // The save/restore pair keeps the translation and mirroring from leaking into later
            // drawing on this canvas.
            canvas.save();

            int direction = 1;

            // Only RTL changes the direction; every other layout direction keeps 1.
            switch (ViewCompat.getLayoutDirection(owner.activity.getWindow().getDecorView())) {
                case ViewCompat.LAYOUT_DIRECTION_RTL:
                    direction = -1;
            }

            int width = bounds.width();
            // The shift is travel times width times progress, to the left in LTR and to the right
            // in RTL. For example, width 100, travel 0.3 and progress 0.5 move it by 15 pixels.
            canvas.translate(direction * -this.travel * width * this.progress, 0);

            // Mirror horizontally in right-to-left layouts unless mirroring is disabled
            if ((direction == -1) && (!mirrorDisabled)) {
                // Translating by width before scaling by -1 flips the image within its own width
                // instead of off to the left.
                canvas.translate(width, 0);
                canvas.scale(-1, 1);
            }

            super.draw(canvas);
            canvas.restore();
        }
    }
}
