/*
 * Runs once, just before the next draw, to refresh a fragment transition's shared-element targets.
 * It detaches the previous targets from the transition object and asks FragmentPagerHolder to
 * capture the current named views. It then points the transition at those views, or at the
 * placeholder view, and finally records the views and dispatches the shared-element callback.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

class FragmentPreDrawListener
  implements ViewTreeObserver.OnPreDrawListener
{
  final View view;
  final ArrayList sharedElements;
  final FragmentPagerHolder.TransitionInfo transitionInfo;
  final boolean isPop;
  final Fragment inFragment;
  final FragmentPagerHolder outer;
  final Object transitionKey;
  final Fragment outFragment;

  FragmentPreDrawListener(FragmentPagerHolder holder, View view, Object transitionKey, ArrayList sharedElements, FragmentPagerHolder.TransitionInfo transitionInfo, boolean isPop, Fragment inFragment, Fragment outFragment)
  {
    this.outer = holder;
    this.view = view;
    this.transitionKey = transitionKey;
    this.sharedElements = sharedElements;
    this.transitionInfo = transitionInfo;
    this.isPop = isPop;
    this.inFragment = inFragment;
    this.outFragment = outFragment;
  }

  @Override
  public boolean onPreDraw()
  {
    // Removing itself first makes the listener run only once; without this step the retargeting
    // would repeat before every frame.
    this.view.getViewTreeObserver().removeOnPreDrawListener(this);
    if (this.transitionKey != null)
    {
      ViewSource.removeTargets(this.transitionKey, this.sharedElements);
      // The list object is reused: it is cleared and refilled here rather than replaced.
      this.sharedElements.clear();
      SharedElementMap namedViews = FragmentPagerHolder.captureSharedElements(this.outer, this.transitionInfo, this.isPop, this.inFragment);
      // with no named views, the placeholder view keeps the transition targeted
      if (namedViews.isEmpty())
        this.sharedElements.add(this.transitionInfo.placeholderView);
      else
        this.sharedElements.addAll(namedViews.values());
      ViewSource.addTargets(this.transitionKey, this.sharedElements);
      FragmentPagerHolder.recordSharedElements(this.outer, namedViews, this.transitionInfo);
      FragmentPagerHolder.dispatchSharedElementCallback(this.outer, this.transitionInfo, this.inFragment, this.outFragment, this.isPop, namedViews);
    }
    // Returning true lets the pending draw go ahead.
    return true;
  }
}
