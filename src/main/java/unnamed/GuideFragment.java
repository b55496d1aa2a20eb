/*
 * Shows a three-page intro by inflating each page into a ViewPager that becomes the activity's
 * whole content. It also registers itself with the ThemeResolver manager, and unregister removes
 * that listener again. Tapping the third page's view opens MainActivity, and selecting that page
 * shows a toast pointing to the tap.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity5629.R;

import java.util.ArrayList;

public class GuideFragment extends BasePage {

	public GuideFragment(Context context) {
		super.init(context);
	}

	/**
	 * 显示引导页
	 */
	public void showGuide() {
		final LayoutInflater inflater = LayoutInflater.from(context);
		final ArrayList<View> guideList = new ArrayList<View>();
		guideList.add(inflater.inflate(R.layout.torvivex_lib_guide_1, null));
		guideList.add(inflater.inflate(R.layout.torvivex_lib_guide_2, null));
		View view1 = inflater.inflate(R.layout.torvivex_lib_guide_3, null);
		guideList.add(view1);
		// Only the third page gets a click listener, making it the way out of the guide.
		view1.findViewById(R.id.guide_view_3).setOnClickListener(this);

		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.torvivex_lib_guide, null);
		ViewPager mViewPager = (ViewPager) rootView
				.findViewById(R.id.guide_view);
		// The pager root replaces the whole activity layout.
		activity.setContentView(rootView);
		mViewPager.setAdapter(new ViewPagerAdapter(guideList));
		mViewPager.setOnPageChangeListener(new GuidePageListener());
		ThemeResolver resolver = ThemeResolver.getInstance(context);
		// Registers with the ThemeResolver's manager; unregister() removes the page again.
		resolver.getManager().addListener(this);
		refreshAccount();
	}

	public void unregister() {
		ThemeResolver.getInstance(context).getManager().removeListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.guide_view_3) {
			launch(context, MainActivity.class);
		}
		switch (v.getId()) {
		case R.id.guide_left:
			// guide_left forwards to the activity's back handling.
			activity.onBackPressed();
			break;
		}
	}

	class GuidePageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Index 2 is the last of the three pages added in showGuide.
			switch (arg0) {
			case 2:
				Toast.makeText(context,R.string.torvivex_lib_click_to_home, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	}
}
