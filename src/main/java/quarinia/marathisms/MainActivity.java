/*
 * The app's main screen: a six-page tabbed pager, a banner ad, an interstitial ad on a one-minute
 * timer, a server version check, push notification setup and the options menu. onCreate wires
 * everything in order: ads first, then the pager and its adapter, then the timer, the version
 * request and the notification library, and finally the page and tab listeners. The visibility
 * flag is shared by the lifecycle callbacks and the timer runnable and decides whether a loaded
 * interstitial may be shown. Tapping a notification opens a text or image screen chosen from the
 * notification's additional data.
 */
package quarinia.marathisms;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import quarinia.marathishayari.R;
import quarinia.marathisms.rest.ApiClient;
import quarinia.marathisms.rest.ApiInterface;

@SuppressWarnings("ALL")
public class MainActivity extends AppCompatActivity {

    /**
     * Starts true so the first timer run, posted from onCreate, may show an ad. onPause clears it,
     * onResume sets it again, and updateTimerThread reads it.
     */
    public boolean isActivityIsVisible = true;

    /**
     * The banner is created in onCreate, then paused, resumed and destroyed along with the
     * activity's lifecycle.
     */
    public AdView adView;
    public InterstitialAd interAd;
    public FrameLayout adContainerView;

    /**
     * Runs updateTimerThread on the main thread; onDestroy removes the pending callback.
     */
    public Handler customHandler;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Records the installed version code locally, then asks the server, asynchronously, whether
     * this version is outdated. A nonzero status in the reply leads to the update dialog. A failed
     * request is ignored.
     */
    public void getAppVersion() {

        final DBHandler dbHandler = new DBHandler(MainActivity.this);
        // Runs before the request, so the local version row exists by the time the negative button
        // of showAlertDialog calls updateVersionTable.
        dbHandler.insertVersionTable(Integer.parseInt(getString(R.string.version_code)));

        ApiInterface api_service = ApiClient.getClient().create(ApiInterface.class);
        // The version code comes from a string resource and must parse as an int, or
        // NumberFormatException is thrown here.
        Call<AppVersion> call = api_service.getAppVersion("ms", Integer.parseInt(getString(R.string.version_code)));
        call.enqueue(new Callback<AppVersion>() {
            @Override
            public void onResponse(Call<AppVersion> call, Response<AppVersion> response) {

                // Only an HTTP 200 reply whose body reports error 0 is acted on; any other reply
                // is dropped silently.
                if (response.code() == 200) {
                    if (response.body().getError() == 0) {
                        int status = response.body().getStatus();
                        // Status 0 means no prompt. Status 1 gives a dismissable prompt and 2 or
                        // more a forced one (see showAlertDialog).
                        if (status != 0) {
                            // A prompt the user declined with the negative button is not shown
                            // again while this returns true, nor one for a screen already gone.
                            if (!dbHandler.isCancelledWarningOfAppVersion() && !isDestroyed()) {
                                showAlertDialog(status);

                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AppVersion> call, Throwable t) {
            }

        });
    }

    /**
     * Returns true whenever the system reports any active network, without checking that it is
     * actually connected. Returns false when there is no active network.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Replaces the default back behaviour with a confirmation dialog. Both buttons finish the
     * activity; the negative one opens the store listing first.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertBuilder1 = new AlertDialog.Builder(MainActivity.this);
        alertBuilder1.setTitle(getString(R.string.app_name));
        alertBuilder1.setIcon(R.mipmap.ic_logo);
        alertBuilder1.setMessage("काय आपण ऍप मधून बाहेर जाऊ इच्छिता ?");
        alertBuilder1.setPositiveButton("होय!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        // rateUs starts the store activity before finish runs, so the user leaves to the listing
        // rather than back to the launcher.
        alertBuilder1.setNegativeButton("रेटिंग द्या.", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                rateUs();
                dialog.dismiss();
                finish();
            }
        });
        alertBuilder1.create();
        alertBuilder1.show();
    }

    /**
     * The order matters: the pager's adapter must be set before the page listener and
     * setupWithViewPager, which read viewPager.getAdapter().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Empty callback; loading ads does not wait for initialization to finish.
        OnInitializationCompleteListener listener = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        };

        MobileAds.initialize(this, listener);

        //Interstitial Ads...
        interAd = new InterstitialAd(this);
        interAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id)); // Add The ad unit ID
        interAd.loadAd(new AdRequest.Builder().build());
        // Reloads after each close so that a fresh interstitial is ready for the next timer run.
        // updateTimerThread installs a listener of the same kind again.
        interAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                interAd.loadAd(new AdRequest.Builder().build());
            }
        });

        adContainerView = findViewById(R.id.ad_view_container);
        // Step 1 - Create an AdView and set the ad unit ID on it.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // getAdSize needs the window's display metrics, which are available once setContentView
        // has run.
        AdSize adSize = getAdSize();
        // Step 4 - Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Step 5 - Start loading the ad in the background.
        adView.loadAd(adRequest);

        // Removes the action bar shadow.
        getSupportActionBar().setElevation(0);

        viewPager = findViewById(R.id.viewpager);
        // With six pages, a limit of 6 keeps every page alive, so swiping never destroys and
        // recreates a tab.
        viewPager.setOffscreenPageLimit(6);
        // Each addFragment call adds one to getCount and supplies a tab title. The page fragments
        // themselves are built in getItem.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new HomeFragment(), getString(R.string.title_home));
        adapter.addFragment(new LiveFragment(), getString(R.string.title_latest));
        adapter.addFragment(new NewImgFragment(), "खजाना");
        adapter.addFragment(new ShayariFragment(), "शायरी");
        adapter.addFragment(new JokesFragment(), "जोक्स");
        adapter.addFragment(new StatusFragment(), "स्टेटस");
        viewPager.setAdapter(adapter);

        customHandler = new Handler();
        // A delay of 0 still queues the runnable, so it runs after onCreate returns, not inside
        // it.
        customHandler.postDelayed(updateTimerThread, 0);

        // Fires the asynchronous version check. Any dialog appears later, from the network
        // callback.
        getAppVersion();

        /* OneSignal initialisation */
        OneSignal.Builder mInitBuilder = OneSignal.startInit(this);
        // Builds the notification library's init state by hand. It installs the tap handler and
        // copies over the previous display option when the carry-over flag is set.
        mInitBuilder.mNotificationOpenedHandler = new MainActivity.ExampleNotificationOpenedHandler();
        if (OneSignal.mInitBuilder.mDisplayOptionCarryOver)
            mInitBuilder.mDisplayOption = OneSignal.mInitBuilder.mDisplayOption;

        // The new builder replaces the library's global one, and its context is taken out before
        // the builder is kept.
        OneSignal.mInitBuilder = mInitBuilder;
        Context context = mInitBuilder.mContext;
        mInitBuilder.mContext = null;

        // Reads the project number and app id from the manifest meta-data. Any Throwable,
        // including a null metaData bundle, is printed and onCreate continues without the
        // notification init.
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String oneSignalGoogleProjectNumber = bundle.getString("onesignal_google_project_number");
            // Removes the first four characters. For example, a nine-character value keeps its
            // last five, while a value of four or fewer characters is passed on unchanged.
            if (oneSignalGoogleProjectNumber != null && oneSignalGoogleProjectNumber.length() > 4)
                oneSignalGoogleProjectNumber = oneSignalGoogleProjectNumber.substring(4);
            String oneSignalAppId = bundle.getString("onesignal_app_id");

            OneSignal.init(context, oneSignalGoogleProjectNumber, oneSignalAppId, OneSignal.mInitBuilder.mNotificationOpenedHandler, OneSignal.mInitBuilder.mNotificationReceivedHandler);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Tells a page when it becomes the selected one. This is the only visibility signal pages
        // get from swiping.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
                // instantiateItem returns the fragment the adapter already holds for that
                // position, or creates one through getItem. Every page fragment must implement
                // MyFragmentInterface, or this cast throws.
                MyFragmentInterface frag = (MyFragmentInterface) adapter.instantiateItem(viewPager, position);
                if (frag != null)
                    frag.fragmentBecameVisible();

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Tab titles come from getPageTitle, that is, from the titles given to addFragment.
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Sizes the adaptive anchored banner to the full screen width in density-independent pixels.
     */
    private AdSize getAdSize() {
        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp and truncates. For example, 1080 px at density 2.625 gives 411.43,
        // which becomes 411.
        int adWidth = (int) (widthPixels / density);

        // Step 3 - Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Runs first from onCreate with no delay, then reschedules itself every 60000 ms (one minute).
     * The callback is removed only in onDestroy, so it keeps firing after onPause;
     * isActivityIsVisible is what keeps the ad from showing while the activity is in the
     * background.
     */
    public Runnable updateTimerThread = new Runnable() {

        // Each run starts a new interstitial load and replaces the listener, then shows the ad
        // only if one is already loaded and the activity is visible.
        public void run() {

            // Create ad request.
            AdRequest adRequest1 = new AdRequest.Builder().build();

            // Begin loading interAd.
            interAd.loadAd(adRequest1);
            // Set the AdListener.
            interAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    interAd.loadAd(new AdRequest.Builder().build());
                }
            });

            // Both conditions are needed: a load that has not finished is skipped until the next
            // minute, and so is a hidden activity.
            if (interAd.isLoaded() && isActivityIsVisible) {
                // Show interstitial ad.
                interAd.show();
            }

            // Reschedules itself unconditionally, so the cycle continues until onDestroy removes
            // it.
            customHandler.postDelayed(this, 60000);
        }

    };

    /**
     * Opens the app_url resource in any app that handles it.
     */
    public void rateUs() {
        Uri uri = Uri.parse(getString(R.string.app_url));
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Fallback used only when nothing handles app_url. It builds a market: link from this
            // app's package name.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName())));
        }
    }

    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        // The banner is paused before the superclass call; the null check covers a pause before
        // onCreate finished creating it.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        // From here on, timer runs still load interstitials but no longer show them.
        isActivityIsVisible = false;
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Releases the banner before the activity goes away.
        if (adView != null) {
            adView.destroy();
        }
        // Without this line the self-posting runnable would keep running and holding this activity
        // after it is destroyed.
        customHandler.removeCallbacks(updateTimerThread);
        super.onDestroy();
    }

    /**
     * Each menu item logs an analytics event (except feedback) and starts another activity. Every
     * path still returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Shares a fixed promotional text ending with the store link through the system chooser.
        if (id == R.id.action_share) {

            Bundle bundle = new Bundle();
            bundle.putString("share_app", "Share app");
            mFirebaseAnalytics.logEvent("share_app", bundle);

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);

            String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
            String text = "मराठी शायरी संग्रह  - " +
                    "एक मराठमोळं ऍप  ज्यात आहे मराठी शायरी, जोक्स आणि स्टेट्स, फोटोज चा खजिना, तासा-तासाला नवनवीन जोक्स तसेच रोजच्या  दिवसाचा दिनविशेष, पंचांग आणि शुभेच्छा यांचा संग्रह. \n" +
                    "डाउनलोड  करण्यासाठी खालील लिंक वर क्लिक करा -\n" + getString(R.string.app_url);

            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "\n" + "मराठी शायरी संग्रह -" + "एक मराठी ऍप  ज्यामध्ये आहे शायरी,मैसेज आणि  व्हाट्सअप स्टेटस चा  खजाना. ");
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share via"));

        } else if (id == R.id.action_rate) {
            rateUs();
            Bundle bundle = new Bundle();
            bundle.putString("rate_app", "Rate app");
            mFirebaseAnalytics.logEvent("rate_app", bundle);
        } else if (id == R.id.action_about) {
            Bundle bundle = new Bundle();
            bundle.putString("about_us", "About us");
            mFirebaseAnalytics.logEvent("about_us", bundle);

            Intent startIntent = new Intent(MainActivity.this, AboutActivity.class);
            startActivity(startIntent);
        } else if (id == R.id.action_feedback) {

            // Opens a mail app with a prefilled subject. Nothing starts when no app handles
            // mailto.
            String subject = "Feedback - " + getString(R.string.app_name);
            Uri uri = Uri.parse("mailto:feedback@app.example");
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // resolveActivity returns null when no app can take the intent; starting it anyway
            // would throw ActivityNotFoundException.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
        // Items handled above still fall through to the superclass, which returns false for ids it
        // does not know.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        // Resumes the banner and marks the activity visible so that timer runs may show
        // interstitials again.
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        isActivityIsVisible = true;
        // Re-notifies the current page on return, but only when it is the first or second page;
        // the other pages get no call on resume.
        if (viewPager.getCurrentItem() == 0) {
            ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
            MyFragmentInterface frag = (MyFragmentInterface) adapter.instantiateItem(viewPager, 0);
            if (frag != null)
                frag.fragmentBecameVisible();
        }
        if (viewPager.getCurrentItem() == 1) {
            ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
            MyFragmentInterface frag = (MyFragmentInterface) adapter.instantiateItem(viewPager, 1);
            if (frag != null)
                frag.fragmentBecameVisible();
        }
    }

    /**
     * Shows the update prompt. Status 1 allows dismissal and a "not now" choice; status 2 or more
     * keeps the dialog until the user leaves through the store link.
     */
    public void showAlertDialog(final long status) {
        // The negative button uses this handler to record that the user declined, which
        // getAppVersion checks before prompting again.
        final DBHandler dbHandler = new DBHandler(MainActivity.this);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(getString(R.string.app_name));
        alertBuilder.setIcon(R.mipmap.ic_logo);
        alertBuilder.setMessage("आपण जुनं ऍप व्हर्जन वापरत आहात, नवीन ऍप अपडेट उपलब्ध आहे.");
        // Kept in a variable because a forced dialog calls it again from its own button click
        // override.
        final DialogInterface.OnClickListener updateListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse(getString(R.string.app_url));
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                }

                // Status 2 and above is a forced update, so the dialog stays open
                if (status < 2) {
                    // dismiss is skipped while the activity is finishing.
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        };
        alertBuilder.setPositiveButton("ऍप अपडेट मिळवा!", updateListener);
        // A forced prompt cannot be closed with back or an outside tap.
        alertBuilder.setCancelable(status < 2);
        if (status < 2) {
            alertBuilder.setNegativeButton("आत्ता नको.", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // Records the decline, so a later getAppVersion will not show a non-forced
                    // prompt.
                    dbHandler.updateVersionTable();
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            });
        }

        alertBuilder.create();
        // getButton returns the dialog's buttons only after show, so the override must come after
        // this call.
        final AlertDialog dialog = alertBuilder.show();
        // The default button handling dismisses the dialog after any click; replacing the click
        // listener keeps a forced prompt on screen.
        if (status >= 2) {
            // A forced update overrides the button's click so it does not dismiss the dialog.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    updateListener.onClick(dialog, AlertDialog.BUTTON_POSITIVE);
                }
            });
        }
    }


    /**
     * Routes notification taps to a detail screen, keyed by the msgId, title and type fields of
     * the additional data.
     */
    public class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

        /**
         * Opens the message referenced by a notification's additional data.
         *
         * @param message        The message string the user seen/should see in the Android status bar.
         * @param additionalData The additionalData key value pair section you entered in on onesignal.com.
         * @param isActive       Was the app in the foreground when the notification was received.
         */
        public void notificationOpened(String message, JSONObject additionalData, boolean isActive) {

            // The fields default to empty strings, so a missing type matches neither branch and
            // nothing opens.
            String title = "", msg_noti_id = "", msg_noti_type = "";
            if (additionalData != null) {
                try {
                    // getString throws on a missing key. Values read before that key are kept. For
                    // example, data with msgId and title but no type keeps both and opens nothing.
                    msg_noti_id = additionalData.getString("msgId");
                    title = additionalData.getString("title");
                    msg_noti_type = additionalData.getString("type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("msgId", msg_noti_id);
                    bundle.putString("title", title);

                    // "txt" opens the full text screen and "img" the image screen; both receive
                    // msgId and title as extras.
                    if (msg_noti_type.equals("txt")) {
                        Intent intent = new Intent(MainActivity.this, FullTxtActivity.class).putExtras(bundle);
                        startActivity(intent);
                    } else if (msg_noti_type.equals("img")) {
                        Intent intent = new Intent(MainActivity.this, FullImgActivityForNoti.class).putExtras(bundle);
                        startActivity(intent);
                    }


                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        /**
         * The callback the library calls on a tap, using the handler installed in onCreate.
         */
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            String title = "", msg_noti_id = "", msg_noti_type = "";

            // A payload without additional data keeps the empty fields, so nothing is opened.
            JSONObject data = result.notification.payload.additionalData;

            // Same reading as the other overload: a JSONException leaves the remaining fields
            // empty.
            if (data != null) {
                try {
                    msg_noti_id = data.getString("msgId");
                    title = data.getString("title");
                    msg_noti_type = data.getString("type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The click is logged even when the data was missing and the fields are empty.
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("noti_media_type", msg_noti_type);
            firebaseBundle.putString("noti_title", title);
            mFirebaseAnalytics.logEvent("notification_click_event", firebaseBundle);

            Bundle b = new Bundle();
            b.putString("msgId", msg_noti_id);
            b.putString("title", title);

            // Any type other than "txt" or "img", including an empty one, only logs the event.
            if (msg_noti_type.equals("txt")) {
                Intent intent = new Intent(MainActivity.this, FullTxtActivity.class).putExtras(b);
                startActivity(intent);
            } else if (msg_noti_type.equals("img")) {
                Intent intent = new Intent(MainActivity.this, FullImgActivityForNoti.class).putExtras(b);
                startActivity(intent);
            }

        }
    }

    /**
     * Supplies the pager's pages. Because getItemPosition returns POSITION_NONE, any
     * notifyDataSetChanged makes the pager drop and recreate all pages.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Only this list's size is read, through getCount; the fragment instances stored here are
         * not what the pager displays.
         */
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Creates a new fragment for each position. The list pages get a tag, a title and an icon
         * as arguments. A position outside 0 to 6 returns null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new HomeFragment();
                    break;
                case 1:
                    fragment = new LiveFragment();
                    Bundle b2 = new Bundle();
                    b2.putString("msgTag", "Mix");
                    b2.putString("title", "Latest");
                    b2.putInt("catIcon", R.drawable.latest);
                    fragment.setArguments(b2);
                    break;
                case 2:
                    fragment = new NewImgFragment();
                    break;
                case 3:
                    fragment = new ShayariFragment();
                    Bundle b3 = new Bundle();
                    b3.putString("msgTag", "Shayari");
                    b3.putString("title", "शायरी");
                    b3.putInt("catIcon", R.drawable.loveshayari);
                    fragment.setArguments(b3);
                    break;
                case 4:
                    fragment = new JokesFragment();
                    Bundle b4 = new Bundle();
                    b4.putString("msgTag", "Jokes");
                    b4.putString("title", "जोक्स");
                    b4.putInt("catIcon", R.drawable.other);
                    fragment.setArguments(b4);
                    break;
                case 5:
                    fragment = new StatusFragment();
                    Bundle b5 = new Bundle();
                    b5.putString("msgTag", "Status");
                    b5.putString("title", "स्टेटस");
                    b5.putInt("catIcon", R.drawable.attitude);
                    fragment.setArguments(b5);
                    break;
                // getCount is the number of addFragment calls (six in onCreate), so positions only
                // go up to 5 and this case is never requested.
                case 6:
                    fragment = new CategoryFragment();
                    break;
            }
            return fragment;
        }

        /**
         * Bounds the positions passed to getItem and getPageTitle.
         */
        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        /**
         * Tells the pager that no existing page keeps its position after a data change, so every
         * page is rebuilt.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

}
