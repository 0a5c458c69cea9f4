/*
 * Hosts a two-tab ViewPager, image and text, for one tag or category, together with a bottom
 * banner and an interstitial ad. onCreate reads title, msgTag, catIcon and isTag from the intent
 * extras into fields. The inner ViewPagerAdapter copies those fields into the arguments of each
 * page it creates. The back arrow shows the interstitial if one is loaded and then finishes, and
 * the banner follows the activity's pause, resume and destroy.
 */
package quarinia.marathisms;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import quarinia.marathishayari.R;

/**
 * To display online wishes.
 */
public class OnlineWishesActivity extends AppCompatActivity {
    public InterstitialAd mInterstitialAd;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public String title;
    public String msgTag;
    public FrameLayout adContainerView;
    public AdView adView;
    public int catIcon;
    public boolean isTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_wishes);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tab);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // These instances only give the adapter its page count and tab titles; getItem builds
        // separate fragments for the pager.
        adapter.addFragment(new OnlineWishImgFragment(), "Image");
        adapter.addFragment(new OnlineWishTxtFragment(), "Text");
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // These empty strings remain only when the intent has no extras at all. With extras
        // present, a missing key makes getString return null.
        title = "";
        msgTag = "";

        // Retrieve parameters from bundle
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            msgTag = bundle.getString("msgTag");
            catIcon = bundle.getInt("catIcon");
            isTag = bundle.getBoolean("isTag");
        }

        // Set title on action bar
        getSupportActionBar().setTitle(title);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

        });

        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);

        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        AdRequest adRequest =
                new AdRequest.Builder().build();
        // The banner's width comes from the screen, and its size is set before loadAd runs.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);

    }

    /**
     * getItem builds the pages, while getCount and getPageTitle read the lists that addFragment
     * fills.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public List<Fragment> fragmentList = new ArrayList<>();
        public List<String> fragmentTitles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position 0 builds the image page and position 1 the text page, each with the activity's
         * current fields as arguments. Only the image page also gets isFragmentVisible=true.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            Bundle bundle;
            switch (position) {
                case 0:
                    fragment = new OnlineWishImgFragment();
                    bundle = new Bundle();
                    bundle.putString("msgTag", msgTag);
                    bundle.putString("title", title);
                    bundle.putInt("catIcon", catIcon);
                    bundle.putBoolean("isTag", isTag);
                    bundle.putBoolean("isFragmentVisible", true);
                    fragment.setArguments(bundle);
                    return fragment;
                case 1:
                    fragment = new OnlineWishTxtFragment();
                    bundle = new Bundle();
                    bundle.putString("msgTag", msgTag);
                    bundle.putString("title", title);
                    bundle.putInt("catIcon", catIcon);
                    bundle.putBoolean("isTag", isTag);
                    fragment.setArguments(bundle);
                    return fragment;
                // With the two addFragment calls, getCount is 2, so the pager only requests
                // positions 0 and 1.
                default:
                    return new Fragment();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_UNCHANGED keeps existing pages when notifyDataSetChanged runs, so
            // their arguments are not rebuilt.
            return POSITION_UNCHANGED;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            fragmentTitles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitles.get(position);
        }
    }

    @Override
    // Implement onPause(), onResume(), and onDestroy() in your app to properly
    // manage the banner.
    public void onPause() {
        // The banner is paused before the base call, resumed after it in onResume, and destroyed
        // before it in onDestroy.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();

    }

    // Called when returning to the activity
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // For the home arrow, the interstitial is shown only if it is already loaded, and finish
        // runs either way.
        if (id == android.R.id.home) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Width in dp is pixels divided by density, truncated: 1080 px at density 3.0 gives 360. That
     * width feeds the anchored adaptive size for the current orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
