/*
 * Shows the feature guide page. onCreate sets the layout, shows the back button with its selector
 * and sets the title, then calls loadContent. Pressing back calls goBack.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;

/**
 * 功能：新功能引导页面
 * 
 */
public class NewFeatureGuideActivity extends BasePage {

	@Override
	public void onCreate(Context context) {
		super.onCreate(context);
		activity.setContentView(R.layout.new_fuction_guide_activity);

		titleBar = activity.findViewById(R.id.title_bar);
		backButton = (ImageView) activity.findViewById(R.id.btn_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.barbut_selector);
		backButton.setOnClickListener(this);
		titleText = (TextView) activity.findViewById(R.id.title_text);
		titleText.setText(R.string.new_feature_guide);

		loadContent();
	}

	@Override
	public void onClick(View v) {
		// The base click handling runs first; ids other than the back button then fall through and
		// do nothing.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_left:
				goBack();
				break;
		}
	}
}
