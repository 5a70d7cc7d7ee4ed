/*
 * Forgot-password screen that sets its layout, status bar and title and sends no requests, so its
 * completion and error callbacks are empty.
 */
package com.telvario.MaijiComic.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.utils.UiUtils;

public class ForgotActivity extends RootActivity {

    @Override
    public int setLayout() {
        return R.layout.activity_forgot;
    }

    @Override
    public void init() {
        UiUtils.setStatuBar(this);
        setTitle("忘记密码");
    }

    @Override
    public void doComplete(String result, int requestCode) {

    }

    @Override
    public void doError(ApiException e, int requestCode) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
    }
}
