package com.dordalor.loveandromance;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dordalor.loveandromance.activity.ActivityPrivacy;
import com.dordalor.loveandromance.activity.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private View openSettings() {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_settings);
        shadowOf(getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void versionPrivacyAndRate() {
        View view = openSettings();
        assertEquals("Version 1.2.0", text(view, R.id.txt_version));

        view.findViewById(R.id.Ly_policy).performClick();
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
        shadowOf(main.getApplication()).checkActivities(true);
        view.findViewById(R.id.Ly_Rate).performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void consentOutsideTheEeaShowsTheMessageAndNoButton() {
        View view = openSettings();
        assertEquals(main.getString(R.string.user_not_within_eea_msg), text(view, R.id.message));
        assertEquals(View.GONE, view.findViewById(R.id.consent_setting_btn).getVisibility());
    }

    @Test
    public void consentInsideTheEeaShowsTheStatusAndTheButtonAsksAgain() {
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("consent_within_eea", true).commit();
        View view = openSettings();
        assertEquals("Non-Personalize", text(view, R.id.message));
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("consent_personalized", true).commit();
        view.findViewById(R.id.consent_setting_btn).performClick();
        assertEquals("Personalized", text(view, R.id.message));
    }
}
