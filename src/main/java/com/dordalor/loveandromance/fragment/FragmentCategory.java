/*
 * Shows the category list from the local database and opens the item screen for a tapped category.
 * onCreateView makes sure the database file exists, loads the categories into the adapter,
 * registers itself as the click listener and starts loading a banner and an interstitial ad. A
 * click passes the chosen category's id and name on, then adds to the interstitial counter shared
 * through Constant.
 */
package com.dordalor.loveandromance.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.loveandromance.R;
import com.dordalor.loveandromance.activity.ActivtyItems;
import com.dordalor.loveandromance.adapter.CategoryAdapter;
import com.dordalor.loveandromance.data.DatabaseHelper;
import com.dordalor.loveandromance.model.Category;
import com.dordalor.loveandromance.utils.Constant;
import com.dordalor.loveandromance.utils.ItemClickListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class FragmentCategory extends Fragment implements ItemClickListener {

    private List<Category> data;
    private DatabaseHelper db;
    private RecyclerView Category;
    private CategoryAdapter mAdapter;
    private View view;
    private AdView adView;
    private InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_category, container, false);
        db = new DatabaseHelper(getContext());
        // Must run before getCategory so that on first launch the asset file is copied before it
        // is queried.
        db.openDataBase();
        data = db.getCategory();
        Category = view.findViewById(R.id.Category);
        // A grid with one column lays the categories out as a single vertical list.
        Category.setLayoutManager(new GridLayoutManager(getContext(), 1));
        Category.setHasFixedSize(true);
        Category.setNestedScrollingEnabled(false);
        mAdapter = new CategoryAdapter(getContext(), R.layout.item_category, data);
        Category.setAdapter(mAdapter);
        mAdapter.setClickListener(this);
        // The interstitial is requested here so it has time to load before a click tries to show
        // it.
        loadInter();
        adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Hides the banner when no network is active.
        CheckAds();
        return view;
    }

    @Override
    public void onClick(View view, int position) {
        Intent intent = new Intent(getContext(), ActivtyItems.class);
        // position indexes data, the same list handed to the adapter, so it picks the tapped
        // category; the extras go out under the keys "CategoryID" and "CategoryName".
        intent.putExtra("CategoryID", data.get(position).getId());
        intent.putExtra("CategoryName", data.get(position).getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        showInter();
    }


    /**
     * Returns false when there is no active network; a network that is still connecting counts as
     * available. Needs the fragment attached, since it reads getActivity().
     */
    public boolean isInternetAvailable() {
        ConnectivityManager con_manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = con_manager.getActiveNetworkInfo();
        return net != null && net.isConnectedOrConnecting();
    }

    private void CheckAds() {
        if (isInternetAvailable()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    private void loadInter() {
        String unitId = getActivity().getResources().getString(R.string.Admob_interstitial);
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(unitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * adCount is shared through Constant, so clicks in every screen add to one count. With adShow
     * at 5, the 5th, 10th and 15th events try to show the ad. An ad that is not loaded skips that
     * turn without retrying.
     */
    private void showInter() {
        Constant.adCount++;
        if (Constant.adCount % Constant.adShow == 0) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }
}
