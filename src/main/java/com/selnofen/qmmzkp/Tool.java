/*
 * Static cache of the app's package data. onCreate, given the GameApplication, stores the package
 * manager, the application info with its manifest meta-data, the telephony manager and the package
 * info. Each getter only reads one of those cached fields. onCreate must run before any getter,
 * because every getter dereferences a field that starts as null.
 */
package com.selnofen.qmmzkp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

@SuppressLint("NewApi")
public class Tool {
    private static GameApplication app = null;
    private static ApplicationInfo appInfo = null;
    private static PackageManager pm = null;
    private static TelephonyManager tm = null;
    private static PackageInfo pckInfo = null;
    private static Bundle md_app = null;

    public static void onCreate(GameApplication app) {
        Tool.app = app;
        Tool.pm = app.getPackageManager();

        try {
            // GET_META_DATA is needed here, or appInfo.metaData below would not be filled from the
            // manifest.
            appInfo = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the lookup above failed, appInfo is still null and this line throws. md_app is null
        // when the manifest declares no meta-data.
        md_app = appInfo.metaData;

        tm = (TelephonyManager) Tool.app.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        try {
            pckInfo = pm.getPackageInfo(Tool.app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean isDebug() {
        // Defaults to true when the DEBUG key is absent.
        return md_app.getBoolean("DEBUG", true);
    }

    public static String getMDString(String key, String val) {
        // Returns val when key is absent or is mapped to null.
        return md_app.getString(key, val);
    }

    public static int getMDInt(String key, int val) {
        return md_app.getInt(key, val);
    }

    public static boolean getMDBool(String key, boolean val) {
        return md_app.getBoolean(key, val);
    }

    public static String getDataAppId() {
        // Returns null when DC_APPID is absent, since this overload has no default.
        return md_app.getString("DC_APPID");
    }

    public static String getMetaDataByKey(String key) {
        return md_app.getString(key);
    }

    public static String getPackName() {
        return pckInfo.packageName;
    }

    public static int getVersionCode() {
        return pckInfo.versionCode;
    }

    public static String getVersionName() {
        return pckInfo.versionName;
    }

    public static String getAppName() {
        // loadLabel falls back to the package name when the app has no label.
        return appInfo.loadLabel(pm).toString();
    }
}
