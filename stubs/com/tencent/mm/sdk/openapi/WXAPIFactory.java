package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK. The API level is the version code of the installed WeChat package
 * (0 when it isn't installed); a request is logged under the tag "WeChat" and not sent.
 */
public class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                Log.i("WeChat", "registerApp " + appId);
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                try {
                    return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    return 0;
                }
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                Log.i("WeChat", "sendReq transaction=" + req.transaction + " scene=" + req.scene
                        + " title=" + req.message.title + " description=" + req.message.description
                        + " url=" + req.message.mediaObject.webpageUrl
                        + " thumb=" + req.message.thumbData.length);
                return true;
            }
        };
    }
}
