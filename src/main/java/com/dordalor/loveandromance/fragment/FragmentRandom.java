/*
 * Shows up to 100 random items as swipeable pages, with buttons to favourite, copy and share the
 * item on the current page. The list loaded in onCreateView is shared by the adapter and every
 * button, and viewPager.getCurrentItem() is the index into it, so page and data stay in step. A
 * favourite toggle updates the database, the in-memory item and the button icon together. Page
 * changes and toggles both add to the interstitial counter shared through Constant.
 */
package com.dordalor.loveandromance.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dordalor.loveandromance.R;
import com.dordalor.loveandromance.adapter.RandomAdapter;
import com.dordalor.loveandromance.data.DatabaseHelper;
import com.dordalor.loveandromance.model.Item;
import com.dordalor.loveandromance.utils.Constant;
import com.dordalor.loveandromance.utils.sFunction;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.List;

public class FragmentRandom extends Fragment {

    private View view;
    private FloatingActionButton Fav;

    private ImageView Copy, Share;
    private List<Item> data;
    private DatabaseHelper db;
    private RandomAdapter mAdapter;
    private ViewPager viewPager;
    private AdView adView;
    private InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_random, container, false);
        db = new DatabaseHelper(getContext());
        db.openDataBase();
        Fav = view.findViewById(R.id.Fav);
        Copy = view.findViewById(R.id.Copy);
        Share = view.findViewById(R.id.Share);
        viewPager = view.findViewById(R.id.viewPager);
        // Fewer than 100 rows come back when the table is smaller; CheckFav below reads the item
        // at page 0, so the list needs at least one row.
        data = db.getRandomItems(100);
        mAdapter = new RandomAdapter(getContext(), data);
        viewPager.setAdapter(mAdapter);
        CheckFav();
        // Attaches the page listener, so the icon and the ad counter react from the first swipe
        // on.
        EditPgView();
        Fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFav();
            }
        });
        Copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the text of the item on the visible page, using the same index the
                // adapter displays.
                sFunction.Copy(getContext(), data.get(viewPager.getCurrentItem()).getItem());
                TastyToast.makeText(getActivity(), "Copied", 1, 1);
            }
        });
        Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sFunction.Share(getContext(), data.get(viewPager.getCurrentItem()).getItem());
            }
        });
        loadInter();
        adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        CheckAds();
        return view;
    }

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

    private void showInter() {
        Constant.adCount++;
        if (Constant.adCount % Constant.adShow == 0) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    private void CheckFav() {
        // Only the exact texts "0" and "1" change the icon; any other fav value leaves the
        // previous icon in place.
        if (data.get(viewPager.getCurrentItem()).getFav().matches("0")) {
            Fav.setImageResource(R.drawable.ic_fav_outline);
        } else if (data.get(viewPager.getCurrentItem()).getFav().matches("1")) {
            Fav.setImageResource(R.drawable.ic_fav_solid);

        }
    }

    /**
     * Toggles the current item: the icon, the database row and the in-memory flag change together,
     * so swiping away and back lets CheckFav show the new state without a reload. A new
     * DatabaseHelper replaces the field before the update.
     */
    private void setFav() {
        db = new DatabaseHelper(getContext());
        if (data.get(viewPager.getCurrentItem()).getFav().matches("0")) {
            Fav.setImageResource(R.drawable.ic_fav_solid);
            db.UpdateFav(1, data.get(viewPager.getCurrentItem()).getId());
            data.get(viewPager.getCurrentItem()).setFav("1");
            TastyToast.makeText(getContext(), getContext().getResources().getString(R.string.addFav), 1, 1);
        } else if (data.get(viewPager.getCurrentItem()).getFav().matches("1")) {
            Fav.setImageResource(R.drawable.ic_fav_outline);
            db.UpdateFav(0, data.get(viewPager.getCurrentItem()).getId());
            data.get(viewPager.getCurrentItem()).setFav("0");
            TastyToast.makeText(getContext(), getContext().getResources().getString(R.string.removeFav), 1, 3);
        }
        // Each toggle, like each page change, adds to the shared interstitial counter.
        showInter();
    }

    private void EditPgView() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The icon is refreshed from the in-memory flag of the newly selected item.
                CheckFav();
                showInter();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The gap is in pixels and also pushes neighbouring pages further out in the transform
        // below.
        viewPager.setPageMargin(100);
        // Fades, shrinks and lifts pages according to their offset from the current page
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                int pageWidth = viewPager.getMeasuredWidth() -
                        viewPager.getPaddingLeft() - viewPager.getPaddingRight();
                int pageHeight = viewPager.getHeight();
                int paddingLeft = viewPager.getPaddingLeft();
                // transformPos is the page's offset from the visible slot in page widths: 0 for
                // the current page, negative to the left. With a 1000-pixel width and the
                // 100-pixel margin, a resting neighbour sits at 1100 / 1000 = 1.1, so it lands in
                // the outer branches.
                float transformPos = (float) (page.getLeft() -
                        (viewPager.getScrollX() + paddingLeft)) / pageWidth;
                // normalizedposition is 1 at the centre and 0 one width away, so alpha runs from
                // 1.8 for the current page down to 0.8; at an offset of 0.5 it is 1.3.
                final float normalizedposition = Math.abs(Math.abs(transformPos) - 1);
                page.setAlpha(normalizedposition + 0.8f);
                // Integer division: a 1200-pixel-high pager gives -12, so the centred page is
                // raised 12 pixels and a page halfway out 6 pixels.
                int max_elevation = -pageHeight / 100;
                // Pages more than one width away on either side are drawn at 70% height with no
                // lift.
                if (transformPos < -1) {
                    page.setScaleY(0.7f);
                    page.setTranslationY(0);
                } else if (transformPos <= 1) {
                    page.setScaleY(1);
                    page.setTranslationY(max_elevation * (1 - Math.abs(transformPos)));
                } else {
                    page.setTranslationY(0);
                    page.setScaleY(0.7f);
                }
            }
        });
    }

}
