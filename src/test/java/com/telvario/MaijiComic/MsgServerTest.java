package com.telvario.MaijiComic;

import com.google.gson.JsonObject;
import com.telvario.MaijiComic.utils.RSAUtils;
import com.telvario.MaijiComic.utils.SharedPreUtil;

import java.net.URLEncoder;

/**
 * Base of the message-screen tests: a signed-in user as the start leaves one (token, ticket and
 * the user's id and avatar in the preferences).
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
}
