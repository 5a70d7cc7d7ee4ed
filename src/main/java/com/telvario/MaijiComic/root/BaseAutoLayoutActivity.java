/*
 * Base activity that records the current network state and receives connectivity callbacks.
 * onCreate registers the activity in the static listener field and reads the state once.
 * onNetChange updates the state, then calls the empty isNetConnect hook, which subclasses override
 * to react.
 */
package com.telvario.MaijiComic.root;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.telvario.MaijiComic.receiver.NetBroadcastReceiver;
import com.telvario.MaijiComic.utils.NetworkUtil;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * 基于AutoLayoutActivity的Activity基类，记录网络状态并接收网络变化回调
 */
public abstract class BaseAutoLayoutActivity extends AutoLayoutActivity implements NetBroadcastReceiver.INetEvevt {

    /**
     * Holds only the most recently created activity. It is overwritten in every onCreate and
     * cleared when that activity is destroyed.
     */
    public static NetBroadcastReceiver.INetEvevt evevt;
    protected int netMobile;// 用来记录网络状态

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        evevt = this;
        inspectNet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still points to this activity, so destroying an older
        // activity does not unregister a newer one.
        if (evevt == this) {
            evevt = null;
        }
    }

    protected void inspectNet() {
        this.netMobile = NetworkUtil.getNetWorkState(this);
    }

    @Override
    public void onNetChange(int netMobile) {
        this.netMobile = netMobile;
        isNetConnect();
    }

    protected void isNetConnect() {
    }
}
