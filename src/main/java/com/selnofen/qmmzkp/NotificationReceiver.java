/*
 * Broadcast receiver that starts NotificationService only when UnityPlayerActivity's reminder
 * state nS equals 1.
 */
package com.selnofen.qmmzkp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {
    public static int nS = 0;
    public static long nT = 0;
    @Override
    public void onReceive(Context context, Intent intent) {
        // nS is -1 until it is loaded or set, and 0 after a push, so only state 1 starts the
        // service.
        if(UnityPlayerActivity.nS == 1){
            Intent serviceIntent = new Intent();
            serviceIntent.setClass(context, NotificationService.class);
            context.startService(serviceIntent);
        }
    }
}
