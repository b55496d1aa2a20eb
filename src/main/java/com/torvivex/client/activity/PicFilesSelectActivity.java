/*
 * Lets the user pick one picture file: PicFileLoader fills the list through PicFilesSelectHandler,
 * and the static accessors expose the selected PicFileBean and the list view to code holding the
 * activity. Tapping a row takes the file path at that position from the selected bean and returns
 * it as pic_file_path with RESULT_OK. The activity listens for theme changes while alive and
 * clears BaseImageLoader's memory on destroy.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.PicFileBean;
import com.torvivex.client.bean.PicFileDetailBean;

import unnamed.BaseImageLoader;
import unnamed.PicFileLoader;
import unnamed.PicFilesSelectHandler;
import unnamed.ThemeResolver;
import unnamed.VoidCallback;

/**
 * 展示图片列表
 */
public class PicFilesSelectActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, VoidCallback {

    private ThemeResolver themeManager = null;

    private ListView picListView = null;

    /**
     * Holds the folder whose files the list shows; onItemClick indexes its file list by row
     * position, so it must be set before any row is tapped.
     */
    private PicFileBean selectedPic = null;

    /**
     * Constructed with this activity at field initialisation and given to loadCachedPicFile.
     */
    private Handler picHandler = new PicFilesSelectHandler(this);

    public static PicFileBean getSelectedPic(
            PicFilesSelectActivity picFilesSelectActivity) {
        return picFilesSelectActivity.selectedPic;
    }

    public static void setSelectedPic(
            PicFilesSelectActivity picFilesSelectActivity, PicFileBean picFileBean) {
        picFilesSelectActivity.selectedPic = picFileBean;
    }

    public static ListView getPicListView(
            PicFilesSelectActivity picFilesSelectActivity) {
        return picFilesSelectActivity.picListView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.picfiles_select_layout);

        picListView = (ListView) findViewById(R.id.picfiles_list);
        picListView.setOnItemClickListener(this);

        backButton = (ImageView) findViewById(R.id.btn_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setBackgroundResource(R.drawable.titlebar_backbut_selector);
        backButton.setOnClickListener(this);

        // 换肤
        themeManager = ThemeResolver.getInstance(getApplicationContext());
        themeManager.getManager().addListener(this);
        // The themed drawable named barbut_selector replaces the default background set a few
        // lines above.
        backButton.setBackgroundDrawable(themeManager
                .getDrawable(this, "barbut_selector"));

        // 开启监听, 监听完成时展示图片列表
        registerPicListener();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        themeManager.getManager().removeListener(this);
        BaseImageLoader.clearMemory();
    }

    // 监听完成时展示图片列表
    private void registerPicListener() {

        PicFileLoader picHelper = PicFileLoader.getInstance();
        picHelper.loadCachedPicFile(this, picHandler);
    }

    @Override
    public void invoke() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // Example: tapping row 2 returns the path of the third file in selectedPic's list, so row
        // order must match that list's order.
        String picPath = selectedPic.getPicFileList().get(position)
                .getFilePath(); // 获取所选图片路径
        Intent intent = new Intent();
        intent.putExtra("pic_file_path", picPath);
        setResult(RESULT_OK, intent);
        finish();
        onBackPressed(); // 选完图片直接返回前一页面
        return;
    }

}
