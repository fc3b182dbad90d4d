/*
 * Runs the settings screen: a daily reminder time, links to the privacy page and the store
 * listing, a version label, ad-consent status and a banner ad. The reminder state lives in default
 * shared preferences under "SetTime", "hour" and "min"; the switch, the time picker and the alarm
 * methods all read and write these keys. Picking a time saves it, then schedules a repeating
 * broadcast to AlarmReceiver; turning the switch off cancels that broadcast. Consent controls
 * appear only when ConsentSDK reports the user's location as inside the EEA. The banner is hidden
 * when there is no active network.
 */
package com.dordalor.loveandromance.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.dordalor.loveandromance.R;
import com.dordalor.loveandromance.activity.ActivityPrivacy;
import com.dordalor.loveandromance.receiver.AlarmReceiver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FragmentSettings extends Fragment {

    LinearLayout Set_Time,Ly_policy,Ly_Rate,Ly_learn;
    TextView txt_version, messageTxt,reminder_time,reminder_time_label;
    ClipboardManager myClipboard;
    private ConsentSDK consentSDK = null;
    private AdView adView;
    private View view;
    ImageView ic_timer;
    /**
     * Reminder time in 24-hour form. It is loaded from preferences, changed by the picker and read
     * by setAlarm; it also sets where the picker opens.
     */
    int hour, min;
    SwitchCompat reminderSwitch;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_settings, container, false);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        myClipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        Set_Time = view.findViewById(R.id.Set_Time);
        Ly_policy =  view.findViewById(R.id.Ly_policy);
        Ly_Rate =  view.findViewById(R.id.Ly_Rate);
        txt_version =  view.findViewById(R.id.txt_version);
        reminder_time =  view.findViewById(R.id.reminder_time);
        reminder_time_label =  view.findViewById(R.id.reminder_time_label);
        ic_timer =  view.findViewById(R.id.ic_timer);
        reminderSwitch = view.findViewById(R.id.timerSwitch);
        // With nothing saved, both default to 0, so the picker first opens at midnight.
        hour = preferences.getInt("hour", 0);
        min = preferences.getInt("min", 0);


        // The presence of "SetTime" alone marks an active reminder. The switch removes only that
        // key, so "hour" and "min" survive and the picker reopens at the last chosen time.
        if(preferences.contains("SetTime")){
            reminder_time.setText(getFormatedTime(hour, min));
        } else {
            reminder_time.setText(getContext().getResources().getString(R.string.time_noti_content));
        }

        Set_Time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(preferences);
            }
        });

        // The switch is on while a time is saved. Turning it off drops the time and its alarm;
        // turning it on asks for a time.
        reminderSwitch.setChecked(preferences.contains("SetTime"));
        // The listener is attached after the initial setChecked call, so restoring the saved state
        // does not open the picker or cancel the alarm.
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    // getAlarmIntent rebuilds a PendingIntent with the same receiver and request
                    // code, so it matches the scheduled alarm and cancel can find it.
                    getAlarmManager().cancel(getAlarmIntent());
                    preferences.edit().remove("SetTime").apply();
                    reminder_time.setText(getContext().getResources().getString(R.string.time_noti_content));
                } else if (!preferences.contains("SetTime")) {
                    showTimePicker(preferences);
                }
            }
        });

        Ly_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityPrivacy.class);
                startActivity(intent);
            }
        });


        txt_version.setText(getResources().getString(R.string.version) + " " + "1.2.0");

        Ly_Rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market: scheme is handled by a store app. If nothing on the device
                    // handles it, the ActivityNotFoundException falls back to the web page for the
                    // same package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                }
            }
        });

        initConsentSDK(getActivity());

        consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
            @Override
            public void onResult(boolean isRequestLocationInEeaOrUnknown) {

            }
        });

        messageTxt = view.findViewById(R.id.message);

        // Inside the EEA, the current choice is shown and the button can reopen the consent form.
        // Elsewhere, a fixed message replaces the status and the button is removed.
        if (ConsentSDK.isUserLocationWithinEea(getActivity())) {
            String msg = ConsentSDK.isConsentPersonalized(getActivity())
                    ? "Personalize"
                    : "Non-Personalize";

            View btn = view.findViewById(R.id.consent_setting_btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    consentSDK.requestConsent(new ConsentSDK.ConsentStatusCallback() {
                        @Override
                        public void onResult(boolean isRequestLocationInEeaOrUnknown, int consetStatus) {
                            String message = "";
                            // Any status other than -1, 0 or 1 leaves the message empty, which
                            // blanks the text view.
                            switch (consetStatus) {
                                case -1:
                                    message = "Error accrued";
                                    break;
                                case 0:
                                    message = "Non-Personalize";
                                    break;
                                case 1:
                                    message = "Personalized";
                                    break;
                            }
                            messageTxt.setText(message);
                        }
                    });
                }
            });

            messageTxt.setText(msg);
        } else {
            messageTxt.setText(getString(R.string.user_not_within_eea_msg));
            view.findViewById(R.id.consent_setting_btn).setVisibility(View.GONE);
        }

        adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Connectivity is checked once, when the view is created, so the banner's visibility does
        // not follow later network changes.
        CheckAds();

        return view;

    }

    /**
     * Returns true while a connection is still being set up, not only when it is fully connected.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager conn_manage = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network_info = conn_manage.getActiveNetworkInfo();
        return network_info != null && network_info.isConnectedOrConnecting();
    }

    private void CheckAds() {

        if (isInternetAvailable()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }


    /**
     * The picker opens at the stored hour and minute in 12-hour mode. On confirm, all three keys
     * are written in one apply before the alarm is scheduled. On API 33 and above, it then asks
     * for the notification permission with request code 1.
     */
    private void showTimePicker(final SharedPreferences preferences) {
        new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                hour = hourOfDay;
                min = minute;
                preferences.edit().putBoolean("SetTime", true).putInt("hour", hour).putInt("min", min).apply();
                reminder_time.setText(getFormatedTime(hour, min));
                // This fires the switch listener, but "SetTime" is already stored, so the listener
                // does not open a second picker.
                reminderSwitch.setChecked(true);
                setAlarm();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
                }
            }
        }, hour, min, false).show();
    }

    /**
     * Repeats daily at hour:min, from today if that time is still ahead, else from tomorrow.
     */
    private void setAlarm() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        // For example, if it is now 21:00 and the reminder is 08:30, today's 08:30 has passed and
        // the first alarm moves to tomorrow at 08:30. A time exactly equal to now also moves to
        // tomorrow.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // AlarmManager replaces any alarm already set for an equal PendingIntent, so picking a new
        // time moves the reminder instead of adding a second one.
        getAlarmManager().setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, getAlarmIntent());
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent getAlarmIntent() {
        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
        // The fixed request code 0 and the same explicit intent make every call produce an equal
        // PendingIntent, which both scheduling and cancelling rely on. FLAG_IMMUTABLE is required
        // on API 31 and above.
        return PendingIntent.getBroadcast(getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void initConsentSDK(final Context context) {
        consentSDK = new ConsentSDK.Builder(context)
                .addTestDeviceId("your device id from logcat") // Add your test device id
                .addCustomLogTag("CUSTOM_TAG") // Add custom tag
                .addPrivacyPolicy(getResources().getString(R.string.PrivacyPolicyURL)) // Add your privacy policy url
                .addPublisherId(getResources().getString(R.string.PublisherID)) // Add your admob publisher id
                .build();
    }

    /**
     * Builds an unpadded "H:m" string, parses it with HH:mm, then reformats it as 12-hour text.
     * For example, (14, 5) becomes "14:5", then "02:05 PM", with the AM/PM marker taken from the
     * current locale. If parsing fails, it returns an empty string.
     */
    public String getFormatedTime(int hour24, int min) {
        String _24HourTime = hour24 + ":" + min;
        String _12HourTime = "";
        Date _24HourDt;
        try {
            SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm", getCurrentLocale());
            _24HourDt = _24HourSDF.parse(_24HourTime);
            _24HourSDF.applyPattern("hh:mm a");
            _12HourTime = _24HourSDF.format(_24HourDt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _12HourTime;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public Locale getCurrentLocale(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return getResources().getConfiguration().getLocales().get(0);
        } else{
            return getResources().getConfiguration().locale;
        }
    }

}
