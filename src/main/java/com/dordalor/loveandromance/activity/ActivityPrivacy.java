/*
 * Loads the privacy policy page from the PrivacyPolicyURL string resource into the layout's
 * WebView and titles the screen with the privacy_policy string.
 */
package com.dordalor.loveandromance.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.dordalor.loveandromance.R;

/**
 * Shows the privacy policy that PrivacyPolicyURL names, the same one the consent form gets.
 */
public class ActivityPrivacy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before findViewById, or webView would be null.
        setContentView(R.layout.activity_privacy);
        setTitle(R.string.privacy_policy);
        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(getString(R.string.PrivacyPolicyURL));
    }
}
