/*
 * Holds login settings: two URLs whose getters turn null or empty values into "", and a
 * TokenCookieName returned as stored.
 */
package com.telvario.MaijiComic.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class LoginParamViewModel implements Serializable{

    private String LoginPageUrl;
    private String LoginSuccessUrl;
    private String TokenCookieName;

    /**
     * Only null and "" are replaced; a whitespace-only URL is returned unchanged, unlike
     * LaunchPageQueryModel.getUrl, which trims before checking.
     */
    public String getLoginPageUrl() {
        if (TextUtils.isEmpty(LoginPageUrl))
            return "";
        else
            return LoginPageUrl;
    }

    public void setLoginPageUrl(String loginPageUrl) {
        LoginPageUrl = loginPageUrl;
    }

    public String getLoginSuccessUrl() {
        if (TextUtils.isEmpty(LoginSuccessUrl))
            return "";
        else
            return LoginSuccessUrl;
    }

    public void setLoginSuccessUrl(String loginSuccessUrl) {
        LoginSuccessUrl = loginSuccessUrl;
    }

    /**
     * No default is applied here, so an unset cookie name reads as null and callers must check
     * before using it.
     */
    public String getTokenCookieName() {
        return TokenCookieName;
    }

    public void setTokenCookieName(String tokenCookieName) {
        TokenCookieName = tokenCookieName;
    }
}
