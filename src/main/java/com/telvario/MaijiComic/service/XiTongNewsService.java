/*
 * Schedules the next poll of the unread notice count, one minute after each start. The same
 * PendingIntent is rebuilt every time, so a new alarm replaces any alarm still pending, not added
 * beside it. The service ends right after setting the alarm.
 */
package com.telvario.MaijiComic.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.telvario.MaijiComic.receiver.XiTongNewsReceiver;

/**
 * Schedules the next poll of the unread notice count: XiTongNewsReceiver fires, asks the server
 * and starts this service again.
 */
public class XiTongNewsService extends Service {

    private static final long INTERVAL = 60 * 1000;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on every start.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(this, XiTongNewsReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // Elapsed-realtime time is not affected by changes to the wall clock, and the WAKEUP type
        // fires even while the device sleeps.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + INTERVAL, pendingIntent);
        // Stops only if no newer start arrived, and NOT_STICKY keeps the system from restarting it
        // after a kill.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
