/*
 * Lists inbox sessions, each row showing the other participant's circular avatar and nickname
 * beside the latest message's content and date.
 */
package com.telvario.MaijiComic.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.SessionDetailViewModel;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.TimeUtil;
import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;

import java.util.List;

/**
 * 站内信收件箱adapter
 */

public class InternalMsgAdapter extends RootRecyclerAdapter<SessionDetailViewModel> {
    public InternalMsgAdapter(Activity context, List<SessionDetailViewModel> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, List<SessionDetailViewModel> data, int position) {
        ImageView imageView_avatar = holder.findViewById(R.id.imageView_avatar);
        TextView textView_nickName = holder.findViewById(R.id.textView_nickName);
        TextView textView_content = holder.findViewById(R.id.textView_content);
        TextView textView_date = holder.findViewById(R.id.textView_date);
        // These empty defaults remain when every user in the session has the stored userId,
        // leaving a blank nickname and loading the empty URL.
        String userAvatarUrl = "";
        String userNickName = "";
        // The loop does not stop at a match, so in a session with several other users the last one
        // in the list supplies the avatar and nickname.
        for (int i = 0; i < data.get(position).getUserList().size(); i++) {
            if (!data.get(position).getUserList().get(i).getId().equals(SharedPreUtil.getValue(mActivity, "userId"))) {
                userAvatarUrl = data.get(position).getUserList().get(i).getAvatarUrl();
                userNickName = data.get(position).getUserList().get(i).getNickName();
            }
        }
        BitmapUtil.showCircularImg(mActivity, userAvatarUrl.replace("{param}", "-270-270"), imageView_avatar);

        textView_nickName.setText(userNickName);
        // A session must carry a latest message detail, since its content and sent time are read
        // without a check.
        textView_content.setText(data.get(position).getLatestMessageDetail().getContent());
        textView_date.setText(TimeUtil.getYMTime(data.get(position).getLatestMessageDetail().getSentTime()));

    }
}
