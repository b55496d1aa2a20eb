/*
 * Lets the user edit the description of one picture. The AddPicItemBean arrives under
 * "addPicItemBean" in the intent extras, and its text fills a 25-character limited field that gets
 * focus and the soft keyboard. The complete button writes the edited text back into the bean and
 * returns it with RESULT_OK under the same key. Back, by key or btn_left, leaves through
 * onBackPressed without a result, so the caller gets RESULT_CANCELED.
 */
package com.torvivex.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.AddPicItemBean;

import unnamed.DescTextWatcher;
import unnamed.TextInputUtils;
import unnamed.ThemeResolver;
import unnamed.VoidCallback;

/**
 * Input image description.
 */
public class ImgDescActivity extends BaseActivity implements VoidCallback {

    /**
     * Shows the character count and is exposed to DescTextWatcher's code through the static
     * getCountText.
     */
    private TextView countText;

    private EditText descEditText;

    private View titleBar;

    private ThemeResolver skinManager;

    private AddPicItemBean picItem = null;

    private TextWatcher textWatcher = new DescTextWatcher(this);


    public static TextView getCountText(ImgDescActivity target) {
        return target.countText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.img_description);

        // Skin Manager
        skinManager = ThemeResolver.getInstance(this);

        titleBar = this.findViewById(R.id.title_bar);

        this.backButton = (ImageView) this.findViewById(R.id.btn_left);
        // The complete button is stored in the inherited titleText field.
        titleText = (TextView) this.findViewById(R.id.complete);
        backButton.setOnClickListener(this);
        titleText.setOnClickListener(this);

        descEditText = (EditText) this.findViewById(R.id.message);
        countText = (TextView) findViewById(R.id.text_num);
        descEditText.addTextChangedListener(textWatcher);
        // Limits input to 25 characters through TextInputUtils; the last argument is passed as
        // null.
        TextInputUtils.setMaxLength(this, descEditText, 25, null);
        // Initialization of information.
        picItem = (AddPicItemBean) this.getIntent().getExtras().getSerializable("addPicItemBean");
        descEditText.setText(picItem.getImgDesc());
        // Set the focus to the input box.
        descEditText.setFocusable(true);
        descEditText.setFocusableInTouchMode(true);
        descEditText.requestFocus();
        // Show the soft keyboard.
        InputMethodManager inputManager = (InputMethodManager) descEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(descEditText, 0);

        invoke();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        // Does not call super.onClick, so btn_left is handled here directly.
        switch (v.getId()) {

            case R.id.btn_left:
                onBackPressed();
                break;

            case R.id.complete:
                Intent intent = new Intent();
                // The edited text goes into the same bean that was received, and that bean is
                // serialized back to the caller.
                picItem.setImgDesc(descEditText.getText().toString());
                Bundle bundle = new Bundle();
                bundle.putSerializable("addPicItemBean", picItem);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                // Animation
                slideInFromRight();

                break;
            default:
                break;
        }

    }

    @Override
    public void invoke() {
    }
}
