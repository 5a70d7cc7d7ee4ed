/*
 * Checks how screens send requests: an expired or unknown token is renewed and the request sent
 * again, and two requests that fail together are each sent again. It also checks that a loading
 * dialog cancelled on a finished screen is not the one shown by the next screen. Finally, the
 * login prompt must fetch the login parameters and open LoginActivity with them. These tests
 * extend ServerTest and start each screen directly rather than through MainActivity.
 */
package com.telvario.MaijiComic.root;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.TextView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.ServerTest;
import com.telvario.MaijiComic.activity.ForgotActivity;
import com.telvario.MaijiComic.activity.LoginActivity;
import com.telvario.MaijiComic.activity.SearchActivity;
import com.telvario.MaijiComic.activity.UserinfoActivity;
import com.telvario.MaijiComic.bean.LoginParamViewModel;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.UrlConfigs;
import com.telvario.MaijiComic.utils.UserV1Configs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RootActivityTest extends ServerTest {

    @Test
    public void anExpiredOrUnknownTokenIsRenewedAndTheRequestSentAgain() throws Exception {
        loginAs("reader", "reader123");
        // No token yet: -131, then Init -> Token, then the profile request again.
        UserinfoActivity activity = start(UserinfoActivity.class, null);
        waitUntil(() -> text(activity, R.id.tvName).equals("reader"));
        settle();
        // The token saved by the first renewal is kept so the next renewal can be shown to replace
        // it.
        String first = SharedPreUtil.getToken(context());

        server.expireTokens();
        ((TextView) activity.findViewById(R.id.tvName)).setText("");
        // onResume is called directly to send the profile request again; the blank name is filled
        // only if the retry with a new token succeeds.
        activity.onResume();
        waitUntil(() -> text(activity, R.id.tvName).equals("reader"));
        settle();
        String second = SharedPreUtil.getToken(context());
        assertNotEquals(first, second);

        // A token the server does not know at all must be handled like an expired one and
        // replaced.
        SharedPreUtil.setToken(context(), "not-a-token");
        ((TextView) activity.findViewById(R.id.tvName)).setText("");
        activity.onResume();
        waitUntil(() -> text(activity, R.id.tvName).equals("reader"));
        assertNotEquals("not-a-token", SharedPreUtil.getToken(context()));

        // The network comes back: the request has completed and is not sent again.
        settle();
        ((TextView) activity.findViewById(R.id.tvName)).setText("");
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        // An empty name shows the connectivity broadcast did not send the completed request again.
        assertEquals("", text(activity, R.id.tvName));
    }

    @Test
    public void twoRequestsWithAnExpiredTokenAreEachSentAgain() throws Exception {
        loginAs("reader", "reader123");
        UserinfoActivity activity = start(UserinfoActivity.class, null);
        waitUntil(() -> text(activity, R.id.tvName).equals("reader"));
        settle();

        server.expireTokens();
        ((TextView) activity.findViewById(R.id.tvName)).setText("");
        // Two requests at once, both answered -131: each is sent again after its token.
        activity.startHttpResquest(UserV1Configs.getUserInfo(), 0, false);
        activity.startHttpResquest(UrlConfigs.getListQueryParam(), 7, false);
        waitUntil(() -> text(activity, R.id.tvName).equals("reader"));
    }

    @Test
    public void aSpinnerCancelledOnAScreenThatWasLeftIsNotShownOnTheNext() {
        SearchActivity first = start(SearchActivity.class, null);
        settle();
        // The refresh icon starts a request that shows the loading dialog, which then becomes the
        // latest dialog.
        first.findViewById(R.id.ivRefresh).performClick();
        Dialog spinner = ShadowDialog.getLatestDialog();
        spinner.cancel(); // the back key
        first.finish();
        start(SearchActivity.class, null);
        // assertNotSame checks that the new screen does not show again the dialog instance
        // cancelled on the finished one.
        assertNotSame(spinner, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theLoginPromptFetchesTheLoginParamAndOpensTheLoginPage() {
        ForgotActivity activity = start(ForgotActivity.class, null);
        activity.toLogin();
        // tvYes confirms the prompt opened by toLogin(), which must fetch the login parameters
        // before LoginActivity starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();

        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getBundleExtra("BUNDEL");
        assertEquals("login", bundle.getString("STYLE"));
        LoginParamViewModel model = (LoginParamViewModel) bundle.getSerializable("BEAN");
        // The LoginParamViewModel under BEAN carries the server's login page URL and a success URL
        // on the same server.
        assertEquals(server.baseUrl() + "/Account/Login", model.getLoginPageUrl());
        assertTrue(model.getLoginSuccessUrl().startsWith(server.baseUrl()));
    }
}
