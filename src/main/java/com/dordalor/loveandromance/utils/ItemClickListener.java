/*
 * Callback that receives the clicked view and its list position.
 */
package com.dordalor.loveandromance.utils;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position);
}
