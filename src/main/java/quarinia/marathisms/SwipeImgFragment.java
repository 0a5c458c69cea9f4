/*
 * Loads image messages for one tag or category from the REST API and lists them in a RecyclerView,
 * with a progress dialog, pull-to-refresh and an interstitial ad shown as soon as it loads.
 * onCreateView reads the arguments, builds the views and reads lastMsgId from DBHandler. It
 * fetches at once only when online and marked visible; otherwise setUserVisibleHint starts the
 * first fetch. getMsgs sends msgTag, language and lastMsgId, and its callback reports the unread
 * count, stores the first returned image id and replaces the adapter. context, loading and the
 * views must be set before getMsgs or its callbacks run.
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
import retrofit2.Response;

import quarinia.marathishayari.R;
import quarinia.marathisms.rest.ApiClient;
import quarinia.marathisms.rest.ApiInterface;

public class SwipeImgFragment extends Fragment implements MyFragmentInterface {
    public static final String EXTRA_TYPE = "category_type";
    public RecyclerView recyclerView;
    public TextView emptyTxt;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public Context context;
    public InterstitialAd mInterstitialAd;
    /**
     * Replaced by a fresh list on each reply that has images. A reply with no images leaves the
     * previous list in place.
     */
    public ArrayList<ImageMessage1> messageList;
    public int categoryType;
    public String msgTag;
    public int catIcon;
    /**
     * lastMsgId is sent with each fetch and updated from the reply. language is fixed to "mar" in
     * onCreateView.
     */
    public String msgTitle,lastMsgId,language;
    public Activity parent_activity;
    /**
     * isDataLoaded marks that a first fetch has started, not that it succeeded. isTag chooses the
     * tag endpoint over the category endpoint.
     */
    public boolean isDataLoaded,isVisibleToUser,isFragmentVisible,isTag;

    public void getMsgs(boolean isRefresh){
        // A swipe refresh already shows its own spinner, so only fetches that are not refreshes
        // show the dialog.
        if(!isRefresh){
            loading.show();
        }
        if(isTag){
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<ImageList> call = apiInterface.getTagImgMsg(msgTag,language,lastMsgId,"0");
            // On Android, Retrofit's enqueue runs the request in the background and delivers
            // onResponse or onFailure on the main thread, so the callbacks can touch views.
            call.enqueue(new Callback<ImageList>() {
                @Override
                public void onResponse(Call<ImageList> call, Response<ImageList> response) {
                    // Both spinners stop for any HTTP reply, but only status 200 changes the list;
                    // any other code leaves the screen as it was.
                    loading.dismiss();
                    mSwipeRefreshLayout.setRefreshing(false);
                    if(response.raw().code() == 200){
                        response.body().getError();
                        DBHandler db = new DBHandler(context);

                        String str = response.body().getUnreadcnt();
                        // A missing or empty count reads as 0. For example, "3" shows the unread
                        // snackbar and moves lastMsgId, while "0" does neither.
                        if(str == null || str.length()==0 || str.equals("") ){
                            str="0";
                        }
                        long unreadCnt = Long.parseLong(str);
                        if(unreadCnt > 0 && parent_activity != null) {
                            String message = response.body().getUnreadcnt() + " नवीन न वाचलेले मेसेजेस..!";
                            // Needs the activity's content view, so it is skipped when
                            // parent_activity is null. The action only closes the snackbar.
                            final Snackbar snackbar = Snackbar.make(parent_activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
                            snackbar.setAction("ठीक आहे..!", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            snackbar.setActionTextColor(Color.GREEN);
                            snackbar.show();
                        }
                        if(unreadCnt > 0) {
                            // The first image's id becomes the stored last message. The old row
                            // for this msgTag, language and "img" is deleted, the new id is
                            // inserted, and lastMsgId is set. For example, with lastMsgId "120"
                            // and a first image id "125", the next request sends "125".
                            ImageMessage1 message1 = response.body().getImages().get(0);
                            db.deleteLastMsg(msgTag, language, "img");
                            String msgId1 = message1.getImgId();
                            db.insertLastMsgDtls(msgId1, msgTag, language, "img");
                            lastMsgId = msgId1;
                        }
                        // An empty reply keeps the previous messageList, which still goes to the
                        // new adapter below, and shows emptyTxt; a reply with images hides it.
                        if(response.body().getImages().size() > 0) {
                            emptyTxt.setVisibility(View.GONE);
                            messageList = new ArrayList<ImageMessage1>();
                            for (int i = 0; i < response.body().getImages().size(); i++) {
                                ImageMessage1 message = response.body().getImages().get(i);
                                // Null tags become "" before the list reaches the adapter.
                                if(message.getImgTag() == null) {
                                    message.setImgTag("");
                                }
                                messageList.add(message);
                            }
                        } else {
                            emptyTxt.setVisibility(View.VISIBLE);
                        }
                        // Builds a new adapter for every 200 reply instead of updating the old
                        // one.
                        recyclerView.setAdapter(new LatestOnlineImgAdapter(messageList,msgTag,language,msgTitle,catIcon,context,parent_activity,isTag));
                        recyclerView.invalidate();

                    }
                }

                @Override
                public void onFailure(Call<ImageList> call, Throwable t) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    // In the tag branch a failure only stops the spinners and shows the user no
                    // message.
                    loading.dismiss();
                }
            });
        } else {
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            // Same request and reply handling as the tag branch, but through getCatImgMsg. Only
            // this branch's failure path also shows a toast.
            Call<ImageList> call = apiInterface.getCatImgMsg(msgTag, language, lastMsgId, "0");
            call.enqueue(new Callback<ImageList>() {
                @Override
                public void onResponse(Call<ImageList> call, Response<ImageList> response) {
                    loading.dismiss();
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (response.raw().code() == 200) {
                        response.body().getError();
                        DBHandler db = new DBHandler(context);

                        String str = response.body().getUnreadcnt();
                        if (str == null || str.length() == 0 || str.equals("")) {
                            str = "0";
                        }
                        long unreadCnt = Long.parseLong(str);
                        if (unreadCnt > 0 && parent_activity != null) {
                            String message = response.body().getUnreadcnt() + " नवीन न वाचलेले मेसेजेस..!";
                            final Snackbar snackbar = Snackbar.make(parent_activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
                            snackbar.setAction("ठीक आहे..!", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            snackbar.setActionTextColor(Color.GREEN);
                            snackbar.show();
                        }
                        if (unreadCnt > 0) {
                            ImageMessage1 message1 = response.body().getImages().get(0);
                            db.deleteLastMsg(msgTag, language, "img");
                            String msgId1 = message1.getImgId();
                            db.insertLastMsgDtls(msgId1, msgTag, language, "img");
                            lastMsgId = msgId1;
                        }
                        if (response.body().getImages().size() > 0) {
                            emptyTxt.setVisibility(View.GONE);
                            messageList = new ArrayList<ImageMessage1>();
                            for (int i = 0; i < response.body().getImages().size(); i++) {
                                ImageMessage1 message = response.body().getImages().get(i);
                                if (message.getImgTag() == null) {
                                    message.setImgTag("");
                                }
                                messageList.add(message);
                            }
                        } else {
                            emptyTxt.setVisibility(View.VISIBLE);
                        }
                        recyclerView.setAdapter(new LatestOnlineImgAdapter(messageList, msgTag, language, msgTitle, catIcon, context, parent_activity, isTag));
                        recyclerView.invalidate();

                    }
                }

                @Override
                public void onFailure(Call<ImageList> call, Throwable t) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    loading.dismiss();
                    Toast.makeText(context, "क्षमस्व!! काही तरी समस्या आहे..,पुन्हा प्रयत्न करा..!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void fragmentBecameVisible() {
        System.out.print("in img frag");
    }

    public boolean isNetworkAvailable(Context con) {
        ConnectivityManager connectivityManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true whenever the system reports an active network.
        return (connectivityManager.getActiveNetworkInfo() != null);
    }
    /**
     * Created in onCreateView, so it is null before the first view. getMsgs and refresh both rely
     * on it being set.
     */
    public ProgressDialog loading = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replays the last visibility hint now that context is set; hints that arrived earlier
        // were skipped because context was null. The page is not resumed yet, so it fetches
        // nothing here.
        setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the main layout for this fragment.
        View rootView = inflater.inflate(R.layout.online_wish_fragment, container, false);
        // Captured once per view and used later by the network callbacks, the toasts and the
        // dialogs.
        context = this.getContext();
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("msgTag")) {
            msgTag = bundle.getString("msgTag");
            msgTitle = bundle.getString("title");
            catIcon = bundle.getInt("catIcon");
            isTag = bundle.getBoolean("isTag");
            isFragmentVisible = bundle.getBoolean("isFragmentVisible");
        }
        emptyTxt = rootView.findViewById(R.id.emptyTxt);
        emptyTxt.setVisibility(View.GONE);
        language = "mar";
        loading = new ProgressDialog(getContext());
        loading.setMessage("लोड होत आहे, कृपया थांबा...!! ");
        loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable, so the back key can close the dialog while the request continues.
        loading.setCancelable(true);
        parent_activity = this.getActivity();
        categoryType = 32;
        //Check network availablity
        boolean networkAnalyser = isNetworkAvailable(this.getContext());
        DBHandler db = new DBHandler(context);

        // Starts empty, so the first adapter shows nothing until a reply arrives.
        messageList = new ArrayList<ImageMessage1>();
        isDataLoaded = false;
        // Read once per view. getMsgs stores the newest id and updates lastMsgId with it, so
        // refreshes count only images newer than those already shown.
        lastMsgId = db.getLastMsgDtls(msgTag, language,"img");
        // Here the first fetch runs only when online and the parent marked this page visible
        // through the "isFragmentVisible" argument; otherwise the first visible hint starts it.
        if(!networkAnalyser){
            Toast toast = Toast.makeText(context, "आपण ऑफलाईन मोड मध्ये आहात, नवीन मेसेजेस पाहण्यासाठी कृपया आपलं इंटरनेट कनेक्शन चालू करा..!", Toast.LENGTH_SHORT);
            toast.show();
        } else if(isFragmentVisible){
            // The reply is handled after onCreateView returns. By then mSwipeRefreshLayout and
            // recyclerView below have been assigned.
            getMsgs(false);
            // Set as soon as the request starts, so a later visible hint does not fetch again.
            isDataLoaded = true;
        }
        mInterstitialAd = new InterstitialAd(context);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
        // Shows the ad the moment it finishes loading. A new ad is requested for each created
        // view.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        //this code is for generating new request (pull down data)
        mSwipeRefreshLayout = rootView.findViewById(R.id.swifeRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Checks the network on every pull. When offline, the spinner is stopped
                        // here because no request will stop it.
                        boolean status = isNetworkAvailable(context);
                        if(!status) {
                            AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(context);
                            myAlertDialog.setTitle(context.getString(R.string.app_name));
                            myAlertDialog.setIcon(R.mipmap.ic_logo);
                            myAlertDialog.setMessage("कृपया इंटरनेट कनेक्शन चालू करा !! ");
                            myAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            myAlertDialog.create();
                            myAlertDialog.show();
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            // getMsgs(true) skips the dialog, and the callback stops the pull
                            // spinner.
                            getMsgs(true);
                        }
                    }
                }
        );
        recyclerView = rootView.findViewById(R.id.online_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A placeholder adapter over the empty list. getMsgs swaps in a new adapter on each
        // successful reply.
        LatestOnlineImgAdapter catAdapter = new LatestOnlineImgAdapter(messageList,msgTag,language,msgTitle,catIcon,context,parent_activity,isTag);
        recyclerView.setAdapter(catAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        catAdapter.notifyDataSetChanged();
        return rootView;
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing when the fragment is destroyed.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, whether or not the dialog is showing. A pending callback dismisses
        // it again, which has no effect.
        if (loading != null) {
            loading.dismiss();
        }
    }

    /**
     * Works like a pull refresh but shows the dialog instead of the pull spinner. It does not
     * change isDataLoaded.
     */
    public void refresh(){
        boolean status = isNetworkAvailable(context);
        if (!status) {
            Toast toast = Toast.makeText(context, "आपण ऑफलाईन मोड मध्ये आहात, नवीन मेसेजेस पाहण्यासाठी कृपया आपलं इंटरनेट कनेक्शन चालू करा..!", Toast.LENGTH_SHORT);
            toast.show();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Resets the dialog's message and style before getMsgs(false) shows it.
            loading.setMessage("लोड होत आहे, कृपया थांबा...!! ");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            getMsgs(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if(isVisibleToUser) {
            // Fetches once when no load has started yet and the page is up, so the replay from
            // onActivityCreated does not fetch for a page built offscreen. isDataLoaded is set
            // only when online, so an offline hint leaves it false and the next visible hint
            // checks again.
            if(!isDataLoaded && context != null && isResumed()) {
                boolean status = isNetworkAvailable(context);
                if (!status) {
                    Toast toast = Toast.makeText(context, "आपण ऑफलाईन मोड मध्ये आहात, नवीन मेसेजेस पाहण्यासाठी कृपया आपलं इंटरनेट कनेक्शन चालू करा..!", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    this.isVisibleToUser = true;
                    isDataLoaded = true;
                    getMsgs(false);
                }
            }
        }
    }

}
