package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Telecom billing. No payment is made: pay answers payFailed unless a test's own
 * call to setPaid(true) made it answer paySuccess.
 */
public class EgamePay {
    private static final String TAG = "EgamePay";
    private static boolean paid = false;

    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void init(Activity activity) {
        Log.i(TAG, "init");
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        Log.i(TAG, "pay " + params);
        if (paid) {
            listener.paySuccess(params);
        } else {
            listener.payFailed(params, -1);
        }
    }
}
