/*
 * Registration screen: init only styles the status bar through UiUtils and sets the title to 注册,
 * with layout activity_register. Both request callbacks are empty.
 */
package com.telvario.MaijiComic.activity;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.utils.UiUtils;

/**
 * 注册界面
 */

public class RegisterActivity extends RootActivity {

    @Override
    public int setLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void init() {
        UiUtils.setStatuBar(this);
        setTitle("注册");
    }

    @Override
    public void doComplete(String result, int requestCode) {
    }

    @Override
    public void doError(ApiException e, int requestCode) {
    }
}
