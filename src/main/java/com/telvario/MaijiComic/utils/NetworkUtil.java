/*
 * Reports whether a network is up and of which kind. It can also show a dialog that opens the
 * wireless settings. isConnected reads the application context from RootApp, so it needs the
 * application to have been created. The dialog method is reached through a lazily created shared
 * instance.
 */
package com.telvario.MaijiComic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.telvario.MaijiComic.root.RootApp;
import com.telvario.MaijiComic.weight.GeneralDialog;

/**
 * The network state, and the dialog that sends the user to the network settings when offline.
 */
public class NetworkUtil {

    private static NetworkUtil instance;

    public static NetworkUtil getInstance() {
        if (instance == null) {
            instance = new NetworkUtil();
        }
        return instance;
    }

    public static boolean isConnected() {
        // Counts both mobile data and Wi-Fi as connected.
        return getNetWorkState(RootApp.getContext()) != -1;
    }

    /**
     * -1 without a network, 0 on mobile data, 1 on Wi-Fi.
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network and a network still connecting both count as offline.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as 0.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    public void setNetworkMethod(final Activity activity) {
        UiUtils.showGeneralDialog(activity, "网络设置提示", "网络连接不可用,是否进行设置?", "取消", "设置",
                new GeneralDialog.OnCancelListener() {
                    @Override
                    public void cancel() {
                    }
                }, new GeneralDialog.OnConfirmListener() {
                    @Override
                    public void confirm() {
                        // Started from the given activity so the settings screen opens on top of
                        // it.
                        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                });
    }
}
