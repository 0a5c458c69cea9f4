/*
 * Fetches text messages for one tag or category from a Retrofit service and lists them in a
 * RecyclerView through NewOnlineAdapter. onCreateView reads the arguments and restores lastMsgId
 * from DBHandler. If a network is reported and the page is already visible, it then calls getMsgs.
 * setUserVisibleHint, the swipe listener and refresh() are the other routes into getMsgs. Each
 * successful response clears the progress dialog and swipe spinner, shows a snackbar for a
 * positive unread count, stores the first message's id as the new lastMsgId, and hands the
 * messages to a fresh adapter. context, loading and mSwipeRefreshLayout are all set in
 * onCreateView, so every other path depends on it having run.
 */
package quarinia.marathisms;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

public class OnlineWishTxtFragment extends Fragment implements MyFragmentInterface {

    public static final String EXTRA_TYPE = "category_type";
    /**
     * Created in onCreateView, which must run before refresh or any response callback uses it;
     * onPause and onDestroy check it for null.
     */
    public ProgressDialog loading = null;
    public RecyclerView recyclerView;
    /**
     * Backing list for the adapter. It starts empty in onCreateView and is replaced by a new list
     * on each response that has messages; an empty response leaves the previous list in place.
     */
    public ArrayList<Message1> messageList;
    /**
     * Set to 24 in onCreateView and written into the subId of every fetched message.
     */
    public int categoryType;
    public TextView emptyTxt;
    /**
     * Comes from the arguments and is sent as a tag or as a category, depending on isTag. Together
     * with language and "txt" it also keys the stored last-message row.
     */
    public String msgTag;
    /**
     * Fixed to "mar" in onCreateView and sent with every request and database lookup.
     */
    public String language;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public Context context;
    /**
     * Id of the newest message seen. It is read from DBHandler in onCreateView and sent as the
     * third request argument.
     */
    public String lastMsgId;
    /**
     * Lets setUserVisibleHint load only once per instance; it is set as soon as a load starts, not
     * when the load succeeds.
     */
    public boolean isDataLoaded;
    public InterstitialAd mInterstitialAd;
    public int catIcon;
    public String msgTitle;
    /**
     * Chooses getTagTxtMsg when true and getCatTxtMsg otherwise, and is passed on to the adapter.
     */
    public boolean isTag;


    /**
     * When isRefresh is true, the swipe spinner is already showing progress, so the progress
     * dialog stays hidden. The two branches differ in endpoint and in when the adapter is
     * replaced.
     */
    public void getMsgs(final boolean isRefresh) {
        if (!isRefresh) {
            if (loading != null)
                loading.show();
        }

        // Both branches send (msgTag, language, lastMsgId, "0") and handle the response in the
        // same way, except that this one rebuilds the adapter even when the list comes back empty.
        if(isTag){
            ApiClient.getClient()
                    .create(ApiInterface.class)
                    .getTagTxtMsg(msgTag, language, lastMsgId, "0")
                    .enqueue(new Callback<MsgListModule>() {
                        @Override
                        public void onResponse(Call<MsgListModule> call, retrofit2.Response<MsgListModule> response) {
                            // Both indicators are cleared here because either one may be showing,
                            // depending on which trigger started the call.
                            loading.dismiss();
                            mSwipeRefreshLayout.setRefreshing(false);
                            // A non-200 response stops here, with the indicators cleared, the list
                            // unchanged and no message to the user.
                            if (response.code() == 200) {
                                response.body().getError();
                                DBHandler dbHandler = new DBHandler(context);
                                String unreadCount = response.body().getUnreadCnt();

                                // A missing or blank count is treated as zero, which skips the
                                // snackbar and the stored-id update. For example, "5" parses to 5
                                // and triggers both.
                                if (unreadCount == null || unreadCount.length() == 0 || unreadCount.equals("")) {
                                    unreadCount = "0";
                                }
                                long unreadCnt = Long.parseLong(unreadCount);

                                if (unreadCnt > 0) {
                                    String msg = response.body().getUnreadCnt() + " नवीन न वाचलेले मेसेजेस..!";
                                    // The callback can arrive after the fragment has detached,
                                    // when getActivity returns null; the snackbar is then skipped.
                                    if (getActivity() != null) {

                                        Snackbar snackbar = Snackbar
                                                .make(getActivity().findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);
                                        // The empty listener still gives the snackbar a button,
                                        // and tapping a Snackbar action dismisses it.
                                        snackbar.setAction("ठीक आहे..!", new View.OnClickListener() {

                                            @Override
                                            public void onClick(View view) {
                                            }
                                        });
                                        snackbar.setActionTextColor(Color.GREEN);
                                        snackbar.show();
                                    }

                                }
                                // get(0) needs at least one message in the list whenever the count
                                // is positive. The first entry's id replaces the stored row and
                                // lastMsgId, so later calls from this instance send it.
                                if (unreadCnt > 0) {
                                    Message1 msg = response.body().getMsgList().get(0);
                                    dbHandler.deleteLastMsg(msgTag, language, "txt");
                                    dbHandler.insertLastMsgDtls(msg.getMsgId(), msgTag, language, "txt");
                                    lastMsgId = msg.getMsgId();
                                }
                                if (response.body().getMsgList().size() > 0) {
                                    emptyTxt.setVisibility(View.GONE);
                                    messageList = new ArrayList<>();
                                    for (int i = 0; i < response.body().getMsgList().size(); i++) {
                                        Message1 msg = response.body().getMsgList().get(i);
                                        // A null tag is replaced with an empty string before the
                                        // message reaches the adapter.
                                        if (msg.getMsgTag() == null) {
                                            msg.setMsgTag("");
                                        }
                                        // Every message gets subId "24", taken from categoryType.
                                        msg.setSubId(Integer.toString(categoryType));
                                        messageList.add(msg);
                                    }
                                } else {
                                    // messageList is not reassigned in this case, so the adapter
                                    // built below still holds the rows from the previous load.
                                    emptyTxt.setVisibility(View.VISIBLE);
                                }

                                // A new adapter is built on every 200 response instead of updating
                                // the existing one.
                                NewOnlineAdapter adapter = new NewOnlineAdapter(messageList, msgTag, language, msgTitle, catIcon, context,isTag);
                                recyclerView.setAdapter(adapter);
                                recyclerView.invalidate();
                            }
                        }

                        @Override
                        public void onFailure(Call<MsgListModule> call, Throwable t) {
                            // On a network or conversion failure, only the indicators are cleared
                            // and a toast is shown; lastMsgId and the list keep their values.
                            mSwipeRefreshLayout.setRefreshing(false);
                            loading.dismiss();
                            Toast.makeText(context, "क्षमस्व!! काही तरी समस्या आहे..,पुन्हा प्रयत्न करा..!", Toast.LENGTH_SHORT).show();
                        }
                    });
        }else{
            // Category path: the request arguments are the same, but the adapter is replaced only
            // when the response holds messages.
            ApiClient.getClient()
                    .create(ApiInterface.class)
                    .getCatTxtMsg(msgTag, language, lastMsgId, "0")
                    .enqueue(new Callback<MsgListModule>() {
                        @Override
                        public void onResponse(Call<MsgListModule> call, retrofit2.Response<MsgListModule> response) {
                            loading.dismiss();
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (response.code() == 200) {
                                response.body().getError();
                                DBHandler dbHandler = new DBHandler(context);
                                String unreadCount = response.body().getUnreadCnt();
                                if (unreadCount == null || unreadCount.length() == 0 || unreadCount.equals("")) {
                                    unreadCount = "0";
                                }
                                long unreadCnt = Long.parseLong(unreadCount);

                                if (unreadCnt > 0) {
                                    String msg = response.body().getUnreadCnt() + " नवीन न वाचलेले मेसेजेस..!";
                                    if (getActivity() != null) {
                                        Snackbar snackbar = Snackbar
                                                .make(getActivity().findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);
                                        snackbar.setAction("ठीक आहे..!", new View.OnClickListener() {

                                            @Override
                                            public void onClick(View view) {
                                            }
                                        });
                                        snackbar.setActionTextColor(Color.GREEN);
                                        snackbar.show();
                                    }
                                }
                                // This is the same stored-id update as in the tag branch, and it
                                // also needs at least one message whenever the count is positive.
                                if (unreadCnt > 0) {
                                    Message1 msg = response.body().getMsgList().get(0);
                                    dbHandler.deleteLastMsg(msgTag, language, "txt");
                                    dbHandler.insertLastMsgDtls(msg.getMsgId(), msgTag, language, "txt");
                                    lastMsgId = msg.getMsgId();
                                }
                                if (response.body().getMsgList().size() > 0) {
                                    emptyTxt.setVisibility(View.GONE);
                                    messageList = new ArrayList<>();
                                    for (int i = 0; i < response.body().getMsgList().size(); i++) {
                                        Message1 msg = response.body().getMsgList().get(i);
                                        if (msg.getMsgTag() == null) {
                                            msg.setMsgTag("");
                                        }
                                        msg.setSubId(Integer.toString(categoryType));
                                        messageList.add(msg);
                                    }
                                    NewOnlineAdapter adapter = new NewOnlineAdapter(messageList, msgTag, language, msgTitle, catIcon, context,isTag);
                                    recyclerView.setAdapter(adapter);
                                    recyclerView.invalidate();
                                } else {
                                    // The current adapter is kept here, so rows from an earlier
                                    // load stay listed while the empty text is visible.
                                    emptyTxt.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<MsgListModule> call, Throwable t) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            loading.dismiss();
                            Toast.makeText(context, "क्षमस्व!! काही तरी समस्या आहे..,पुन्हा प्रयत्न करा..!", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

    /**
     * Returns true whenever the system reports an active network, whatever its connected state.
     * onCreateView, setUserVisibleHint, the swipe listener and refresh() all check it before
     * starting a load.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts into the menu callbacks; both menu overrides below only defer to the base class.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.online_wish_fragment, container, false);
        recyclerView = root.findViewById(R.id.online_recyclerview);

        emptyTxt = root.findViewById(R.id.emptyTxt);
        emptyTxt.setVisibility(View.GONE);

        // get the arguments passed to this fragment
        Bundle bundle = getArguments();
        // Without a "msgTag" argument, all four values keep their defaults, so msgTag stays null.
        if (bundle != null && bundle.containsKey("msgTag")) {
            msgTag = bundle.getString("msgTag");
            msgTitle = bundle.getString("title");
            catIcon = bundle.getInt("catIcon");
            isTag = bundle.getBoolean("isTag");
        }
        language = "mar";

        loading = new ProgressDialog(getContext());
        loading.setMessage("लोड होत आहे, कृपया थांबा...!! ");
        loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back can dismiss a cancelable dialog while the request keeps running, and the response
        // still updates the list.
        loading.setCancelable(true);

        // context is set only here. setUserVisibleHint skips loading while it is still null, and
        // the view then loads below.
        context = getContext();
        // In case of online wishes txt, the subcategory id is set as 24
        categoryType = 24;
        // Network state is sampled once here for the first load. The swipe listener checks it
        // again on each swipe.
        final boolean online = isNetworkAvailable(context);
        DBHandler dbHandler = new DBHandler(context);
        messageList = new ArrayList<>();
        isDataLoaded = false;
        // Read once per view. Each response with unread messages updates it.
        lastMsgId = dbHandler.getLastMsgDtls(msgTag, language, "txt");
        // When offline at creation, isDataLoaded stays false, so a later visibility change retries
        // the load.
        if (!online) {
            Toast.makeText(context, "आपण ऑफलाईन मोड मध्ये आहात, नवीन मेसेजेस पाहण्यासाठी कृपया आपलं इंटरनेट कनेक्शन चालू करा..!", Toast.LENGTH_SHORT).show();
        } else if (getUserVisibleHint()) {
            // The visible hint came before this view, while context was null, so the load
            // setUserVisibleHint skipped happens here.
            getMsgs(false);
            isDataLoaded = true;
        }
        // Loaded once when the view is created; the listener loads it again after each close.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        mSwipeRefreshLayout = root.findViewById(R.id.swifeRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Checked on every swipe instead of reusing the value sampled at view creation.
                boolean onLine = isNetworkAvailable(context);
                // show an alert and stop refreshing when offline
                if (!onLine) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle(context.getString(R.string.app_name));
                    alert.setIcon(R.mipmap.ic_logo);
                    alert.setMessage("कृपया इंटरनेट कनेक्शन चालू करा !! ");
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            return;
                        }
                    });
                    alert.create();
                    alert.show();
                    // No request runs on this path, so nothing else would stop the spinner the
                    // swipe started.
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    getMsgs(true);
                }
            }
        });

        // An adapter over the empty list is attached now, so the RecyclerView has one before any
        // response arrives; responses swap in new adapters later.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        NewOnlineAdapter adapter = new NewOnlineAdapter(messageList, msgTag, language, msgTitle, catIcon, context,isTag);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        recyclerView.invalidate();

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog is not left showing after the fragment is destroyed.
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed on every pause; a response that arrives afterwards still updates the list.
        if (loading != null) {
            loading.dismiss();
        }
    }

    /**
     * Public reload entry point. It needs onCreateView to have run, because it uses context,
     * mSwipeRefreshLayout and loading. It shows the dialog and does not change isDataLoaded.
     */
    public void refresh() {
        boolean onLine = isNetworkAvailable(context);
        if (!onLine) {
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(context, "आपण ऑफलाईन मोड मध्ये आहात, नवीन मेसेजेस पाहण्यासाठी कृपया आपलं इंटरनेट कनेक्शन चालू करा..!", Toast.LENGTH_SHORT).show();

        } else {
            // Resets the dialog's text and style before getMsgs(false) shows it.
            loading.setMessage("लोड होत आहे, कृपया थांबा...!! ");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            getMsgs(false);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads once per instance. The hint can arrive before onCreateView, while context is null,
        // and then onCreateView loads. When offline, isDataLoaded stays false so the next
        // visibility retries.
        if (isVisibleToUser && !isDataLoaded) { // fragment is visible and data not yet loaded
            if(context != null) {
                if (isNetworkAvailable(context)) {
                    getMsgs(false);
                    isDataLoaded = true;
                } else {
                    Toast.makeText(context, "आपण ऑफलाईन मोड मध्ये आहात, नवीन मेसेजेस पाहण्यासाठी कृपया आपलं इंटरनेट कनेक्शन चालू करा..!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void fragmentBecameVisible() {
        // Nothing to do
    }
}
