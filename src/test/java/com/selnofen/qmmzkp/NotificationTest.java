/*
 * Checks the reminder that showNotification raises from the stored notification state and time.
 * UnityPlayerActivity caches both in the statics nS and nT and keeps them in the files nState and
 * nTime. Setting the caches to -1 makes the next read go back to the files, as in a fresh process.
 * The clock is fixed before each test, and show() runs the service that showNotification starts,
 * returning notification 0, or null when none was posted.
 */
package com.selnofen.qmmzkp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;
import java.nio.file.Files;

public class NotificationTest extends AppTest {
    /**
     * Whole days are subtracted from the fixed clock to land on other weekdays.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final long WEDNESDAY_NOON = 1797422400000L;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void wednesday() {
        SystemClock.setCurrentTimeMillis(WEDNESDAY_NOON);
        newProcess();
    }

    private static void newProcess() {
        UnityPlayerActivity.nT = -1;
        UnityPlayerActivity.nS = -1;
    }

    /** Runs what showNotification starts, as the device would, and answers the notification shown. */
    private Notification show(UnityPlayerActivity activity) {
        activity.showNotification();
        ShadowLooper.idleMainLooper();
        // Robolectric only records started services, so the service is built and started here by
        // hand.
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null) {
            Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void reminderFromAnEarlierWeekdayIsShownAndStateCleared() throws Exception {
        UnityPlayerActivity activity = game();
        // State 1 with a time two days back posts the reminder. The cache is then reset, so
        // getNState must read the 0 that was written to the file.
        activity.setNState(1);
        UnityPlayerActivity.nT = WEDNESDAY_NOON - 2 * DAY;
        Notification shown = show(activity);
        assertEquals(com.fg.game.neko2016.mzw.R.drawable.app_icon, shown.getSmallIcon().getResId());
        assertEquals("重要通知", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("已领取的喵太郎还未使用哦^_^", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(0, UnityPlayerActivity.nS);
        UnityPlayerActivity.nS = -1;
        assertEquals(0, activity.getNState());
    }

    @Test
    public void reminderFromAnEarlierDayWithAnEqualOrHigherWeekdayIsShown() {
        UnityPlayerActivity activity = game();
        // Four days back is a later weekday of the week before, and seven days back is the same
        // weekday. Both are earlier days, so both post.
        for (long saturdayOrLastWednesday : new long[] {4 * DAY, 7 * DAY}) {
            activity.setNState(1);
            UnityPlayerActivity.nT = WEDNESDAY_NOON - saturdayOrLastWednesday;
            assertNotNull(show(activity));
            assertEquals(0, UnityPlayerActivity.nS);
        }
    }

    @Test
    public void timeAndStateAreStoredAndReadBack() throws Exception {
        UnityPlayerActivity activity = game();
        assertEquals(-1, activity.getSNTime());
        // setSNTime stores the current time plus 30 000 ms and writes it as 8 bytes, while the
        // state is written as 4.
        activity.setSNTime();
        activity.setNState(1);
        long stored = UnityPlayerActivity.nT;
        assertEquals(8, new File(app.getFilesDir(), "nTime").length());
        assertEquals(4, new File(app.getFilesDir(), "nState").length());
        newProcess();
        assertEquals(ShadowSystem.currentTimeMillis() + 30000, stored);
        assertEquals(stored, activity.getSNTime());
        assertEquals(1, activity.getNState());

        // A 3-byte state file is too short for an int, so the read gives -1.
        Files.write(new File(app.getFilesDir(), "nState").toPath(), new byte[3]);
        newProcess();
        assertEquals(-1, activity.getNState());
    }

    @Test
    public void noReminderWithoutStateOneOrOnTheSameDay() {
        UnityPlayerActivity activity = game();
        activity.setNState(0);
        UnityPlayerActivity.nT = WEDNESDAY_NOON - 2 * DAY;
        assertNull(show(activity));
        activity.setNState(1);
        // A time stored now is on the same day, so nothing is posted and state 1 is kept.
        activity.setSNTime();
        assertNull(show(activity));
        assertEquals(1, activity.getNState());
    }
}
