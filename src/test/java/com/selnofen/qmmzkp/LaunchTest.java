package com.selnofen.qmmzkp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.cmgame.billing.api.GameOpenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class LaunchTest extends AppTest {
    @Test
    public void splashOpensBillingScreenAfterOneSecondThenTheGame() {
        ChannelLogo splash = Robolectric.buildActivity(ChannelLogo.class).create().get();
        assertEquals("com.fg.game.neko2016.mzw", Tool.getPackName());
        assertEquals("initPayContext " + ChannelLogo.class.getName(), logs("Unipay").get(0));

        // 999 ms is one short of the delay, so nothing is started yet; the next millisecond fires
        // it.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        Intent open = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameOpenActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GameOpenActivity billing = Robolectric.buildActivity(GameOpenActivity.class, open).setup().get();
        // The intent names only an action and the package, so the manifest must resolve it to
        // UnityPlayerActivity.
        Intent game = shadowOf(billing).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(),
                billing.getPackageManager().resolveActivity(game, 0).activityInfo.name);
    }
}
