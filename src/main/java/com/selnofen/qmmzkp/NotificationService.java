/*
 * Service started by NotificationReceiver that posts one reminder notification, but only when the
 * activity's state nS is 1 and the stored epoch time nT falls on an earlier local day. After
 * posting, it calls pushSuccess, which stores state 0, so later starts post nothing until state 1
 * is stored again. It reads and writes UnityPlayerActivity statics directly, so pushSuccess needs
 * that activity's _instance to be set.
 */
package com.selnofen.qmmzkp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Date;

public class NotificationService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(UnityPlayerActivity.nS == 1 && UnityPlayerActivity.nT > 0){
            // The midnight Date built from year, month and day drops the time of day. An nT of
            // 22:00 yesterday passes the check below, while 00:01 today does not.
            Date date_nTime = new Date(UnityPlayerActivity.nT);
            Date date_now = new Date(System.currentTimeMillis());
            // A push needs the stored time to be before today's local midnight, i.e. on an earlier day.
            if(new Date(date_now.getYear(), date_now.getMonth(), date_now.getDate()).after(date_nTime)){
                push();
                UnityPlayerActivity.pushSuccess();
            }
        }
        // Returns Service's default start mode after the check, whether or not anything was
        // posted.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void push() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(com.fg.game.neko2016.mzw.R.drawable.app_icon);
        builder.setTicker("已领取的喵太郎还未使用哦^_^");
        builder.setContentTitle("重要通知");
        builder.setContentText("已领取的喵太郎还未使用哦^_^");

        Notification notify = builder.getNotification();
        // The fixed id 0 makes each push replace any earlier reminder instead of adding a second
        // one.
        notificationManager.notify(0, notify);
    }
}
