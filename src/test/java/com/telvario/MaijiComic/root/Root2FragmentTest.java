/*
 * Checks token renewal in requests made by the main tabs. After the server expires all tokens, a
 * tab's request answered -131 must get a new token and be sent again exactly once. Two requests
 * that fail at the same time must each be sent again.
 */
package com.telvario.MaijiComic.root;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.telvario.MaijiComic.AppTest;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.activity.MainActivity;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.fragment.ShuJiaFragment;
import com.telvario.MaijiComic.fragment.WoDeFragment;
import com.telvario.MaijiComic.utils.SharedPreUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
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
        // The blank nickname is filled again only by the resent user request, and the stored token
        // must now differ.
        waitUntil(() -> text(wode, R.id.tvNickName).equals("小透明"));
        assertNotEquals(before, SharedPreUtil.getToken(context()));

        // The network comes back: the request has completed and is not sent again.
        settle();
        ((TextView) wode.findViewById(R.id.tvNickName)).setText("");
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        // The nickname is still empty because nothing resent the completed request.
        assertEquals("", text(wode, R.id.tvNickName));
    }

    @Test
    public void twoRequestsWithAnExpiredTokenAreEachSentAgain() throws Exception {
        loginAs("reader", "reader123");
        MainActivity main = launch();
        View shujia = tab(main, R.id.rlShujia, ShuJiaFragment.class).getView();
        waitUntil(() -> count(shujia.findViewById(R.id.rclvManhua)) == 2);
        settle();
        // c5 is favourited directly on the server, so a third favourite row can appear only if the
        // resent favourites request reaches it.
        api("/User/V1/Favorite/Favorite", "Type=1&Id=c5&IsPositive=true");

        server.expireTokens();
        // The bookshelf asks for its favourites and its timeline at once: both -131, both again.
        EventBus.getDefault().post(new EventBusMsg("loginOk"));
        waitUntil(() -> count(shujia.findViewById(R.id.rclvManhua)) == 3);
    }
}
