/*
 * Builds two navigation entries whose URLs point at server pages and passes them as a serialized
 * list under "BEAN" in a "BUNDEL" bundle. It then checks that the indicator has one title per
 * entry in order and that clicking the second title moves the pager to page 1. Finally it checks
 * that the pages' web views loaded exactly the two URLs.
 */
package com.telvario.MaijiComic.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.ServerTest;
import com.telvario.MaijiComic.bean.FrontEndConfigurationModel.MaijiNavigationBean;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One web tab per navigation entry of the configuration, its text in the indicator.
 */
public class KaTongOtherActivityTest extends ServerTest {

    @Test
    public void showsOnePageTabPerNavigationEntry() {
        ArrayList<MaijiNavigationBean> navigation = new ArrayList<>();
        // Each pair is a tab text and a path, and the path is joined to the server's base URL.
        for (String[] entry : new String[][]{{"卡通", "/Page/Cartoon"}, {"其他", "/Page/Other"}}) {
            MaijiNavigationBean bean = new MaijiNavigationBean();
            bean.setText(entry[0]);
            bean.setUrl(server.baseUrl() + entry[1]);
            navigation.add(bean);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("BEAN", navigation);
        Bundle extras = new Bundle();
        extras.putBundle("BUNDEL", bundle);
        KaTongOtherActivity activity = start(KaTongOtherActivity.class, extras);

        MagicIndicator indicator = activity.findViewById(R.id.mMagicIndicator);
        // The indicator's first child is the CommonNavigator, whose title container holds one
        // TextView per tab.
        LinearLayout titles = ((CommonNavigator) indicator.getChildAt(0)).getTitleContainer();
        assertEquals(2, titles.getChildCount());
        assertEquals("卡通", ((TextView) titles.getChildAt(0)).getText().toString());
        assertEquals("其他", ((TextView) titles.getChildAt(1)).getText().toString());
        titles.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.mViewPager)).getCurrentItem());

        ArrayList<String> loaded = new ArrayList<>();
        // The order of getFragments() is not relied on: the URLs are checked with contains, and
        // the size check makes sure there are exactly two pages.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            loaded.add(shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl());
        }
        assertEquals(2, loaded.size());
        assertTrue(loaded.contains(server.baseUrl() + "/Page/Cartoon"));
        assertTrue(loaded.contains(server.baseUrl() + "/Page/Other"));
    }
}
