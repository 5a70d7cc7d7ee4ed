package com.telvario.MaijiComic.root;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.telvario.MaijiComic.receiver.NetBroadcastReceiver;

/**
 * 普通的Fragment再去继承它
 */

public abstract class BaseImmersionFragment extends Fragment implements NetBroadcastReceiver.INetEvevtFragment {

    /**
     * Holds only the most recently created fragment. It is overwritten in every onCreate and
     * cleared when that fragment is destroyed.
     */
    public static NetBroadcastReceiver.INetEvevtFragment evevtFragment;


    protected int netMobile;// 用来记录网络状态

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        evevtFragment = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (evevtFragment == this) {
            evevtFragment = null;
        }
    }

    /**
     * Stores the state before calling the isNetConnect hook, so overrides read the new value.
     */
    @Override
    public void onNetChangeFragment(int netMobile) {
        this.netMobile = netMobile;
        isNetConnect();
    }

    protected void isNetConnect() {}
}
