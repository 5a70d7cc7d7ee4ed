/*
 * Relays connectivity-change broadcasts to whichever activity and fragment last registered in the
 * static listener fields of their base classes. On each such broadcast it measures the network
 * state once through NetworkUtil and passes that same integer to both listeners, skipping any that
 * is null. Broadcasts with any other action are ignored.
 */
package com.telvario.MaijiComic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.telvario.MaijiComic.root.BaseAutoLayoutActivity;
import com.telvario.MaijiComic.root.BaseImmersionFragment;
import com.telvario.MaijiComic.utils.NetworkUtil;

/**
 * 网络变化广播，把网络状态回调给当前的Activity和Fragment
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    /**
     * Snapshot taken when the receiver is constructed; onReceive reads the static field again
     * before using it.
     */
    public INetEvevt evevt = BaseAutoLayoutActivity.evevt;

    public INetEvevtFragment evevtFragment = BaseImmersionFragment.evevtFragment;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            int netWorkState = NetworkUtil.getNetWorkState(context);
            // Read again here: a receiver registered once keeps the listeners of its construction.
            evevt = BaseAutoLayoutActivity.evevt;
            evevtFragment = BaseImmersionFragment.evevtFragment;
            // 接口回调传过去状态的类型
            if (evevt != null) {
                evevt.onNetChange(netWorkState);
            }
            if (evevtFragment != null) {
                evevtFragment.onNetChangeFragment(netWorkState);
            }

        }
    }

    // 自定义接口
    public interface INetEvevt {
        void onNetChange(int netMobile);
    }

    public interface INetEvevtFragment {
        void onNetChangeFragment(int netMobile);
    }
}
