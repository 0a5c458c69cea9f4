/*
 * Shows a list of image messages for one tag or category, fetched from a server through Retrofit
 * into a RecyclerView. onCreateView reads the arguments, builds the progress dialog, views and ad,
 * loads the last-seen image id from DBHandler and starts the first fetch when online and marked
 * visible. getMsgs then picks the tag or category endpoint and sends lastMsgId with the request.
 * On success it stores the newest id back to the database and builds a new adapter over the fresh
 * list. Every fetch path needs onCreateView to have run first, because loading, emptyTxt,
 * recyclerView and mSwipeRefreshLayout are only assigned there.
 */
package quarinia.marathisms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;

import quarinia.marathishayari.R;
import quarinia.marathisms.rest.ApiClient;
import quarinia.marathisms.rest.ApiInterface;

/**
 * The shared fields are public and are written both by onCreateView and by the Retrofit callbacks,
 * which run after onCreateView has returned.
 */
public class OnlineWishImgFragment extends Fragment implements MyFragmentInterface{
    public RecyclerView recyclerView;
    public static final String EXTRA_TYPE = "category_type";
    public ArrayList<ImageMessage1> messageList  ;
    public Context context;
    public String msgTag,msgTitle;
    /**
     * lastMsgId is read from the database in onCreateView, sent with every request and replaced by
     * the newest image id whenever the server reports unread items; language is fixed to "mar" in
     * onCreateView.
     */
    public String lastMsgId,language=null;
    public TextView emptyTxt;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * isDataLoaded starts false in onCreateView and is set true only in setUserVisibleHint when
     * the device is online.
     */
    public boolean isDataLoaded;
    public boolean isVisibleToUser;
    /**
     * isFragmentVisible, read from the arguments, decides whether onCreateView fetches at once;
     * isTag selects the tag endpoint over the category endpoint in getMsgs.
     */
    public boolean isFragmentVisible,isTag;
    public int categoryType;
    /**
     * Created in onCreateView; getMsgs calls show and dismiss on it without a null check.
     */
    public ProgressDialog loading = null;
    public Activity parent_activity;
    public InterstitialAd mInterstitialAd;
    public int catIcon;

    public OnlineWishImgFragment() {
    }

    /**
     * Only prints a line to standard output; it neither loads nor refreshes anything.
     */
    @Override
    public void fragmentBecameVisible() {
        System.out.print("in wish img frag");
    }


    /******
     * Methods for getting the information from the server (latest messages)
     */
    public void getMsgs(final boolean isSwipeRefresh) {
        if(!isSwipeRefresh)
            loading.show();
        if(isTag)
        {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            // The last argument is always the fixed string "0"; the tag and lastMsgId let the
            // server count what is unread since the stored id.
            Call<ImageList> call = apiService.getTagImgMsg(msgTag, language, lastMsgId, "0");
            call.enqueue(new Callback<ImageList>() {
                @Override
                public void onResponse(Call<ImageList> call, retrofit2.Response<ImageList> response) {
                    loading.dismiss();
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Only HTTP 200 is handled; any other code leaves the list and empty text as
                    // they were, with only the spinners stopped.
                    if (response.raw().code() == 200) {
                        response.body().getError();
                        DBHandler udb = new DBHandler(context);
                        String unrdCnt = response.body().getUnreadcnt();
                        // A null or empty count becomes "0" so Long.parseLong does not throw; for
                        // example "" turns into 0, which skips both the snackbar and the database
                        // update below.
                        if(unrdCnt == null || unrdCnt.length() == 0 || unrdCnt.equals(""))
                        {
                            unrdCnt = "0";
                        }
                        // The snackbar is anchored to the activity's content view, so it is
                        // skipped when no activity was captured in onCreateView.
                        if(Long.parseLong(unrdCnt) > 0 && parent_activity != null) {
                            // The raw server string is used here; it is non-empty because the
                            // parsed value was just found to be above zero.
                            String msg = response.body().getUnreadcnt() + " नवीन न वाचलेले मेसेजेस..!";
                            Snackbar snackbar = Snackbar
                                    .make(parent_activity.findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);
                            snackbar.setAction("ठीक आहे..!", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                            snackbar.setActionTextColor(Color.GREEN);
                            snackbar.show();
                        }
                        // When there are unread messages, the first image's id is saved as the
                        // last-seen id for this tag, language and "img" type and kept in
                        // lastMsgId for the next request. The old entry is deleted before the new
                        // one is inserted. onCreateView reads it back with getLastMsgDtls.
                        if(Long.parseLong(unrdCnt)>0)
                        {
                            // The image at index 0 is taken as the newest, so the stored id
                            // depends on the server returning images newest first.
                            ImageMessage1 msg = response.body().getImages().get(0);
                            udb.deleteLastMsg(msgTag,language,"img");
                            udb.insertLastMsgDtls(msg.getImgId(),msgTag,language,"img");
                            lastMsgId = msg.getImgId();
                        }
                        // The list is replaced and the empty text hidden only when images
                        // arrive. On an empty result the previous messageList is passed to the new
                        // adapter unchanged and the empty text is shown.
                        if (response.body().getImages().size() > 0) {
                            emptyTxt.setVisibility(View.GONE);
                            messageList = new ArrayList<>();
                            for (int i = 0; i < response.body().getImages().size(); i++) {
                                ImageMessage1 msg = response.body().getImages().get(i);
                                // A null tag is replaced with an empty string before the image is
                                // handed to the adapter.
                                if(msg.getImgTag() == null)
                                    msg.setImgTag("");
                                messageList.add(msg);
                            }
                        } else {
                            emptyTxt.setVisibility(View.VISIBLE);
                        }
                        // A new adapter is built on each success rather than updating the old one,
                        // so the view always reflects the current messageList.
                        LatestOnlineImgAdapter adapter = new LatestOnlineImgAdapter(messageList,msgTag,language,msgTitle,catIcon,context,parent_activity,isTag);
                        recyclerView.setAdapter(adapter);
                        recyclerView.invalidate();
                    }
                }

                @Override
                public void onFailure(Call<ImageList> call, Throwable t) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    loading.dismiss();
                    Toast.makeText(context,"क्षमस्व!! काही तरी समस्या आहे..,पुन्हा प्रयत्न करा..!",Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            // Same flow as the tag branch, but the request goes to the category endpoint with
            // msgTag as the category key.
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Call<ImageList> call = apiService.getCatImgMsg(msgTag, language, lastMsgId, "0");
            call.enqueue(new Callback<ImageList>() {
                @Override
                public void onResponse(Call<ImageList> call, retrofit2.Response<ImageList> response) {
                    loading.dismiss();
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (response.raw().code() == 200) {
                        response.body().getError();
                        DBHandler udb = new DBHandler(context);
                        String unrdCnt = response.body().getUnreadcnt();
                        if(unrdCnt == null || unrdCnt.length() == 0 || unrdCnt.equals(""))
                        {
                            unrdCnt = "0";
                        }
                        if(Long.parseLong(unrdCnt) > 0 && parent_activity != null) {
                            String msg = response.body().getUnreadcnt() + " नवीन न वाचलेले मेसेजेस..!";
                            Snackbar snackbar = Snackbar
                                    .make(parent_activity.findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);
                            snackbar.setAction("ठीक आहे..!", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                            snackbar.setActionTextColor(Color.GREEN);
                            snackbar.show();
                        }
                        // Same database update as the tag branch, keyed by tag, language and
                        // "img", so tag and category lists sharing a key share one stored id.
                        if(Long.parseLong(unrdCnt)>0)
                        {
                            ImageMessage1 msg = response.body().getImages().get(0);
                            udb.deleteLastMsg(msgTag,language,"img");
                            udb.insertLastMsgDtls(msg.getImgId(),msgTag,language,"img");
                            lastMsgId = msg.getImgId();
                        }
                        if (response.body().getImages().size() > 0) {
                            emptyTxt.setVisibility(View.GONE);
                            messageList = new ArrayList<>();
                            for (int i = 0; i < response.body().getImages().size(); i++) {
                                ImageMessage1 msg = response.body().getImages().get(i);
                                if(msg.getImgTag() == null)
                                    msg.setImgTag("");
                                messageList.add(msg);
                            }
                        } else {
                            emptyTxt.setVisibility(View.VISIBLE);
                        }
                        LatestOnlineImgAdapter adapter = new LatestOnlineImgAdapter(messageList,msgTag,language,msgTitle,catIcon,context,parent_activity,isTag);
                        recyclerView.setAdapter(adapter);
                        recyclerView.invalidate();
                    }
                }

                @Override
                public void onFailure(Call<ImageList> call, Throwable t) {
                    // As in the tag branch, a failure shows a toast.
                    mSwipeRefreshLayout.setRefreshing(false);
                    loading.dismiss();
                    Toast.makeText(context,"क्षमस्व!! काही तरी समस्या आहे..,पुन्हा प्रयत्न करा..!",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * Returns true when any network is active; it does not test whether the server itself can be
     * reached.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Replays the stored visibility flag now that onCreateView has set context, since a call
        // made before that had to skip its network check.
        setUserVisibleHint(isVisibleToUser);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the options menu; the menu callbacks below only delegate to the
        // superclass.
        setHasOptionsMenu(true);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.online_wish_fragment,
                container, false);
        context = getContext();
        Bundle bdl = getArguments();
        // Without a msgTag argument the fields keep their defaults, so msgTag stays null and isTag
        // false, and the category endpoint is used.
        if(bdl != null && bdl.containsKey("msgTag"))
        {
            msgTag = bdl.getString("msgTag");
            msgTitle = bdl.getString("title");
            catIcon = bdl.getInt("catIcon");
            isTag = bdl.getBoolean("isTag");
            isFragmentVisible = bdl.getBoolean("isFragmentVisible");
        }
        emptyTxt = rootView.findViewById(R.id.emptyTxt);
        emptyTxt.setVisibility(View.GONE);
        // The language is fixed here and used both as a request parameter and as part of the
        // database key.
        language = "mar";
        loading = new ProgressDialog(getContext());
        loading.setMessage("लोड होत आहे, कृपया थांबा...!! ");
        loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loading.setCancelable(true);
        parent_activity = getActivity();
        categoryType = 32;
        boolean isOnline = isNetworkAvailable(getContext());

        DBHandler udb = new DBHandler(context);
        messageList = new ArrayList<ImageMessage1>();
        isDataLoaded = false;
        // The stored id must be read before getMsgs runs so the first request already carries it.
        lastMsgId = udb.getLastMsgDtls(msgTag,language,"img");
        // Offline, only a toast is shown; online but not marked visible, nothing is fetched until
        // a swipe or refresh call.
        if(!isOnline)
        {
            Toast.makeText(context, "आपण ऑफलाईन मोड मध्ये आहात, नवीन मेसेजेस पाहण्यासाठी कृपया आपलं इंटरनेट कनेक्शन चालू करा..!", Toast.LENGTH_SHORT).show();
        }
        else if(isFragmentVisible)
        {
            getMsgs(false);
        }
        // Built from the fragment's context with the ad unit id from resources; the listener
        // reloads after each close so a loaded ad is kept ready.
        mInterstitialAd = new InterstitialAd(context);

        // set the ad unit ID
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        mSwipeRefreshLayout = rootView.findViewById(R.id.swifeRefresh);
        // Offline, an alert is shown and the spinner stopped by hand, because no request will run
        // to stop it; online, getMsgs runs in swipe mode without the dialog.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                boolean isOnline = isNetworkAvailable(context);
                if(!isOnline)
                {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    dialogBuilder.setTitle(context.getString(R.string.app_name));
                    dialogBuilder.setIcon(R.mipmap.ic_logo);
                    dialogBuilder.setMessage("कृपया इंटरनेट कनेक्शन चालू करा !! ");
                    dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.create();

                    dialogBuilder.show();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                else
                {
                    getMsgs(true);
                }
            }
        });
        // The first adapter wraps the empty messageList created above; getMsgs later swaps in a
        // new adapter with the fetched images.
        recyclerView = rootView.findViewById(R.id.online_recyclerview);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        LatestOnlineImgAdapter adapter = new LatestOnlineImgAdapter(messageList,msgTag,language,msgTitle,catIcon,context,parent_activity,isTag);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so it does not stay attached to the window of a destroyed
        // fragment.
        if(loading != null && loading.isShowing())
            loading.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPause() {
        super.onPause();
        // A request still in flight will call dismiss again when it finishes; dismissing a dialog
        // that is not showing has no effect.
        if(loading != null)
            loading.dismiss();
    }

    /**
     * Entry point for outside callers; it relies on onCreateView having set context, loading and
     * mSwipeRefreshLayout, and resets the dialog text and style before a non-swipe fetch that
     * shows the dialog.
     */
    public void refresh()
    {
        boolean isOnline = isNetworkAvailable(context);
        if(!isOnline)
        {
            Toast.makeText(context, "आपण ऑफलाईन मोड मध्ये आहात, नवीन मेसेजेस पाहण्यासाठी कृपया आपलं इंटरनेट कनेक्शन चालू करा..!", Toast.LENGTH_SHORT).show();
            // Stops a spinner that may have been started by a swipe, since no request is made when
            // offline.
            mSwipeRefreshLayout.setRefreshing(false);
        }
        else
        {
            loading.setMessage("लोड होत आहे, कृपया थांबा...!! "); // Setting Message
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER); // Progress Dialog Style Spinner
            getMsgs(false);
        }
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    /**
     * Called by the framework and replayed from onActivityCreated; while context is still null the
     * check is skipped.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

            if(isVisibleToUser)
            {
                if(!isDataLoaded)
                {
                    if(context != null)
                    {
                        boolean isOnline = isNetworkAvailable(context);
                        if(isOnline)
                        {
                            // Marks the data as loaded while online but starts no request itself;
                            // the fetch comes from onCreateView, swipe or refresh.
                            isDataLoaded = true;
                            this.isVisibleToUser = true;
                        }
                        else
                        {
                            // isDataLoaded stays false when offline, so the next visible call
                            // repeats the network check.
                            Toast.makeText(context, "आपण ऑफलाईन मोड मध्ये आहात, नवीन मेसेजेस पाहण्यासाठी कृपया आपलं इंटरनेट कनेक्शन चालू करा..!", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        }

}
