/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on a GestureCallback, choosing
 * an implementation by platform level. The handlers form a chain. The scale handler feeds each
 * event to a ScaleGestureDetector and then to the multi-touch handler, which tracks the active
 * pointer and defers to the single-touch handler; that last handler detects drags past the touch
 * slop and flings on release. A caller gets a handler from create and forwards every MotionEvent
 * of a view to onTouchEvent.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

@SuppressWarnings ("deprecation")
public
abstract class GestureHandler {
  public static
  GestureHandler create(final Context context, final GestureCallback l) {
    GestureHandler res;
    // API levels below 5 get single-pointer tracking, levels below 8 add multi-pointer tracking
    // without pinch, and level 8 or above adds scale detection. The listener is set only after
    // construction, so constructors must not call it.
    if(Build.VERSION.SDK_INT < 5) {
      res = new SingleTouchHandler(context);
    } else if(Build.VERSION.SDK_INT < 8) {
      res = new MultiTouchHandler(context);
    } else {
      res = new ScaleTouchHandler(context);
    }
    res.listener = l;
    return res;
  }

  GestureCallback listener;

  public
  abstract boolean onTouchEvent(MotionEvent ev);
  public
  abstract boolean isInProgress();

  static
  class SingleTouchHandler extends GestureHandler {
    private VelocityTracker mVelocityTracker;
    private boolean mDragging;
    /**
     * Position of the last event that moved the drag; deltas are measured from here. It advances
     * only while dragging, so movement below the slop adds up until it crosses the slop.
     */
    float mLastTouchX, mLastTouchY;
    /**
     * Minimum distance in pixels, scaled for the screen, before movement counts as a drag.
     */
    final float mTouchSlop;
    final float mMinimumVelocity;

    public SingleTouchHandler(final Context context) {
      final ViewConfiguration configuration = ViewConfiguration.get(context);
      mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
      mTouchSlop = configuration.getScaledTouchSlop();
    }

    public
    boolean onTouchEvent(final MotionEvent ev) {
      switch(ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // Each gesture starts with a fresh tracker, which is recycled on cancel or up.
          mVelocityTracker = VelocityTracker.obtain();
          mVelocityTracker.addMovement(ev);
          mLastTouchX = getEventX(ev);
          mLastTouchY = getEventY(ev);
          mDragging = false;
          break;

        case MotionEvent.ACTION_MOVE: {
          final float x = getEventX(ev);
          final float y = getEventY(ev);
          final float dx = x - mLastTouchX, dy = y - mLastTouchY;

          // Once set, dragging stays on until the next down resets it. Example: a move of dx 3, dy
          // 4 has length 5, which counts as a drag only when the slop is 5 or less.
          if(!mDragging) {
            // Use Pythagoras to see if drag length is larger than
            // touch slop
            mDragging = FloatMath.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;
          }

          if(mDragging) {
            listener.onDrag(dx, dy);
            mLastTouchX = x;
            mLastTouchY = y;

            // Velocity samples are added only while dragging, so movement before the slop is
            // crossed, apart from the down event, does not enter the fling speed.
            if(null != mVelocityTracker) {
              mVelocityTracker.addMovement(ev);
            }
          }
          break;
        }

        case MotionEvent.ACTION_CANCEL:
          if(null != mVelocityTracker) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
          }
          break;

        case MotionEvent.ACTION_UP:
          if(mDragging) {
            if(null != mVelocityTracker) {
              mLastTouchX = getEventX(ev);
              mLastTouchY = getEventY(ev);

              // Compute velocity within the last 1000ms
              mVelocityTracker.addMovement(ev);
              mVelocityTracker.computeCurrentVelocity(1000);

              final float vX = mVelocityTracker.getXVelocity(), vY = mVelocityTracker.getYVelocity();

              // If the velocity is greater than minVelocity, perform a fling
              if(Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
                // Both velocities are negated before reporting, so the callback receives the
                // opposite of the finger's direction.
                listener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
              }
            }
          }

          // Recycle Velocity Tracker
          if(null != mVelocityTracker) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
          }
          break;
      }

      return true;
    }

    float getEventX(final MotionEvent ev) {
      return ev.getX();
    }

    float getEventY(final MotionEvent ev) {
      return ev.getY();
    }

    public
    boolean isInProgress() {
      // Never reports a gesture in progress; only the scale handler overrides this.
      return false;
    }
  }

  @TargetApi (5)
  static
  class MultiTouchHandler extends SingleTouchHandler {

    public MultiTouchHandler(final Context context) {
      super(context);
    }

    // Id of the pointer whose coordinates drive the drag; it is INVALID_POINTER_ID between
    // gestures.
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;
    // Index of that pointer in the current event. It is recomputed for each event because pointer
    // indices can change between events while ids stay fixed.
    private int mActivePointerIndex = 0;

    @Override
    public
    boolean onTouchEvent(final MotionEvent ev) {
      final int action = ev.getAction();
      // Masking strips the pointer-index bits, so a secondary pointer's up event matches
      // ACTION_POINTER_UP whichever pointer it is.
      switch(action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
          mActivePointerId = ev.getPointerId(0);
          break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
          mActivePointerId = MotionEvent.INVALID_POINTER_ID;
          break;
        case MotionEvent.ACTION_POINTER_UP:
          // The index of the lifted pointer is packed into the action bits. Example: with the
          // shift of 8, action 0x0106 gives index 1.
          final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
          final int pointerId = ev.getPointerId(pointerIndex);
          if(pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0? 1 : 0;
            // Taking over the other pointer's position as the last touch avoids a jump in dx and
            // dy on the next move.
            mActivePointerId = ev.getPointerId(newPointerIndex);
            mLastTouchX = ev.getX(newPointerIndex);
            mLastTouchY = ev.getY(newPointerIndex);
          }
          break;
      }

      // When no pointer is active, pointer id 0 is looked up. findPointerIndex returns -1 for an
      // id that is not in the event, and getEventX and getEventY handle that case.
      mActivePointerIndex = ev.findPointerIndex(mActivePointerId != MotionEvent.INVALID_POINTER_ID? mActivePointerId : 0);

      // Pointer bookkeeping runs before the base logic, so getEventX and getEventY already see
      // this event's active index.
      return super.onTouchEvent(ev);
    }

    float getEventX(final MotionEvent ev) {
      // An invalid index makes getX(int) throw; the catch falls back to the first pointer's
      // coordinates.
      try {
        return ev.getX(mActivePointerIndex);
      } catch(final Exception e) {
        return ev.getX();
      }
    }

    float getEventY(final MotionEvent ev) {
      try {
        return ev.getY(mActivePointerIndex);
      } catch(final Exception e) {
        return ev.getY();
      }
    }
  }

  @TargetApi (8)
  static
  class ScaleTouchHandler extends MultiTouchHandler {
    // Reports each scale step with its focus point and factor. onScaleBegin returns true so the
    // detector keeps tracking the pinch.
    private final ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
      @Override
      public
      boolean onScale(final ScaleGestureDetector detector) {
        listener.onScale(detector.getFocusX(), detector.getFocusY(), detector.getScaleFactor());
        return true;
      }

      @Override
      public
      boolean onScaleBegin(final ScaleGestureDetector detector) {
        return true;
      }

      @Override
      public
      void onScaleEnd(final ScaleGestureDetector detector) {
        // Empty
      }
    };

    public ScaleTouchHandler(final Context context) {
      super(context);
      // mScaleListener is an instance field initializer, which runs after super(context) and
      // before this line, so it is ready when the detector is created.
      detector = new ScaleGestureDetector(context, mScaleListener);
    }

    private
    final ScaleGestureDetector detector;

    @Override
    public
    boolean isInProgress() {
      // Lets callers tell a pinch from a drag, since drag events still reach the base handler
      // during a pinch.
      return detector.isInProgress();
    }

    @Override
    public
    boolean onTouchEvent(final MotionEvent ev) {
      // The detector sees every event first. Its result is ignored, and drag and fling handling
      // still run for the same event.
      detector.onTouchEvent(ev);
      return super.onTouchEvent(ev);
    }
  }

  public
  interface GestureCallback {
    void onDrag(float dx, float dy);

    void onScale(float focusX, float focusY, float scaleFactor);

    void onFling(float startX, float startY, float velocityX, float velocityY);
  }
}
