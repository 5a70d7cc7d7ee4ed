package com.telvario.MaijiComic;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvario.MaijiComic.utils.RSAUtils;
import com.telvario.MaijiComic.utils.SharedPreUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the message-screen tests: a signed-in user as the start leaves one (token, ticket and
 * the user's id and avatar in the preferences), the server's own answers for checks, and rows read
 * from the lists.
 */
public abstract class MsgServerTest extends ServerTest {

    /** Logs in on the web page, takes a token through Init and Token, and stores the user as MainActivity does. */
    protected void signIn(String account, String password) throws Exception {
        loginAs(account, password);
        JsonObject init = api("/Open/V1/Auth/Init", "").getAsJsonObject();
        String secret = RSAUtils.encryptWithRSA(RSAUtils.loadPublicKey(init.get("PublicPem").getAsString())).replace("\n", "");
        JsonObject token = api("/Open/V1/Auth/Token", "SessionId=" + init.get("SessionId").getAsString()
                + "&SecretCode=" + URLEncoder.encode(secret, "UTF-8")).getAsJsonObject();
        SharedPreUtil.setToken(context(), token.get("AccessToken").getAsString());
        JsonObject user = api("/User/V1/Info/Detail", "").getAsJsonObject();
        SharedPreUtil.setValue(context(), "userId", user.get("Id").getAsString());
        SharedPreUtil.setValue(context(), "avatar", user.get("AvatarUrl").getAsString());
    }

    /** The Data of a form POST to the server, sent with the stored token and ticket; null on a non-zero Code. */
    protected JsonElement api(String path, String form) throws IOException {
        JsonObject reply = JsonParser.parseString(request(path, "application/x-www-form-urlencoded", form)).getAsJsonObject();
        return reply.get("Code").getAsInt() == 0 ? reply.get("Data") : null;
    }

    /** The row view at this list position (XRecyclerView positions count its refresh row), after a layout pass. */
    protected static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The Intent of the screen this one opened last, checked to open the expected class. */
    protected static Intent next(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
