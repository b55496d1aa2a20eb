/*
 * Runs the theme selection page: a grid of five skins in which tapping the first restores the
 * app's built-in theme. Tapping any other skin applies it if it is already downloaded, or starts
 * its download otherwise. Downloads report through SkinHandler, which updates skinAdapter, so
 * initView must create the adapter before any download starts. applyTheme recolors the title bar
 * by looking up named resources in the active theme.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;

public class SkinPresenter extends BaseExtendedPage {
    private GridView skinGrid;
    private int selectedSkin = -1;
    /**
     * Index-aligned with skinNames: position i shows skinDrawables[i] and selects skinNames[i].
     */
    private int[] skinDrawables = new int[]{
            R.drawable.bg_skin_yellow,
            R.drawable.bg_skin_pink,
            R.drawable.bg_skin_black,
            R.drawable.bg_skin_blue,
            R.drawable.bg_skin_green};

    private String[] skinNames= new String[]{
        "yellow",
            "pink",
            "black",
            "blue",
            "green"};

    private View rootView = null;

    /**
     * The grid comes from parentView, while the title bar views are looked up in the activity.
     */
    public void initView(Context context, View parentView, View rootView) {
        super.init(context);
        skinGrid = (GridView) parentView.findViewById(R.id.skin_grid);
        this.rootView = rootView;
        titleBar = activity.findViewById(R.id.title_bar);
        btnLeft = (ImageView) activity.findViewById(R.id.btn_left);
        btnLeft.setVisibility(View.VISIBLE);
        titleText = (TextView) activity.findViewById(R.id.title_text);
        titleText.setText(R.string.theme_choice);
        btnLeft.setImageResource(R.drawable.back);
        btnLeft.setBackgroundResource(R.drawable.titlebar_backbut_selector);
        btnLeft.setOnClickListener(this);
        skinAdapter = new SkinGridAdapter(context, skinDrawables, skinNames, ThemeResolver.getInstance(context).getManager().getThemeFileName(),skinGrid);
        skinGrid.setAdapter(skinAdapter);
        skinGrid.setOnItemClickListener(new SkinItemClickListener());
        ThemeResolver.getInstance(context).getManager().addListener(this);
        applyTheme();
    }

    SkinGridAdapter skinAdapter = null;

    class SkinItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Position 0 switches with mode 0 and the package name, then marks "yellow", the first
            // entry, as selected.
            if (position != 0) {
                String theme = skinNames[position];
                // A downloaded skin is switched to with mode 1 and its name. Otherwise it is
                // marked as downloading before the download starts, so SkinHandler can clear the
                // mark when a result arrives.
                if (skinAdapter.isSkinDownloaded(theme)) {
                    ThemeSwitcher.getInstance().switchTheme(activity,1,theme);
                    skinAdapter.selectSkin(theme);
                } else {
                    skinAdapter.markDownloading(theme);
                    downloadSkin(theme);
                }
            } else {
                ThemeSwitcher.getInstance().switchTheme(activity,0,context.getPackageName());
                skinAdapter.selectSkin("yellow");
            }

        }
    }

    public Handler handler = new SkinHandler(this);

    public void downloadSkin(String skinName) {
        ThemeDownloader downloader = new ThemeDownloader(context);
        downloader.downloadSkin(handler, skinName);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // The color and the drawable are looked up by name in the current theme, so they follow
        // theme switches.
        int titlebar_bg_color = ThemeResolver.getInstance(context).getColor(context, "titlebar_back");
        titleBar.setBackgroundColor(titlebar_bg_color);

        Drawable titleBarDrawable = ThemeResolver.getInstance(context).getDrawable(context, "barbut_selector");
        btnLeft.setBackgroundDrawable(titleBarDrawable);
    }
}
