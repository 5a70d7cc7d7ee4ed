/*
 * Shows feedback messages as a chat. A message goes on the "to" side when its sender id equals the
 * userId stored in SharedPreUtil and on the "from" side otherwise. The send time, formatted by
 * TimeUtil.getYMTime, sits above each message. Avatars come from two URLs the host sets through
 * the setters, not from the messages, so every message on one side shows the same avatar.
 */
package com.telvario.MaijiComic.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.MessageForUserViewModel;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.TimeUtil;
import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;

import java.util.List;

/**
 * 反馈用户意见界面adapter
 */

public class FeedbackAdapter extends RootRecyclerAdapter<MessageForUserViewModel> {

    /**
     * Both URLs must be set before any row binds, because the {param} placeholder is replaced on
     * them directly and a null value would throw; myAvatarUrl serves the "to" side and
     * otherUserAvatarUrl the "from" side.
     */
    private String myAvatarUrl;
    private String otherUserAvatarUrl;

    public FeedbackAdapter(Activity context, List<MessageForUserViewModel> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, List<MessageForUserViewModel> data, int position) {
        TextView textView_date = holder.findViewById(R.id.textView_date);
        LinearLayout layout_chatFrom = holder.findViewById(R.id.layout_chatFrom);
        LinearLayout layout_chatTo = holder.findViewById(R.id.layout_chatTo);
        TextView textView_chatFrom = holder.findViewById(R.id.textView_chatFrom);
        TextView textView_chatTo = holder.findViewById(R.id.textView_chatTo);
        ImageView imageView_avatarFrom = holder.findViewById(R.id.imageView_avatarFrom);
        ImageView imageView_avatarTo = holder.findViewById(R.id.imageView_avatarTo);

        // All six views are hidden first so a recycled holder never shows both sides at once; the
        // branch below then reveals only one side.
        layout_chatFrom.setVisibility(View.GONE);
        layout_chatTo.setVisibility(View.GONE);
        textView_chatFrom.setVisibility(View.GONE);
        textView_chatTo.setVisibility(View.GONE);
        imageView_avatarFrom.setVisibility(View.GONE);
        imageView_avatarTo.setVisibility(View.GONE);
        textView_date.setText(TimeUtil.getYMTime(data.get(position).getSentTime()));
        // The sender id must be non-null, since equals is called on it; when it matches the stored
        // userId the message is drawn on the "to" side with the current user's avatar.
        if (data.get(position).getSenderId().equals(SharedPreUtil.getValue(mActivity, "userId"))) {
            layout_chatFrom.setVisibility(View.GONE);
            layout_chatTo.setVisibility(View.VISIBLE);
            textView_chatFrom.setVisibility(View.GONE);
            textView_chatTo.setVisibility(View.VISIBLE);
            imageView_avatarFrom.setVisibility(View.GONE);
            imageView_avatarTo.setVisibility(View.VISIBLE);
            BitmapUtil.showCircularImg(mActivity, myAvatarUrl.replace("{param}", "-270-270"), imageView_avatarTo);
            textView_chatTo.setText(data.get(position).getContent());
        } else {
            layout_chatFrom.setVisibility(View.VISIBLE);
            layout_chatTo.setVisibility(View.GONE);
            textView_chatFrom.setVisibility(View.VISIBLE);
            textView_chatTo.setVisibility(View.GONE);
            imageView_avatarFrom.setVisibility(View.VISIBLE);
            imageView_avatarTo.setVisibility(View.GONE);
            BitmapUtil.showCircularImg(mActivity, otherUserAvatarUrl.replace("{param}", "-270-270"), imageView_avatarFrom);
            textView_chatFrom.setText(data.get(position).getContent());
        }
    }

    public void setOtherUserAvatarUrl(String otherUserAvatarUrl) {
        this.otherUserAvatarUrl = otherUserAvatarUrl;
    }

    public void setMyAvatarUrl(String myAvatarUrl) {
        this.myAvatarUrl = myAvatarUrl;
    }
}
