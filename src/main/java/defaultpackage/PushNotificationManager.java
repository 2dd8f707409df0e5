/*
 * Posts rotating, scheduled push notifications whose texts come from a bundled JSON file. A single
 * shared manager, obtained through getInstance, must have init called first: init fetches the
 * NotificationManager, creates the "pushMessage" channel on Android O and later, and registers
 * timeTickReceiver for clock ticks and clock changes. Each broadcast calls checkAndNotify, which
 * compares the current "HH:mm" time and weekday against fixed slots. When a slot matches, it posts
 * the next item of that slot's list and stores the advanced index in AppPrefs. showNotification
 * attaches a PendingIntent that opens MainActivity with the item's whereToGo extra.
 */
package defaultpackage;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.components.MainActivity;
import com.braneria.camera.bean.PushDataBean;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.List;

public class PushNotificationManager {
    /**
     * Shared instance created lazily by getInstance; the first caller's context is the one kept.
     */
    public static PushNotificationManager instance;
    /**
     * Static, so every instance and the receiver read the same context; the constructor overwrites
     * it.
     */
    public static Context context;
    /**
     * Stays null until init runs, so checkAndNotify must not post before init.
     */
    public NotificationManager notificationManager;
    /**
     * Parsed push texts, cached between ticks together with the raw JSON in dataJson.
     */
    public PushDataBean data;
    public String dataJson;

    public PushNotificationManager(Context context) {
        PushNotificationManager.context = context;
    }

    /**
     * Static bridge the receiver uses to reach the synchronized check on the given manager.
     */
    public static void triggerCheck(PushNotificationManager manager) {
        manager.checkAndNotify();
    }

    /**
     * Double-checked locking: the synchronized block runs only while instance is still null, and
     * the inner check stops two racing threads from both constructing.
     */
    public static PushNotificationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushNotificationManager.class) {
                if (instance == null) {
                    instance = new PushNotificationManager(context);
                }
            }
        }
        return instance;
    }

    public void init() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; the id must equal the "pushMessage" id that every
        // builder in checkAndNotify uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "pushMessage";
            String channelName = "推送消息";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // Both actions route to the same check: one tick per minute, plus an immediate check when
        // the user changes the clock.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        context.registerReceiver(timeTickReceiver, filter);
    }

    /**
     * Registered in init with context.registerReceiver, because ACTION_TIME_TICK is delivered only
     * to receivers registered at runtime.
     */
    public final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) || Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
                triggerCheck(PushNotificationManager.this);
            }
        }
    };

    /**
     * Synchronized so a tick and a time-change broadcast cannot read and advance the same stored
     * index at the same time.
     */
    public final synchronized void checkAndNotify() {
        // The file is read and parsed when nothing is cached yet, and again on later calls
        // whenever the previously read dataJson is non-empty.
        if (data == null || !TextUtils.isEmpty(dataJson)) {
            dataJson = FileUtils.readFile(context, "push_message.json");
            data = (PushDataBean) FileUtils.parseJson(dataJson, new TypeToken<PushDataBean>() {
            }.getType());
        }
        // 获取当前系统时间
        String currentTime = DateFormatter.format("HH:mm");
        // The weekday string is compared against fixed Chinese weekday labels in the weekday-only
        // branches below.
        String currentWeek = DateFormatter.currentWeekDay();
        int num;
        Notification notification;
        // Matches for the whole minute, so a tick that comes a few seconds late still posts.
        if (TextUtils.equals(currentTime, "08:00")) {
            List<PushDataBean.MorningItem> morning = data.getMorning();
            // Persisted position in the morning list, so the rotation continues across process
            // restarts.
            num = AppPrefs.getMorningNotification();
            // Every branch builds the same kind of notification; only the list and the AppPrefs
            // key differ.
            notification = new NotificationCompat.Builder(context, "pushMessage")
                    .setContentTitle(morning.get(num).getTitle())
                    .setContentText(morning.get(num).getContent())
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(2131558405)
                    .build();
            // The item's id becomes the notification id, so a later post with the same id replaces
            // the shown one instead of adding another.
            showNotification(notification, data.getMorning().get(num).getWhereToGo(), morning.get(num).getId());
            num++;
            // Wraps the rotation: with three items and a stored index of 2, item 2 is shown, num
            // becomes 3, and it resets to 0 for the next day.
            if (num >= morning.size()) {
                num = 0;
            }
            AppPrefs.setMorningNotification(num);
        } else if (TextUtils.equals(currentTime, "12:00")) {
            List<PushDataBean.MiddayItem> midday = data.getMidday();
            num = AppPrefs.getMiddayNotification();
            notification = new NotificationCompat.Builder(context, "pushMessage")
                    .setContentTitle(midday.get(num).getTitle())
                    .setContentText(midday.get(num).getContent())
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(2131558405)
                    .build();
            showNotification(notification, data.getMidday().get(num).getWhereToGo(), midday.get(num).getId());
            num++;
            if (num >= midday.size()) {
                num = 0;
            }
            AppPrefs.setMiddayNotification(num);
        } else if (TextUtils.equals(currentTime, "19:00")) {
            List<PushDataBean.NightItem> night = data.getNight();
            num = AppPrefs.getNightNotification();
            notification = new NotificationCompat.Builder(context, "pushMessage")
                    .setContentTitle(night.get(num).getTitle())
                    .setContentText(night.get(num).getContent())
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(2131558405)
                    .build();
            showNotification(notification, data.getNight().get(num).getWhereToGo(), night.get(num).getId());
            num++;
            if (num >= night.size()) {
                num = 0;
            }
            AppPrefs.setNightNotification(num);
        } else if (TextUtils.equals(currentTime, "10:00") && TextUtils.equals(currentWeek, "周一")) {
            List<PushDataBean.Monday10Item> onMonday10 = data.getOnmonday10();
            num = AppPrefs.getMondayNotification();
            notification = new NotificationCompat.Builder(context, "pushMessage")
                    .setContentTitle(onMonday10.get(num).getTitle())
                    .setContentText(onMonday10.get(num).getContent())
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(2131558405)
                    .build();
            showNotification(notification, data.getOnmonday10().get(num).getWhereToGo(), onMonday10.get(num).getId());
            num++;
            if (num >= onMonday10.size()) {
                num = 0;
            }
            AppPrefs.setMondayNotification(num);
        } else if (TextUtils.equals(currentTime, "21:00") && TextUtils.equals(currentWeek, "周五")) {
            List<PushDataBean.Friday21Item> friday21 = data.getFriday21();
            num = AppPrefs.getFridayNotification();
            notification = new NotificationCompat.Builder(context, "pushMessage")
                    .setContentTitle(friday21.get(num).getTitle())
                    .setContentText(friday21.get(num).getContent())
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(2131558405)
                    .build();
            showNotification(notification, data.getFriday21().get(num).getWhereToGo(), friday21.get(num).getId());
            num++;
            if (num >= friday21.size()) {
                num = 0;
            }
            AppPrefs.setFridayNotification(num);
        } else if (TextUtils.equals(currentTime, "10:00") && TextUtils.equals(currentWeek, "周六")) {
            List<PushDataBean.Saturday10Item> saturday10 = data.getSaturday10();
            num = AppPrefs.getSaturdayNotification();
            notification = new NotificationCompat.Builder(context, "pushMessage")
                    .setContentTitle(saturday10.get(num).getTitle())
                    .setContentText(saturday10.get(num).getContent())
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(2131558405)
                    .build();
            showNotification(notification, data.getSaturday10().get(num).getWhereToGo(), saturday10.get(num).getId());
            num++;
            if (num >= saturday10.size()) {
                num = 0;
            }
            AppPrefs.setSaturdayNotification(num);
        } else if (TextUtils.equals(currentTime, "21:00") && TextUtils.equals(currentWeek, "周日")) {
            List<PushDataBean.Sunday21Item> sunday21 = data.getSunday21();
            num = AppPrefs.getSundayNotification();
            notification = new NotificationCompat.Builder(context, "pushMessage")
                    .setContentTitle(sunday21.get(num).getTitle())
                    .setContentText(sunday21.get(num).getContent())
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(2131558405)
                    .build();
            showNotification(notification, data.getSunday21().get(num).getWhereToGo(), sunday21.get(num).getId());
            num++;
            if (num >= sunday21.size()) {
                num = 0;
            }
            AppPrefs.setSundayNotification(num);
        }
    }

    /**
     * Wraps the notification in an intent that opens MainActivity and carries whereToGo, then
     * posts it under id.
     */
    public final void showNotification(Notification notification, String whereToGo, int id) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("whereToGo", whereToGo);
        // 加上 id，让每条通知的 PendingIntent 各不相同
        int requestID = (int) System.currentTimeMillis() + id;
        // requestID, computed just above, is the current millisecond time narrowed to int, which
        // can wrap to a negative value, plus the item id; for example, 1000 plus id 5 gives 1005.
        // Different request codes give different PendingIntents, so one notification's extra does
        // not overwrite another's.
        VdsAgent.onPendingIntentGetActivityShortBefore(context, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // FLAG_UPDATE_CURRENT makes a matching PendingIntent take this intent's extras instead of
        // keeping older ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetActivityShortAfter(context, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntent);
        notification.contentIntent = pendingIntent;
        // Goes through the manager fetched in init; the channel must already exist on API 26 and
        // later.
        notificationManager.notify(id, notification);
        VdsAgent.onNotify(notificationManager, id, notification);

        // Logs the id and requestID of each post, so repeated ids or intents can be spotted in the
        // log.
        DebugLogger.log("notificationManager - id", "观察id消息渠道是否相同" + " = " + id);
        DebugLogger.log("notificationManager - requestID", "观察requestID消息独立Intent是否相同" + " = " + requestID);

    }

}
