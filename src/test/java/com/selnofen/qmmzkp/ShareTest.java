package com.selnofen.qmmzkp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTest {
    private static void installWeChat(int versionCode) {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    @Test
    public void sharesWebPageToTimeline() {
        // 0x21020001 shares and 0x21020000 is refused, so 0x21020001 is the lowest level that
        // shares.
        installWeChat(0x21020001);
        game().shareToWeChat("http://example.com/a", "Title", "Text");
        // The request is the second "WeChat" entry. Scene 1 and a non-empty thumbnail must be sent
        // along with the texts and the URL.
        String sent = logs("WeChat").get(1);
        assertTrue(sent, sent.matches("sendReq transaction=webpage\\d+ scene=1 title=Title description=Text"
                + " url=http://example.com/a thumb=[1-9]\\d*"));
    }

    @Test
    public void olderWeChatGetsToastAndNothingSent() {
        installWeChat(0x21020000);
        game().shareToWeChat("http://example.com/a", "Title", "Text");
        assertNotNull(ShadowToast.getLatestToast());
        // Only the entry logged before any request remains, so no request was sent.
        assertEquals(1, logs("WeChat").size());
    }
}
