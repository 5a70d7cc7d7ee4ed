/*
 * Tests the profile screen for a signed-in user: the fields shown, the edit button, and an avatar
 * upload the server refuses. The second test returns the image picker's result by hand through
 * Robolectric, since no picker runs.
 */
package com.telvario.MaijiComic.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.ServerTest;
import com.telvario.MaijiComic.utils.SharedPreUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserinfoActivityTest extends ServerTest {

    @Test
    public void showsTheLoggedInUserAndOpensTheEditPage() throws Exception {
        loginAs("vipuser", "vip12345");
        UserinfoActivity activity = start(UserinfoActivity.class, null);
        // The name arrives from the server, so the test waits for it before checking the other
        // fields and the stored VIP level.
        waitUntil(() -> text(activity, R.id.tvName).equals("vipuser"));

        assertEquals("个人资料", text(activity, R.id.tvTitle));
        assertEquals("Vip1", SharedPreUtil.getValue(context(), "VIP"));
        assertEquals(false, text(activity, R.id.etNickName).isEmpty());
        assertEquals(false, text(activity, R.id.tvEmail).isEmpty());

        activity.findViewById(R.id.tvRight).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Editing opens LoginActivity with STYLE set to "editInfo" inside the "BUNDEL" bundle.
        assertEquals("editInfo", intent.getBundleExtra("BUNDEL").getString("STYLE"));
    }

    @Test
    public void anAvatarTheServerRefusesLeavesTheCachedOne() throws Exception {
        loginAs("reader", "reader123");
        Bundle extras = new Bundle();
        extras.putInt("INT", 2);
        UserinfoActivity activity = start(UserinfoActivity.class, extras);
        // settle lets the first load store the avatar path that is compared at the end.
        settle();
        String avatar = SharedPreUtil.getValue(context(), "avatar");
        assertEquals(false, avatar.isEmpty());

        activity.findViewById(R.id.rlHeadPanel).performClick();
        ImageItem empty = new ImageItem();
        // An empty temporary PNG file is handed back as the picked image.
        empty.path = File.createTempFile("picked", ".png").getPath();
        Intent result = new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Collections.singletonList(empty)));
        // Replays the picker's result for the request that the head-panel click started.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, ImagePicker.RESULT_CODE_ITEMS, result);
        settle();
        // The server refuses the empty image, so the cached avatar path stays the same and a toast
        // reports the invalid data.
        assertEquals(avatar, SharedPreUtil.getValue(context(), "avatar"));
        assertEquals("图片数据无效", ShadowToast.getTextOfLatestToast());
    }
}
