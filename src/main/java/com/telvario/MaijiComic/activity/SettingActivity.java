/*
 * Drives a settings screen that shows and clears the cache, checks for app updates, downloads and
 * installs a new APK, and logs the user out. Server responses come back through doComplete keyed
 * by request code: code 10 answers the update check, and codes 0, 1 and 2 form a chain started by
 * logout, where init data yields an RSA-encrypted secret, that secret buys a token, and the token
 * allows the front-end configuration to be fetched, stored in preferences and followed by a jump
 * to MainActivity. Cache clearing runs on a plain thread and reports back through mHandler, while
 * the APK download runs in DownloadAnsy and reports progress through a notification.
 */
package com.telvario.MaijiComic.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.AppUpdateViewModel;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.FrontEndConfigurationModel;
import com.telvario.MaijiComic.bean.InitModel;
import com.telvario.MaijiComic.bean.TokenResultViewModel;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.DataCleanManager;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.RSAUtils;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.UrlConfigs;
import com.telvario.MaijiComic.utils.Utils;
import com.telvario.MaijiComic.weight.GeneralDialog;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SettingActivity extends RootActivity {
    @BindView(R.id.clean)
    RelativeLayout clean;
    @BindView(R.id.updata)
    RelativeLayout updata;
    @BindView(R.id.tvCache)
    TextView tvCache;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.quit)
    LinearLayout quit;
    /**
     * Session id and encrypted secret from the init response, kept so the token request of step 1
     * can be built from them.
     */
    private String sessionId = "";
    private String secretCode = "";
    /**
     * Set only when the user confirms an update, before DownloadAnsy starts; onProgressUpdate
     * relies on it having been assigned.
     */
    private NotificationManager notificationManager;
    /**
     * Created on the main thread, so messages sent from the ClearCache worker thread are handled
     * on the UI thread where the label can be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 0 means the cache is empty after clearing; the label is recomputed
                // instead of hard-coded.
                case 0:
                    try {
                        tvCache.setText(DataCleanManager.getTotalCacheSize(mActivity));
                        UiUtils.shortToast(SettingActivity.this, "清理完成");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    @Override
    public int setLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void init() {
        UiUtils.setStatuBar(this);
        setTitle("设置");
        // With no stored token cookie name there is no session to end, so the logout row is
        // hidden.
        if (TextUtils.isEmpty(SharedPreUtil.getTOKENCOOKIENAME(mActivity))) {
            quit.setVisibility(View.GONE);
        }
        try {
            tvCache.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvVersion.setText(Utils.getVersion(mActivity));
    }

    @Override
    public void doError(ApiException e, final int requestCode) {

    }

    @Override
    public void doComplete(String result, int requestCode) {
        switch (requestCode) {
            case 0:
                // Step 0 of the logout chain: the public key in PEM form from the init response
                // encrypts the secret sent with the token request.
                InitModel mInitModel = ConvertUtil.fromJson(result.toString(), InitModel.class);
                sessionId = mInitModel.getSessionId();
                RSAPublicKey mRSAPublicKey = RSAUtils.loadPublicKey(mInitModel.getPublicPem());
                try {
                    // Newlines are removed so the encrypted value is sent as a single line. If
                    // encryption throws, secretCode keeps its previous value and the token request
                    // is still sent.
                    secretCode = RSAUtils.encryptWithRSA(mRSAPublicKey).replace("\n", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startHttpResquest(UrlConfigs.getToken(sessionId, secretCode), 1, false);
                break;
            case 1:
                TokenResultViewModel mTokenResultViewModel = ConvertUtil.fromJson(result.toString(), TokenResultViewModel.class);
                // The expiry is scaled by 1000 before storage, so an expireIn of 7200 is saved as
                // 7200000.
                SharedPreUtil.setVALID_TIME(this, mTokenResultViewModel.getExpireIn() * 1000);
                SharedPreUtil.setToken(this, mTokenResultViewModel.getAccessToken());
                startHttpResquest(UrlConfigs.getFrontEndConfiguration(), 2, true);
                break;
            case 2:
                // Step 2: advertising ids, links and the raw configuration JSON (under
                // "faxianfenlei") are stored for other screens, then MainActivity replaces this
                // screen. A null model leaves the user here.
                FrontEndConfigurationModel model = ConvertUtil.fromJson(result, FrontEndConfigurationModel.class);
                if (model != null) {
                    FrontEndConfigurationModel.AdPositionBean adBean = model.getAdPosition();
                    String youliaoId = adBean.getAdHomeSuperCry();
                    String lianzaiId = adBean.getAdHomeSerialEnd();
                    String userInfoUrl = model.getUserInfoModify();
                    String adId = adBean.getAdHomeBanner();
                    String customerService = model.getCustomerService();
                    SharedPreUtil.setValue(this, "youliaoid", youliaoId);
                    SharedPreUtil.setValue(this, "lianzaiId", lianzaiId);
                    SharedPreUtil.setValue(this, "adId", adId);
                    SharedPreUtil.setValue(this, "faxianfenlei", result);
                    SharedPreUtil.setValue(this, "userInfoUrl", userInfoUrl);
                    SharedPreUtil.setValue(this, "PasswordModify", model.getPasswordModify());
                    SharedPreUtil.setValue(this, "customerService", customerService);
                    IntentUtil.jump(this, MainActivity.class);
                    finish();
                }
                break;
            case 10:
                final AppUpdateViewModel model1 = ConvertUtil.fromJson(result, AppUpdateViewModel.class);
                if (model1.isHasNewVersion()) {
                    UiUtils.showGeneralDialog(mActivity, "发现新版本：" + model1.getLatestVersion(), model1.getUpdateLog(), "暂不", "立即更新", new GeneralDialog.OnCancelListener() {
                        @Override
                        public void cancel() {

                        }
                    }, new GeneralDialog.OnConfirmListener() {
                        @Override
                        public void confirm() {
                            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            String loadUrl = "";
                            // Takes the first download entry whose channel is "APK"; with none, an
                            // empty URL is passed to the download task.
                            for (AppUpdateViewModel.DownloadUrlBean b : model1.getDownloadUrl()) {
                                if ("APK".equals(b.getChannelName())) {
                                    loadUrl = b.getDownloadUrl();
                                    break;
                                }
                            }
                            new DownloadAnsy().execute(loadUrl);
                        }
                    });
                } else {
                    UiUtils.shortToast(this, "已是最新版本");
                }
                break;
        }
    }

    @OnClick({R.id.clean, R.id.updata, R.id.quit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clean:
                // A cache label beginning with "0" is treated as nothing to clear, skipping the
                // dialog.
                if (tvCache.getText().toString().trim().startsWith("0")) {
                    UiUtils.shortToast(mActivity, "无缓存可清理");
                } else {
                    UiUtils.showGeneralDialog(mActivity, "提示", "是否清空缓存？", "否", "是", new GeneralDialog.OnCancelListener() {
                        @Override
                        public void cancel() {

                        }
                    }, new GeneralDialog.OnConfirmListener() {
                        @Override
                        public void confirm() {
                            new Thread(new ClearCache()).start();
                        }
                    });
                }
                break;
            case R.id.updata:
                // The update check sends the current version string and a platform code of 2 as
                // JSON; the reply arrives as request code 10.
                Map map = new HashMap<String, Object>();
                map.put("CurrentVersion", Utils.getVersion(mActivity));
                map.put("Platform", 2);
                JSONObject jsonObject = new JSONObject(map);
                startHttpResquest(UrlConfigs.getCheckUpdate(jsonObject), 10, true);
                break;
            case R.id.quit:
                UiUtils.showGeneralDialog(mActivity, "提示", "是否退出?", "否", "是", new GeneralDialog.OnCancelListener() {
                    @Override
                    public void cancel() {

                    }
                }, new GeneralDialog.OnConfirmListener() {
                    @Override
                    public void confirm() {
                        // The token cookie name is reset and all preferences cleared; "NUM" is
                        // written after clear() so it survives as "0".
                        SharedPreUtil.setTOKENCOOKIENAME(mActivity, "");
                        SharedPreUtil.clear(mActivity);
                        SharedPreUtil.setValue(mActivity, "NUM", "0");
                        // Pending requests tagged "NUM" are cancelled so a late reply cannot
                        // restore the old count after logout.
                        OkGo.getInstance().cancelTag("NUM");
                        EventBus.getDefault().post(new EventBusMsg("exitApp", "0"));
                        MobclickAgent.onProfileSignOff();
                        // Starts the init, token and configuration chain handled as codes 0, 1 and
                        // 2 in doComplete, which ends by opening MainActivity.
                        startHttpResquest(UrlConfigs.getInit(), 0, false);
                    }
                });
                break;
        }
    }

    //清除缓存
    class ClearCache implements Runnable {
        @Override
        public void run() {
            try {
                DataCleanManager.clearAllCache(mActivity);
                if (DataCleanManager.getTotalCacheSize(mActivity).startsWith("0")) {
                    mHandler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands the file to the system package installer through an ACTION_VIEW intent with the APK
     * MIME type.
     */
    private void installApp(File appFile) {
        Uri uri = Uri.fromFile(appFile);
        if (appFile != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }


    /**
     * Downloads the APK at params[0] into the root of external storage as "Maiji.apk" and returns
     * 1 on success or 0 on a non-200 status or an I/O or URL error.
     */
    public class DownloadAnsy extends AsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            HttpURLConnection con = null;
            InputStream is = null;

            OutputStream os = null;

            try {
                URL url = new URL(params[0]);
                con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(5000);
                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // When the server gives no length this is -1, and no progress is published.
                    int length = con.getContentLength();
                    is = con.getInputStream();
                    os = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "Maiji.apk"));
                    // A long total keeps total * 100 from overflowing: 30,000,000 bytes times 100
                    // is 3,000,000,000, beyond int range, and 15,000,000 of 30,000,000 bytes
                    // yields 50.
                    long total = 0;
                    byte[] buff = new byte[1024 * 1024 * 10];
                    int c = 0;
                    while ((c = is.read(buff)) != -1) {
                        total += c;
                        if (length > 0) {
                            publishProgress((int) (total * 100 / length));
                        }
                        os.write(buff, 0, c);
                    }
                } else {
                    return 0;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return 0;
            } catch (IOException e) {
                e.printStackTrace();
                return 0;
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (con != null) {
                    con.disconnect();
                }
            }

            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Installation starts only after a full successful download; a failed download ends
            // silently.
            if (result == 1) {
                File file = new File(Environment.getExternalStorageDirectory(), "Maiji.apk");
                installApp(file);
                Toast.makeText(SettingActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext()).setProgress(100,
                    values[0], false).setSmallIcon(R.mipmap.logo_app).setContentInfo("下载中...")
                    .setContentTitle("正在下载");
            Notification nf = builder.build();
            // Every update reuses notification id 0, so one progress notification is replaced
            // rather than new ones stacking up.
            notificationManager.notify(0, nf);
            // At 100% the notification becomes a tap-to-install entry. FLAG_ACTIVITY_NEW_TASK is
            // needed because the intent starts from the notification, outside any activity task.
            if (values[0] == 100) {
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Maiji.apk")), "application/vnd.android.package-archive");
                PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, it,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentTitle("下载完成").setContentText("点击安装").setContentIntent(pendingIntent);
                nf = builder.build();
                notificationManager.notify(0, nf);
            }
        }

    }
}
