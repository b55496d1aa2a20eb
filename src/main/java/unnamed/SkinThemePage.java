/*
 * Shows a grid of two theme tiles and applies or downloads a theme when one is tapped. initView
 * must run before any tap: it binds the grid and builds a StyleAdapter from the drawable and key
 * arrays plus the current style file. A tap on a tile other than the first switches at once if the
 * adapter reports its key downloaded. Otherwise it marks the key as downloading and starts a
 * ThemeDownloader that reports back through handler to SkinThemeHandler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torvivex.client.activity5629.R;

/**
 * 换肤
 */
public class SkinThemePage extends BaseExtendedPage {
	private GridView skinGrid;
	View rootView = null;
	StyleAdapter skinAdapter = null;
	private int selectedIndex = -1;
	/**
	 * skinDrawables and skinKeys are parallel arrays, so entry i of one belongs to entry i of the
	 * other, and the click listener indexes skinKeys by grid position.
	 */
	private int[] skinDrawables = { R.drawable.bg_theme_a,
			R.drawable.bg_theme_b };
	private String[] skinKeys = {"yellow", "blue" };
	private String[] skinNames = {"樱草黄", "自由蓝" };
	public Handler handler = new SkinThemeHandler(this);

	private void downloadSkin(String styleId) {
		ThemeDownloader downloader = new ThemeDownloader(activity);
		downloader.downloadStyle(handler, styleId);
	}

	public void initView(Context context, View view) {

		super.init(context);
		this.rootView = view;
		skinGrid = (GridView) rootView.findViewById(R.id.skin_grid);
		skinAdapter = new StyleAdapter(context, skinDrawables, skinKeys,
				ThemeResolver.getInstance(context).getManager().getStyleFile());
		skinGrid.setAdapter(skinAdapter);
		skinGrid.setOnItemClickListener(new SkinItemClickListener());
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		view.getId();
	}

	class SkinItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, final int location, long id) {
			// Position 0 always switches to "yellow" and selects it without asking the adapter
			// whether it is downloaded; any other position, such as 1 for "blue", goes through the
			// download check.
			if (location != 0) {
				final String item = skinKeys[location];
				if (skinAdapter.isDownloaded(item)) {
					ThemeSwitcher.getInstance().switchStyle(context, item);
					skinAdapter.selectStyle(item);
				} else {
					skinAdapter.markDownloading(item);
					downloadSkin(item);
				}
			} else {
				ThemeSwitcher.getInstance().switchStyle(context, "yellow");
				skinAdapter.selectStyle("yellow");
			}
		}
	}

}
