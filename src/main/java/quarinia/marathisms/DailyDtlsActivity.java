/*
 * Shows one category of text messages fetched from a REST service in a RecyclerView, with a banner
 * ad under it and an interstitial ad shown on leaving. onCreate reads the category from the intent
 * and derives msgTag from it. It then reads the last-seen message id from DBHandler and, if a
 * network exists, calls getMsgs once behind a loading dialog. Swipe-to-refresh calls getMsgs again
 * without the dialog. Each successful response stores the first returned message id as the new
 * marker, in the database and in lastMsgId, and installs a new adapter over the fresh list.
 * Retrofit delivers callbacks on the main thread after onCreate returns, so they can use
 * recyclerView and mSwipeRefreshLayout even though those are looked up after the first getMsgs
 * call.
 */
package quarinia.marathisms;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

public class DailyDtlsActivity extends AppCompatActivity {

    /**
     * Set to "mar" in onCreate and passed unchanged to the API, the database marker calls and the
     * adapter.
     */
    public String language;
    public RecyclerView recyclerView;
    /**
     * Replaced by a new list on each successful non-empty response rather than changed in place,
     * so each response builds a new adapter around it.
     */
    public ArrayList<Message1> messageList;
    public Context context;
    /**
     * Intent extra key for the int read into categoryType; it is 0 when the extra is absent, as
     * Bundle.getInt defaults.
     */
    public static final String EXTRA_TYPE = "category_type";
    public TextView emptyTxt;
    /**
     * Shown only for the first, non-refresh load; both callbacks and onPause dismiss it.
     */
    public ProgressDialog loading = null;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Taken from the "msgTag" extra and used as the tag only when categoryType is 125.
     */
    public String mTag;
    /**
     * Key for the stored last-message marker and the tag sent to getCatTxtMsg.
     */
    public String msgTag;
    public String lastMsgId;
    public int categoryType, catIcon;
    public String msgTitle;
    public AdView adView;
    public FrameLayout adContainerView;
    public InterstitialAd mInterstitialAd;

    /**
     * True whenever any active network is reported; it does not check that the server can be
     * reached, so requests can still fail and land in onFailure.
     */
    public boolean isNetworkAvailable(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_fragment);

        //Get Context
        context = this;
        emptyTxt = findViewById(R.id.emptyTxt);
        emptyTxt.setVisibility(View.GONE);

        // With no extras, categoryType and catIcon stay 0 and msgTitle and mTag stay null, so the
        // request goes through the getCatTxtMsg branch with tag "0".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            categoryType = extras.getInt(EXTRA_TYPE);
            msgTitle = extras.getString("title");
            catIcon = extras.getInt("catIcon");
            mTag = extras.getString("msgTag");
        }
        language = "mar";

        // Loaded up front so it may be ready when the user leaves through the home button; the
        // listener loads a fresh one after each close because a shown interstitial cannot be shown
        // again.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed(){
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        //Admob implementation

        adContainerView = findViewById(R.id.ad_view_container);
        // Create an AdView and set the ad unit ID on it.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Adaptive banners take a width in dp, so the screen width in pixels is divided by
        // density, e.g. 1080 px at density 3.0 gives a width of 360.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float density = displayMetrics.density;
        int adWidthPixels = displayMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        //End of admob implementation

        getSupportActionBar().setTitle(msgTitle);
        getSupportActionBar().setElevation(0);

        loading = new ProgressDialog(this);
        // Cancelable lets the user dismiss the spinner, but the request keeps running and its
        // callback still fills the list.
        loading.setCancelable(true);
        loading.setMessage("\u0932\u094b\u0921 \u0939\u094b\u0924 \u0906\u0939\u0947, \u0915\u0943\u092a\u092f\u093e \u0925\u093e\u0902\u092c\u093e...!! ");
        loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        //check connectivity
        boolean isConnection = isNetworkAvailable(DailyDtlsActivity.this);

        DBHandler mydb = new DBHandler(this);
        messageList = new ArrayList<>();
        // Category 125 uses the tag passed in the intent; any other category uses its number as
        // text, e.g. 42 becomes "42".
        if (categoryType == 125) {
            msgTag = mTag;
        }
        else {
            msgTag = ""+categoryType;
        }
        // Read here as the last-seen marker sent with each request; each response that replaces
        // the database row updates it too.
        lastMsgId = mydb.getLastMsgDtls(msgTag, language, "txt");
        // When offline, only a toast is shown and nothing is fetched, so the list stays empty and
        // emptyTxt stays hidden until a refresh succeeds.
        if (isConnection) {
            getMsgs(false);
        } else {
            Toast.makeText(DailyDtlsActivity.this, "\u0906\u092a\u0923 \u0911\u092b\u0932\u093e\u0908\u0928 \u092e\u094b\u0921 \u092e\u0927\u094d\u092f\u0947 \u0906\u0939\u093e\u0924, \u0928\u0935\u0940\u0928 \u092e\u0947\u0938\u0947\u091c\u0947\u0938 \u092a\u093e\u0939\u0923\u094d\u092f\u093e\u0938\u093e\u0920\u0940 \u0915\u0943\u092a\u092f\u093e \u0906\u092a\u0932\u0902 \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0915\u0928\u0947\u0915\u094d\u0936\u0928 \u091a\u093e\u0932\u0942 \u0915\u0930\u093e..!", Toast.LENGTH_SHORT).show();
        }

        mSwipeRefreshLayout = findViewById(R.id.swifeRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Check internet connection
                if (!isNetworkAvailable(DailyDtlsActivity.this)) {
                    // No request is made on this path, so no callback will stop the spinner; that
                    // is why setRefreshing(false) is called here.
                    AlertDialog.Builder builder = new AlertDialog.Builder(DailyDtlsActivity.this);
                    builder.setTitle(getString(R.string.app_name));
                    builder.setIcon(R.mipmap.ic_logo);
                    builder.setMessage("\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0915\u0928\u0947\u0915\u094d\u0936\u0928 \u091a\u093e\u0932\u0942 \u0915\u0930\u093e !! ");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create();
                    builder.show();

                    // Stop animation
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    getMsgs(true);
                }
            }
        });
        recyclerView = findViewById(R.id.online_recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // This first adapter gets the still-empty list; responses install a new adapter instead of
        // notifying this one, so this instance is never updated.
        NewOnlineAdapter mAdapter = new NewOnlineAdapter(messageList, msgTag, language, msgTitle, catIcon, context, false);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu resource, so no extra items are added to the
        // action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The interstitial is shown only if it has finished loading; finish() runs either way, so
        // leaving is never blocked on the ad.
        if (id == android.R.id.home) {
            if(mInterstitialAd.isLoaded()){
                mInterstitialAd.show();
            }
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause(){
        // Dismissing here keeps the dialog window from outliving the paused screen; a later
        // response still calls dismiss on it.
        if (loading != null)
            loading.dismiss();
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Checks isShowing before dismissing, then destroys the banner so it releases its
        // resources with the activity.
        if (loading != null && loading.isShowing())
            loading.dismiss();
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * With isRefresh false the loading dialog is shown first; with true the swipe spinner is
     * already running. Both callbacks clear both indicators before they look at the response.
     */
    public void getMsgs(final boolean isRefresh) {
        if (!isRefresh)
            loading.show();
        // Category 25 calls getDailyDtls with the category number and the marker. Every other
        // category calls getCatTxtMsg with msgTag, language and the marker; the "0" argument sits
        // in a different position in each call.
        if(categoryType == 25) {
            ApiInterface apiService =
                    ApiClient.getClient().create(ApiInterface.class);

            Call<MsgListModule> call = apiService.getDailyDtls(categoryType, "0", lastMsgId);
            call.enqueue(new Callback<MsgListModule>() {
                @Override
                public void onResponse(Call<MsgListModule>call, Response<MsgListModule> response) {
                    loading.dismiss();
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Only HTTP 200 changes the list or the marker; any other status just stops
                    // the indicators and leaves the screen as it was.
                    int statusCode = response.raw().code();
                    if (statusCode == 200) {
                        response.body().getError();
                        DBHandler db = new DBHandler(DailyDtlsActivity.this);

                        //Showing message indicator
                        String tmpCnt = response.body().getUnreadCnt();

                        // A null or empty unread count is read as zero, so no Snackbar appears for
                        // it.
                        if(tmpCnt == null || tmpCnt.length() == 0 || tmpCnt.equals("")) {
                            tmpCnt = "0";
                        }
                        Long unreadCnt = Long.parseLong(tmpCnt);
                        if(unreadCnt > 0) {
                            // The Snackbar shows the server's count text as received; its action
                            // does nothing beyond the Snackbar's own dismissal on click.
                            Snackbar snackbar=Snackbar.make(findViewById(android.R.id.content), response.body().getUnreadCnt()+" \u0928\u0935\u0940\u0928 \u0928 \u0935\u093e\u091a\u0932\u0947\u0932\u0947 \u092e\u0947\u0938\u0947\u091c\u0947\u0938..!", Snackbar.LENGTH_LONG);
                            snackbar.setAction("\u0920\u0940\u0915 \u0906\u0939\u0947..!", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            snackbar.setActionTextColor(Color.GREEN);
                            snackbar.show();
                        }

                        // The first message in the response is taken as the newest. Its id
                        // replaces the stored marker row for this tag, language and "txt", and
                        // also updates lastMsgId, so the next refresh sends it.
                        if (response.body().getMsgList().size() > 0) {
                            Message1 resMsg = response.body().getMsgList().get(0);
                            db.deleteLastMsg(msgTag, language, "txt");
                            db.insertLastMsgDtls(resMsg.getMsgId(), msgTag, language, "txt");
                            lastMsgId = resMsg.getMsgId();
                        }


                        if (response.body().getMsgList().size() > 0) {
                            emptyTxt.setVisibility(View.GONE);
                            // A null tag becomes "" before the adapter sees it. In this branch
                            // both subId and msgType are set to the category number as text, e.g.
                            // "25".
                            messageList = new ArrayList<>();
                            for(int i = 0; i < response.body().getMsgList().size(); i++ ) {
                                Message1 message = response.body().getMsgList().get(i);
                                if(message.getMsgTag() == null) {
                                    message.setMsgTag("");
                                }
                                message.setSubId(Integer.toString(categoryType));
                                message.setMsgType(Integer.toString(categoryType));
                                messageList.add(message);
                            }
                        }
                        else {
                            // On an empty response messageList is not cleared, so the new adapter
                            // below still shows the previous messages with the empty text above
                            // them.
                            emptyTxt.setVisibility((View.VISIBLE));
                        }
                        NewOnlineAdapter mAdapter = new NewOnlineAdapter(messageList, msgTag, language, msgTitle, catIcon, context, false);
                        recyclerView.setAdapter(mAdapter);
                        recyclerView.invalidate();
                    }
                }

                @Override
                public void onFailure(Call<MsgListModule>call, Throwable t) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    loading.dismiss();
                    // The toast shows the throwable's own message, e.g. a timeout or unknown-host
                    // text; the list and marker stay unchanged.
                    Toast.makeText(DailyDtlsActivity.this.getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            ApiInterface apiService =
                    ApiClient.getClient().create(ApiInterface.class);

            // The marker and msgTag sent here are the ones used for the database, so this category
            // reads and writes the same marker row.
            Call<MsgListModule> call = apiService.getCatTxtMsg(msgTag, language, lastMsgId, "0");
            call.enqueue(new Callback<MsgListModule>() {
                @Override
                public void onResponse(Call<MsgListModule> call, Response<MsgListModule> response) {
                    loading.dismiss();
                    mSwipeRefreshLayout.setRefreshing(false);
                    int statusCode = response.raw().code();
                    if (statusCode == 200) {
                        response.body().getError();
                        DBHandler db = new DBHandler(DailyDtlsActivity.this);

                        //Showing message indicator
                        String tmpCnt = response.body().getUnreadCnt();

                        if (tmpCnt == null || tmpCnt.length() == 0 || tmpCnt.equals("")) {
                            tmpCnt = "0";
                        }
                        Long unreadCnt = Long.parseLong(tmpCnt);
                        if (unreadCnt > 0) {
                            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), response.body().getUnreadCnt() + " \u0928\u0935\u0940\u0928 \u0928 \u0935\u093e\u091a\u0932\u0947\u0932\u0947 \u092e\u0947\u0938\u0947\u091c\u0947\u0938..!", Snackbar.LENGTH_LONG);
                            snackbar.setAction("\u0920\u0940\u0915 \u0906\u0939\u0947..!", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            snackbar.setActionTextColor(Color.GREEN);
                            snackbar.show();
                        }

                        // Here the marker moves only when the server reports unread messages. With
                        // a count of 3 the first message's id is stored; with 0 the stored id
                        // stays as it is, even if messages came back.
                        if(unreadCnt > 0) {
                            Message1 resMsg = response.body().getMsgList().get(0);
                            db.deleteLastMsg(msgTag, language, "txt");
                            db.insertLastMsgDtls(resMsg.getMsgId(), msgTag, language, "txt");
                            lastMsgId = resMsg.getMsgId();
                        }


                        if (response.body().getMsgList().size() > 0) {
                            emptyTxt.setVisibility(View.GONE);
                            messageList = new ArrayList<>();
                            for (int i = 0; i < response.body().getMsgList().size(); i++) {
                                Message1 message = response.body().getMsgList().get(i);
                                if (message.getMsgTag() == null) {
                                    message.setMsgTag("");
                                }
                                // Unlike the category 25 branch, only subId is overwritten here;
                                // msgType keeps whatever the server sent.
                                message.setSubId(Integer.toString(categoryType));
                                messageList.add(message);
                            }
                        } else {
                            emptyTxt.setVisibility((View.VISIBLE));
                        }
                        // A new adapter replaces the old one, so the RecyclerView rebinds from
                        // scratch with the latest list.
                        NewOnlineAdapter mAdapter = new NewOnlineAdapter(messageList, msgTag, language, msgTitle, catIcon, context, false);
                        recyclerView.setAdapter(mAdapter);
                        recyclerView.invalidate();
                    }
                }

                @Override
                public void onFailure(Call<MsgListModule> call, Throwable t) {
                    // Both indicators are cleared, so a failed refresh does not leave the swipe
                    // spinner running.
                    mSwipeRefreshLayout.setRefreshing(false);
                    loading.dismiss();
                    Toast.makeText(DailyDtlsActivity.this.getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
