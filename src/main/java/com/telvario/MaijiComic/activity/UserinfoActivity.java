/*
 * Shows the signed-in user's profile and lets the avatar be replaced. The profile is fetched with
 * request code 0, and doComplete caches the raw JSON, avatar URL and VIP flag in SharedPreUtil
 * before filling the views. The "INT" extra picks the mode. Modes 0 and 1 disable the head panel,
 * and only mode 0 shows an edit action that opens LoginActivity. In other modes, tapping the head
 * opens the single-image cropping picker, and onActivityResult previews the image and uploads it
 * as base64. A successful upload caches the new avatar and broadcasts it on EventBus.
 */
package com.telvario.MaijiComic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.SimpleJsonBean;
import com.telvario.MaijiComic.bean.UserBaseViewModel;
import com.telvario.MaijiComic.callback.SelectImgsUtil;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.root.RootApp;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.UserV1Configs;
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

import org.greenrobot.eventbus.EventBus;

public class UserinfoActivity extends RootActivity {
    @BindView(R.id.tvHead)
    TextView tvHead;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.ivQianjin)
    ImageView ivQianjin;
    @BindView(R.id.etNickName)
    EditText etNickName;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.tvGender)
    TextView tvGender;
    @BindView(R.id.tvBirthday)
    TextView tvBirthday;
    @BindView(R.id.tvIntroduce)
    TextView tvIntroduce;
    @BindView(R.id.rlHeadPanel)
    RelativeLayout rlHeadPanel;
    /**
     * Stays 0 when the "INT" extra is absent, so the default mode is the edit-action mode.
     */
    private int fromType;
    private SelectImgsUtil selectImgsUtil;
    /**
     * Request code passed to startActivityForResult and checked again in onActivityResult to
     * recognise the picker's reply.
     */
    private final int IMAGE_PICKER = 99;

    @Override
    public int setLayout() {
        return R.layout.activity_userinfo;
    }

    @Override
    public void init() {
        UiUtils.setStatuBar(this);
        setTitle("个人资料");
        if (getIntent() != null && getIntent().hasExtra("INT")) {
            fromType = getIntent().getIntExtra("INT", 0);
        }
        // Any value other than 0 or 1 falls through, leaving the head panel enabled and the arrow
        // visible, which makes avatar picking possible.
        switch (fromType) {
            case 0:
                setRightText("编辑");
                setRightShow(true);
                ivQianjin.setVisibility(View.GONE);
                rlHeadPanel.setEnabled(false);
                break;
            case 1:
                rlHeadPanel.setEnabled(false);
                ivQianjin.setVisibility(View.GONE);
                break;
        }

        selectImgsUtil = new SelectImgsUtil();
        // ImagePicker is a shared instance, so these settings also apply to any other picker
        // launch in the app. They must be in place before onClick starts ImageGridActivity.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(selectImgsUtil);   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        // Single mode is needed for cropping, and it lets onActivityResult read only the first
        // returned item.
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状

        // Code 0 routes the reply to the only case handled in doComplete.
        startHttpResquest(UserV1Configs.getUserInfo(), 0, false);
    }

    @Override
    public void doComplete(String result, int requestCode) {
        switch (requestCode) {
            case 0:
                // The raw string is stored before parsing, so it is cached even when conversion
                // yields null.
                SharedPreUtil.setValue(mActivity, "USER", result);
                UserBaseViewModel user = ConvertUtil.fromJson(result, UserBaseViewModel.class);
                if (user != null) {
                    SharedPreUtil.setValue(mActivity, "avatar", user.getAvatarUrl());
                    SharedPreUtil.setValue(mActivity, "VIP", user.getVip());
                }
                if (user == null) {
                    break;
                }

                // The size placeholder in the URL is filled in before loading, for example
                // "a{param}.jpg" becomes "a-230-230.jpg".
                BitmapUtil.showHeadImg(mActivity, ivHead, user.getAvatarUrl().replace("{param}", "-230-230"));

                etNickName.setText(user.getNickName());

                tvName.setText(user.getAccount());
                tvEmail.setText(user.getMail());
                tvGender.setText(user.getGender());
                tvBirthday.setText(user.getBirthday());
                tvIntroduce.setText(user.getDescription());

                break;
        }
    }

    /**
     * A failed load does nothing, so the views keep whatever they last showed.
     */
    @Override
    public void doError(ApiException e, int requestCode) {

    }

    @OnClick({R.id.tvRight, R.id.rlHeadPanel})
    public void onClick(View view) {
        // tvRight opens LoginActivity with STYLE "editInfo". rlHeadPanel only gets here when init
        // left it enabled.
        switch (view.getId()) {
            case R.id.tvRight:
                Bundle bundle = new Bundle();
                bundle.putString("STYLE", "editInfo");
                IntentUtil.jump(mActivity, LoginActivity.class, bundle);
                break;
            case R.id.rlHeadPanel:
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The else below belongs to the inner if. The toast therefore appears only when the result
        // code matches but data is null or the request code differs, and other result codes are
        // ignored silently.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS)
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // The picked image is previewed locally before the upload finishes, so a failed
                // upload still leaves the new picture on screen.
                BitmapUtil.showCircularImg(mActivity, images.get(0).path, ivHead);
                //上传修改头像
                HttpHeaders headers = new HttpHeaders();
                headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
                headers.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
                // addCommonHeaders sets these headers on the OkGo singleton, so they go with every
                // later OkGo request, not just this upload.
                OkGo.getInstance().addCommonHeaders(headers);
                PostRequest<String> upDataHead = OkGo.<String>post("https://api.comics.example/User/V1/Info/UpdateAvatar");
                // The file at the picked path is read and sent as a base64 string form field.
                upDataHead.params("PictureBase64", BitmapUtil.GetImageStr(images.get(0).path));
                // Tagging with the activity lets OkGo requests be cancelled by this tag.
                upDataHead.tag(this).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null && response.body() != null) {
                            SimpleJsonBean model = ConvertUtil.fromJson(response.body().toString(), SimpleJsonBean.class);
                            // On success ("0") the returned value becomes the cached avatar and is
                            // posted as "alertHead" for listeners showing the avatar; a refusal
                            // shows its message.
                            if (model != null && "0".equals(model.getCode())) {
                                SharedPreUtil.setValue(mActivity, "avatar", model.getData());
                                EventBus.getDefault().post(new EventBusMsg("alertHead", model.getData()));
                            } else if (model != null) {
                                Toast.makeText(mActivity, model.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the profile on every resume, so changes made on the edit screen show up on
        // return.
        startHttpResquest(UserV1Configs.getUserInfo(), 0, false);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly with finish().
        finish();
    }
}
