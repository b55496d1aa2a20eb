/*
 * Inflates the pull_down_refresh_head layout once, in the constructor, and keeps its arrow,
 * progress bar and two text views. Each HeadView method then forwards to one of those views. The
 * header height is a fixed 50 dp converted to pixels at construction, not measured from the
 * layout. setArrowVisibilityFlag does nothing.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;

public class PullDownHeader implements HeadView {

    private Context context;
    private View headView;
    private ImageView arrowImage;
    private ProgressBar progressBar;

    private TextView tipsText;
    private TextView lastUpdatedText;

    private int headerHeight;

    public PullDownHeader(Context context) {
        this.context = context;
        // Every setter dereferences the views found in initViews, so they are looked up here
        // before the object is used.
        initViews();
    }

    /** 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
    public static int dp2px(Context context, float size) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 50 dp at density 1.5 gives 50 × 1.5 + 0.5 = 75.5, and the int cast gives 75.
        // Adding 0.5 rounds positive sizes to the nearest pixel.
        return (int) (size * scale + 0.5f);
    }

    private void initViews() {
        // Inflating with a null parent ignores the XML root's layout params, and the caller must
        // attach getView() to a container itself.
        headView = LayoutInflater.from(context).inflate(R.layout.pull_down_refresh_head, null);
        arrowImage = (ImageView) headView.findViewById(R.id.head_arrowImageView);
        progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
        tipsText = (TextView) headView.findViewById(R.id.head_tipsTextView);
        lastUpdatedText = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

        headerHeight = dp2px(context, 50);
    }

    @Override
    public View getView() {
        return headView;
    }

    @Override
    public void setArrowVisibility(int visibility) {
        arrowImage.setVisibility(visibility);
    }

    @Override
    public void setArrowVisibilityFlag(int flag, boolean beDefaultSetting) {

    }

    @Override
    public void startArrowAnimation(Animation animation) {
        arrowImage.startAnimation(animation);
    }

    @Override
    public void setTipsText(String text) {
        tipsText.setText(text);
    }

    @Override
    public int getHeaderHeight() {
        return headerHeight;
    }

    @Override
    public void setLastUpdatedText(String lastUpdatedText) {
        this.lastUpdatedText.setText(lastUpdatedText);
    }

    @Override
    public void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    public void clearArrowAnimation() {
        arrowImage.clearAnimation();
    }

    @Override
    public void setLastUpdatedVisibility(int visibility) {
        lastUpdatedText.setVisibility(visibility);
    }

}
