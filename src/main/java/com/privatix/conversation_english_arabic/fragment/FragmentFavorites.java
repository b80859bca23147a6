/*
 * Lists the categories marked as favorites, highest id first. Tapping one opens ActivityDialogs
 * with its id and name and counts toward an interstitial ad. When the list is empty, a placeholder
 * view is shown instead. The list is read once per onCreateView, and onResume does not reload it,
 * so favorites changed elsewhere appear only after the view is built again. Banner hiding on
 * scroll and the network-based banner visibility work as in the category list.
 */
package com.privatix.conversation_english_arabic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public class FragmentFavorites extends Fragment {

    private RecyclerView recyclerview;
    /**
     * Filled once by getFavorite; both the click listener and validateItemCount read it.
     */
    private List<Category> data;
    private CategoryAdapter mAdapter;
    private DatabaseHelper db;
    private View view;
    /**
     * Placeholder that validateItemCount shows when there are no favorites.
     */
    private LinearLayout noResult;
    private AdView adView;
    private InterstitialAd mInterstitialAd;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent passed is null, so the attributes of the layout root are not applied against
        // the container.
        view = inflater.inflate(R.layout.fragment_favorites, null);
        initComponent();
        Action();
        // Has to run after Action, which fills data, and after initComponent, which finds
        // noResult.
        validateItemCount();
        loadInter();
        // adView must be set before the first scroll event, because the scroll listener reaches it
        // through animateBanner.
        this.adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        CheckAds();
        return view;
    }

    private void initComponent() {
        recyclerview = view.findViewById(R.id.recyclerview);
        noResult = view.findViewById(R.id.noResult);
        NestedScrollView nestedScrollView = view.findViewById(R.id.nested_scroll_view);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scrolling back up hides the banner and scrolling down brings it back; a scroll
                // with no vertical change does nothing.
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
     * Remembers the requested banner state so that a run of scroll events in one direction
     * animates once.
     */
    boolean isBannerHidden = false;

    private void animateBanner(final boolean hide) {
        if (isBannerHidden && hide || !isBannerHidden && !hide) return;
        isBannerHidden = hide;
        // Twice the height moves the banner fully out of view: a 60 px banner moves 120 px. A
        // value of 0 restores it.
        int moveY = hide ? (2 * adView.getHeight()) : 0;
        adView.animate().translationY(moveY).setStartDelay(100).setDuration(300).start();
    }

    private void Action() {

        db = new DatabaseHelper(getActivity());
        // Puts the asset database in place before getFavorite queries it.
        db.openDataBase();
        // getFavorite keeps only rows whose fav is '1' and sorts them by numeric id in descending
        // order.
        data = db.getFavorite();
        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerview.setHasFixedSize(true);
        recyclerview.setNestedScrollingEnabled(false);
        mAdapter = new CategoryAdapter(getActivity(), R.layout.item_category, data);
        recyclerview.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Category obj, int position) {
                Intent intent = new Intent(getActivity(), ActivityDialogs.class);
                // Looks up the row by its position in data, which matches obj while the list is
                // unchanged.
                intent.putExtra("CategoryID",data.get(position).getId());
                intent.putExtra("CategoryName",data.get(position).getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                showInter();
            }
        });
    }

    private void CheckAds() {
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
        // The count is shared through a static field with the other fragments. The ad shows on
        // each tap where the count is a multiple of adShow and an ad has loaded.
        Constant.adCount++;
        if (Constant.adCount % Constant.adShow == 0 && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

        private void validateItemCount() {
        // Decided once per view build; an empty list shows the placeholder, and any other list
        // hides it.
        if (data.isEmpty()) {
            noResult.setVisibility(View.VISIBLE);
        }
        else {
            noResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-checks the network each time the fragment comes back to the foreground.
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
