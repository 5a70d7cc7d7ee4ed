package com.telvario.MaijiComic.root;

import android.app.Application;
import android.content.Context;

import org.litepal.LitePal;

/**
 * The application: keeps the context that the request builders read their headers with, and
 * opens the local database.
 */
public class RootApp extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        LitePal.initialize(this);
    }
}
