/*
 * Turns a fired reminder alarm into a notification. It opens the database, takes the text of the
 * first row from getItemNotify and makes sure the reminder channel exists on Android 8 and later.
 * It then posts the text under the app name, with a tap action that opens MainActivity.
 */
package com.dordalor.loveandromance.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dordalor.loveandromance.R;
import com.dordalor.loveandromance.activity.MainActivity;
import com.dordalor.loveandromance.data.DatabaseHelper;

/**
 * Started by the daily reminder alarm that FragmentSettings sets: posts a notification with a
 * random item, which opens MainActivity when tapped.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        DatabaseHelper db = new DatabaseHelper(context);
        db.openDataBase();
        Cursor cursor = db.getItemNotify();
        // Only the first row is read; SettingsTest expects its text to be one of the stored items.
        cursor.moveToFirst();
        // Column 3 is the item's text, as in DatabaseHelper's queries.
        String item = cursor.getString(3);
        cursor.close();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add another, so this can run on
            // every alarm.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Android 12 and later require a mutability flag. FLAG_UPDATE_CURRENT refreshes any
        // existing intent with request code 0.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The fixed id 1 makes each new reminder replace the previous one instead of stacking.
        manager.notify(1, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_timer)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(item)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
