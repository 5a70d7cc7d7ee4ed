/*
 * Drives the Me tab of MainActivity against the test server. Logged out, the header offers the
 * login, the avatar is disabled and entries answer with the login prompt. Logged in, the header
 * shows the stored user, the system-message badge appears, and each entry starts its own screen. A
 * picked image is fed back through the picker's activity result to check the upload and the kept
 * avatar when an upload is refused.
 */
package com.telvario.MaijiComic.fragment;

import android.content.Intent;
import android.view.View;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.telvario.MaijiComic.AppTest;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.activity.ComicCollectionActivity;
import com.telvario.MaijiComic.activity.FavoriteAuthorActivity;
import com.telvario.MaijiComic.activity.InternalMsgActivity;
import com.telvario.MaijiComic.activity.LoginActivity;
import com.telvario.MaijiComic.activity.MainActivity;
import com.telvario.MaijiComic.activity.MsgInfoActivity;
import com.telvario.MaijiComic.activity.SettingActivity;
import com.telvario.MaijiComic.activity.SystemMsgActivity;
import com.telvario.MaijiComic.activity.UserinfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab logged out and logged in, its entries, the customer-service chat and the avatar
 * change.
 */
public class WoDeFragmentTest extends AppTest {

    @Test
    public void loggedOutItOffersTheLoginAndTheEntriesAskForIt() {
        MainActivity main = launch();
        View wode = tab(main, R.id.rlWode, WoDeFragment.class).getView();
        assertEquals(View.VISIBLE, wode.findViewById(R.id.tvLogin).getVisibility());
        assertEquals(View.GONE, wode.findViewById(R.id.llVip).getVisibility());
        assertFalse(wode.findViewById(R.id.ivHead).isEnabled());
        click(wode.findViewById(R.id.rlXiaoxi));
        // A logged-out entry shows a dialog with the login_tip text instead of starting its
        // screen.
        assertEquals(context().getString(R.string.login_tip), dialogMessage());
        click(wode.findViewById(R.id.tvLogin));
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("login", opened(main, LoginActivity.class).getBundleExtra("BUNDEL").getString("STYLE"));
    }

    @Test
    public void loggedInTheHeaderBadgesAndEntriesFollowTheUser() throws Exception {
        loginAs("vipuser", "vip12345");
        MainActivity main = launch();
        // The tab is opened only once USER has been stored, so the header can show the logged-in
        // user.
        waitUntil(() -> !value("USER").isEmpty());
        View wode = tab(main, R.id.rlWode, WoDeFragment.class).getView();
        assertEquals("小透明", text(wode, R.id.tvNickName));
        assertEquals("账号：vipuser", text(wode, R.id.tvAcount));
        assertEquals(View.VISIBLE, wode.findViewById(R.id.ivVip).getVisibility());
        assertEquals(View.GONE, wode.findViewById(R.id.tvLogin).getVisibility());
        // The system-message badge becomes visible only after its count has been fetched, hence
        // the wait; vipuser has one.
        waitUntil(() -> wode.findViewById(R.id.rlXiTongNum).getVisibility() == View.VISIBLE);
        assertEquals("1", text(wode, R.id.tvXiTongNum));

        // entries and screens are parallel arrays, so click i must start screens[i].
        // getNextStartedActivity consumes each intent, so every pass sees only its own.
        int[] entries = {R.id.ivShezhi, R.id.rlXiaoxi, R.id.rlzXiaoxi, R.id.rlManhuashoucang, R.id.rlGuanzhuzuozhe, R.id.rlGerenxinxi};
        Class<?>[] screens = {SettingActivity.class, SystemMsgActivity.class, InternalMsgActivity.class,
                ComicCollectionActivity.class, FavoriteAuthorActivity.class, UserinfoActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(wode.findViewById(entries[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The VIP and password entries both open LoginActivity and differ only in the STYLE extra.
        click(wode.findViewById(R.id.rlVIP));
        assertEquals("vip", opened(main, LoginActivity.class).getBundleExtra("BUNDEL").getString("STYLE"));
        click(wode.findViewById(R.id.rlMima));
        assertEquals("EDIT_PWD", opened(main, LoginActivity.class).getBundleExtra("BUNDEL").getString("STYLE"));

        click(wode.findViewById(R.id.rlWenti));
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // vipuser's conversation with customer service.
        assertEquals("s2", opened(main, MsgInfoActivity.class).getBundleExtra("BUNDEL").getString("SESSION_ID"));
    }

    @Test
    public void thePickedAvatarIsUploaded() throws Exception {
        loginAs("reader", "reader123");
        MainActivity main = launch();
        waitUntil(() -> !value("USER").isEmpty());
        View wode = tab(main, R.id.rlWode, WoDeFragment.class).getView();
        click(wode.findViewById(R.id.ivHead));
        // The avatar tap starts the image picker for a result, and its intent is kept so the
        // result can be delivered to it below.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), picker.intent.getComponent().getClassName());

        File picture = new File(context().getFilesDir(), "picked.png");
        // The image is copied from the test server into the app's files directory, so the picker
        // result names a real file.
        try (InputStream in = new URL(server.baseUrl() + "/img/picked-64-64.png").openStream()) {
            Files.write(picture.toPath(), in.readAllBytes());
        }
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        // The result is built the way the picker answers, with an ImageItem list under
        // extra_result_items and request code 1004.
        Intent result = new Intent().putExtra("extra_result_items", new ArrayList<>(Arrays.asList(item)));
        shadowOf(main).receiveResult(picker.intent, 1004, result);
        waitUntil(() -> value("avatar").contains("/img/upload-"));
        // Removing {param} from the stored avatar gives the address the server serves the upload
        // at, and its bytes must equal the picked file.
        try (InputStream in = new URL(value("avatar").replace("{param}", "")).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
        assertTrue(wode.findViewById(R.id.ivHead).isEnabled());

        // A refused upload (here an expired token) keeps the stored avatar and says why.
        String avatar = value("avatar");
        server.expireTokens();
        click(wode.findViewById(R.id.ivHead));
        // The same result is delivered to the new picker request, but with tokens expired the
        // upload is refused.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 1004, result);
        waitUntil(() -> "访问令牌已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(avatar, value("avatar"));
    }
}
