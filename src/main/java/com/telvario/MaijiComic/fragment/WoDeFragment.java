/*
 * Builds the "me" tab, which shows the user's profile header, badges for unread notices and a menu
 * of account screens. The stored user ticket decides what the header shows. Fresh profile data
 * comes from a request with code 0, which doComplete renders. Unread counts and avatar changes
 * travel as EventBusMsg posts, and doEventBusMsg turns them into view updates, so a change made
 * anywhere updates this screen. Every request first adds the stored token and ticket as OkGo
 * common headers. SharedPreUtil holds the state shared with other screens, under the keys "USER",
 * "VIP", "NUM", "avatar" and "customerService".
 */
package com.telvario.MaijiComic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.activity.ComicCollectionActivity;
import com.telvario.MaijiComic.activity.FavoriteAuthorActivity;
import com.telvario.MaijiComic.activity.InternalMsgActivity;
import com.telvario.MaijiComic.activity.LoginActivity;
import com.telvario.MaijiComic.activity.MsgInfoActivity;
import com.telvario.MaijiComic.activity.SettingActivity;
import com.telvario.MaijiComic.activity.SystemMsgActivity;
import com.telvario.MaijiComic.activity.UserinfoActivity;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.NewsModel;
import com.telvario.MaijiComic.bean.SimpleJsonBean;
import com.telvario.MaijiComic.bean.UserBaseViewModel;
import com.telvario.MaijiComic.callback.SelectImgsUtil;
import com.telvario.MaijiComic.root.Root2Fragment;
import com.telvario.MaijiComic.root.RootApp;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.UserV1Configs;
import com.telvario.MaijiComic.weight.CircleTransform;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WoDeFragment extends Root2Fragment {
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.ivCamera)
    ImageView ivCamera;
    @BindView(R.id.tvAcount)
    TextView tvAcount;
    @BindView(R.id.ivVip)
    ImageView ivVip;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.rlZhanNeiNum)
    RelativeLayout rlNum1;
    @BindView(R.id.rlXiTongNum)
    RelativeLayout rlXiTongNum;
    @BindView(R.id.tvZhanNeiNum)
    TextView tvZhanNeiNum;
    @BindView(R.id.tvXiTongNum)
    TextView tvXiTongNum;
    /**
     * Serves as the ImagePicker image loader and is set up in init.
     */
    private SelectImgsUtil selectImgsUtil;//选择图片方式
    /**
     * Request code for the avatar picker; onActivityResult starts the upload only when a result
     * carries this code, 99.
     */
    private final int IMAGE_PICKER = 99;//选择图片
    @BindView(R.id.llVip)
    LinearLayout llVip;

    @Override
    public int setLayout() {
        return R.layout.fragment_wode;
    }

    @Override
    public void init() {
        setTitle("我的");
        setNoBack();
        // Registers this fragment on the default EventBus, so it also receives the "NUM" and
        // "alertHead" messages it posts itself from onResume and from the avatar upload.
        EventBus.getDefault().register(this);//注册EventBus
         /*设置图片的方式*/
        selectImgsUtil = new SelectImgsUtil();
        // ImagePicker is a shared singleton, so these settings also apply to any other screen that
        // opens the picker. Single mode with cropping returns one cropped image, which is why
        // onActivityResult reads only item 0.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(selectImgsUtil);   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);//裁剪框的形状

    }

    /**
     * 接收EventBus传递的值
     */
    @Override
    protected void doEventBusMsg(EventBusMsg msg) {
        super.doEventBusMsg(msg);
        // Each message tag is handled on its own; any tag not listed here is ignored by this
        // fragment.
        switch (msg.getMsg()) {
            case "NUM":
                // The payload is the count as text, such as "5" from onResume; a payload that is
                // not a whole number makes parseInt throw.
                int xitongNum = Integer.parseInt(msg.getT().toString());
                if (xitongNum>0){
                    rlXiTongNum.setVisibility(View.VISIBLE);
                    // Counts above 99 show as "99+", so 150 shows "99+".
                    if (xitongNum>99){
                        tvXiTongNum.setText("99+");
                    }else {
                        tvXiTongNum.setText(msg.getT().toString());
                    }
                }else {
                    rlXiTongNum.setVisibility(View.GONE);
                }
                // Stores the raw count, so a count of 150 is saved as "150" even though the badge
                // shows "99+".
                SharedPreUtil.setValue(mActivity, "NUM", msg.getT().toString());
                break;
            case "alertHead":
                // The avatar URL holds a "{param}" placeholder for the size, so a name ending
                // "a{param}.jpg" becomes "a-230-230.jpg".
                BitmapUtil.showHeadImg(mActivity, ivHead, msg.getT().toString().replace("{param}", "-230-230"));
                break;
            case "loginOk":
                // Fetches the profile again with request code 0, so the reply is rendered by
                // doComplete; "vip_ok" does the same, which refreshes the VIP badge after an
                // upgrade.
                startHttpResquest(UserV1Configs.getUserInfo(), 0, false);
                break;
            case "vip_ok":
                startHttpResquest(UserV1Configs.getUserInfo(), 0, false);
                break;
            case "exitApp":
                rlXiTongNum.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Http请求完成回调
     */
    @Override
    public void doComplete(String result, int requestCode) {
        // Only request code 0 is handled; the reply to the login request with code 10000 from the
        // tvLogin click is not processed here.
        switch (requestCode) {
            case 0:
                UserBaseViewModel user = ConvertUtil.fromJson(result, UserBaseViewModel.class);
                // Switches to the logged-in layout before the null check, so this layout shows
                // even when the reply does not parse into a user.
                tvLogin.setVisibility(View.GONE);
                ivCamera.setVisibility(View.VISIBLE);
                tvAcount.setVisibility(View.VISIBLE);
                llVip.setVisibility(View.VISIBLE);
                ivHead.setEnabled(true);
                if (user != null) {
                    // Caches the VIP level text so other screens can read it without a request.
                    SharedPreUtil.setValue(mActivity, "VIP", user.getVip());
                    // Asks for a 150-pixel avatar here, while initView and "alertHead" ask for
                    // 230.
                    BitmapUtil.showHeadImg(mActivity, ivHead, user.getAvatarUrl().replace("{param}", "-150-150"));
                    tvNickName.setText(user.getNickName());
                    tvAcount.setText("账号：" + user.getAccount());
                    // Only "Normal", "Vip1" and "Vip2" change the badge; any other level leaves
                    // ivVip as it was.
                    switch (user.getVip()) {
                        case "Normal":
                            ivVip.setVisibility(View.GONE);
                            break;
                        case "Vip1":
                            ivVip.setVisibility(View.VISIBLE);
                            ivVip.setImageResource(R.mipmap.vip1);
                            break;
                        case "Vip2":
                            ivVip.setVisibility(View.VISIBLE);
                            ivVip.setImageResource(R.mipmap.vip2);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Http请求错误回调
     */
    @Override
    public void doError(ApiException e, int requestCode) {

    }

    /**
     * One handler serves every bound menu view and dispatches on the view id.
     */
    @OnClick({R.id.ivHead, R.id.ivShezhi, R.id.tvLogin, R.id.rlzXiaoxi, R.id.rlXiaoxi, R.id.rlWenti, R.id.rlVIP,
            R.id.rlMima, R.id.rlManhuashoucang, R.id.rlGuanzhuzuozhe,R.id.rlGerenxinxi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivHead:
                //图片选择
                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                // The picked and cropped image returns through onActivityResult with request code
                // 99.
                startActivityForResult(intent, IMAGE_PICKER);
                break;
            case R.id.ivShezhi://设置
                Intent i = new Intent(mActivity, SettingActivity.class);
                startActivity(i);
                break;
            case R.id.tvLogin:
                // Sends the login parameters with request code 10000.
                startHttpResquest(UserV1Configs.getLoginParam(), 10000, false);
                break;
            case R.id.rlVIP://VIP设置
                // A non-empty stored ticket counts as logged in. Each menu item below repeats this
                // test and otherwise calls toLogin.
                if (!TextUtils.isEmpty(SharedPreUtil.getTOKENCOOKIENAME(mActivity))) {
                    Bundle bundle = new Bundle();
                    // LoginActivity serves several flows, chosen by the "STYLE" extra: "vip" here
                    // and "EDIT_PWD" for the password item.
                    bundle.putString("STYLE", "vip");
                    IntentUtil.jump(mActivity, LoginActivity.class, bundle);
                }else {
                    toLogin();
                }
                break;
            case R.id.rlGerenxinxi://个人信息
                if (!TextUtils.isEmpty(SharedPreUtil.getTOKENCOOKIENAME(mActivity))) {
                    Intent i5 = new Intent(getActivity(), UserinfoActivity.class);
                    startActivity(i5);
                }else {
                    toLogin();
                }
                break;
            case R.id.rlMima://密码管理
                if (!TextUtils.isEmpty(SharedPreUtil.getTOKENCOOKIENAME(mActivity))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("STYLE", "EDIT_PWD");
                    IntentUtil.jump(mActivity, LoginActivity.class, bundle);
                }else {
                    toLogin();
                }
                break;
            case R.id.rlManhuashoucang://漫画收藏
                if (!TextUtils.isEmpty(SharedPreUtil.getTOKENCOOKIENAME(mActivity))) {
                    Intent i3 = new Intent(getActivity(), ComicCollectionActivity.class);
                    startActivity(i3);
                }else {
                    toLogin();
                }
                break;
            case R.id.rlGuanzhuzuozhe://关注作者
                if (!TextUtils.isEmpty(SharedPreUtil.getTOKENCOOKIENAME(mActivity))) {
                    Intent i4 = new Intent(getActivity(), FavoriteAuthorActivity.class);
                    startActivity(i4);
                }else {
                    toLogin();
                }
                break;
            case R.id.rlzXiaoxi://站内消息
                if (!TextUtils.isEmpty(SharedPreUtil.getTOKENCOOKIENAME(mActivity))) {
                    Intent i1 = new Intent(getActivity(), InternalMsgActivity.class);
                    startActivity(i1);
                }else {
                    toLogin();
                }
                break;
            case R.id.rlXiaoxi://系统消息
                if (!TextUtils.isEmpty(SharedPreUtil.getTOKENCOOKIENAME(mActivity))) {
                    Intent i2 = new Intent(getActivity(), SystemMsgActivity.class);
                    startActivity(i2);
                }else {
                    toLogin();
                }
                break;
            case R.id.rlWenti://问题反馈
                if (!TextUtils.isEmpty(SharedPreUtil.getTOKENCOOKIENAME(mActivity))) {
                    jumpToMsgInfoActivity();
                }else {
                    toLogin();
                }
                break;
        }
    }

    /**
     * Opens a chat with customer service. It posts the JSON body {"UserIds":[id]}, where id is the
     * value stored under "customerService". When the reply code is "0", it opens MsgInfoActivity
     * with the returned session id, a fixed nickname and a fixed avatar template.
     */
    private void jumpToMsgInfoActivity() {
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        headers.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        // Headers are added to the OkGo singleton, so they also go with later requests. Adding
        // them before each request sends the ticket as it is stored at that moment.
        OkGo.getInstance().addCommonHeaders(headers);
        final PostRequest request = OkGo.post("https://api.comicapp.example/User/V1/Message/CreateSession");
        ArrayList<String> userIds = new ArrayList();
        userIds.add(SharedPreUtil.getValue(mActivity, "customerService"));
        Map<String, Object> map = new HashMap<>();
        map.put("UserIds", userIds);
        JSONObject jsonObject = new JSONObject(map);
        request.upJson(jsonObject);
        // Tags the request with this fragment so it can be found and cancelled by that tag.
        request.tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A missing body, or one that does not parse, ends the callback with no message to
                // the user.
                if (response == null || response.body() == null)
                    return;
                SimpleJsonBean model = ConvertUtil.fromJson(response.body().toString(), SimpleJsonBean.class);
                if (model == null)
                    return;
                // This reply's code is compared as the string "0", while the notice reply in
                // onResume compares an int.
                if (model.getCode().equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("SESSION_ID", model.getData());
                    bundle.putString("NICK_NAME", "漫画客服");
                    bundle.putString("AVATAR", "https://file.comicapp.example/avatar/20161021/0126597343256526{param}.jpg");
                    IntentUtil.jump(mActivity, MsgInfoActivity.class, bundle);
                } else {
                    Toast.makeText(mActivity, model.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * View初始化方法
     */
    @Override
    protected void initView() {
        super.initView();
        // Chooses the header from the stored ticket and the cached "USER" JSON, with no request,
        // so the header can show before fresh data arrives.
        if (!TextUtils.isEmpty(SharedPreUtil.getTOKENCOOKIENAME(mActivity))) {
            tvLogin.setVisibility(View.GONE);
            ivCamera.setVisibility(View.VISIBLE);
            tvAcount.setVisibility(View.VISIBLE);
            llVip.setVisibility(View.VISIBLE);
            ivHead.setEnabled(true);
            // The cached profile may be missing or may not parse. In that case the logged-in
            // layout shows with the name, account and avatar left as they were.
            UserBaseViewModel user = ConvertUtil.fromJson(SharedPreUtil.getValue(mActivity, "USER"), UserBaseViewModel.class);
            if (user != null) {
                BitmapUtil.showHeadImg(mActivity, ivHead, user.getAvatarUrl().replace("{param}", "-230-230"));
                tvNickName.setText(user.getNickName());
                tvAcount.setText("账号：" + user.getAccount());
                switch (user.getVip()) {
                    case "Normal":
                        ivVip.setVisibility(View.GONE);
                        break;
                    case "Vip1":
                        ivVip.setVisibility(View.VISIBLE);
                        ivVip.setImageResource(R.mipmap.vip1);
                        break;
                    case "Vip2":
                        ivVip.setVisibility(View.VISIBLE);
                        ivVip.setImageResource(R.mipmap.vip2);
                        break;
                }
            }
        } else {
            tvLogin.setVisibility(View.VISIBLE);
            ivCamera.setVisibility(View.GONE);
            tvAcount.setVisibility(View.GONE);
            llVip.setVisibility(View.GONE);
            ivHead.setEnabled(false);
            // Logged out: loads the default avatar through a circular transform and skips Glide's
            // memory cache. Disabling ivHead stops the picker from opening.
            Glide.with(mActivity).load(R.mipmap.wode_2).fitCenter().skipMemoryCache(true).transform(new CircleTransform(mActivity)).into(ivHead);
        }
    }

    /**
     * 懒加载
     */
    @Override
    protected void lazyFetchData() {
    }
    @Override
    public void onResume() {
        super.onResume();
        // Checks for new notices each time the fragment resumes, so the badge reflects messages
        // read on other screens.
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        headers.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(headers);
        PostRequest request = OkGo.post("https://api.comicapp.example/User/V1/Notice/New");
        request.tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response == null || response.body() == null)
                    return;
                if (response == null || response.body() == null)
                    return;
                NewsModel model = ConvertUtil.fromJson(response.body().toString(), NewsModel.class);
                if (model == null)
                    return;
                // Saves the count and also posts it as "NUM". doEventBusMsg then updates the badge
                // and saves the same value again.
                if (model.getCode() == 0) {
                    SharedPreUtil.setValue(mActivity,"NUM",model.getData()+"");
                    EventBus.getDefault().post(new EventBusMsg("NUM", model.getData() + ""));
                }
            }
        });
    }

    /**
     * header setting
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's result code is checked first; only then do the intent data and the request
        // code 99 decide whether an upload starts.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) { //图片裁剪完毕的回调
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Shows the local image at once, before the upload finishes; a refused upload does
                // not restore the previous avatar here.
                BitmapUtil.showCircularImg(mActivity, images.get(0).path, ivHead);
                HttpHeaders headers = new HttpHeaders();
                headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
                headers.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
                OkGo.getInstance().addCommonHeaders(headers);
                PostRequest request = OkGo.post("https://api.comicapp.example/User/V1/Info/UpdateAvatar");
                // Sends the picked file as a Base64 form field rather than as a multipart file.
                request.params("PictureBase64", BitmapUtil.GetImageStr(images.get(0).path));
                request.tag(this).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null || response.body() == null)
                            return;
                        SimpleJsonBean model = ConvertUtil.fromJson(response.body().toString(),SimpleJsonBean.class);
                        if (model == null)
                            return;
                        // Only an accepted upload is stored and shown; a refused one shows the
                        // server's message.
                        if (!model.getCode().equals("0")) {
                            Toast.makeText(mActivity, model.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Saves the server's new avatar URL and posts it as "alertHead".
                        // doEventBusMsg then redraws the header from that URL at the 230 size.
                        SharedPreUtil.setValue(mActivity, "avatar", model.getData());
                        EventBus.getDefault().post(new EventBusMsg("alertHead", model.getData()));
                    }
                });
            } else {
                Toast.makeText(mActivity, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == 9963) {
            Toast.makeText(mActivity, "图片裁剪失败", Toast.LENGTH_SHORT).show();
        }
    }
}
