package com.selnofen.qmmzkp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import cn.egame.terminal.paysdk.EgamePay;

import com.mrsx.MrsxAgent;
import com.unicom.dcLoader.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class BridgeTest extends AppTest {
    @After
    public void unpaid() {
        EgamePay.setPaid(false);
        Utils.setPaid(false);
    }

    @Test
    public void gameScreenSetsUpAndHandsEventsToUnity() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // PointInfo is a static table keyed by strings; after setup, entry "1" must carry price
        // "0.1" and the table must hold 17 entries.
        assertEquals("0.1", UnityPlayerActivity.PointInfo.get("1").Price);
        assertEquals(17, UnityPlayerActivity.PointInfo.size());
        // Setup must init each of these services exactly once, so a second init would show as a
        // second entry.
        assertEquals(Arrays.asList("init"), logs("EgamePay"));
        assertEquals(Arrays.asList("init"), logs("MrsxAgent"));
        // The Unity view must be the content view's first child and must have taken focus.
        assertSame(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(activity.mUnityPlayer.isFocused());

        controller.pause().resume();
        // Setup gives the first onResume after startWithAppKey, and the pause and resume just made
        // add the other two, so KTPlay follows each lifecycle step in order.
        assertEquals(Arrays.asList("startWithAppKey YOUR_KTPLAY_APP_KEY", "onResume", "onPause", "onResume"), logs("KTPlay"));
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape).windowFocusChanged(true);
        // This constructor, which takes a character string, builds an ACTION_MULTIPLE event, the
        // first key event the pattern below expects.
        activity.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), "ab", 0, 0));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
        // Tearing down adds pause and then quit to Unity's log.
        controller.pause().stop().destroy();

        String got = String.join("\n", unityGot());
        // (?s) lets each .* run across lines, so the pattern checks the order of the calls and the
        // event kinds rather than every field of an event's text.
        assertTrue(got, got.matches("(?s)resume\npause\nresume\nconfigurationChanged.*\nwindowFocusChanged true\n"
                + "injectEvent KeyEvent \\{ action=ACTION_MULTIPLE.*\ninjectEvent KeyEvent \\{ action=ACTION_DOWN.*\n"
                + "injectEvent KeyEvent \\{ action=ACTION_UP.*\ninjectEvent MotionEvent \\{ action=ACTION_DOWN.*\n"
                + "injectEvent MotionEvent \\{ action=ACTION_HOVER_MOVE.*\npause\nquit"));
    }

    @Test
    public void configIsSentOnlyOnceThereIsOne() throws Exception {
        unity(game(), "getConfigData");
        assertEquals(Arrays.asList("resume"), unityGot());

        File config = new File(RuntimeEnvironment.getApplication().getFilesDir(), MrsxAgent.CONFIG_FILE);
        Files.write(config.toPath(), "{\"level\":3}".getBytes("UTF-8"));
        // A second activity is started here and Unity's log keeps the earlier entries, so the
        // reply is read from the last entry.
        unity(game(), "getConfigData");
        assertEquals("SDKManager.MggameOnResult: {\"level\":3}", unityGot().get(unityGot().size() - 1));
    }

    @Test
    public void appIdChannelAndExit() throws Exception {
        UnityPlayerActivity activity = game();
        unity(activity, "getappid");
        unity(activity, "getTalkChannel");
        // gameExit answers miguExit with an empty message.
        unity(activity, "gameExit");
        assertEquals(Arrays.asList("resume", "SDKManager.getappid: qmmrkp", "SDKManager.getTalkChannel: migu",
                "SDKManager.miguExit: "), unityGot());
    }

    @Test
    public void uuidCutsBothIdsAndIsNotSentWithoutThem() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The Android ID has 18 characters and the device ID 16; the expected reply starts with
        // the device ID's first 15 characters, followed by the Android ID's first 16, with XY
        // dropped.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdefXY");
        shadowOf(tm).setDeviceId("3569380356438091");
        UnityPlayerActivity activity = game();
        unity(activity, "getuuid");
        assertEquals("SDKManager.getuuid: 3569380356438090123456789abcdefg", unityGot().get(1));

        // Without phone-state permission, and then with no device ID, getuuid sends nothing, so
        // the log still holds only setup's resume and the first reply.
        shadowOf(tm).setReadPhoneStatePermission(false);
        unity(activity, "getuuid");
        shadowOf(tm).setReadPhoneStatePermission(true);
        shadowOf(tm).setDeviceId(null);
        unity(activity, "getuuid");
        assertEquals(2, unityGot().size());
    }

    @Test
    public void operatorFollowsSubscriberPrefix() throws Exception {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        UnityPlayerActivity activity = game();
        // Prefixes 46002, 46006 and 46011 give migu, liantong and dianxin, while 46099 and a
        // missing subscriber ID give no reply, hence three answers for five calls.
        for (String id : new String[] {"460021234567890", "460061234567890", "460111234567890", "460991234567890", null}) {
            shadowOf(tm).setSubscriberId(id);
            unity(activity, "getOperators");
        }
        assertEquals(Arrays.asList("resume", "SDKManager.getOperators: migu", "SDKManager.getOperators: liantong",
                "SDKManager.getOperators: dianxin"), unityGot());
    }

    @Test
    public void payAnswersFailedUnlessBillingPaid() throws Exception {
        UnityPlayerActivity activity = game();
        // While unpaid, each of the three kinds of payment answers failed.
        unity(activity, "dianxinpay", "5", "ori");
        unity(activity, "liantongpay", "7", "ori");
        unity(activity, "sanfangpay", "9");
        EgamePay.setPaid(true);
        Utils.setPaid(true);
        unity(activity, "dianxinpay", "5", "ori");
        unity(activity, "liantongpay", "7", "ori");
        assertEquals(Arrays.asList("resume", "SDKManager.payCallBackUnity: failed", "SDKManager.payCallBackUnity: failed",
                "SDKManager.payCallBackUnity: failed", "SDKManager.payCallBackUnity: success",
                "SDKManager.payCallBackUnity: success"), unityGot());
        assertEquals("pay {toolsAlias=5}", logs("EgamePay").get(1));
        assertEquals("pay 7", logs("Unipay").get(0));
    }

    @Test
    public void phoneViewOpensTheDialer() throws Exception {
        UnityPlayerActivity activity = game();
        // The number becomes a tel: URI for the dialer, started with exactly
        // FLAG_ACTIVITY_NEW_TASK and no other flag.
        unity(activity, "ShowPhoneView", "10086");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, dial.getFlags());
    }

    @Test
    public void toolReadsMetaDataAndPackage() {
        game();
        // Tool reads these from the app's meta-data and package info: not debuggable, no data app
        // ID, version 1 named "1.0", and the name qmmzkp.
        assertFalse(Tool.isDebug());
        assertEquals("migu", Tool.getMDString("TD_CHANNEL", "migu"));
        assertEquals(null, Tool.getDataAppId());
        assertEquals(1, Tool.getVersionCode());
        assertEquals("1.0", Tool.getVersionName());
        assertEquals("qmmzkp", Tool.getAppName());
    }

    @Test
    public void analyticsEventsReachMrsxAgent() throws Exception {
        UnityPlayerActivity activity = game();
        // Each analytics bridge method passes its argument to MrsxAgent unchanged, after the
        // single init from setup.
        unity(activity, "mggameAgentJd", "level1");
        unity(activity, "mggameAgentEn");
        assertEquals(Arrays.asList("init", "mrsxAgentJd level1", "mrsxAgentEn"), logs("MrsxAgent"));
    }
}
