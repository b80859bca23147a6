/*
 * Shows every category from the bundled database in a one-column list. Tapping a category opens
 * ActivityDialogs with its id and name, then counts a tap toward an interstitial ad. onCreateView
 * wires the scroll listener first, then loads the data and adapter, then requests the
 * interstitial, and then sets up the banner. The banner slides out while the list scrolls back up
 * and returns while it scrolls down. It is visible only when Tools reports a network, and this is
 * checked again on every resume.
 */
package com.privatix.conversation_english_arabic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privatix.conversation_english_arabic.R;
import com.privatix.conversation_english_arabic.activity.ActivityDialogs;
import com.privatix.conversation_english_arabic.adapter.CategoryAdapter;
import com.privatix.conversation_english_arabic.data.DatabaseHelper;
import com.privatix.conversation_english_arabic.model.Category;
import com.privatix.conversation_english_arabic.utils.Constant;
import com.privatix.conversation_english_arabic.utils.Tools;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class FragmentCategory extends Fragment {

    private RecyclerView recyclerview;
    /**
     * The click listener indexes this list by position, so it has to stay the same list the
     * adapter shows.
     */
    private List<Category> data;
    private CategoryAdapter mAdapter;
    private DatabaseHelper db;
    private View view;
    private AdView adView;
    private InterstitialAd mInterstitialAd;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout parameters of the layout root are not resolved
        // against the container.
        view = inflater.inflate(R.layout.fragment_category, null);
        initComponent();
        Action();
        loadInter();
        // adView must be set before the first scroll event, because the scroll listener from
        // initComponent reaches it through animateBanner.
        this.adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        CheckAds();
        return view;
    }

    private void initComponent() {
        recyclerview = view.findViewById(R.id.recyclerview);
        NestedScrollView nestedScrollView = view.findViewById(R.id.nested_scroll_view);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A falling scrollY hides the banner and a rising one shows it; when the two
                // values are equal, neither branch runs.
                if (scrollY < oldScrollY) {
                    animateBanner(true);
                }
                if (scrollY > oldScrollY) {
                    animateBanner(false);
                }
            }
        });
    }

    /**
     * Holds the last requested banner state, so that repeated scroll events in one direction start
     * no new animation.
     */
    boolean isBannerHidden = false;

    private void animateBanner(final boolean hide) {
        // Returns when the banner is already in the asked state; for example, two upward scroll
        // events in a row animate only once.
        if (isBannerHidden && hide || !isBannerHidden && !hide) return;
        isBannerHidden = hide;
        // Moving by twice the banner's height pushes it below its place: a 50 px banner moves 100
        // px. A value of 0 puts it back.
        int moveY = hide ? (2 * adView.getHeight()) : 0;
        adView.animate().translationY(moveY).setStartDelay(100).setDuration(300).start();
    }

    private void Action() {

        db = new DatabaseHelper(getActivity());
        // Must come before getCategory so that the asset database is on disk before the first
        // query.
        db.openDataBase();
        data = db.getCategory();
        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerview.setHasFixedSize(true);
        // With nested scrolling off, the outer NestedScrollView does the scrolling, and its
        // listener drives the banner.
        recyclerview.setNestedScrollingEnabled(false);
        mAdapter = new CategoryAdapter(getActivity(), R.layout.item_category, data);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Category obj, int position) {
                Intent intent = new Intent(getActivity(), ActivityDialogs.class);
                // Reads the row by position from data; this is the same row as obj as long as the
                // list is unchanged.
                intent.putExtra("CategoryID",data.get(position).getId());
                intent.putExtra("CategoryName",data.get(position).getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                showInter();
            }
        });
    }

    private void CheckAds() {
        // The network is checked only at creation and on resume, so the banner does not follow
        // network changes in between.
        if (Tools.isNetworkAvailable(getActivity())) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    private void loadInter() {
        String admob_interstitial = getActivity().getResources().getString(R.string.Admob_interstitial);
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(admob_interstitial);
        AdRequest adRequestI = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestI);
    }

    private void showInter() {
        // Constant.adCount is static, so taps in every fragment that uses it add to one shared
        // count. If adShow were 3, the 3rd and 6th taps would show the ad when it has loaded; a
        // tap with no loaded ad still uses its turn.
        Constant.adCount++;
        if (Constant.adCount % Constant.adShow == 0 && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        CheckAds();
    }
    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
