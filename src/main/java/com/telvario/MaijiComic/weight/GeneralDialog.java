/*
 * A centred message dialog whose title, message and up to two buttons are filled from fields when
 * it is shown. The constructor inflates the layout and sets dimming, offset and opacity on the
 * window. setConfrimButton and setCancelButton label the buttons, record the listeners and wire
 * clicks that run the listener and then dismiss. show() calls build(), which copies title and
 * message into the views and hides each button whose listener is still null, together with the
 * divider. Builder wraps these setters for chained calls around a dialog it creates at once.
 */
package com.telvario.MaijiComic.weight;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvario.MaijiComic.R;

public class GeneralDialog extends Dialog {

    private Context context;

    private TextView tvTitle;
    private TextView tvMsg;
    private TextView tvYes;
    private TextView tvNo;
    private View vLine;

    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;

    /**
     * Title used when setTitle is never called; Builder.setTitle swaps an empty title for the tip
     * string resource.
     */
    private String title = "提示";
    private String msg;
    private float alpha = 0.97F;

    private WindowManager.LayoutParams lp;

    public GeneralDialog(Context context) {
        super(context, R.style.add_dialog);
        this.context = context;
        init();
    }

    private void init() {
        View v = View.inflate(context, R.layout.common_dialog_layout, null);
        setContentView(v);
        lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.5f;
        // With centred gravity, y is an offset from the centre, so -20 lifts the dialog 20 pixels.
        lp.y=-20;
        lp.alpha = alpha;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setAttributes(lp);
        tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        tvMsg = (TextView) v.findViewById(R.id.tvMsg);
        tvNo = (TextView) v.findViewById(R.id.tvNo);
        tvYes = (TextView) v.findViewById(R.id.tvYes);
        vLine = v.findViewById(R.id.vLine);

    }

    /**
     * vLine is hidden when either listener is null, so the divider stays only when both buttons
     * have one. Once hidden here, only setCancelButton with non-empty text shows it again.
     */
    private void build() {
        tvTitle.setText(title);
        tvMsg.setText(msg);
        if (cancelListener == null) {
            tvNo.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        }
        if (confirmListener == null) {
            tvYes.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        }
    }

    /**
     * Empty text hides the button and divider and leaves the stored listener alone. Otherwise the
     * listener is stored, with a no-op standing in for null so build() keeps the button visible.
     * The click handler reads the parameter, hence its own null check, and then dismisses.
     */
    public void setCancelButton(String text, OnCancelListener cancelListener) {
        if (TextUtils.isEmpty(text)) {
            tvNo.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        } else {
            vLine.setVisibility(View.VISIBLE);
            tvNo.setVisibility(View.VISIBLE);
            tvNo.setText(text);
            if (cancelListener == null) {
                this.cancelListener = new OnCancelListener() {
                    @Override
                    public void cancel() {
                    }
                };
            } else {
                this.cancelListener = cancelListener;
            }
            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.cancel();
                    }
                    dismiss();
                }
            });

        }
    }

    @Override
    public void show() {
        // Building on every show applies title, message or listener changes made since the last
        // display.
        build();
        super.show();
    }

    public void setConfrimButton(String text, final OnConfirmListener confirmListener) {
        if (TextUtils.isEmpty(text)) {
            // An empty or null label falls back to the i_see string resource.
            tvYes.setText(context.getString(R.string.i_see));
        } else {
            tvYes.setText(text);
        }
        // A null listener is kept as is, and build() then hides this button at show time.
        this.confirmListener = confirmListener;
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.confirm();
                dismiss();
            }
        });
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public interface OnConfirmListener {
        void confirm();
    }

    public interface OnCancelListener {
        void cancel();
    }

    /**
     * 链式调用
     */
    public static class Builder {
        GeneralDialog dialog;
        Context context;

        /**
         * The dialog exists from this point, so every setter writes straight into it.
         */
        public Builder(Context context) {
            this.context = context;
            dialog = new GeneralDialog(context);
        }

        public Builder setTitle(String title) {
            if (TextUtils.isEmpty(title)) {
                dialog.setTitle(context.getString(R.string.tip));
            } else {
                dialog.setTitle(title);
            }
            return this;
        }

        public Builder setMsg(String msg) {
            dialog.setMsg(msg);
            return this;
        }

        public Builder setCancelable(boolean cancel) {
            dialog.setCancelable(cancel);
            return this;
        }

        public Builder setConfrimButton(String buttonName, OnConfirmListener confirmButtonListener) {
            dialog.setConfrimButton(buttonName, confirmButtonListener);
            return this;
        }

        /**
         * Passes a do-nothing listener, so build() keeps the button visible and a click only
         * dismisses.
         */
        public Builder setConfrimButton(String buttonName) {
            dialog.setConfrimButton(buttonName, new OnConfirmListener() {
                @Override
                public void confirm() {

                }
            });
            return this;
        }

        public Builder setCancelButton(String buttonName, OnCancelListener cancelButtonListener) {
            dialog.setCancelButton(buttonName, cancelButtonListener);
            return this;
        }

        /**
         * The same applies to the cancel button.
         */
        public Builder setCancelButton(String buttonName) {
            dialog.setCancelButton(buttonName, new OnCancelListener() {
                @Override
                public void cancel() {

                }
            });
            return this;
        }

        /**
         * Runs build() now, and show() runs it again, so setters called after this still take
         * effect.
         */
        public GeneralDialog build() {
            dialog.build();
            return dialog;
        }

        public void show() {
            dialog.show();
        }
    }
}
