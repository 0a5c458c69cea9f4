/*
 * Shows a category's messages from a local database cache and, when a network is present, asks a
 * REST service for newer ones. onCreate reads the category code from the intent, loads cached rows
 * through DBHandler and takes the first row's id as lastMsgId. getMsgs sends that id with the
 * category through Retrofit. When the reply reports unread messages, it replaces that category's
 * cached rows, reloads them and binds a fresh OnlineAdapter. Pull-to-refresh calls getMsgs again,
 * or shows a dialog when offline. The fields loading, mSwipeRefreshLayout and recyclerView are set
 * in onCreate and read by the async callbacks.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

public class OnlineMessageActivity extends AppCompatActivity {
    /**
     * Id sent to the service as the newest message already held; "0" when nothing is cached.
     */
    public String lastMsgId;
    /**
     * Rows bound to the list; replaced by a fresh database read after each update.
     */
    public ArrayList<Message1> messageList;
    /**
     * Intent extra key holding the int category code.
     */
    public static final String EXTRA_TYPE = "category_type";

    public SwipeRefreshLayout mSwipeRefreshLayout;
    public RecyclerView recyclerView;
    public ProgressDialog loading = null;
    /**
     * Stays 0 when the intent carries no extras, and 0 is then used for the database and service
     * queries.
     */
    public int categoryType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_fragment);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            categoryType = bundle.getInt(EXTRA_TYPE);
        }

        // Only these three codes set a title; any other code keeps the default action bar title.
        if (categoryType == 21) {
            getSupportActionBar().setTitle("शायरी ");

        } else if (categoryType == 22) {
            getSupportActionBar().setTitle("जोक्स ");

        }else if (categoryType == 23) {
            getSupportActionBar().setTitle("कडक स्टेटस");
        }
        getSupportActionBar().setElevation(0);
        // Cancelable spinner that getMsgs shows and that the callbacks, onPause and onDestroy
        // dismiss.
        loading = new ProgressDialog(this);

        loading.setCancelable(true);
        loading.setMessage("लोड होत आहे, कृपया थांबा...!! ");
        loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        boolean internetFlag = isNetworkAvailable(this);
        DBHandler dbHandler = new DBHandler(this);
        messageList = new ArrayList<>();
        // The empty list built above is discarded; this database result becomes the bound list.
        messageList = dbHandler.getTxtMsg(categoryType);

        // Only the first cached row is read, so its id is the one reported to the service.
        if (messageList.size() > 0) {
            lastMsgId = messageList.get(0).getMsgId();
        } else {
            lastMsgId = "0";
        }
        // Offline, the cached list is shown as is and no request is made.
        if (!internetFlag) {
            Toast.makeText(OnlineMessageActivity.this, "आपण ऑफलाईन मोड मध्ये आहात, नवीन मेसेजेस पाहण्यासाठी कृपया आपलं इंटरनेट कनेक्शन चालू करा..!", Toast.LENGTH_LONG).show();
        } else {
            // Retrofit delivers callbacks on the main thread after onCreate returns, so the views
            // assigned below are set before the callback uses them.
            getMsgs();
        }

        mSwipeRefreshLayout = findViewById(R.id.swifeRefresh);

        mSwipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        boolean isNetworkFlag = isNetworkAvailable(OnlineMessageActivity.this);

                        // Offline refresh shows a dialog instead of a request, so the spinner must
                        // be stopped by hand.
                        if (!isNetworkFlag) {
                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OnlineMessageActivity.this);
                            alertDialogBuilder.setTitle(getString(R.string.app_name));
                            alertDialogBuilder.setIcon(R.mipmap.ic_logo);
                            alertDialogBuilder.setMessage("कृपया इंटरनेट कनेक्शन चालू करा !! ");
                            alertDialogBuilder.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            return;
                                        }
                                    });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            getMsgs();
                        }
                    }
                });

        recyclerView = findViewById(R.id.online_recyclerview);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(OnlineMessageActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // This adapter holds the list loaded above; getMsgs later installs a new adapter rather
        // than notifying this one.
        RecyclerView.Adapter adapter = new OnlineAdapter(messageList, categoryType);

        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        recyclerView.addItemDecoration(new DividerItemDecoration(OnlineMessageActivity.this, LinearLayoutManager.VERTICAL));
    }

    /**
     * Builds a form-encoded string in the JSONObject's key order, joining pairs with "&". For
     * example {"a":"x y","b":1} gives "a=x+y&b=1", because URLEncoder turns a space into "+". An
     * empty object gives "". Each value is written through its toString.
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
     * Shows the spinner and enqueues an async request for the current category. Each callback
     * dismisses the spinner and stops the refresh indicator first.
     */
    public void getMsgs() {
        loading.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // lastMsgId comes from the first cached row, or "0" when the cache for this category is
        // empty. Each response that replaces the cache moves it to the newest stored row.
        Call<MsgListModule> call = apiService.getMsgs(categoryType, "0", lastMsgId);
        call.enqueue(new Callback<MsgListModule>() {
            @Override
            public void onResponse(Call<MsgListModule> call, Response<MsgListModule> response) {
                loading.dismiss();
                mSwipeRefreshLayout.setRefreshing(false);
                // Only status 200 updates anything; any other status just ends the loading state.
                if ((response.raw().code() == 200)) {
                    response.body().getError();
                    DBHandler dbHandler = new DBHandler(OnlineMessageActivity.this);
                    // The unread count arrives as a string. A count of "5" parses to 5, which
                    // triggers the snackbar reading "5" plus the fixed text, and then the cache
                    // rewrite.
                    long unreadCnt = Long.parseLong(response.body().getUnreadCnt());
                    if (unreadCnt > 0) {

                        String message = response.body().getUnreadCnt()
                                + " नवीन न वाचलेले मेसेजेस..!";
                        Snackbar snackbar = Snackbar
                                .make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
                        // The action only gives the snackbar a button; tapping it dismisses the
                        // snackbar with no other effect.
                        snackbar.setAction("ठीक आहे..!", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

                        snackbar.setActionTextColor(Color.GREEN);
                        snackbar.show();
                    }
                    // With a positive count, all cached rows for this category are deleted and
                    // then replaced by the returned list. A null tag is stored as "".
                    if (unreadCnt > 0) {
                        dbHandler.deleteTxtMsg(categoryType);
                        for (int i = 0; i < response.body().getMsgList().size(); i++) {
                            Message1 message = response.body().getMsgList().get(i);
                            if (message.getMsgTag() == null) {
                                message.setMsgTag("");
                            }
                            dbHandler.insertTxtMsgDtls(message);
                        }
                        // Reading back from the database, rather than using the response list,
                        // keeps the bound rows and lastMsgId in the same order the cache returns
                        // them.
                        messageList = dbHandler.getTxtMsg(categoryType);
                        if (messageList.size() > 0) {
                            lastMsgId = messageList.get(0).getMsgId();
                        }
                    }
                    // A new adapter is bound on every 200 reply, even when the count is zero and
                    // the list is unchanged.
                    OnlineAdapter onlineAdapter = new OnlineAdapter(messageList, categoryType);
                    recyclerView.setAdapter(onlineAdapter);
                    recyclerView.invalidate();
                }
            }

            @Override
            public void onFailure(Call<MsgListModule> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
                loading.dismiss();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns true whenever the system reports any active network, without checking whether it is
     * actually connected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {

            case android.R.id.home:
                OnlineMessageActivity.this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }


}
