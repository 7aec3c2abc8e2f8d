/*
 * Launch screen that sets up the pay context from the Utils singleton, using a listener that
 * ignores every result. It then loads the native library megjb. After one second it starts
 * GameOpenActivity and finishes itself.
 */
package com.selnofen.qmmzkp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.cmgame.billing.api.GameOpenActivity;

import com.unicom.dcLoader.Utils;

public class ChannelLogo extends Activity {
    /**
     * Holds the running activity so the delayed runnable can finish it. It is set in onCreate
     * before the runnable is posted.
     */
    private static ChannelLogo instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Utils.getInstances().initPayContext(instance,
                new Utils.UnipayPayResultListener() {
                    public void PayResult(String paycode, int resultCode,
                                          int flag, String message) {
                    }
                });

        System.loadLibrary("megjb");
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                Intent intent = new Intent(ChannelLogo.this, GameOpenActivity.class);
                startActivity(intent);
                instance.finish();
            }
        };
        // The 1000 ms delay keeps this screen up for one second. The Handler is created on the UI
        // thread, so the runnable also runs there.
        handler.postDelayed(r, 1000);
    }
}
