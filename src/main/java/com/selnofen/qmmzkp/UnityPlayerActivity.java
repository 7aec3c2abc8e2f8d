/*
 * Hosts the Unity player view and acts as the Java side of the game's SDK bridge. onCreate fills
 * the static PointInfo pay-point table and starts the payment, social, config and WeChat SDKs. It
 * then creates the UnityPlayer, and the activity forwards lifecycle, focus, key and touch events
 * to it. Public bridge methods post work to the UI thread and answer through
 * UnityPlayer.UnitySendMessage to the SDKManager object. A reminder flow keeps state nS and time
 * nT in statics backed by the private files nState and nTime; NotificationReceiver and
 * NotificationService read them, and pushSuccess resets the state.
 */
package com.selnofen.qmmzkp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.ktplay.open.KTPlay;
import com.mrsx.MrsxAgent;
import com.mrsx.mrsxI.IMrsxNotifyListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;
    /**
     * Set in onCreate and used by the static pushSuccess and by every bridge runnable; it is null
     * until the activity is first created.
     */
    public static UnityPlayerActivity _instance = null;

    /**
     * Written by the config listener and read by getConfigData; it stays null until a non-null
     * result arrives.
     */
    public String configData = null;

    /**
     * -1 means not loaded yet. getSNTime reads the nTime file only while nT is -1, and setSNTime
     * replaces it with epoch milliseconds.
     */
    public static long nT = -1;
    /**
     * -1 means not loaded. getNState reads nState only in that case, setNState stores new values,
     * and the receiver and service act only on 1.
     */
    public static int nS = -1;

    /**
     * Pay-point table keyed by point id string. Because it is static it outlives any one activity,
     * and onCreate puts the same keys each time, so recreation overwrites entries instead of
     * adding more.
     */
    public static Map<String, Info> PointInfo = new HashMap<String, Info>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        _instance = this;
        // Prices are kept as text and are not parsed here, for example "0.1" for id "1".
        Info Info_1 = new Info();
        Info_1.Name = "22钻石";
        Info_1.Price = "2";
        PointInfo.put("102", Info_1);
        Info Info_2 = new Info();
        Info_2.Name = "1钻石";
        Info_2.Price = "1";
        PointInfo.put("101", Info_2);

        Info Info_3 = new Info();
        Info_3.Name = "复活1次";
        Info_3.Price = "2";
        PointInfo.put("12", Info_3);
        Info Info_4 = new Info();
        Info_4.Name = "章节解锁";
        Info_4.Price = "4";
        PointInfo.put("17", Info_4);

        Info Info_5 = new Info();
        Info_5.Name = "406钻石";
        Info_5.Price = "29";
        PointInfo.put("105", Info_5);
        Info Info_6 = new Info();
        Info_6.Name = "156钻石";
        Info_6.Price = "12";
        PointInfo.put("104", Info_6);
        Info Info_7 = new Info();
        Info_7.Name = "72钻石";
        Info_7.Price = "6";
        PointInfo.put("103", Info_7);

        Info Info_8 = new Info();
        Info_8.Name = "幸运礼包";
        Info_8.Price = "0.1";
        PointInfo.put("1", Info_8);

        Info Info_9 = new Info();
        Info_9.Name = "超值礼包";
        Info_9.Price = "10";
        PointInfo.put("3", Info_9);
        Info Info_10 = new Info();
        Info_10.Name = "王者礼包";
        Info_10.Price = "19";
        PointInfo.put("4", Info_10);
        Info Info_11 = new Info();
        Info_11.Name = "忍小喵礼包";
        Info_11.Price = "19";
        PointInfo.put("5", Info_11);
        Info Info_12 = new Info();
        Info_12.Name = "至尊礼包";
        Info_12.Price = "29";
        PointInfo.put("6", Info_12);
        Info Info_13 = new Info();
        Info_13.Name = "震撼礼包";
        Info_13.Price = "29";
        PointInfo.put("7", Info_13);


        Info Info_14 = new Info();
        Info_14.Name = "购买5次重生";
        Info_14.Price = "8";
        PointInfo.put("14", Info_14);
        Info Info_15 = new Info();
        Info_15.Name = "获取全部奖励";
        Info_15.Price = "20";
        PointInfo.put("16", Info_15);
        Info Info_16 = new Info();
        Info_16.Name = "灭世魔焰狂刀";
        Info_16.Price = "15";
        PointInfo.put("9", Info_16);
        Info Info_17 = new Info();
        Info_17.Name = "天煞雷劫剑";
        Info_17.Price = "15";
        PointInfo.put("10", Info_17);


        // regToWeChat must run before shareToWeChat, which needs api and instance. mggameGetConfig
        // starts the asynchronous fetch that later fills configData.
        EgamePay.init(_instance);
        KTPlay.startWithAppKey(this, "YOUR_KTPLAY_APP_KEY", "YOUR_KTPLAY_APP_SECRET");
        MrsxAgent.init(_instance);
        regToWeChat();
        mggameGetConfig();

        getWindow().setFormat(PixelFormat.RGBX_8888);
        // The player is created only after the SDKs are set up, and is then attached as the whole
        // content view.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    public void showNotification(){
        // Explicit broadcast to NotificationReceiver, which starts NotificationService only if nS
        // is 1.
        sendBroadcast(new Intent(this, NotificationReceiver.class));
    }

    public void setSNTime()
    {
        FileOutputStream bout = null;
        try {
            bout = openFileOutput("nTime", MODE_PRIVATE);
            // Stores a time 30 seconds from now. For example, a call at 23:59:50 gives 00:00:20 of
            // the next day, and because the service needs nT before today's midnight, the reminder
            // can only come from the midnight after that.
            nT = System.currentTimeMillis() + 1000 * 30;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                // writeLong produces 8 bytes, the exact length getSNTime accepts.
                dos.writeLong(nT);
                byte[] data = baos.toByteArray();
                bout.write(data);

                dos.close();
                baos.close();
                bout.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setNState(int _nS)
    {
        FileOutputStream bout = null;
        try {
            bout = openFileOutput("nState", MODE_PRIVATE);
            // The static is updated before the write, so this process sees the new state even if
            // the file write fails.
            nS = _nS;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                // writeInt produces 4 bytes, matching the length check in getNState.
                dos.writeInt(nS);
                byte[] data = baos.toByteArray();
                bout.write(data);

                dos.close();
                baos.close();
                bout.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public long getSNTime()
    {
        // Loads at most once per process: after a good read nT is no longer -1. A missing file, or
        // a length other than 8, leaves nT at -1 and the method returns -1.
        if(nT == -1)
        {
            FileInputStream bin = null;
            try {
                bin = openFileInput("nTime");
                try {
                    // available() is taken as the file size, so a file of any other size is
                    // ignored rather than partly decoded.
                    int length = bin.available();
                    if(length == 8) {
                        byte[] buffer = new byte[length];
                        bin.read(buffer);

                        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                        DataInputStream dis = new DataInputStream(bais);

                        nT = dis.readLong();

                        dis.close();
                        bais.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        bin.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return nT;
    }

    public int getNState()
    {
        // Same once-per-process load as getSNTime. Only a 4-byte nState file replaces -1.
        if(nS == -1)
        {
            FileInputStream bin = null;
            try {
                bin = openFileInput("nState");
                try {
                    int length = bin.available();
                    if(length == 4) {
                        byte[] buffer = new byte[length];
                        bin.read(buffer);

                        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                        DataInputStream dis = new DataInputStream(bais);

                        nS = dis.readInt();

                        dis.close();
                        bais.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        bin.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return nS;
    }

    /**
     * Static so NotificationService can call it without a reference. It needs _instance, and
     * stores 0 so the receiver and service do nothing until a 1 is stored again.
     */
    public static void pushSuccess(){
        _instance.setNState(0);
    }

    // Quit Unity
    @Override
    protected void onDestroy() {
        mUnityPlayer.quit();
        super.onDestroy();
    }

    // Pause Unity
    @Override
    protected void onPause() {
        // KTPlay is told before the activity pauses, and Unity is paused after super.onPause.
        KTPlay.onPause(this);
        super.onPause();
        mUnityPlayer.pause();
    }

    // Resume Unity
    @Override
    protected void onResume() {
        KTPlay.onResume(this);

        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events go straight to Unity here; single presses reach it through
        // onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /* API_LEVEL 12 */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    private static IWXAPI api;

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;// 微信朋友圈

    /**
     * Set in regToWeChat and used by shareToWeChat for the thumbnail resources and the fallback
     * toast.
     */
    private static Activity instance;

    private void regToWeChat() {
        instance = this;
        api = WXAPIFactory.createWXAPI(instance, APP_ID);
        api.registerApp(APP_ID);
    }

    /*
     * 分享网页到微信朋友圈
     */
    public void shareToWeChat(String shareUrl, String Title, String Content) {
        // Shares only when the installed WeChat reports an API level at least
        // TIMELINE_SUPPORTED_VERSION. Otherwise it shows a short toast and sends nothing.
        if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = Title;
            msg.description = Content;

            // The thumbnail is the app icon, decoded from resources on every share.
            Bitmap thumb = BitmapFactory.decodeResource(instance.getResources(), com.fg.game.neko2016.mzw.R.drawable.app_icon);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is the type followed by the current milliseconds, for example
            // webpage123456789, so each request gets a distinct id.
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = 1;// 朋友圈
            api.sendReq(req);
        } else {
            Toast.makeText(instance, "\u00ce\u00a2\u00d0\u00c5\u00b0\u00e6\u00b1\u00be\u00b9\u00fd\u00b5\u00cd", Toast.LENGTH_SHORT).show();
        }
    }

    private String buildTransaction(final String type) {
        // A null type gives only the millisecond digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void mggameGetConfig() {
        IMrsxNotifyListener listener = new IMrsxNotifyListener() {
            @Override
            public void onResult(int resultcode, String result) {
                // Null results are skipped, so an earlier config is kept. resultcode is not
                // checked.
                if (result != null) {
                    Log.i("MggameOnResult", result);
                    configData = result;
                }
            }
        };

        MrsxAgent.getConfig(listener);
    }

    private void mggameAgentJd(String str) {
        MrsxAgent.mrsxAgentJd(str);
    }

    private void mggameAgentEn() {
        MrsxAgent.mrsxAgentEn();
    }

    public void ShowPhoneView(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialIntent);
    }

    public void getConfigData() {
        // The check and the send both run on the UI thread. While configData is still null,
        // nothing is sent, so a call made before the config arrives gets no reply.
        _instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_instance.configData != null) {
                    UnityPlayer.UnitySendMessage("SDKManager", "MggameOnResult", configData);
                }
            }
        });
    }

    public void getappid() {
        _instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Always answers with the same fixed app id string.
                UnityPlayer.UnitySendMessage("SDKManager", "getappid", "qmmrkp");
            }
        });
    }

    public void getuuid() {
        _instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception, including a null id or a SecurityException from getDeviceId,
                // skips the reply entirely.
                try {
                    String androidId = Settings.Secure.getString(_instance.getContentResolver(), Settings.Secure.ANDROID_ID);
                    // The Android id is cut to at most 16 characters and the IMEI to at most 15,
                    // then they are joined with a trailing "g". For example, a 15-digit IMEI and a
                    // 16-character id give a 32-character result.
                    if (androidId.length() > 16) {
                        androidId = androidId.substring(0, 16);
                    }
                    TelephonyManager tm = (TelephonyManager) _instance.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

                    String imei = tm.getDeviceId();
                    if (imei.length() > 15) {
                        imei = imei.substring(0, 15);
                    }
                    UnityPlayer.UnitySendMessage("SDKManager", "getuuid", imei + androidId + "g");
                } catch (Exception e) {

                }
            }
        });
    }

    public void getTalkChannel() {
        _instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Falls back to "migu" when TD_CHANNEL is absent. This needs Tool.onCreate to have
                // run.
                UnityPlayer.UnitySendMessage("SDKManager", "getTalkChannel", Tool.getMDString("TD_CHANNEL", "migu"));
            }
        });
    }

    public void getOperators() {
        _instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    TelephonyManager tm = (TelephonyManager) _instance.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                    // The subscriber id prefix selects one of three operator tags. A null id, an
                    // unmatched prefix or any exception sends nothing.
                    String subscriberId = tm.getSubscriberId();
                    if (subscriberId != null) {
                        if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002") || subscriberId.startsWith("46007") || subscriberId.startsWith("46020")) {

                            UnityPlayer.UnitySendMessage("SDKManager", "getOperators", "migu");

                        } else if (subscriberId.startsWith("46001") || subscriberId.startsWith("46006")) {

                            UnityPlayer.UnitySendMessage("SDKManager", "getOperators", "liantong");
                        } else if (subscriberId.startsWith("46003") || subscriberId.startsWith("46005") || subscriberId.startsWith("46011")) {
                            UnityPlayer.UnitySendMessage("SDKManager", "getOperators", "dianxin");
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * oriid is ignored; payid goes to the SDK as toolsAlias. Success is reported as "success",
     * while both failure and cancel report "failed".
     */
    public void dianxinpay(final String payid, String oriid) {

        _instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> payParams = new HashMap<String, String>();
                payParams.put("toolsAlias", payid);
                EgamePay.pay(_instance, payParams, new EgamePayListener() {
                    @Override
                    public void paySuccess(Map<String, String> params) {
                        UnityPlayer.UnitySendMessage("SDKManager", "payCallBackUnity", "success");
                    }

                    @Override
                    public void payFailed(Map<String, String> params, int errorInt) {
                        UnityPlayer.UnitySendMessage("SDKManager", "payCallBackUnity", "failed");
                    }

                    @Override
                    public void payCancel(Map<String, String> params) {
                        UnityPlayer.UnitySendMessage("SDKManager", "payCallBackUnity", "failed");
                    }
                });
            }
        });
    }



    public void liantongpay(final String payid, String oriid) {

        _instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.getInstances().pay(_instance, payid, new Utils.UnipayPayResultListener() {
                    public void PayResult(String paycode, int resultCode, int flag, String message) {
                        // Only resultCode 1 counts as success; every other code reports "failed".
                        if (resultCode == 1) {
                            UnityPlayer.UnitySendMessage("SDKManager", "payCallBackUnity", "success");
                        } else {
                            UnityPlayer.UnitySendMessage("SDKManager", "payCallBackUnity", "failed");
                        }
                    }
                });
            }
        });
    }


    /**
     * Reports "failed" for any payid without calling a payment SDK.
     */
    public void sanfangpay(String payid) {
        _instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                UnityPlayer.UnitySendMessage("SDKManager", "payCallBackUnity", "failed");
            }
        });
    }

    public void gameExit() {
        _instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Sends miguExit with an empty argument and does not finish the activity itself.
                UnityPlayer.UnitySendMessage("SDKManager", "miguExit", "");
            }
        });
    }
}
