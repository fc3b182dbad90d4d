package com.dordalor.loveandromance.fragment;

import android.annotation.TargetApi;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.dordalor.loveandromance.R;
import com.dordalor.loveandromance.activity.ActivityPrivacy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Settings screen with the reminder time, privacy policy, store rating, app version, ad-consent
 * status and a banner ad.
 */
public class FragmentSettings extends Fragment {

    LinearLayout Set_Time,Ly_policy,Ly_Rate,Ly_learn;
    TextView txt_version, messageTxt,reminder_time,reminder_time_label;
    ClipboardManager myClipboard;
    private ConsentSDK consentSDK = null;
    private AdView adView;
    private View view;
    ImageView ic_timer;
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



        // The formatted time is shown only when the "SetTime" key exists, whatever its value;
        // otherwise a placeholder string is shown.
        if(preferences.contains("SetTime")){
            reminder_time.setText(getFormatedTime(hour, min));
        } else {
            reminder_time.setText(getContext().getResources().getString(R.string.time_noti_content));
        }

        Ly_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityPrivacy.class);
                startActivity(intent);
            }
        });


        // The version number is a literal here, appended after the localized "version" label.
        txt_version.setText(getResources().getString(R.string.version) + " " + "1.2.0");

        Ly_Rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getContext().getPackageName())));
                    return;
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                    return;
                }
            }
        });

        // This must run before checkConsent, because consentSDK starts as null.
        initConsentSDK(getActivity());

        // The result is ignored; the call only triggers the consent check.
        consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
            @Override
            public void onResult(boolean isRequestLocationInEeaOrUnknown) {

            }
        });

        messageTxt = view.findViewById(R.id.message);

        // Inside the EEA the button lets the user change consent. Elsewhere the button is hidden
        // and a fixed message is shown.
        if (ConsentSDK.isUserLocationWithinEea(getActivity())) {
            String msg = ConsentSDK.isConsentPersonalized(getActivity())
                    ? "Personalize"
                    : "Non-Personalize";

            View btn = (View) view.findViewById(R.id.consent_setting_btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    consentSDK.requestConsent(new ConsentSDK.ConsentStatusCallback() {
                        @Override
                        public void onResult(boolean isRequestLocationInEeaOrUnknown, int consetStatus) {
                            String message = "";
                            // Status -1 is an error, 0 is non-personalized and 1 is personalized.
                            // Any other value leaves the message empty and clears the text.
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
            ((ImageView) view.findViewById(R.id.consent_setting_btn)).setVisibility(View.GONE);
        }

        // The ad request is always sent. CheckAds only decides visibility, and it does so once,
        // when the view is created.
        adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        CheckAds();

        return view;

    }

    public boolean isInternetAvailable() {
        ConnectivityManager conn_manage = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network_info = conn_manage.getActiveNetworkInfo();
        // No active network gives null and so false. A connection still being set up counts as
        // available.
        return network_info != null && network_info.isConnectedOrConnecting();
    }

    private void CheckAds() {

        if (isInternetAvailable()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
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
     * Turns a 24-hour time into 12-hour form, for example 14 and 5 become "14:5" and then "02:05
     * PM" in English. Returns an empty string if parsing fails.
     */
    public String getFormatedTime(int hour24, int min) {
        String time = hour24 + ":" + min;
        String _24HourTime = time;
        String time1 = "";
        Date _24HourDt;
        {
            try {
                SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm", getCurrentLocale());
                _24HourDt = _24HourSDF.parse(_24HourTime);
                // The same formatter is reused, so the output keeps the parsing locale.
                _24HourSDF.applyPattern("hh:mm a");
                time1 = _24HourSDF.format(_24HourDt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return time1;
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
