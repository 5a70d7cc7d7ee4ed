/*
 * A fragment that shows one image, center-cropped. The image path is passed in when the fragment
 * is created and is read back when the fragment initialises. It makes no network request, and its
 * data and result callbacks do nothing.
 */
package com.telvario.MaijiComic.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.root.RootFragment;
import com.telvario.MaijiComic.utils.BitmapUtil;

public class SplashFragment extends RootFragment {

    @BindView(R.id.ivImg)
    ImageView ivImg;

    /**
     * Keeps the path in the arguments under "imgpath". That way init() can read it back with the
     * same key.
     */
    public static SplashFragment newInstance(String imgPath) {
        Bundle args = new Bundle();
        args.putString("imgpath", imgPath);
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyFetchData() {

    }

    @Override
    public int setLayout() {
        return R.layout.fragment_splash;
    }

    @Override
    public void init() {
        // getArguments() is only non-null when the fragment was built through newInstance().
        String path = getArguments().getString("imgpath");
        BitmapUtil.showCenterCropImg(mActivity, ivImg, path);
    }

    @Override
    public void doComplete(String result, int requestCode) {

    }

    @Override
    public void doError(ApiException e, int requestCode) {

    }
}
