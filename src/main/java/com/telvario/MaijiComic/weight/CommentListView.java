package com.telvario.MaijiComic.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvario.MaijiComic.bean.CommentReplyViewModel;

import java.util.List;

/**
 * Vertical list of the replies under a comment, one line each: "sender 回复 receiver：content".
 * The lines take taps only while an item click listener is set; otherwise taps go to the parent.
 */
public class CommentListView extends LinearLayout {

    private OnItemClickListener onItemClickListener;

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * A null or empty list leaves the view empty.
     */
    public void setDatas(List<CommentReplyViewModel> datas) {
        removeAllViews();
        if (datas == null) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            CommentReplyViewModel reply = datas.get(i);
            StringBuilder text = new StringBuilder(reply.getFromUser().getNickName());
            if (reply.getToUser() != null) {
                text.append(" 回复 ").append(reply.getToUser().getNickName());
            }
            text.append("：").append(reply.getContent());
            TextView tvReply = new TextView(getContext());
            tvReply.setText(text);
            addView(tvReply);
            bindClick(tvReply, i);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        for (int i = 0; i < getChildCount(); i++) {
            bindClick(getChildAt(i), i);
        }
    }

    private void bindClick(View item, final int position) {
        if (onItemClickListener == null) {
            return;
        }
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
