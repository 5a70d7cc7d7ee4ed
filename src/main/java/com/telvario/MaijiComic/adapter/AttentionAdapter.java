/*
 * Binds each AuthorTimeline into a recycler row: author avatar and VIP badge, chapter title,
 * underlined comic title, picture grid, nested comment list, and like and comment counts. Taps on
 * the avatar and the comic block open AuthorActivity and ManHuaJieShaoActivity. Taps on pictures
 * and on the comment count go to the optional IPicsPanel and IPinlun listeners. Tapping the like
 * count calls requestZan, which toggles the like on the server and, on success, updates the same
 * TimelineChapter held in the list, then rebinds every row.
 */
package com.telvario.MaijiComic.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.activity.AuthorActivity;
import com.telvario.MaijiComic.activity.ManHuaJieShaoActivity;
import com.telvario.MaijiComic.bean.AuthorTimeline;
import com.telvario.MaijiComic.bean.CommentTopicViewModel;
import com.telvario.MaijiComic.bean.NewsModel;
import com.telvario.MaijiComic.bean.TimelineChapter;
import com.telvario.MaijiComic.root.RootApp;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.UserV1Configs;
import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;
import com.telvario.MaijiComic.weight.CusListView;
import com.telvario.MaijiComic.weight.MultiImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述:我的关注 adapter
 * <p>
 * 外部调用注意事项
 * setmIPinlun回调   用于点击评论入口
 * setmIPicsPanel回调  用于点击图片入口

 */

public class AttentionAdapter extends RootRecyclerAdapter<AuthorTimeline> {
    /**
     * Null until setmIPinlun is called; while null, comment-count taps do nothing.
     */
    private IPinlun mIPinlun;
    /**
     * Null until setmIPicsPanel is called; while null, picture taps do nothing.
     */
    private IPicsPanel mIPicsPanel;

    public AttentionAdapter(Activity context, List<AuthorTimeline> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(final RecyclerViewHolder holder, List<AuthorTimeline> list, final int pos) {
        final AuthorTimeline model = list.get(pos);

        LinearLayout llimage = holder.findViewById(R.id.llimage);
        MultiImageView rlHeadPanel = holder.findViewById(R.id.rlHeadPanel);
        LinearLayout llComicDetails = holder.findViewById(R.id.llComicDetails);

        final CusListView mListView = holder.findViewById(R.id.mListView);

        ImageView ivHead = holder.findViewById(R.id.ivHead);
        ImageView ivVip = holder.findViewById(R.id.ivVip);
        TextView tvName = holder.findViewById(R.id.tvName);
        TextView tvDate = holder.findViewById(R.id.tvDate);
        final TextView tvZan = holder.findViewById(R.id.tvZan);
        final TextView tvPinlun = holder.findViewById(R.id.tvPinlun);
        TextView tvContent = holder.findViewById(R.id.tvContent);
        TextView tvComicTitle = holder.findViewById(R.id.tvComicTitle);
        tvZan.setText(model.getChapter().getLike() + "");
        tvPinlun.setText(model.getComment().getRecordCount() + "");

        // Color follows the model's liked flag; requestZan updates that flag, so the rebind after
        // notifyDataSetChanged keeps the right color.
        if (model.getChapter().isLikedBy()) {
            tvZan.setTextColor(mActivity.getResources().getColor(R.color.one));
        } else {
            tvZan.setTextColor(mActivity.getResources().getColor(R.color.text_color));
        }

        // The "{param}" marker in the avatar URL becomes "-110-110", e.g. "a{param}.jpg" loads
        // "a-110-110.jpg".
        BitmapUtil.showCircularImg(mActivity, model.getAuthor().getAvatarUrl().replace("{param}", "-110-110"), ivHead);
        tvName.setText(model.getAuthor().getNickName());
        // "Normal" hides the badge and "Vip1"/"Vip2" show their icons; any other value leaves
        // ivVip as it was.
        switch (model.getAuthor().getVip()) {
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

        tvDate.setText(model.getReleaseTime());
        tvContent.setText(model.getChapter().getTitle());
        tvComicTitle.setText(model.getChapter().getComic().getTitle());
        // setFlags replaces every paint flag with underline alone, so anti-aliasing is turned back
        // on next.
        tvComicTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvComicTitle.getPaint().setAntiAlias(true);

        // The picture grid shows only for a non-null, non-empty list.
        if (model.getChapter().getPictureList() != null && model.getChapter().getPictureList().size() > 0) {
            llimage.setVisibility(View.VISIBLE);
            rlHeadPanel.setList(model.getChapter().getPictureList());
        } else {
            llimage.setVisibility(View.GONE);
        }

        List<CommentTopicViewModel> comments = model.getComment().getTopicList();

        if (comments != null && comments.size() > 0) {
            // A new nested adapter is built on each bind and gets this row's position.
            CommentOfAttentionAdapter mCommentOfAttentionAdapter = new CommentOfAttentionAdapter(mActivity, comments, pos);
            mListView.setAdapter(mCommentOfAttentionAdapter);
            // Keeps the nested list from taking focus from the row.
            mListView.setFocusable(false);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
        }

        tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the chapter object held in the list, so requestZan's changes update the
                // list data itself.
                requestZan(model.getChapter(), tvZan);
            }
        });


        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.jump(mActivity, AuthorActivity.class, model.getAuthor().getId());
            }
        });

        llimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPicsPanel != null) {
                    mIPicsPanel.onClickPicsPanel(model);
                }
            }
        });

        llComicDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.jump(mActivity, ManHuaJieShaoActivity.class, model.getChapter().getComic().getId());
            }
        });

        tvPinlun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPinlun != null) {
                    mIPinlun.doPinLun(model, pos);
                }
            }
        });
    }


    /**
     * 点赞请求
     */
    private void requestZan(final TimelineChapter modelFrom, final TextView tvZan) {
        Map map = new HashMap();
        //3:章节
        map.put("Type", UserV1Configs.Type[3]);
        map.put("Id", modelFrom.getId());
        // Sends the opposite of the current state: an already-liked chapter sends false to unlike,
        // otherwise true.
        map.put("IsPositive", !modelFrom.isLikedBy());

        JSONObject jsonObject = new JSONObject(map);

        HttpHeaders headers = new HttpHeaders();

        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        headers.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));

        // Common headers are set on the OkGo singleton, so they also go with later OkGo requests;
        // they are reset with the current token values on each like.
        OkGo.getInstance().addCommonHeaders(headers);

        PostRequest request = OkGo.post("https://api.app.example/User/V1/Favorite/Favorite")
                .upJson(jsonObject);

        request.tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null && response.body() != null) {
                    NewsModel mNewsModel = ConvertUtil.fromJson(response.body().toString(), NewsModel.class);
                    // Code 0 means success; any other code shows the server message in a dialog.
                    if (mNewsModel.getCode() == 0) {
                        // The branch is picked from the state before the toggle: not liked shows
                        // like+1 in the liked color, liked shows like-1 in the default color.
                        if (!modelFrom.isLikedBy()) {
                            tvZan.setText((modelFrom.getLike() + 1) + "");
                            tvZan.setTextColor(mActivity.getResources().getColor(R.color.one));
                            modelFrom.setLikedBy(true);
                            UiUtils.shortToast(mActivity, "点赞成功");
                        } else {
                            modelFrom.setLikedBy(false);
                            tvZan.setText((modelFrom.getLike() - 1) + "");
                            tvZan.setTextColor(mActivity.getResources().getColor(R.color.text_color));
                            UiUtils.shortToast(mActivity, "已取消赞");
                        }
                        // Stores the displayed count back into the model, e.g. 5 not liked shows 6
                        // and the model becomes 6, so the rebind that follows matches.
                        modelFrom.setLike(Integer.parseInt(tvZan.getText().toString()));
                        // Rebinds every row from the models, not just the tapped one.
                        notifyDataSetChanged();
                    } else {
                        UiUtils.showGeneralDialog(mActivity, mNewsModel.getMessage());
                    }

                }
            }
        });
    }


    public void setmIPinlun(IPinlun mIPinlun) {
        this.mIPinlun = mIPinlun;
    }

    public void setmIPicsPanel(IPicsPanel mIPicsPanel) {
        this.mIPicsPanel = mIPicsPanel;
    }



    /**
     * 用于点击评论入口
     */
    public interface IPinlun {
        /**
         * position is the row position convert received.
         */
        void doPinLun(AuthorTimeline model, int position) ;
    }

    /**
     * 用于点击图片入口
     */
    public interface IPicsPanel {
        /**
         * Receives the whole timeline item behind the tapped picture panel.
         */
        void onClickPicsPanel(AuthorTimeline model);
    }
}
