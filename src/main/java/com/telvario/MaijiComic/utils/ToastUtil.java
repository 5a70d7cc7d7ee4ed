/*
 * Shows toasts from any thread by posting to the main looper.
 */
package com.telvario.MaijiComic.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts on the main thread; the singleton toast is reused so a new text replaces the old one.
 */
public class ToastUtil {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Toast toast;

    public ToastUtil(Context context) {
        // The application context is kept, so a toast does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public void showLongToast(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each call makes a new toast, so several calls show one after another.
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void showSingletonToast(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The toast field is only touched inside posts to the main thread, so there is no
                // race over it.
                if (toast == null) {
                    toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(text);
                }
                toast.show();
            }
        });
    }
}
