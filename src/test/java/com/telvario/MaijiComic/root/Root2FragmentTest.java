package com.telvario.MaijiComic.root;

import android.view.View;
import android.widget.TextView;

import com.telvario.MaijiComic.AppTest;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.activity.MainActivity;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.fragment.WoDeFragment;
import com.telvario.MaijiComic.utils.SharedPreUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static org.junit.Assert.assertNotEquals;

public class Root2FragmentTest extends AppTest {

    @Test
    public void aTabsRequestWithAnExpiredTokenIsSentAgainWithANewOne() throws Exception {
        loginAs("vipuser", "vip12345");
        MainActivity main = launch();
        View wode = tab(main, R.id.rlWode, WoDeFragment.class).getView();
        settle();
        String before = SharedPreUtil.getToken(context());

        server.expireTokens();
        ((TextView) wode.findViewById(R.id.tvNickName)).setText("");
        // The Me tab asks for the user again (Root2Fragment's runner): -131, Init, Token, again.
        EventBus.getDefault().post(new EventBusMsg("loginOk"));
        waitUntil(() -> text(wode, R.id.tvNickName).equals("小透明"));
        assertNotEquals(before, SharedPreUtil.getToken(context()));
    }
}
