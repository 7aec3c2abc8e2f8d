package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Unicom billing. No payment is made: pay answers unpaid (result 2) unless a test's
 * own call to setPaid(true) made it answer paid (result 1).
 */
public class Utils {
    private static final String TAG = "Unipay";
    private static final Utils instance = new Utils();
    private static boolean paid = false;

    public interface UnipayPayResultListener {
        void PayResult(String paycode, int resultCode, int flag, String message);
    }

    public static Utils getInstances() {
        return instance;
    }

    public static void setPaid(boolean value) {
        paid = value;
    }

    public void initPayContext(Context context, UnipayPayResultListener listener) {
        Log.i(TAG, "initPayContext " + context.getClass().getName());
    }

    public void pay(Context context, String paycode, UnipayPayResultListener listener) {
        Log.i(TAG, "pay " + paycode);
        listener.PayResult(paycode, paid ? 1 : 2, 0, paid ? "paid" : "unpaid");
    }
}
