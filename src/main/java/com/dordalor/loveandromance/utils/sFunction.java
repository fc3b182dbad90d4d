/*
 * Static helpers that put text on the clipboard or hand it to another app.
 */
package com.dordalor.loveandromance.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.dordalor.loveandromance.R;

/**
 * Text actions shared by the screens.
 */
public class sFunction {

    public static void Copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The app name becomes the clip's label and is not part of the copied text.
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text));
    }

    public static void Share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser makes the user pick the receiving app each time instead of using a
        // remembered default.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }
}
