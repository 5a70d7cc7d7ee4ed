/*
 * Builds in code a full-width dialog at the bottom of the screen, with an input field and a send
 * label. Sending checks the trimmed text, puts the user's token headers into OkGo's common
 * headers, and posts Content and CommentId. It then parses the answer as a SimpleJsonBean. With
 * code "0" it shows a toast, posts "replyComm" with the parsed bean and dismisses; any other code
 * shows the server's message and leaves the dialog open.
 */
package com.telvario.MaijiComic.weight;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvario.MaijiComic.bean.CommentReplyViewModel;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.SimpleJsonBean;
import com.telvario.MaijiComic.root.RootApp;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.UserV1Configs;

import org.greenrobot.eventbus.EventBus;

/**
 * Input dialog at the bottom of the screen for answering one reply of a comment. Sending posts
 * the text with the reply's id as CommentId; on success the dialog closes and "replyComm" goes
 * out so the lists reload.
 */
public class CommentDialog extends Dialog {

    private Activity mActivity;
    /**
     * Supplies the nickname for the hint and the id sent as CommentId.
     */
    private CommentReplyViewModel replyModel;
    private EditText etContent;

    /**
     * The position of the reply in its list is not needed to answer it.
     */
    public CommentDialog(Activity activity, CommentReplyViewModel replyModel, int position) {
        super(activity);
        this.mActivity = activity;
        this.replyModel = replyModel;
        init();
    }

    private void init() {
        // Window features must be requested before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout panel = new LinearLayout(mActivity);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER_VERTICAL);
        etContent = new EditText(mActivity);
        etContent.setHint("回复" + replyModel.getFromUser().getNickName());
        // Width 0 with weight 1 gives the field all the width the send label does not take.
        panel.addView(etContent, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView tvSend = new TextView(mActivity);
        tvSend.setText("发送");
        // 12dp in pixels; at density 3 this is 36 px.
        int padding = (int) (12 * mActivity.getResources().getDisplayMetrics().density);
        tvSend.setPadding(padding, padding, padding, padding);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        panel.addView(tvSend);
        setContentView(panel);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Bottom gravity with match-parent width pins the dialog to the bottom edge across the
        // full screen width.
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        // Asks for the soft keyboard to open when the dialog shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void sendComment() {
        String content = etContent.getText().toString().trim();
        // Because of the trim, text of only spaces counts as empty and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            UiUtils.shortToast(mActivity, "输入不能为空");
            return;
        }
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        headers.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        // These headers go into OkGo's client-wide common headers, so later requests from anywhere
        // also carry them. The token values are read again on each send.
        OkGo.getInstance().addCommonHeaders(headers);
        PostRequest request = OkGo.post(UserV1Configs.Post);
        request.params("Content", content);
        request.params("CommentId", replyModel.getId());
        // The tag ties the request to this dialog instance for OkGo's tag-based handling.
        request.tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A null response or body leaves the dialog open with no toast.
                if (response != null && response.body() != null) {
                    SimpleJsonBean model = ConvertUtil.fromJson(response.body(), SimpleJsonBean.class);
                    // The code is compared as the string "0"; any other value is treated as a
                    // failure.
                    if (model.getCode().equals("0")) {
                        UiUtils.shortToast(mActivity, "评论成功");
                        // Subscribers get the parsed bean with the "replyComm" key before the
                        // dialog closes.
                        EventBus.getDefault().post(new EventBusMsg("replyComm", model));
                        dismiss();
                    } else {
                        UiUtils.shortToast(mActivity, model.getMessage());
                    }
                }
            }
        });
    }
}
