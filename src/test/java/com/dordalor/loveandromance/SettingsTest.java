/*
 * Covers the settings screen end to end: the version text, the privacy and rate links, the consent
 * message, and the daily reminder from picking a time through the alarm firing to the posted
 * notification. The helpers reopen the settings tab as a fresh fragment and drive the time picker
 * the way a user would. The last steps instantiate the receiver named in the scheduled alarm's
 * intent and call it directly.
 */
package com.dordalor.loveandromance;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dordalor.loveandromance.activity.ActivityPrivacy;
import androidx.appcompat.widget.SwitchCompat;

import com.dordalor.loveandromance.activity.MainActivity;
import com.dordalor.loveandromance.data.DatabaseHelper;
import com.dordalor.loveandromance.model.Item;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private View openSettings() {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_settings);
        shadowOf(getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    /**
     * Declared after main, and field initializers run in declaration order, so main already exists
     * when this one runs.
     */
    private final AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);

    /**
     * Opens settings, taps Set_Time, sets the shown TimePickerDialog to hour and minute in 24-hour
     * terms and confirms. It then idles so the fragment's callback has updated the view.
     */
    private View pickTime(int hour, int minute) {
        View view = openSettings();
        view.findViewById(R.id.Set_Time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return view;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void versionPrivacyAndRate() {
        View view = openSettings();
        assertEquals("Version 1.2.0", text(view, R.id.txt_version));

        view.findViewById(R.id.Ly_policy).performClick();
        // The started intent is used as is to build ActivityPrivacy, so the test follows the real
        // link rather than making its own.
        Intent privacy = shadowOf(main).getNextStartedActivity();
        ActivityPrivacy policy = Robolectric.buildActivity(ActivityPrivacy.class, privacy).setup().get();
        assertEquals(main.getString(R.string.PrivacyPolicyURL),
                shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());

        view.findViewById(R.id.Ly_Rate).performClick();
        assertEquals(Uri.parse("market://details?id=com.dordalor.loveandromance"),
                shadowOf(main).getNextStartedActivity().getData());

        // With no store app to answer market://, the store's web address opens instead.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.dordalor.loveandromance");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, and now only the web address resolves, to the fake browser.
        shadowOf(main.getApplication()).checkActivities(true);
        view.findViewById(R.id.Ly_Rate).performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void consentOutsideTheEeaShowsTheMessageAndNoButton() {
        View view = openSettings();
        // A fresh test has no consent_within_eea preference, so the screen takes the outside-EEA
        // branch.
        assertEquals(main.getString(R.string.user_not_within_eea_msg), text(view, R.id.message));
        assertEquals(View.GONE, view.findViewById(R.id.consent_setting_btn).getVisibility());
    }

    @Test
    public void consentInsideTheEeaShowsTheStatusAndTheButtonAsksAgain() {
        // commit is used rather than apply, so the value is written before the fragment reads it.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("consent_within_eea", true).commit();
        View view = openSettings();
        // consent_personalized is still absent, which shows as non-personalized.
        assertEquals("Non-Personalize", text(view, R.id.message));
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("consent_personalized", true).commit();
        // The message updates after the tap without reopening the screen, so the tap refreshes it
        // from the newly stored preference.
        view.findViewById(R.id.consent_setting_btn).performClick();
        assertEquals("Personalized", text(view, R.id.message));
    }

    @Test
    public void pickedTimeShowsStaysSchedulesADailyAlarmAndTheAlarmNotifies() throws Exception {
        View view = pickTime(14, 5);
        // 14:05 is shown in 12-hour form with a zero-padded hour.
        assertEquals("02:05 PM", text(view, R.id.reminder_time));
        assertTrue(((SwitchCompat) view.findViewById(R.id.timerSwitch)).isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).contains("SetTime"));
        // Picking a time asks for the notification permission that Android 13 and later require.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Compared in minutes of the day, 14 × 60 + 5 = 845, so the date part of the trigger time
        // does not matter.
        assertEquals(14 * 60 + 5, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));

        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_category);
        // The settings fragment is rebuilt after the tab switch, so the time has to come back from
        // stored state.
        assertEquals("02:05 PM", text(openSettings(), R.id.reminder_time));

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // getReceiverInfo throws NameNotFoundException if the receiver is not declared in the
        // manifest, so this checks that the alarm targets a registered receiver.
        main.getPackageManager().getReceiverInfo(fired.getComponent(), 0);
        ((BroadcastReceiver) Class.forName(fired.getComponent().getClassName()).getConstructor().newInstance())
                .onReceive(main.getApplicationContext(), fired);
        List<Notification> posted = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        List<String> texts = new ArrayList<>();
        for (Item item : new DatabaseHelper(main).getRandomItems(100)) texts.add(item.getItem());
        // Any stored item's text is accepted, since the receiver's pick is not fixed;
        // getRandomItems(100) returns all ten.
        assertTrue(texts.contains(posted.get(0).extras.getString(Notification.EXTRA_TEXT)));
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void switchOffDropsTheTimeAndCancelsTheAlarm() {
        View view = pickTime(7, 30);
        ((SwitchCompat) view.findViewById(R.id.timerSwitch)).setChecked(false);
        // Unchecking the switch alone must clear the shown time, the preference and the pending
        // alarm.
        assertEquals(main.getString(R.string.time_noti_content), text(view, R.id.reminder_time));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).contains("SetTime"));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
