/*
 * Binds comment topics into list rows showing the poster's avatar and nickname, the content, the
 * release time, the like count and a preview of replies. A topic counts as liked when an
 * AuthorTarget row stored locally through LitePal has its comment topic id. The like button posts
 * a toggle to the server. On success it adds or deletes that local row, updates the count text and
 * the model, and posts a "topic_zan" EventBus message. Tapping the row or the "view all" text
 * opens ReplyDetailsActivity with the model, and tapping a reply opens a CommentDialog.
 */
package com.telvario.MaijiComic.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.activity.ReplyDetailsActivity;
import com.telvario.MaijiComic.bean.AuthorTarget;
import com.telvario.MaijiComic.bean.CommentReplyViewModel;
import com.telvario.MaijiComic.bean.CommentTopicViewModel;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.NewsModel;
import com.telvario.MaijiComic.root.RootAdapter;
import com.telvario.MaijiComic.root.RootApp;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.TimeUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.UserV1Configs;
import com.telvario.MaijiComic.weight.CommentDialog;
import com.telvario.MaijiComic.weight.CommentListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class CommentOfAttentionAdapter extends RootAdapter<CommentTopicViewModel> {

    /**
     * The index handed to RootAdapter is later copied into each model's index0 before the model is
     * sent to ReplyDetailsActivity or posted on EventBus.
     */
    public CommentOfAttentionAdapter(Activity mActivity, List<CommentTopicViewModel> data, int index) {
        super(mActivity, data, index);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // A layout is inflated only when no recycled view is passed in; a recycled row is rebound
        // below, so every shown property has to be reset for each position.
        if (view == null) {
            view = getV(R.layout.item_comment_of_attention, viewGroup);
        }

        final CommentTopicViewModel model = mData.get(position);

        LinearLayout rootPanel = getH(view, R.id.rootPanel);

        LinearLayout llCommentBody = getH(view, R.id.llCommentBody);

        CommentListView commentList = getH(view, R.id.commentList);

        TextView tvAll = getH(view, R.id.tvAll);

        LinearLayout llZan = getH(view, R.id.llZan);
        TextView tvZan = getH(view, R.id.tvZan);
        TextView tvTitle = getH(view, R.id.tvTitle);
        TextView tvContent = getH(view, R.id.tvContent);
        TextView tvType = getH(view, R.id.tvType);
        TextView tvDate = getH(view, R.id.tvDate);
        ImageView ivHead = getH(view, R.id.ivHead);

        tvDate.setText(model.getReleaseTime());

        tvType.setVisibility(View.GONE);

        BitmapUtil.showHeadImg(mActivity, ivHead, model.getFromUser().getAvatarUrl().replace("{param}", "-70-70"));

        tvTitle.setText(model.getFromUser().getNickName());

        tvContent.setText(model.getContent());

        tvZan.setText(model.getLike() + "");

        // The count is first reset to the default color so a recycled row does not keep the
        // highlight of a previously liked topic.
        tvZan.setTextColor(mActivity.getResources().getColor(R.color.text_color));


        // Every stored AuthorTarget row is read on each bind and scanned for one whose comment
        // topic id equals this model's id. The first match marks the model liked and highlights
        // the count. A model with no match keeps whatever zan value it already had.
        List<AuthorTarget> tempLists = findHistoryLickBys();
        if (tempLists != null && tempLists.size() > 0) {
            for (AuthorTarget temp : tempLists) {
                if (temp.getCommentTopicId().equals(model.getId())) {
                    model.setZan(true);
                    tvZan.setTextColor(mActivity.getResources().getColor(R.color.one));
                    break;
                }
            }
        }

        final List<CommentReplyViewModel> replyList = model.getReplyList();
        if (replyList == null || replyList.size() == 0) {
            llCommentBody.setVisibility(View.GONE);
        } else {
            llCommentBody.setVisibility(View.VISIBLE);
            // The "view all" text shows only when the server count exceeds the preview: replyCount
            // 5 with 2 replies shown puts 5 in the brackets, while 2 with 2 hides it.
            if (model.getReplyCount() > model.getReplyList().size()) {

                tvAll.setText("查看全部对话（" + model.getReplyCount() + "）");

                tvAll.setVisibility(View.VISIBLE);
            } else {
                tvAll.setVisibility(View.GONE);
            }
        }

        // The reply list is handed over even when it is null or empty, in which case its container
        // has already been hidden.
        commentList.setDatas(replyList);

        commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Here position is the index of the tapped reply within replyList, shadowing the
                // row position of getView.
                CommentReplyViewModel replyModel = replyList.get(position);
                CommentDialog dialog = new CommentDialog(mActivity, replyModel, position);
                dialog.show();
            }
        });

        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToReplyDetailsActivity(model, position);
            }
        });

        llZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestZan(model, tvZan, position);
            }
        });

        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        rootPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToReplyDetailsActivity(model, position);
            }
        });

        return view;
    }


    /**
     * The row position and adapter index are written into the model held in mData before it is
     * serialized under the key BEAN, so the detail screen receives both.
     */
    private void jumpToReplyDetailsActivity(CommentTopicViewModel model, int position) {
        Bundle bundle = new Bundle();
        model.setIndex(position);
        model.setIndex0(index);
        bundle.putSerializable("BEAN", model);
        IntentUtil.jump(mActivity, ReplyDetailsActivity.class, bundle);
    }


    /**
     * 获取点喜欢的信息
     */
    private List<AuthorTarget> findHistoryLickBys() {
        // Rows come back newest first by date; a null or empty result is replaced by a new empty
        // list so callers can iterate without a null check.
        List<AuthorTarget> lists = DataSupport.order("date desc").find(AuthorTarget.class);
        if (lists == null || lists.size() == 0) {
            lists = new ArrayList<>();
        }
        return lists;
    }

    /**
     * 请求赞接口
     */
    private void requestZan(final CommentTopicViewModel modelFrom, final TextView tvZan, final int position) {
        // IsPositive is the inverse of the current zan flag, so a liked topic sends false to
        // remove the like and an unliked one sends true to add it.
        Map map = new HashMap();
        map.put("Type", UserV1Configs.Type[4]);
        map.put("Id", modelFrom.getId());
        map.put("IsPositive", !modelFrom.isZan());
        JSONObject jsonObject = new JSONObject(map);

        // Both tokens come from SharedPreUtil and are added as OkGo common headers, which the OkGo
        // instance also applies to requests made after this one.
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        headers.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(headers);

        PostRequest request = OkGo.post("https://api.comic.example/User/V1/Favorite/Favorite");
        request.upJson(jsonObject);


        request.tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A response without a body is ignored; otherwise it is parsed into NewsModel, and
                // only code 0 counts as success, while any other code shows the server message in
                // a dialog.
                if (response != null && response.body() != null) {
                    NewsModel mNewsModel = ConvertUtil.fromJson(response.body().toString(), NewsModel.class);
                    switch (mNewsModel.getCode()) {
                        case 0:
                            List<AuthorTarget> likedBys = findHistoryLickBys();
                            // The branch uses the zan value from before the request: a liked topic
                            // has its first matching local row deleted and its count text lowered
                            // by one, for example 12 becoming 11.
                            if (modelFrom.isZan()) {//取消喜欢
                                for (int i = 0; i < likedBys.size(); i++) {
                                    AuthorTarget tempBean = likedBys.get(i);
                                    if (tempBean.getCommentTopicId().equals(modelFrom.getId())) {
                                        DataSupport.delete(AuthorTarget.class, tempBean.getId());
                                        break;
                                    }
                                }
                                tvZan.setText(Integer.parseInt(tvZan.getText().toString()) - 1 + "");
                                tvZan.setTextColor(getResources().getColor(R.color.text_color));
                                UiUtils.shortToast(mActivity, "已取消赞");
                                modelFrom.setZan(false);
                                modelFrom.setIndex(position);
                                modelFrom.setIndex0(index);
                            } else {//点喜欢
                                // The new local record holds the stored userId and NickName, the
                                // current UTC time and the topic id, so the next bind finds it and
                                // shows the topic as liked.
                                AuthorTarget tempBean = new AuthorTarget(SharedPreUtil.getValue(mActivity, "userId"),
                                        SharedPreUtil.getValue(mActivity, "NickName"), TimeUtil.getUTCTimeLong(), modelFrom.getId());
                                tempBean.save();
                                UiUtils.shortToast(mActivity, "点赞成功");
                                tvZan.setText(Integer.parseInt(tvZan.getText().toString()) + 1 + "");
                                tvZan.setTextColor(getResources().getColor(R.color.one));
                                modelFrom.setIndex(position);
                                modelFrom.setIndex0(index);
                                modelFrom.setZan(true);
                            }
                            // The like count is read back from the updated text so the model
                            // matches the display before it is broadcast with its row position and
                            // adapter index set.
                            modelFrom.setLike(Integer.parseInt(tvZan.getText().toString()));
                            EventBus.getDefault().post(new EventBusMsg("topic_zan", modelFrom));
                            break;
                        default:
                            UiUtils.showGeneralDialog(mActivity, mNewsModel.getMessage());
                            break;
                    }
                }
            }
        });

    }
}
