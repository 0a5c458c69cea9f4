/*
 * Shows a category's image messages, fetched from a REST service, in a list screen with banner and
 * interstitial ads. onCreate reads the category from the intent extras, builds msgTag from it with
 * language "mar", and loads the last seen image id from DBHandler. It then calls getMsgs, which
 * sends that id, saves the newest id from each response with unread images and rebuilds the
 * adapter over the returned images. Swipe-to-refresh calls getMsgs(true), which skips the dialog.
 * Back and home show the interstitial if it has loaded, and the lifecycle methods pause, resume
 * and destroy the banner.
 */
package quarinia.marathisms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import quarinia.marathishayari.R;
import quarinia.marathisms.rest.ApiClient;
import quarinia.marathisms.rest.ApiInterface;

public class OnlineImgActivity extends AppCompatActivity {

    public static final String EXTRA_TYPE = "category_type";
    /**
     * Intent extra keys read in onCreate; EXTRA_IMGTAG fills img_tag, which nothing else here
     * reads.
     */
    public static final String EXTRA_IMGTAG = "img_tag";
    public static final String EXTRA_CATEGORY_TITLE = "cat_title";
    public static final String EXTRA_CATEGORY_ICON = "catIcon";
    public ProgressDialog loading = null;
    public String msgTag, lastMsgId, language, img_tag;
    public ArrayList<ImageMessage1> messageList;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public int categoryType;
    public Context context;
    public Activity parent_activity;
    public String cat_title;
    public int catIcon;
    public InterstitialAd mInterstitialAd;
    public TextView emptyTxt;
    public FrameLayout adContainerView;
    public AdView adView;

    /**
     * isSwipeRefresh is true for a pull-to-refresh, where the layout's own spinner shows progress,
     * so the dialog is shown only for other calls.
     */
    public void getMsgs(boolean isSwipeRefresh) {
        if(!isSwipeRefresh){
            loading.show();
        }

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

        // lastMsgId is the newest image id seen so far: read from the database in onCreate and
        // updated by each response with unread images.
        Call<ImageList> call = api.getCatImgMsg(msgTag, language, lastMsgId, "0");
        call.enqueue(new Callback<ImageList>() {
            @Override
            public void onFailure(Call<ImageList> call, Throwable t) {
                // On a network failure the current list and lastMsgId are left as they were.
                mSwipeRefreshLayout.setRefreshing(false);
                loading.dismiss();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ImageList> call, Response<ImageList> restResponse) {

                // Both progress indicators are cleared before the HTTP code is checked, so they
                // also close for non-200 replies.
                loading.dismiss();
                mSwipeRefreshLayout.setRefreshing(false);
                if (restResponse.raw().code() == 200) {
                    restResponse.body().getError();

                    DBHandler db = new DBHandler(OnlineImgActivity.this);

                    String unreadcnt = restResponse.body().getUnreadcnt();

                    // A missing or empty count becomes "0", so the parse below doesn't throw; for
                    // example, a null count gives 0 and no Snackbar.
                    if (unreadcnt == null || unreadcnt.length() == 0 || unreadcnt.equals("")) {
                        unreadcnt = "0";
                    }

                    long unread_cnt = Long.parseLong(unreadcnt);
                    if (unread_cnt > 0) {
                        String snackbarText = restResponse.body().getUnreadcnt() + " नवीन न वाचलेले मेसेजेस..!";
                        // The Snackbar is attached to the activity's content view and stays up
                        // until its action is tapped.
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), snackbarText, Snackbar.LENGTH_INDEFINITE);

                        snackbar.setAction("ठीक आहे..!", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        snackbar.setActionTextColor(Color.GREEN);
                        snackbar.show();
                    }


                    // Stores the first image's id as the newest one for this tag, language and
                    // "img", replacing the old row. The next request sends it as lastMsgId. This
                    // relies on the list being non-empty whenever the unread count is positive,
                    // because get(0) throws otherwise.
                    if (unread_cnt > 0) {
                        ImageMessage1 message = restResponse.body().getImages().get(0);
                        db.deleteLastMsg(msgTag, language, "img");
                        db.insertLastMsgDtls(message.getImgId(), msgTag, language, "img");
                        lastMsgId = message.getImgId();
                    }

                    // With images, a new list replaces the old one and any null tag becomes "" so
                    // the adapter gets a string. With none, the empty-state text is shown and
                    // messageList keeps its previous contents.
                    if (restResponse.body().getImages().size() > 0) {
                        emptyTxt.setVisibility(View.GONE);
                        messageList = new ArrayList<>();
                        for (int i = 0; i < restResponse.body().getImages().size(); i++) {
                            ImageMessage1 message = restResponse.body().getImages().get(i);
                            if (message.getImgTag() == null) {
                                message.setImgTag("");
                            }

                            messageList.add(message);
                        }
                    } else {
                        emptyTxt.setVisibility(View.VISIBLE);
                    }
                    // A new adapter is built over the list on every successful response.
                    recyclerView.setAdapter(new LatestOnlineImgAdapter(messageList, msgTag, language, cat_title, catIcon, context, parent_activity, false));
                    recyclerView.invalidate();
                }
            }


        });
    }

    /**
     * Returns true whenever an active network is reported, without checking whether it is
     * connected.
     */
    public boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the text list, which has the swipe layout, RecyclerView,
        // empty-state text and ad container looked up below.
        setContentView(R.layout.online_fragment);

        parent_activity = this;
        context = this;

        Bundle bundle = getIntent().getExtras();
        // Without extras, categoryType becomes 0, so msgTag is "0", while cat_title stays null and
        // catIcon 0.
        if (bundle != null) {
            categoryType = bundle.getInt(EXTRA_TYPE);
            img_tag = bundle.getString(EXTRA_IMGTAG);
            cat_title = bundle.getString(EXTRA_CATEGORY_TITLE);
            catIcon = bundle.getInt(EXTRA_CATEGORY_ICON);
            bundle.getString("catNm");

        } else categoryType = 0;
        emptyTxt = findViewById(R.id.emptyTxt);
        emptyTxt.setVisibility(View.GONE);
        loading = new ProgressDialog(this);
        loading.setCancelable(true);
        loading.setMessage("लोड होत आहे, कृपया थांबा...!! ");
        loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        boolean network_status = isNetworkAvailable(this);

        DBHandler db = new DBHandler(this);
        messageList = new ArrayList<>();
        // The tag sent to the server and used as the database key is the category number as text;
        // for example, category 7 gives "7".
        msgTag = "" + categoryType;
        language = "mar";

        // The stored newest id lets the first request send the id seen on an earlier visit.
        lastMsgId = db.getLastMsgDtls(msgTag, language, "img");

        if (!network_status) {
            Toast.makeText(this, "आपण ऑफलाईन मोड मध्ये आहात, नवीन मेसेजेस पाहण्यासाठी कृपया आपलं इंटरनेट कनेक्शन चालू करा..!", Toast.LENGTH_LONG).show();
        } else {
            // messageList was just created empty, so the dialog is always shown here, and
            // getMsgs(false) calls show again.
            if (messageList.size() == 0) {
                loading.show();
            }
            getMsgs(false);
        }

        mSwipeRefreshLayout = findViewById(R.id.swifeRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // With no network, the swipe shows an alert and stops the spinner itself;
                        // otherwise getMsgs stops it in its callback.
                        if (!isNetworkAvailable(OnlineImgActivity.this)) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(OnlineImgActivity.this);
                            alertDialog.setTitle(getString(R.string.app_name));
                            alertDialog.setIcon(R.mipmap.ic_logo);
                            alertDialog.setMessage("कृपया इंटरनेट कनेक्शन चालू करा !! ");
                            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.create();
                            alertDialog.show();
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            getMsgs(true);
                        }

                    }
                }
        );


        recyclerView = findViewById(R.id.online_recyclerview);
        RecyclerView.LayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        // The first adapter wraps the empty list; each successful response replaces it.
        RecyclerView.Adapter recyclerViewAdapter = new LatestOnlineImgAdapter(messageList, msgTag, language, cat_title, catIcon, context, parent_activity, false);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerViewAdapter.notifyDataSetChanged();
        //Toolbar

        getSupportActionBar().setTitle(cat_title);


        //Ads
        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);
        // Defined in res/values/strings.xml
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);
        // Once an interstitial is closed, another is requested so that the next back or home press
        // has one ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);

            }
        });

        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        // The AdView is put in the container before its size is set and the ad is loaded.
        adContainerView.addView(adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The width is turned from pixels into density-independent units for the adaptive size;
        // for example, 1080 px at density 3.0 gives 360.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu option) {


        // Returning true shows the menu, but no items are added to it.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up button shows the interstitial only if one has loaded, then finishes the activity
        // either way.
        if (id == android.R.id.home) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            finish();
            return true;


        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // As with the up button, the ad is shown only if one has loaded, and the activity closes
        // either way.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

        super.onBackPressed();

    }
    @Override
    public void onDestroy() {
        // The dialog is dismissed and the banner destroyed before the activity is torn down.
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
        }

        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner that onPause paused.
        if (adView != null) {
            adView.resume();
        }


    }
    @Override
    public void onPause() {

        // Pauses the banner and dismisses an open dialog before the activity pauses.
        if (adView != null) {
            adView.pause();
        }
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
        }
        super.onPause();
    }


}
