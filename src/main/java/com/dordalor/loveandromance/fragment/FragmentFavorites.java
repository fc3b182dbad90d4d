/*
 * Lists the items marked as favourite, read from the database once when the view is created, and
 * shows a placeholder when there are none. A banner ad is requested and hidden when the device is
 * offline.
 */
package com.dordalor.loveandromance.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.loveandromance.R;
import com.dordalor.loveandromance.adapter.FavAdapter;
import com.dordalor.loveandromance.data.DatabaseHelper;
import com.dordalor.loveandromance.model.Item;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class FragmentFavorites extends Fragment {

    private List<Item> data;
    private DatabaseHelper db;
    private FavAdapter mAdapter;
    private RecyclerView List;
    private View view;
    private LinearLayout noResult;
    private AdView adView;
    private InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_favorites, container, false);
        db = new DatabaseHelper(getContext());
        db.openDataBase();
        // The list is a snapshot taken here, so favourites changed on other screens appear only
        // when this view is created again.
        data = db.getFavorite();
        List = view.findViewById(R.id.List);
        List.setLayoutManager(new GridLayoutManager(getContext(), 1));
        List.setHasFixedSize(true);
        List.setNestedScrollingEnabled(false);
        mAdapter = new FavAdapter(getContext(), R.layout.item_fav, data);
        List.setAdapter(mAdapter);
        noResult = view.findViewById(R.id.noResult);
        // Must come after data is loaded and noResult is looked up, since it reads both.
        validateItemCount();
        adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        CheckAds();
        return view;
    }

    /**
     * A null active network gives false; a network that is still connecting counts as available.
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

    /**
     * An empty favourites list shows the noResult placeholder; one or more items hide it.
     */
    private void validateItemCount() {
        if (data.isEmpty()) {
            noResult.setVisibility(View.VISIBLE);
        } else {
            noResult.setVisibility(View.GONE);
        }
    }

}
