package com.mrsx;

import android.content.Context;
import android.util.Log;

import com.mrsx.mrsxI.IMrsxNotifyListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the config and analytics service. The config is the text of the file CONFIG_FILE
 * in the app's files folder; events are logged.
 */
public class MrsxAgent {
    private static final String TAG = "MrsxAgent";
    public static final String CONFIG_FILE = "mrsx_config.txt";
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
        Log.i(TAG, "init");
    }

    public static void getConfig(IMrsxNotifyListener listener) {
        File file = new File(context.getFilesDir(), CONFIG_FILE);
        try {
            listener.onResult(0, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            listener.onResult(1, null);
        }
    }

    public static void mrsxAgentJd(String str) {
        Log.i(TAG, "mrsxAgentJd " + str);
    }

    public static void mrsxAgentEn() {
        Log.i(TAG, "mrsxAgentEn");
    }
}
