package com.telvario.MaijiComic.activity;

import android.content.Intent;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.ServerTest;
import com.telvario.MaijiComic.utils.SharedPreUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserinfoActivityTest extends ServerTest {

    @Test
    public void showsTheLoggedInUserAndOpensTheEditPage() throws Exception {
        loginAs("vipuser", "vip12345");
        UserinfoActivity activity = start(UserinfoActivity.class, null);
        waitUntil(() -> text(activity, R.id.tvName).equals("vipuser"));

        assertEquals("个人资料", text(activity, R.id.tvTitle));
        assertEquals("Vip1", SharedPreUtil.getValue(context(), "VIP"));
        assertEquals(false, text(activity, R.id.etNickName).isEmpty());
        assertEquals(false, text(activity, R.id.tvEmail).isEmpty());

        activity.findViewById(R.id.tvRight).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("editInfo", intent.getBundleExtra("BUNDEL").getString("STYLE"));
    }
}
