/*
 * Shows the star fortune list in the activity, with a back button and a tap-to-retry load layout.
 * initView must run first: it stores the index to scroll to, sets the content view, binds the
 * views and calls the base onRefresh. loadStarFortune creates a new StartDataRepository for each
 * call and gives it handler, so results reach StarFortuneHandler, which builds the list adapter.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;

/**
 * 星座运势的显示
 */
public class StarFortunePage extends BaseExtendedPage {
	/**
	 * List position that StarFortuneHandler scrolls to after each successful load.
	 */
	int selectedIndex;
	ListView starList;

	private Handler handler = new StarFortuneHandler(this);

	public void initView(Context context, int selIdx) {
		super.init(context);
		this.selectedIndex = selIdx;
		activity.setContentView(R.layout.star_fortune_activity);
		titleBar = activity.findViewById(R.id.title_bar);
		leftButton = (ImageView) activity.findViewById(R.id.btn_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.barbut_selector);
		leftButton.setOnClickListener(this);
		titleText = (TextView) activity.findViewById(R.id.title_text);
		titleText.setText(R.string.star_fortune);
		starList = (ListView) activity.findViewById(R.id.star_fortune_list);
		loadLayout = (LinearLayout) activity.findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) activity.findViewById(R.id.load_pb);
		loadText = (TextView) activity.findViewById(R.id.load_tv);
		loadLayout.setOnClickListener(this);
		onRefresh();

	}

	public void loadStarFortune() {
		StartDataRepository starDataRepository = new StartDataRepository(context);
		starDataRepository.loadStartData(handler);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_left:
			goBack();
			break;
		case R.id.load_layout:
			// Every tap starts a new load, with no check for a load already running or an adapter
			// already set.
			loadStarFortune();
			break;
		default:
			break;
		}
	}

}
