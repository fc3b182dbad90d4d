/*
 * Slides a BottomNavigationView out of sight while content scrolls down and back while it scrolls
 * up, inside a CoordinatorLayout. onStartNestedScroll accepts only vertical nested scrolls.
 * onNestedPreScroll then sees each scroll delta before the scrolling view uses it. It never fills
 * the consumed array, so the content still scrolls by the full amount. layoutDependsOn ties the
 * bar to any FrameLayout sibling.
 */
package com.dordalor.loveandromance.utils;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull BottomNavigationView child, @NonNull View dependency) {
        return dependency instanceof FrameLayout;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull BottomNavigationView child, @NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        // A dy of zero leaves the bar where it is.
        if(dy<0){
            showBottomNavigationView(child);
        }else if(dy>0){
            hideBottomNavigationView(child);
        }
    }

    private void hideBottomNavigationView(BottomNavigationView view) {
        // Translating by its own height moves the bar just past its bottom edge, so it is fully
        // hidden.
        view.animate().translationY(view.getHeight());
    }

    private void showBottomNavigationView(BottomNavigationView view) {
        view.animate().translationY(0);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull BottomNavigationView child, @NonNull View directTargetChild, @NonNull View target, int axes) {
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
