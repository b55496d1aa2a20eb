/*
 * Full-screen image browser. onCreate reads an "imgUrl" string and a serialized ImgListBean from
 * the intent, binds the views and starts an ImageBrowseIndexTask in a SimpleTask. Public static
 * accessors such as getImgData, getViewPager and getHandler expose private state to other classes,
 * and the adapter field is only assigned through setPagerAdapter. The save button stores the
 * current page's image through ImageSaver, which reports to the same handler, and the theme
 * listener added in onCreate is removed in onDestroy.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.bean.ImgListBean;
import com.torvivex.client.bean.PostDetailTypeBean;
import com.torvivex.client.image.browse.TorvivexViewPager;

import io.rong.app.R;

import unnamed.BaseImageLoader;
import unnamed.ImageBrowseAdapter;
import unnamed.ImageBrowseHandler;
import unnamed.ImageBrowseIndexTask;
import unnamed.ImageSaver;
import unnamed.SimpleTask;
import unnamed.ThemeResolver;
import unnamed.VoidCallback;

/**
 * Picture albums.
 */
public class ImageBrowseActivity extends BaseActivity implements VoidCallback {
    private ImgListBean imgList = null;
    private ProgressBar loadingBar = null;

    /**
     * Null until setPagerAdapter is called, and updatePageIndex reads its count, so the index can
     * only be shown after that.
     */
    private ImageBrowseAdapter adapter = null;
    private String imageUrl;
    // token for skin manager.
    private ThemeResolver skinManager = null;
    private View titleBar = null;

    // 阅读器
    private TorvivexViewPager viewPager;

    // 页码指示
    private TextView pageIndexText;

    // "保存"按钮
    private TextView saveText;

    // 消息处理器
    private Handler handler = new ImageBrowseHandler(this);


    public static ImgListBean getImgData(ImageBrowseActivity target) {
        return target.imgList;
    }

    public static void setCurrentIndex(ImageBrowseActivity target, int position) {
        target.updatePageIndex(position);
    }

    public static void setPagerAdapter(ImageBrowseActivity target, ImageBrowseAdapter adapter) {
        target.adapter = adapter;
    }

    public static TorvivexViewPager getViewPager(ImageBrowseActivity target) {
        return target.viewPager;
    }

    public static ImageBrowseAdapter getPagerAdapter(ImageBrowseActivity target) {
        return target.adapter;
    }

    private void updatePageIndex(int position) {
        StringBuilder sb = new StringBuilder();
        // position is zero-based; for example position 2 with 5 pages shows "3 / 5".
        sb.append(position + 1);
        sb.append(" / ");
        sb.append(this.adapter.getCount());
        pageIndexText.setText(sb.toString());
    }

    public static ProgressBar getLoadingView(ImageBrowseActivity target) {
        return target.loadingBar;
    }

    public static String getImageUrl(ImageBrowseActivity target) {
        return target.imageUrl;
    }

    public static Handler getHandler(ImageBrowseActivity target) {
        return target.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.torvivex.client.activity5629.R.layout.image_browser);


        Intent intent = this.getIntent();
        this.imageUrl = intent.getStringExtra("imgUrl");
        this.imgList = (ImgListBean) intent.getSerializableExtra("imgList");
        this.titleBar = this.findViewById(com.torvivex.client.activity5629.R.id.title_bar);
        backButton = (ImageView) findViewById(com.torvivex.client.activity5629.R.id.btn_left);
        backButton.setOnClickListener(this);
        // This id comes from the imported io.rong.app.R, while the other views use
        // com.torvivex.client.activity5629.R.
        saveText = (TextView) findViewById(R.id.save);
        saveText.setOnClickListener(this);
        pageIndexText = (TextView) findViewById(com.torvivex.client.activity5629.R.id.p_tv);
        loadingBar = (ProgressBar) findViewById(com.torvivex.client.activity5629.R.id.data_loading);
        viewPager = (TorvivexViewPager) findViewById(com.torvivex.client.activity5629.R.id.img_pager);

        // Runs after the views are looked up, so getViewPager and getLoadingView return bound
        // views from then on.
        this.loadImageData();
        this.skinManager = ThemeResolver.getInstance(this.getApplicationContext());
        this.skinManager.getManager().addListener(this);
        // Applies the current theme once; invoke is empty here.
        invoke();

    }

    /**
     * Starts the background image task.
     */
    private void loadImageData() {

        SimpleTask task = new SimpleTask(this);
        task.setTaskBody(new ImageBrowseIndexTask(this));
        task.execute(new Integer[]{0});
    }


    /**
     * Save image.
     */
    private void saveImage() {

        // The shared saver is given this activity before each save.
        ImageSaver.getInstance().setContext(this);
        // The pager's current item indexes the image list, and that entry's getMsg value is the
        // URL that gets saved.
        String imgUrl = imgList.getImgList().get(viewPager.getCurrentItem()).getMsg();
        ImageSaver.getInstance().saveImageToPhotos(handler, imgUrl);
    }

    @Override
    public void onClick(View v) {
        // super turns btn_left into back; the switch below adds the save action.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.save:
                this.saveImage();
                break;
            default:
                break;
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the image loader's memory cache when the browser closes.
        BaseImageLoader.clearMemory();
        this.skinManager.getManager().removeListener(this);

    }

    @Override
    public void invoke() {
    }

    /**
     * Once attached to a pager, onPageSelected refreshes the "n / total" indicator.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            setCurrentIndex(ImageBrowseActivity.this, position);
        }

    }
}
