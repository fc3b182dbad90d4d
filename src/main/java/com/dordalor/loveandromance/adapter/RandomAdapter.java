/*
 * Feeds a ViewPager with one TextView page per Item, inflated from item_random. Each page view
 * serves as its own key: instantiateItem adds and returns it, isViewFromObject matches by
 * identity, and destroyItem removes that same view when the pager drops the page.
 */
package com.dordalor.loveandromance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dordalor.loveandromance.R;
import com.dordalor.loveandromance.model.Item;

import java.util.List;

/**
 * One page an item, showing its text.
 */
public class RandomAdapter extends PagerAdapter {

    private Context context;
    private List<Item> data;

    public RandomAdapter(Context context, List<Item> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The cast requires item_random's root view to be a TextView.
        TextView page = (TextView) LayoutInflater.from(context).inflate(R.layout.item_random, container, false);
        page.setText(data.get(position).getItem());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
