/*
 * Drives the notification manager's time-tick receiver at chosen local times and checks the posted
 * notifications, what they open and how each slot's rotation index in AppPrefs moves. setUp swaps
 * in a fresh instance so one receiver hears each tick; tearDown restores the default zone that
 * tickAt changes.
 */
package defaultpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.components.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is made, before tickAt changes the zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // The Application started one, after an earlier test the one left from that test's app: start afresh.
        app.unregisterReceiver(PushNotificationManager.instance.timeTickReceiver);
        PushNotificationManager.instance = null;
        PushNotificationManager.getInstance(app).init();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** The clock ticks while the local time reads this weekday and time (for about a second). */
    private void tickAt(int weekday, int hour, int second) {
        // The current instant is read as UTC, moved to the wanted weekday and time in the same
        // week, and the zone offset set to the difference, so local time reads that moment until
        // the real clock moves on. The offset spans at most about a week, under 604,800,000 ms, so
        // it fits an int.
        long now = System.currentTimeMillis();
        Calendar wall = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        wall.setTimeInMillis(now);
        wall.set(Calendar.DAY_OF_WEEK, weekday);
        wall.set(Calendar.HOUR_OF_DAY, hour);
        wall.set(Calendar.MINUTE, 0);
        wall.set(Calendar.SECOND, second);
        wall.set(Calendar.MILLISECOND, 0);
        TimeZone.setDefault(new SimpleTimeZone((int) (wall.getTimeInMillis() - now), "test"));
        // Idling the main looper runs the receiver before any check.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Notification posted : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            titles.add(posted.extras.getString(Notification.EXTRA_TITLE));
        }
        // Sorted so checks do not depend on posting order.
        Collections.sort(titles);
        return titles;
    }

    @Test
    public void morningTickPostsAMessageThatOpensHome() {
        tickAt(Calendar.TUESDAY, 8, 0);
        // The morning message has id 100; its content intent opens MainActivity with whereToGo
        // "ageing".
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(100);
        assertEquals("早上好", posted.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("ageing", open.getStringExtra("whereToGo"));
    }

    @Test
    public void eachSlotRotatesThroughItsListAndWraps() {
        tickAt(Calendar.TUESDAY, 8, 0);
        tickAt(Calendar.TUESDAY, 8, 0);
        // Two morning ticks take the index from 0 to 2 and a third wraps it to 0, so that slot
        // rotates through three entries.
        assertEquals(2, AppPrefs.getMorningNotification());
        tickAt(Calendar.TUESDAY, 8, 0);
        assertEquals(0, AppPrefs.getMorningNotification());
        assertEquals(3, titles().size());
        tickAt(Calendar.TUESDAY, 12, 0);
        assertEquals(1, AppPrefs.getMiddayNotification());
        assertTrue(titles().contains("午间休息"));
    }

    @Test
    public void aLateTickStillPostsAndOnlyTheRightWeekdayPosts() {
        // A tick one second past the hour still posts; 10:00 on Tuesday posts nothing, while
        // Monday 10:00 and Sunday 21:00 each post.
        tickAt(Calendar.TUESDAY, 8, 1);
        assertEquals(List.of("早上好"), titles());
        tickAt(Calendar.TUESDAY, 10, 0);
        assertEquals(1, titles().size());
        tickAt(Calendar.MONDAY, 10, 0);
        tickAt(Calendar.SUNDAY, 21, 0);
        assertEquals(List.of("周一好", "周日晚安", "早上好"), titles());
    }
}
