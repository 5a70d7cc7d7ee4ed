/*
 * Opens the web screen in two ways: with a link that carries its title after "&=", and with the
 * "TV" style, which loads the address stored in shared preferences under "TV".
 */
package com.telvario.MaijiComic.activity;

import android.os.Bundle;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.ServerTest;
import com.telvario.MaijiComic.utils.SharedPreUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The web page screen opened with a link and title, and with the stored TV page.
 */
public class WebActivityTest extends ServerTest {

    @Test
    public void opensTheLinkWithItsTitle() {
        Bundle extras = new Bundle();
        // The text after "&=" becomes the title and is cut from the URL that the WebView loads.
        extras.putString("STRINGKEY", server.baseUrl() + "/Page/News&=麦咭新闻");
        WebActivity activity = start(WebActivity.class, extras);
        assertEquals("麦咭新闻", text(activity, R.id.tvTitle));
        assertEquals(server.baseUrl() + "/Page/News", activity.mWebView.getUrl());
    }

    @Test
    public void opensTheStoredTvPage() {
        SharedPreUtil.setValue(context(), "TV", server.baseUrl() + "/Page/Tv");
        Bundle style = new Bundle();
        style.putString("STYLE", "TV");
        Bundle extras = new Bundle();
        // STYLE travels inside a nested "BUNDEL" bundle, not directly on the intent's extras.
        extras.putBundle("BUNDEL", style);
        WebActivity activity = start(WebActivity.class, extras);
        assertEquals(server.baseUrl() + "/Page/Tv", activity.mWebView.getUrl());
    }
}
