/*
 * Renders a reading screen as one mixed list in which each NewRead entry's type picks one of five
 * row kinds: a page image, a reader comment, a guide bar with like and comment counts and chapter
 * navigation, a send-comment row, and a loading footer. getItemViewType maps the entry type to a
 * view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. The
 * like flag, like count, comment count and sort label live in adapter fields set by callers, and
 * only the guide row reads them. The setters do not notify the RecyclerView, so the row shows new
 * values only after it is rebound. Clicks go to an optional OnItemClickListener, which receives
 * the whole list and the bound position.
 */
package com.telvario.MaijiComic.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.CommentReplyViewModel;
import com.telvario.MaijiComic.bean.CommentTopicViewModel;
import com.telvario.MaijiComic.bean.NewRead;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.weight.CommentListView;

import java.util.ArrayList;
import java.util.List;

public class NewReadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The click callback. While it is null, no click handlers are attached during binding.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * These view-type codes are compared directly against NewRead.getType(), so the entry types
     * must use the same values, 0 to 4.
     */
    private final int IMAGE_VIEW = 0x0;
    private final int COMMENT_VIEW = 0x1;
    private final int GUIDE_VIEW = 0x2;
    private final int SEND_COMMENT_VIEW = 0x3;
    private final int FOOT_VIEW = 0x4;

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list. The adapter then reads the
     * caller's list directly, and changes to it appear after the caller notifies the adapter.
     */
    private ArrayList<NewRead> newReadArrayList = new ArrayList<>();

    /**
     * This flag is unboxed by `if (isLike)` when the guide row binds. Setting it to null through
     * setLike would throw a NullPointerException there.
     */
    private Boolean isLike = false;
    private int likeCount;
    private int commentCount;
    /**
     * This is the default label shown in the guide row's sort text until setSort replaces it.
     */
    private String sort = "从新到旧";

    public Boolean getLike() {
        return isLike;
    }

    public void setLike(Boolean like) {
        isLike = like;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * The adapter keeps the given list reference rather than copying its entries.
     */
    public NewReadAdapter(Context context, ArrayList<NewRead> newReadArrayList) {
        this.context = context;
        this.newReadArrayList = newReadArrayList;
    }

    //***************添加点击事件*****************
    public void SetOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Types 0 to 4 are returned unchanged. Any other type falls through to
        // RecyclerView.Adapter's default of 0, so an entry of type 7 is rendered as a page image
        // row.
        return newReadArrayList.get(position).getType() == IMAGE_VIEW ? IMAGE_VIEW :
                newReadArrayList.get(position).getType() == COMMENT_VIEW ? COMMENT_VIEW :
                        newReadArrayList.get(position).getType() == GUIDE_VIEW ? GUIDE_VIEW :
                                newReadArrayList.get(position).getType() == SEND_COMMENT_VIEW ? SEND_COMMENT_VIEW :
                                        newReadArrayList.get(position).getType() == FOOT_VIEW ? FOOT_VIEW :
                                                super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every branch below assigns holder. The final else catches FOOT_VIEW and any other view
        // type.
        RecyclerView.ViewHolder holder = null;

        //创建ViewHolder
        if (viewType == IMAGE_VIEW) {
            View views = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_read, parent, false);
            holder = new ImageViewHolder(views);
        } else if (viewType == COMMENT_VIEW) {
            View viewc = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_of_attention, parent, false);
            holder = new CommentViewHolder(viewc);
        } else if (viewType == GUIDE_VIEW) {
            View viewg = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide, parent, false);
            holder = new GuideViewHolder(viewg);
        } else if (viewType == SEND_COMMENT_VIEW) {
            View viewm = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_send_comment, parent, false);
            holder = new SendCommentViewHolder(viewm);
        } else {
            View viewb = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(viewb);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Binding dispatches on the holder's class rather than on the view type. Each holder class
        // corresponds to exactly one branch of onCreateViewHolder.
        if (holder instanceof ImageViewHolder) {

            ImageViewHolder h = (ImageViewHolder) holder;

            // The page URL's "{param}" becomes "-800-mw". Glide loads the image as a bitmap and
            // caches it on disk with DiskCacheStrategy.ALL.
            Glide.with(context).load(newReadArrayList.get(position).getImageURL().replace("{param}", "-800-mw")).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(h.ivImg);


        } else if (holder instanceof CommentViewHolder) {

            CommentViewHolder h = (CommentViewHolder) holder;

            CommentTopicViewModel model = newReadArrayList.get(position).getCommentTopicViewModel();
            // Replacing "{param}" with an empty string removes the size segment from the avatar
            // URL entirely.
            BitmapUtil.showCenterCropImg(context, h.ivHead, model.getFromUser().getAvatarUrl().replace("{param}", ""));

            // Both colours are set explicitly because holders are recycled. Otherwise a row that
            // was liked earlier would keep its highlight.
            if (model.isZan()) {
                h.tvZan.setTextColor(context.getResources().getColor(R.color.one));
            } else {
                h.tvZan.setTextColor(context.getResources().getColor(R.color.text_color));
            }
            // Concatenating "" turns the int into text. TextView.setText(int) would treat the
            // number as a string resource id.
            h.tvZan.setText(model.getLike() + "");
            h.tvTitle.setText(model.getFromUser().getNickName());
            // "Normal" hides the VIP badge, and "Vip1" and "Vip2" show their matching icons. Any
            // other value matches no case and changes nothing.
            switch (model.getFromUser().getVip()) {

                case "Normal":
                    h.ivVip.setVisibility(View.GONE);
                    break;
                case "Vip1":
                    h.ivVip.setVisibility(View.VISIBLE);
                    h.ivVip.setImageResource(R.mipmap.vip1);
                    break;
                case "Vip2":
                    h.ivVip.setVisibility(View.VISIBLE);
                    h.ivVip.setImageResource(R.mipmap.vip2);
                    break;
            }

            h.tvContent.setText(model.getContent());
            h.tvDate.setText(model.getReleaseTime());

            // With no loaded replies, the whole reply block is hidden. Otherwise, the "view all"
            // link appears only when the server's reply count exceeds the loaded list. For
            // example, a count of 5 with 2 loaded shows the link with (5).
            if (model.getReplyList().size() == 0) {

                h.llCommentBody.setVisibility(View.GONE);

            } else {

                h.llCommentBody.setVisibility(View.VISIBLE);

                if (model.getReplyCount() > model.getReplyList().size()) {
                    h.tvAll.setText("查看全部对话（" + model.getReplyCount() + "）");
                    h.tvAll.setVisibility(View.VISIBLE);
                } else {
                    h.tvAll.setVisibility(View.GONE);
                }
            }

            // The floor number is shown with the "楼" suffix appended.
            h.tvType.setText(model.getFloor() + "楼");


            final List<CommentReplyViewModel> replyList = model.getReplyList();
            // The replies are handed to the list view even when the block above is hidden,
            // including when the list is empty.
            h.commentList.setDatas(replyList);


            // Each handler captures the position at bind time. After entries are inserted or
            // removed, a row must be rebound before its callback receives the current index.
            if (onItemClickListener != null) {
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the whole comment row reports onCommentItemClick, while tapping
                        // its like area reports onPraiseLayoutClick.
                        onItemClickListener.onCommentItemClick(newReadArrayList, position);
                    }
                });

                h.llZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onPraiseLayoutClick(newReadArrayList, position);
                    }
                });

            }


        } else if (holder instanceof GuideViewHolder) {

            GuideViewHolder h = (GuideViewHolder) holder;


            // The guide row reads only the adapter-level fields, never the NewRead entry at this
            // position.
            if (isLike) {
                h.textView_zan.setTextColor(context.getResources().getColor(R.color.one));
            } else {
                h.textView_zan.setTextColor(context.getResources().getColor(R.color.text_color));
            }
            h.textView_zan.setText(likeCount + "");
            h.tvCommentNum.setText(commentCount + "");
            h.tvSort.setText(sort);

            if (onItemClickListener != null) {

                // Each guide control maps to one callback: the like panel, previous, catalog,
                // next, and the sort label.
                h.llPanelZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onLikeByItemClick(newReadArrayList, position);
                    }
                });

                h.textView_before.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onItemClickListener.onBeforeTextClick(newReadArrayList, position);
                    }
                });

                h.texView_catalog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onItemClickListener.onCatalogTextViewClick(newReadArrayList, position);
                    }
                });
                h.textView_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onItemClickListener.onNextTextClick(newReadArrayList, position);
                    }
                });


                h.tvSort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onSortTextClick(newReadArrayList, position);
                    }
                });
            }
        } else if (holder instanceof SendCommentViewHolder) {

            SendCommentViewHolder h = (SendCommentViewHolder) holder;

            if (onItemClickListener != null) {

                // The send-comment row has no child views to bind, so its whole itemView is the
                // click target.
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        onItemClickListener.onSendCommentLayoutClick(newReadArrayList, position);
                    }
                });
            }
        } else if (holder instanceof FooterViewHolder) {


            FooterViewHolder h = (FooterViewHolder) holder;


            // This cast requires the footer layout to give iv_progress an AnimationDrawable. Any
            // other drawable would throw a ClassCastException.
            AnimationDrawable animationDrawable = (AnimationDrawable) h.iv_progress.getDrawable();


            // load style: 0 = loading, 1 = load failed, 2 = nothing more to load
            if (newReadArrayList.get(position).getLoadStyle() == 0) {


                // The row is made visible again because load style 2 hides it, and the same holder
                // may be reused for another state.
                h.itemView.setVisibility(View.VISIBLE);
                h.iv_progress.setVisibility(View.VISIBLE);

                if (!animationDrawable.isRunning())
                    animationDrawable.start();


                h.msg.setVisibility(View.VISIBLE);
                h.msg.setText("努力加载中...");

            } else if (newReadArrayList.get(position).getLoadStyle() == 1) {

                h.itemView.setVisibility(View.VISIBLE);
                h.iv_progress.setVisibility(View.GONE);
                // On failure, the spinner is hidden and its animation stopped, leaving only the
                // message.
                if (animationDrawable.isRunning())
                    animationDrawable.stop();

                h.msg.setVisibility(View.VISIBLE);
                h.msg.setText("加载失败");


            } else if (newReadArrayList.get(position).getLoadStyle() == 2) {

                // For load style 2, the entire footer view is hidden rather than only its
                // children.
                h.itemView.setVisibility(View.GONE);

            }
        }


    }

    @Override
    public int getItemCount() {
        // Every entry becomes exactly one row, so the item count is the list size.
        return newReadArrayList.size();
    }

    /**
     * Each holder looks up its child views once when inflated, so binding does not search the view
     * tree again.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImg;


        public ImageViewHolder(View itemView) {
            super(itemView);

            ivImg = (ImageView) itemView.findViewById(R.id.ivImg);


        }
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivHead, ivVip;
        private TextView tvTitle, tvDate, tvType, tvContent, tvZan;
        private LinearLayout llCommentBody, llZan;
        private CommentListView commentList;
        private TextView tvAll;

        public CommentViewHolder(View itemView) {
            super(itemView);

            ivHead = (ImageView) itemView.findViewById(R.id.ivHead);
            ivVip = (ImageView) itemView.findViewById(R.id.ivVip);
            tvType = (TextView) itemView.findViewById(R.id.tvType);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvZan = (TextView) itemView.findViewById(R.id.tvZan);
            llCommentBody = (LinearLayout) itemView.findViewById(R.id.llCommentBody);
            commentList = (CommentListView) itemView.findViewById(R.id.commentList);
            tvAll = (TextView) itemView.findViewById(R.id.tvAll);
            llZan = (LinearLayout) itemView.findViewById(R.id.llZan);


        }
    }


    class GuideViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llPanelZan;
        private ImageView imageView_likeBy;
        private TextView textView_zan;
        private TextView textView_before;
        private TextView textView_next;
        private TextView texView_catalog;
        private TextView tvCommentNum, tvSort;


        public GuideViewHolder(View itemView) {
            super(itemView);

            llPanelZan = (LinearLayout) itemView.findViewById(R.id.llPanelZan);
            imageView_likeBy = (ImageView) itemView.findViewById(R.id.imageView_likeBy);
            textView_zan = (TextView) itemView.findViewById(R.id.textView_zan);
            textView_before = (TextView) itemView.findViewById(R.id.textView_before);
            texView_catalog = (TextView) itemView.findViewById(R.id.texView_catalog);
            textView_next = (TextView) itemView.findViewById(R.id.textView_next);
            tvCommentNum = (TextView) itemView.findViewById(R.id.tvCommentNum);
            tvSort = (TextView) itemView.findViewById(R.id.tvSort);


        }
    }

    /**
     * This holder has no fields, since binding only attaches a click handler to itemView.
     */
    class SendCommentViewHolder extends RecyclerView.ViewHolder {


        public SendCommentViewHolder(View itemView) {
            super(itemView);

        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_progress;
        private TextView msg;

        public FooterViewHolder(View itemView) {
            super(itemView);

            iv_progress = (ImageView) itemView.findViewById(R.id.iv_progress);
            msg = (TextView) itemView.findViewById(R.id.msg);


        }
    }

    /**
     * Every callback receives the adapter's list and the bound position. The handler reads the
     * NewRead entry itself and updates the adapter fields or list as needed.
     */
    public interface OnItemClickListener {

        void onLikeByItemClick(ArrayList<NewRead> newReadArrayList, int position);

        void onBeforeTextClick(ArrayList<NewRead> newReadArrayList, int position);

        void onNextTextClick(ArrayList<NewRead> newReadArrayList, int position);

        void onCatalogTextViewClick(ArrayList<NewRead> newReadArrayList, int position);

        void onSendCommentLayoutClick(ArrayList<NewRead> newReadArrayList, int position);

        void onPraiseLayoutClick(ArrayList<NewRead> newReadArrayList, int position);

        void onCommentItemClick(ArrayList<NewRead> newReadArrayList, int position);

        void onSortTextClick(ArrayList<NewRead> newReadArrayList, int position);


    }

}
