/*
 * Working replacement for the TastyToast library, which no registry serves: a plain Android Toast
 * with the text, for the given length. The type (its styling) is not drawn.
 */
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {

    /**
     * The type is unread here, while the library uses it to choose a styled, animated toast.
     */
    public static Toast makeText(Context context, String msg, int length, int type) {
        Toast toast = Toast.makeText(context, msg, length);
        toast.show();
        return toast;
    }
}
