/*
 * Sets out what a pull-to-refresh header provides: its root View and height, plus control of its
 * arrow, the arrow's animation, tips text, progress and last-updated text.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

public interface HeadView {

	View getView();

	void setArrowVisibility(int value);

	void setArrowVisibilityFlag(int flag, boolean beDefaultSetting);

	void startArrowAnimation(Animation animation);

	void setTipsText(String text);

	int getHeaderHeight();

	void setLastUpdatedText(String lastUpdatedText);

	void setProgressVisibility(int visibility);

	void clearArrowAnimation();

	void setLastUpdatedVisibility(int visibility);

}
