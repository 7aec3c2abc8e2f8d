package com.selnofen.qmmzkp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.mrsx.MrsxAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: runs the app under Robolectric as the device would (GameApplication, the launcher
 * ChannelLogo, its 1 s splash, GameOpenActivity, UnityPlayerActivity), then makes the calls that
 * Unity would make, given as -Dunity="method arg arg; method ...", and prints what comes back:
 * the app's and the stand-ins' logs ("Unity: SDKManager.method: text" is what Unity gets), return
 * values, started activities, services and toasts. The device may be given -Dconfig (a config
 * file), -Dimei, -DandroidId, -DsubscriberId and -Dwechat (the version code of an installed
 * WeChat). Kept out of the test run; started as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private int printed = 0;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        device(app);
        Activity activity = Robolectric.buildActivity(ChannelLogo.class).setup().get();
        System.out.println("activity: " + activity.getClass().getName());
        Intent next;
        while (true) {
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            print(activity);
            if ((next = shadowOf(activity).getNextStartedActivity()) == null) {
                break;
            }
            String name = app.getPackageManager().resolveActivity(next, 0).activityInfo.name;
            System.out.println("activity: " + name);
            activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
        }
        for (String call : System.getProperty("unity", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            System.out.println("unity calls: " + call.trim());
            for (Method method : activity.getClass().getDeclaredMethods()) {
                if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
                    Object[] args = new Object[words.length - 1];
                    for (int i = 0; i < args.length; i++) {
                        args[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(words[i + 1]) : words[i + 1];
                    }
                    method.setAccessible(true);
                    Object result = method.invoke(activity, args);
                    if (method.getReturnType() != void.class) {
                        System.out.println("returns: " + result);
                    }
                }
            }
            ShadowLooper.idleMainLooper();
            print(activity);
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                System.out.println("activity: " + next.toUri(0));
            }
        }
    }

    /** Sets up the device from the command line's properties. */
    private void device(Application app) throws Exception {
        if (System.getProperty("config") != null) {
            Files.copy(Paths.get(System.getProperty("config")), new File(app.getFilesDir(), MrsxAgent.CONFIG_FILE).toPath());
        }
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId(System.getProperty("imei"));
        shadowOf(tm).setSubscriberId(System.getProperty("subscriberId"));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, System.getProperty("androidId"));
        if (System.getProperty("wechat") != null) {
            PackageInfo wechat = new PackageInfo();
            wechat.packageName = "com.tencent.mm";
            wechat.versionCode = Integer.parseInt(System.getProperty("wechat"));
            shadowOf(app.getPackageManager()).installPackage(wechat);
        }
    }

    /** Runs each started service, as the device would, and prints what came back. */
    private void print(Activity activity) {
        for (Intent service; (service = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            System.out.println("service: " + service.getComponent().getClassName());
            Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printed < logs.size(); printed++) {
            if (!logs.get(printed).tag.equals("LifecycleMonitor")) {
                System.out.println(logs.get(printed).tag + ": " + logs.get(printed).msg);
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        if (activity.isFinishing()) {
            System.out.println("finished: " + activity.getClass().getName());
        }
    }
}
