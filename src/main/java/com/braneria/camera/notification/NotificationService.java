/*
 * Keeps an ongoing notification whose body and three action buttons each send an action back to
 * this service as a PendingIntent. A start without an action builds and posts the panel. A start
 * carrying an action opens MainActivity and hands the action over: as an EventBus event when a
 * subscriber exists, otherwise as an extra on the launch intent. stop ends the service, and
 * onDestroy removes the notification.
 */
package com.braneria.camera.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.braneria.camera.R;
import com.components.MainActivity;
import com.telderix.show.bean.event.NotificationOperationEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The notification-bar panel: a standing notification with shortcut buttons (background change,
 * emoticons, photo cleaning; the notification itself goes home). A tapped button comes back here;
 * the service brings the home screen forward and posts the button's action as a
 * NotificationOperationEvent.
 */
public class NotificationService extends Service {
    public static final String ACTION_CHANGE_BACKGROUND = "com.braneria.camera.ACTION_CHANGE_BACKGROUND";
    public static final String ACTION_EMOTICONS = "com.braneria.camera.ACTION_EMOTICONS";
    public static final String ACTION_PHOTO_CLEAN = "com.braneria.camera.ACTION_PHOTO_CLEAN";
    public static final String ACTION_HOME = "com.braneria.camera.ACTION_HOME";
    private static final String CHANNEL_ID = "notificationBar";
    private static final int NOTIFICATION_ID = 1001;

    public static void start(Context context) {
        context.startService(new Intent(context, NotificationService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, NotificationService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts this sticky service; like a plain start,
        // it rebuilds the panel.
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            // A running home screen hears the event; otherwise it starts with the action as its deep link.
            boolean homeRunning = EventBus.getDefault().hasSubscriberForEvent(NotificationOperationEvent.class);
            Intent home = new Intent(this, MainActivity.class);
            // NEW_TASK is required to start an activity from a service. CLEAR_TOP with SINGLE_TOP
            // brings an existing MainActivity to the top and delivers this intent to it instead of
            // creating another one.
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!homeRunning) {
                // Only a home screen with no subscriber gets the extra, so the action travels by
                // exactly one route.
                home.putExtra("action_direction", action);
            }
            startActivity(home);
            // The event is posted after startActivity, while the home screen is being brought
            // forward.
            if (homeRunning) {
                EventBus.getDefault().post(new NotificationOperationEvent(action));
            }
        } else {
            showPanel();
        }
        // START_STICKY asks the system to restart the service after it is killed, which redelivers
        // a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void showPanel() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on, and IMPORTANCE_LOW posts without sound. Creating
        // an existing channel again does not reset the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.notification_bar_channel),
                    NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true)
                .setContentIntent(operation(ACTION_HOME, 0))
                .addAction(0, getString(R.string.notification_bar_background), operation(ACTION_CHANGE_BACKGROUND, 1))
                .addAction(0, getString(R.string.notification_bar_emoticons), operation(ACTION_EMOTICONS, 2))
                .addAction(0, getString(R.string.notification_bar_photo_clean), operation(ACTION_PHOTO_CLEAN, 3))
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    private PendingIntent operation(String action, int requestCode) {
        Intent intent = new Intent(this, NotificationService.class).setAction(action);
        // Each button has its own request code and action. FLAG_UPDATE_CURRENT keeps one
        // PendingIntent per pair and refreshes it on later calls.
        return PendingIntent.getService(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
