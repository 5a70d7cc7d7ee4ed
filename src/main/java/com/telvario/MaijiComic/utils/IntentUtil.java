/*
 * Launches activities from a given Activity, attaching at most a small set of extras under the
 * fixed keys declared here so the started screen can read them back with the same constants. Every
 * overload builds an explicit Intent for the target class and starts it at once. jumpBack starts
 * the target for a result with request code 147, and jumpCall starts a phone call intent instead
 * of an activity class.
 */
package com.telvario.MaijiComic.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.telvario.MaijiComic.bean.ComicBaseViewModel;

/**
 * 页面跳转工具
 */

public class IntentUtil {
    /**
     * Extra keys shared with the receiving activities; a target must read its extra with the same
     * constant, e.g. getIntent().getIntExtra(INT, defaultValue).
     */
    public static final String STRINGKEY = "STRINGKEY";
    public static final String INT = "INT";
    public static final String FLAG = "FLAG";
    public static final String BUNDEL = "BUNDEL";
    public static final String BEAN = "BEAN";
    public static final String keyword = "keyword";
    public static final String URL = "URL";
    public static final String STYLE = "STYLE";
    /**
     * Request code passed by jumpBack; the caller's onActivityResult compares against it to
     * recognize results coming back from that screen.
     */
    public static final int requestCode_147 = 147;

    //基础跳转
    public static void jump(Activity mActivity, Class<? extends Activity> target) {
        Intent in = new Intent(mActivity, target);
        mActivity.startActivity(in);
    }

    //带一个字符串的跳转
    public static void jump(Activity mActivity, Class<? extends Activity> target, String content) {
        Intent in = new Intent(mActivity, target);
        in.putExtra(STRINGKEY, content);
        mActivity.startActivity(in);
    }

    //带一个int的跳转
    public static void jump(Activity mActivity, Class<? extends Activity> target, int type) {
        Intent in = new Intent(mActivity, target);
        in.putExtra(INT, type);
        mActivity.startActivity(in);
    }

    //带整数跳转
    public static void jump(Activity mActivity, Class<? extends Activity> target, int type, int flag) {
        Intent in = new Intent(mActivity, target);
        in.putExtra(INT, type);
        in.putExtra(FLAG, flag);
        mActivity.startActivity(in);
    }

    //带bundle跳转
    public static void jump(Activity mActivity, Class<? extends Activity> target, Bundle mBundle) {
        Intent in = new Intent(mActivity, target);
        // The whole Bundle is nested as one extra under BUNDEL, so the target must fetch it with
        // getBundleExtra(BUNDEL) rather than reading its entries directly from the intent extras.
        in.putExtra(BUNDEL, mBundle);
        mActivity.startActivity(in);
    }

    //带实体类跳转
    public static void jump(Activity mActivity, Class<? extends Activity> target, ComicBaseViewModel model) {
        Intent in = new Intent(mActivity, target);
        in.putExtra(BEAN, model);
        mActivity.startActivity(in);
    }

    //带回调参数跳转
    public static void jumpBack(Activity mActivity, Class<? extends Activity> target, Bundle mBundle) {
        Intent in = new Intent(mActivity, target);
        in.putExtra(BUNDEL, mBundle);
        mActivity.startActivityForResult(in, requestCode_147);
    }

    //拨打电话的跳转
    public static void jumpCall(Activity mActivity, String userPhone) {
        // ACTION_CALL places the call without a dialer confirmation step and needs the CALL_PHONE
        // permission at runtime; the number is appended to tel: exactly as given.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + userPhone));
        mActivity.startActivity(intent);
    }

}
