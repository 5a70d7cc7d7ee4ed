/*
 * Binds comment topics into recycler rows with the poster's avatar, nickname, VIP badge, floor
 * number, content, date, like count and a preview of replies. The liked state comes only from the
 * model's zan flag, and the adapter sends no requests itself. A tap on the reply area goes to the
 * inherited item click listener, and a tap on like goes to the IClickZan callback, both receiving
 * mData and the row position. A tap on the avatar opens AuthorActivity with the poster's user id.
 */
package com.telvario.MaijiComic.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.activity.AuthorActivity;
import com.telvario.MaijiComic.bean.CommentReplyViewModel;
import com.telvario.MaijiComic.bean.CommentTopicViewModel;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;
import com.telvario.MaijiComic.weight.CommentListView;

import java.util.List;

/**
 * 界面评论adapter
 */

public class JiesHaoCommAdapter extends RootRecyclerAdapter<CommentTopicViewModel> {


    /**
     * Set through setmIClickZan; while it is null, like taps do nothing.
     */
    private IClickZan mIClickZan;

    public JiesHaoCommAdapter(Activity context, List<CommentTopicViewModel> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, final List<CommentTopicViewModel> data, final int position) {

        final CommentTopicViewModel model = data.get(position);

        ImageView ivHead = holder.findViewById(R.id.ivHead);

        TextView tvType = holder.findViewById(R.id.tvType);

        TextView tvTitle = holder.findViewById(R.id.tvTitle);
        ImageView ivVip = holder.findViewById(R.id.ivVip);
        TextView tvContent = holder.findViewById(R.id.tvContent);
        TextView tvDate = holder.findViewById(R.id.tvDate);

        TextView tvZan = holder.findViewById(R.id.tvZan);

        LinearLayout llCommentBody = holder.findViewById(R.id.llCommentBody);

        CommentListView commentList = holder.findViewById(R.id.commentList);

        TextView tvAll = holder.findViewById(R.id.tvAll);

        LinearLayout llZan = holder.findViewById(R.id.llZan);

        BitmapUtil.showCenterCropImg(mActivity, ivHead, model.getFromUser().getAvatarUrl().replace("{param}", "-80-80"));


        // The color is set in both branches so a recycled holder never keeps the previous row's
        // like color.
        if (model.isZan()) {
            tvZan.setTextColor(mActivity.getResources().getColor(R.color.one));
        } else {
            tvZan.setTextColor(mActivity.getResources().getColor(R.color.text_color));
        }
        tvZan.setText(model.getLike() + "");

        tvTitle.setText(model.getFromUser().getNickName());

        tvContent.setText(model.getContent());

        tvDate.setText(model.getReleaseTime());


        // The VIP value must be non-null, since a switch on a null string throws. Any value other
        // than the three listed leaves the badge's visibility and image as the previous bind left
        // them.
        switch (model.getFromUser().getVip()) {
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
            default:
                break;
        }

        // The reply list must be non-null here, since its size is read without a check; the "view
        // all" text appears only when replyCount exceeds the replies shown, for example 5 against
        // 3.
        if (model.getReplyList().size() == 0) {
            llCommentBody.setVisibility(View.GONE);
        } else {
            llCommentBody.setVisibility(View.VISIBLE);

            if (model.getReplyCount() > model.getReplyList().size()) {

                tvAll.setText("查看全部对话（" + model.getReplyCount() + "）");

                tvAll.setVisibility(View.VISIBLE);
            } else {
                tvAll.setVisibility(View.GONE);
            }
        }

        tvType.setText(model.getFloor() + "楼");

        final List<CommentReplyViewModel> replyList = model.getReplyList();
        commentList.setDatas(replyList);

        llCommentBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mData is passed rather than the data parameter, so the listener indexes the
                // adapter's own list with position.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mData, position);
                }
            }
        });

        llZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIClickZan != null) {
                    mIClickZan.zan(mData, position);
                }
            }
        });


        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.jump(mActivity, AuthorActivity.class, model.getFromUser().getId());
            }
        });

    }

    public void setmIClickZan(IClickZan mIClickZan) {
        this.mIClickZan = mIClickZan;
    }

    /**
     * Receives like taps from the rows, with the adapter's full list and the tapped row position,
     * so that any request or state change for the like happens in the implementer.
     */
    public interface IClickZan {

        void zan(List<CommentTopicViewModel> data, int position);
    }
}
