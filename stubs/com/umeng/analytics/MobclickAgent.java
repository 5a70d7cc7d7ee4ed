// Stand-in for Umeng analytics (com.umeng.analytics), written for this project.
package com.umeng.analytics;

import android.content.Context;

/**
 * Usage analytics. The stand-in records and sends nothing.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }
}
