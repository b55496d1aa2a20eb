/*
 * Shows pictures for viewing and editing through a PicEditPage: the view is set up first, then
 * bound to the AddPicItemListBean list and the clicked position taken from the launching intent.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.torvivex.client.bean.AddPicItemListBean;

import unnamed.PicEditPage;

/**
 * 查看大图，可编辑图片
 */

public class PicEditActivity extends BaseActivity {

    private PicEditPage picEditor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        picEditor = new PicEditPage();

        picEditor.initView(this);

        Intent intent = getIntent();
        // Requires the launcher to put a serializable addPicItemList in the extras; the position
        // defaults to 0 when absent.
        AddPicItemListBean addPicItemList = (AddPicItemListBean) intent.getExtras()
                .getSerializable("addPicItemList");
        int clickPosition = intent.getIntExtra(
                "click_pic_position", 0);

        picEditor.bindData(addPicItemList, clickPosition);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result;
        // Back is routed to onBackPressed and reported as handled; other keys go to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // unregister runs after the base teardown on each destroy.
        picEditor.unregister();
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        picEditor.onActivityResult(requestCode, resultCode, data);
    }

}
