/*
 * Tests SettingActivity: measuring and clearing the cache, the update check and download, the
 * shown version, and logging out. The cache check writes a 4096-byte file, expects it reported in
 * KB, then clears it through a confirmation dialog. The update tests set the installed version
 * below or equal to the server's newest. Logout needs a launched, signed-in MainActivity and
 * checks that the stored user state is reset and the app restarts.
 */
package com.telvario.MaijiComic.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.telvario.MaijiComic.AppTest;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.utils.SharedPreUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cache size and clearing, the update check and download, the version, and logging out.
 */
public class SettingActivityTest extends AppTest {

    @Test
    public void theCacheIsMeasuredAndCleared() throws Exception {
        Files.write(new File(context().getCacheDir(), "page.png").toPath(), new byte[4096]);
        SettingActivity setting = start(SettingActivity.class, null);
        assertEquals("设置", text(setting, R.id.tvTitle));
        assertEquals("1.0.0", text(setting, R.id.tvVersion));
        // 4096 bytes / 1024 = 4.00, shown with two decimals as "4.00KB".
        assertEquals("4.00KB", text(setting, R.id.tvCache));
        // Logged out: no logout.
        assertEquals(View.GONE, setting.findViewById(R.id.quit).getVisibility());

        click(setting.findViewById(R.id.clean));
        assertEquals("是否清空缓存？", dialogMessage());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvYes));
        waitUntil(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0K", text(setting, R.id.tvCache));
        click(setting.findViewById(R.id.clean));
        // A second clear on an empty cache only toasts and opens no dialog.
        assertEquals("无缓存可清理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
        // Marks external storage as mounted so the update download has somewhere to save.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingActivity setting = start(SettingActivity.class, null);
        click(setting.findViewById(R.id.updata));
        settle();
        assertEquals("优化阅读体验，修复已知问题。", dialogMessage());
        assertEquals("发现新版本：1.1.0", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvTitle));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvYes));
        waitUntil(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));

        Intent install = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The server's package for 1.1.0, saved where the install intent points.
        try (ZipFile apk = new ZipFile(install.getData().getPath())) {
            assertTrue(new String(apk.getInputStream(apk.getEntry("README.txt")).readAllBytes(), "UTF-8").contains("1.1.0.apk"));
        }
    }

    @Test
    public void theInstalledLatestVersionIsAlreadyUpToDate() throws Exception {
        // With the installed versionName equal to the server's 1.1.0, no update is offered.
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = "1.1.0";
        SettingActivity setting = start(SettingActivity.class, null);
        click(setting.findViewById(R.id.updata));
        waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutClearsTheUserAndStartsTheAppAgain() throws Exception {
        loginAs("reader", "reader123");
        MainActivity main = launch();
        waitUntil(() -> !value("USER").isEmpty());
        String token = SharedPreUtil.getToken(context());
        SettingActivity setting = start(SettingActivity.class, null);
        click(setting.findViewById(R.id.quit));
        assertEquals("是否退出?", dialogMessage());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvYes));

        // Confirming logout empties the ticket and the user, resets NUM to "0" and finishes
        // MainActivity.
        assertEquals("", SharedPreUtil.getTOKENCOOKIENAME(context()));
        assertEquals("", value("USER"));
        assertEquals("0", value("NUM"));
        assertTrue(main.isFinishing());
        waitUntil(() -> shadowOf(setting).peekNextStartedActivity() != null);
        opened(setting, MainActivity.class);
        assertTrue(setting.isFinishing());
        // The restarted app fetches a new token and stores the two config values again.
        assertFalse(SharedPreUtil.getToken(context()).equals(token));
        assertEquals("101", value("youliaoid"));
        assertTrue(value("faxianfenlei").contains("ThirdConfig"));
    }
}
