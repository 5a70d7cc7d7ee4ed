/*
 * Static helpers for screen chrome: status bar color, one shared progress dialog, toasts, message
 * dialogs, soft keyboard control and a scrolled-to-bottom check for lists. The progress dialog and
 * the toast helper live in static fields, so startnet and endnet calls from any screen act on the
 * same dialog, and toasts reuse the helper built for the first Activity passed in.
 */
package com.telvario.MaijiComic.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gyf.barlibrary.ImmersionBar;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.weight.GeneralDialog;

public class UiUtils {
    // 验证电话号码
    public static final String PHONE_MATCH = "^1[3-9]\\d{9}$";
    /**
     * Shared by both startnet overloads and endnet; only one dialog is tracked at a time.
     */
    private static ProgressDialog pd;
    private static ToastUtil sToast;

    /**
     * 设置状态栏颜色
     */
    public static void setStatuBar(Activity mActivity,int color){
        // fitsSystemWindows(true) keeps content clear of the colored status bar; the color
        // argument is a color resource id, as the default R.color.logo shows.
        ImmersionBar.with(mActivity)
                .statusBarColor(color)
                .fitsSystemWindows(true)
                .init();
    }

    /**
     * 默认颜色的状态栏
     */
    public static void setStatuBar(Activity mActivity){
        setStatuBar(mActivity, R.color.logo);
    }

    public static void startnet(Activity context, String message) {
        if (context == null || context.isFinishing()) {
            return;
        }
        // Any previous dialog is dismissed and replaced, so the new message appears on a dialog
        // owned by the current Activity.
        if (pd == null) {
            pd = new ProgressDialog(context);
        } else {
            pd.dismiss();
            pd = new ProgressDialog(context);
        }
        pd.setProgressStyle(2);
        pd.setMessage(message);
        pd.show();
    }

    public static void startnet(Activity context) {
        if (context == null || context.isFinishing()) {
            return;
        }
        // Unlike the overload above, a dialog already showing is kept as it is, so repeated calls
        // neither stack dialogs nor change its message.
        if (pd == null || !pd.isShowing()) {
            pd = new ProgressDialog(context);
        }
        if (!pd.isShowing()) {
            pd.setProgressStyle(2);
            pd.setMessage("加载中...");
            pd.show();
        }
    }

    public static void endnet() {
        if (pd != null) {
            pd.dismiss();
        }
        // Clearing the field lets the next startnet build a new dialog for whichever Activity
        // calls it.
        pd = null;
    }



    public static void longToast(Activity context, String text) {
        // Built only once from the first Activity given; later calls reuse it whatever context
        // they pass.
        if(sToast == null){
            sToast = new ToastUtil(context);
        }
        sToast.showLongToast(text);
    }


    public static void shortToast(Activity context, String text) {
        if(sToast == null){
            sToast = new ToastUtil(context);
        }
        sToast.showSingletonToast(text);
    }

    public static void showNetErr(Activity context) {
        if(sToast == null){
            sToast = new ToastUtil(context);
        }
        String err = context.getString(R.string.netErr);
        sToast.showSingletonToast(err);
    }

    public static void showGeneralDialog(Activity context, String title,
                                         String msg, String cancelBtnText, String confirmBtnText,
                                         GeneralDialog.OnCancelListener cancelListener,
                                         GeneralDialog.OnConfirmListener confirmListener) {
        new GeneralDialog.Builder(context).setTitle(title)
                .setMsg(msg).setCancelable(false)
                .setCancelButton(cancelBtnText, cancelListener)
                .setConfrimButton(confirmBtnText, confirmListener).show();
    }

    public static void showGeneralDialog(Activity context, String msg,
                                         GeneralDialog.OnConfirmListener confirmListener) {
        new GeneralDialog.Builder(context).setTitle("")
                .setMsg(msg).setCancelable(false).setCancelButton("", null)
                .setConfrimButton("", confirmListener).show();
    }

    public static void showGeneralDialog(Activity context, String msg) {
        new GeneralDialog.Builder(context).setTitle("")
                .setMsg(msg).setCancelable(false).setCancelButton("", null)
                .setConfrimButton("",
                        new GeneralDialog.OnConfirmListener() {

                            @Override
                            public void confirm() {

                            }
                        }).show();
    }

    /**
     * 隐藏键盘
     * @param mActivity 当前页面
     * @param editText 输入框
     */
    public static void hideSoftInputFromWindow(Activity mActivity,EditText editText) {
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was opened with SHOW_FORCED, as
        // showSoftInput below does; hideSoftInput with flag 0 closes it in that case.
        InputMethodManager imm = (InputMethodManager) editText
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //显示键盘
    public static void showSoftInput(Context context,View view){
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view,InputMethodManager.SHOW_FORCED);
    }

    //隐藏键盘
    public static void hideSoftInput(Context context,View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // At the bottom when visible height plus scroll offset reaches the total range, e.g.
        // extent 800 plus offset 1200 against range 2000 returns true, while offset 1100 returns
        // false; a null view counts as not at the bottom.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange()) return true;
        return false;
    }



}
