package com.selnofen.qmmzkp;

import com.unity3d.player.UnityPlayer;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** What the tests share: the game activity as the device starts it, Unity's calls, the logs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static UnityPlayerActivity game() {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /** Calls a bridge method by name, as Unity does, and runs what it posts. */
    static void unity(UnityPlayerActivity activity, String method, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = UnityPlayerActivity.class.getDeclaredMethod(method, types);
        m.setAccessible(true);
        m.invoke(activity, (Object[]) args);
        ShadowLooper.idleMainLooper();
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static List<String> unityGot() {
        return logs(UnityPlayer.TAG);
    }
}
