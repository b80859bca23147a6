/*
 * Picks a category id from Tools.getRandomNumber(1, 91) and lists that category's items. Tapping
 * an item decrypts its en text with AESEncyption and speaks it in British English through
 * TextToSpeech, at the rate stored in SharedPref. Each view build creates a new engine and
 * releases the one before it. Speech is stopped on resume and on stop, and the engine is shut down
 * on destroy. Taps also advance the shared interstitial ad counter.
 */
package com.privatix.conversation_english_arabic.fragment;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privatix.conversation_english_arabic.R;
import com.privatix.conversation_english_arabic.adapter.DialogsAdapter;
import com.privatix.conversation_english_arabic.data.DatabaseHelper;
import com.privatix.conversation_english_arabic.model.Items;
import com.privatix.conversation_english_arabic.utils.AESEncyption;
import com.privatix.conversation_english_arabic.utils.Constant;
import com.privatix.conversation_english_arabic.utils.SharedPref;
import com.privatix.conversation_english_arabic.utils.Tools;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;
import java.util.Locale;

public class FragmentRandom extends Fragment {

    private RecyclerView recyclerview;
    private List<Items> data;
    private DialogsAdapter mAdapter;
    private DatabaseHelper db;
    private View view;
    private AdView adView;
    private SharedPref sharedpref;
    private InterstitialAd mInterstitialAd;
    /**
     * Null if its construction throws. Each tap then fails inside the try in onItemClick and
     * nothing is spoken, but the ad counter still advances.
     */
    private AESEncyption encyp;
    /**
     * Created in Speech during each view build and shut down in onDestroy.
     */
    private TextToSpeech Text2Speech;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_random, null);
        // Created first because Speak reads the stored speed from it.
        sharedpref = new SharedPref(getContext());
        initComponent();
        Action();
        loadInter();
        this.adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        CheckAds();
        return view;
    }

    private void initComponent() {
        recyclerview = view.findViewById(R.id.recyclerview);

        try {
            // The decoded string goes straight to the cipher helper; a failure is only printed and
            // leaves encyp null.
            encyp = new AESEncyption(Tools.DecodeString(Constant.TextToSpeech));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Action() {

        db = new DatabaseHelper(getContext());
        db.openDataBase();
        // A new random category is chosen each time the view is built. An id with no items gives
        // an empty list, and the screen stays blank.
        data =db.getDialogs(String.valueOf(Tools.getRandomNumber(1, 91)));
        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerview.setHasFixedSize(true);
        recyclerview.setNestedScrollingEnabled(false);
        mAdapter = new DialogsAdapter(getContext(), data);
        recyclerview.setAdapter(mAdapter);

        Speech();
        mAdapter.setOnItemClickListener(new DialogsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Items obj, int position) {
                try {
                    // The stored en text is decrypted before it is spoken; any failure is printed,
                    // and nothing is said.
                    Speak(encyp.decrypt(data.get(position).getEn()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showInter();
            }
        });
    }

    private void Speech(){
        // A view built again replaces the engine, so the one before it is released first.
        if (Text2Speech != null) {
            Text2Speech.shutdown();
        }
        Text2Speech=new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status == TextToSpeech.SUCCESS){
                    // setLanguage returns a status code; missing data or an unsupported language
                    // only shows a toast.
                    int result=Text2Speech.setLanguage(new Locale("en", "GB"));
                    if(result==TextToSpeech.LANG_MISSING_DATA || result==TextToSpeech.LANG_NOT_SUPPORTED){
                        Toast.makeText(getContext(),"Language not supported",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(),"Initialization failed",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void Speak( String text){
        // A speed of 0 skips setSpeechRate, so the engine keeps whatever rate was last set on it.
        // Any other value is raised to at least 0.1, so a stored -1 becomes 0.1.
        if (sharedpref.getSpeedState() == 0)
        {Text2Speech.speak(text, TextToSpeech.QUEUE_FLUSH, null);}
        else
        {
            float  newSpeed =  sharedpref.getSpeedState() ;
            if (newSpeed<0.1)
            {  newSpeed=0.1f;  }
            Text2Speech.setSpeechRate(newSpeed);
            // QUEUE_FLUSH drops whatever is still being spoken, so a new tap cuts off the phrase
            // before it.
            Text2Speech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    private void CheckAds() {
        if (Tools.isNetworkAvailable(getContext())) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    private void loadInter() {
        String admob_interstitial = getResources().getString(R.string.Admob_interstitial);
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(admob_interstitial);
        AdRequest adRequestI = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestI);
    }

    private void showInter() {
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
        try {
            // Silences leftover speech when the fragment returns. Any exception, including one
            // from a null engine, is ignored.
            Text2Speech.stop();}catch (Exception e){  }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        try {
            // Stops speech when the fragment leaves the screen, and ignores failures in the same
            // way.
            Text2Speech.stop();}catch (Exception e){  }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        try {
            // The null check covers a fragment destroyed before onCreateView created the engine.
            // stop runs before shutdown so that speech ends first.
            if (Text2Speech != null) {
                Text2Speech.stop();
                Text2Speech.shutdown();
            }}catch (Exception e){  }
        super.onDestroy();
    }
}
