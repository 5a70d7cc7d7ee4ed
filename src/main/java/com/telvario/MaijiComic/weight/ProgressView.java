package com.telvario.MaijiComic.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Countdown ring. startDownTime() runs a countdown; the ring and onChange() show the part of the
 * time that is left, from 100 down to 0, and onFinish() comes once when the time is up. The
 * countdown can be paused and resumed, and stops when the view leaves the window.
 */
public class ProgressView extends View {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private OnFinishListener listener;
    private long total;
    /** Time counted down before the current run began. */
    private long elapsed;
    private long runStart;
    private boolean running;
    private boolean paused;
    private int progress = 100;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long passed = elapsed + SystemClock.uptimeMillis() - runStart;
            progress = (int) Math.max(0, 100 - passed * 100 / total);
            invalidate();
            listener.onChange(progress);
            if (passed >= total) {
                running = false;
                listener.onFinish();
            } else {
                handler.postDelayed(this, Math.max(1, total / 100));
            }
        }
    };

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void setPaintColor(String color) {
        paint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void startDownTime(long millis, OnFinishListener listener) {
        handler.removeCallbacks(tick);
        this.listener = listener;
        total = millis;
        elapsed = 0;
        paused = false;
        running = true;
        runStart = SystemClock.uptimeMillis();
        handler.post(tick);
    }

    /**
     * Does nothing unless a countdown is running.
     */
    public void PauseDownTime() {
        if (running) {
            handler.removeCallbacks(tick);
            elapsed += SystemClock.uptimeMillis() - runStart;
            running = false;
            paused = true;
        }
    }

    /**
     * Does nothing unless a countdown was paused, so it is safe before any start and while
     * running.
     */
    public void ResumeDownTime() {
        if (paused) {
            paused = false;
            running = true;
            runStart = SystemClock.uptimeMillis();
            handler.post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A screen that is left early must not get onFinish() later.
        PauseDownTime();
        paused = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
    }

    public interface OnFinishListener {
        void onFinish();

        void onChange(int progress);
    }
}
