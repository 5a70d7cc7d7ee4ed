package com.telvario.MaijiComic.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.telvario.MaijiComic.receiver.TokenReceiver;
import com.telvario.MaijiComic.utils.SharedPreUtil;

/**
 * Schedules the next token refresh: TokenReceiver fires after two thirds of the token's validity,
 * refreshes the token and starts this service again.
 */
public class TokenService extends Service {

    /**
     * Used while no validity has been stored yet.
     */
    private static final long DEFAULT_INTERVAL = 60 * 60 * 1000;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        long interval = SharedPreUtil.getVALID_TIME(this) * 2L / 3L;
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(this, TokenReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + (interval > 0 ? interval : DEFAULT_INTERVAL), pendingIntent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
