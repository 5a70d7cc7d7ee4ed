package com.telvario.MaijiComic.root;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the fragments that live inside a screen's pager: Root2Fragment without the top bar and
 * the status-bar setup, which the host activity does.
 */
public abstract class RootFragment extends Root2Fragment {

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    /**
     * A pager may destroy this view and build it again without destroying the fragment, and init
     * registers again then, so the registration ends with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
