/*
 * Shows the text messages of category 22 from a local database and refreshes them from a REST
 * service. onCreateView loads the stored rows from DBHandler into messageList and shows them in
 * the RecyclerView, then calls getMsgs if a network is reported. getMsgs fetches the list with
 * Retrofit, replaces the stored rows for the category and rebuilds the adapter from the database.
 * Swipe-to-refresh and fragmentBecameVisible (through refresh) run getMsgs again, and isDataLoaded
 * stops repeat fetches once one has succeeded. The loading dialog, the swipe layout and context
 * are all set in onCreateView, so the fetch paths depend on it having run first.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import quarinia.marathishayari.R;
import quarinia.marathisms.rest.ApiClient;
import quarinia.marathisms.rest.ApiInterface;

public class OnlineFragment extends Fragment implements MyFragmentInterface {
    public ProgressDialog loading = null;
    /**
     * Set to true only after a 200 response has been written to the database;
     * fragmentBecameVisible reads it to skip refetching.
     */
    public boolean isDataLoaded;
    public ArrayList<Message1> messageList;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Unread count reported by the server; onCreateView sets it to 1 and each 200 response
     * overwrites it.
     */
    public long unreadcnt;
    public int categoryType;
    public static final String EXTRA_TYPE = "category_type";
    public InterstitialAd mInterstitialAd;
    public Context context;

    /**
     * Runs asynchronously: the call is enqueued and the list is updated only in the callback.
     * loading must already exist, so this needs onCreateView to have run.
     */
    public void getMsgs() {
        loading.show();
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

        Call<MsgListModule> call = api.getMsgs(categoryType, "0", "0");
        call.enqueue(new Callback<MsgListModule>() {
            @Override
            public void onFailure(Call<MsgListModule> call, Throwable t) {
                // On a network failure the spinner and dialog are cleared and the error text is
                // shown; the current list stays in place.
                loading.dismiss();
                mSwipeRefreshLayout.setRefreshing(false);
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<MsgListModule> call, Response<MsgListModule> restResponse) {

                // Hides the dialog at once; the dismiss at the end of this callback then releases
                // it.
                loading.hide();

                // Only a 200 response touches the database. For any other code the adapter below
                // is rebuilt over the list already held.
                if (restResponse.raw().code() == 200) {
                    restResponse.body().getError();

                    DBHandler db = new DBHandler(context);
                    // The server sends the count as a string, and it is parsed as a long before
                    // the positive check below.
                    unreadcnt = Long.parseLong(restResponse.body().getUnreadCnt());
                    Log.d("Unread count", "unread count: " + unreadcnt);

                    // The snackbar needs the host activity's content view, so it is skipped once
                    // the fragment is detached.
                    if (unreadcnt > 0 && getActivity() != null) {
                        String snackbarText = restResponse.body().getUnreadCnt() + " नवीन न वाचलेले मेसेजेस..!";
                        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), snackbarText, Snackbar.LENGTH_INDEFINITE);

                        // The listener is empty, but giving the Snackbar an action shows the
                        // button, and tapping it dismisses the indefinite Snackbar.
                        snackbar.setAction("ठीक आहे..!", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        snackbar.setActionTextColor(Color.GREEN);
                        snackbar.show();
                    }

                    // The stored rows for the category are deleted only when the response has at
                    // least one message, so an empty reply keeps the cached list.
                    if (restResponse.body().getMsgList().size() > 0) {
                        db.deleteTxtMsg(categoryType);
                    }
                    for (int i = 0; i < restResponse.body().getMsgList().size(); i++) {
                        db.insertTxtMsgDtls(restResponse.body().getMsgList().get(i));
                    }
                    // The list is read back from the database rather than taken from the response,
                    // so the view shows what was stored for categoryType.
                    messageList = db.getTxtMsg(categoryType);
                    isDataLoaded = true;
                }

                // A new adapter is set on every response, whether or not it was a 200.
                recyclerView.setAdapter(new OnlineAdapter(messageList, categoryType));
                recyclerView.invalidate();
                mSwipeRefreshLayout.setRefreshing(false);
                if (loading != null) {
                    loading.dismiss();
                }
            }


        });
    }

    /**
     * Builds a form-urlencoded string from the JSON object's keys in iteration order, joining the
     * pairs with '&'. For example, {"a":1,"b":"x y"} gives "a=1&b=x+y", because URLEncoder turns a
     * space into '+'. An empty object gives an empty string.
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));
        }
        return result.toString();
    }

    /**
     * Returns true whenever an active network is reported; it does not check whether that network
     * is connected.
     */
    public boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the host call this fragment's options-menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.online_fragment, container, false);

        // The dialog is created here instead of in onCreate, so getMsgs and refresh can run only
        // after the view exists.
        loading = new ProgressDialog(getContext());
        loading.setMessage("लोड होत आहे, कृपया थांबा...!! ");
        loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loading.setCancelable(true);
        context = getContext();
        // The category is fixed at 22 here, so the cached and fetched lists always use that
        // category.
        categoryType = 22;

        boolean network_status = isNetworkAvailable(getContext());
        DBHandler db = new DBHandler(context);
        messageList = new ArrayList<>();
        // Cached rows are loaded first so the list shows something offline or before the fetch
        // returns.
        messageList = db.getTxtMsg(categoryType);
        unreadcnt = 1;
        isDataLoaded = false;

        if (messageList.size() > 0) {
            messageList.get(0).getMsgId();
        }

        // Offline, only a notice is shown and the cached list stays visible. Online, the fetch
        // starts before the RecyclerView is set up below; its callback sets the adapter again when
        // it arrives.
        if (!network_status) {
            Toast.makeText(context, "आपण ऑफलाईन मोड मध्ये आहात, नवीन मेसेजेस पाहण्यासाठी कृपया आपलं इंटरनेट कनेक्शन चालू करा..!", Toast.LENGTH_SHORT).show();
        } else {
            getMsgs();
        }

        // The interstitial is loaded once here, and the listener below loads a fresh ad each time
        // one is closed.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));

        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        });
        mSwipeRefreshLayout = rootView.findViewById(R.id.swifeRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A swipe with no network opens an alert and stops the spinner. With a
                        // network, getMsgs stops the spinner when its callback runs.
                        if (!isNetworkAvailable(context)) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                            alertDialog.setTitle(context.getString(R.string.app_name));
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
                            getMsgs();
                        }

                    }
                }
        );
        //init recycler view
        recyclerView = rootView.findViewById(R.id.online_recyclerview);
        RecyclerView.LayoutManager lm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lm);
        // The first adapter wraps the cached list; getMsgs later replaces it.
        RecyclerView.Adapter recyclerViewAdapter = new OnlineAdapter(messageList, categoryType);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerViewAdapter.notifyDataSetChanged();
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

        return rootView;
    }

    @Override
    public void fragmentBecameVisible() {
        // Fetches only while no 200 response has arrived, so showing the fragment again after a
        // load does not refetch.
        if (!isDataLoaded) {
            refresh();
        }
    }

    /**
     * Depends on context, loading and mSwipeRefreshLayout from onCreateView; it resets the dialog
     * text and style before fetching.
     */
    public void refresh() {
        if (!isNetworkAvailable(context)) {
            Toast.makeText(context, "आपण ऑफलाईन मोड मध्ये आहात, नवीन मेसेजेस पाहण्यासाठी कृपया आपलं इंटरनेट कनेक्शन चालू करा..!", Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            loading.setMessage("लोड होत आहे, कृपया थांबा...!! ");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            getMsgs();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if it is still on screen when the fragment is destroyed.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }

    @Override
    public void onPause() {
        //Call your super here
        super.onPause();
        // Dismisses the dialog on pause, so a fetch that is still running loses its dialog while
        // its callback can still update the list.
        if (loading != null) {
            loading.dismiss();
        }

    }

}
