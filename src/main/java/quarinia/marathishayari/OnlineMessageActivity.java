package quarinia.marathishayari;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.av;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.f_2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineMessageActivity extends android.support.v7.a.q {

    public int categoryType;
    ProgressDialog loadingDialog = null;
    ArrayList messages;

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    long firstMessageId, loadedAt;
    com.google.android.gms.ads.j interstitialAd;

    final void showInterstitialAd() {
        if (this.interstitialAd.a()) {
            this.interstitialAd.b();
        }
    }


    /**
     * Joins every key of jsonData into URL-encoded key=value pairs separated by "&". For example,
     * {"a":"x y"} gives "a=x+y", and an empty object gives "". Values go through toString, so
     * JSONObject.NULL is sent as "null".
     */
    public String buildQueryString(JSONObject jsonData) throws UnsupportedEncodingException, JSONException {
        StringBuilder result = new StringBuilder();
        // Keeps "&" from being written before the first pair.
        boolean first = true;
        for (Iterator itr = jsonData.keys(); itr.hasNext();) {
            String key = (String) itr.next();
            Object value = jsonData.get(key);
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));
        }
        return result.toString();
    }

    public boolean isNetworkAvailable(Context paramContext) {
        // Only checks that an active network exists, not that the server can be reached.
        return ((ConnectivityManager) paramContext.getSystemService("connectivity")).getActiveNetworkInfo() != null;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_fragment);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Without extras, categoryType stays 0. That matches none of 21, 22 or 23 below, yet 0
            // is still passed to getMessages.
            this.categoryType = extras.getInt("category_type");
        }
        AdView adView = (AdView) findViewById(R.id.adView);
        d_2 adRequest = new f_2().a();
        adView.a(adRequest);
        this.interstitialAd = new com.google.android.gms.ads.j(this);
        this.interstitialAd.a(getString(R.string.interstitial_ad_unit_id));
        // Only 21, 22 and 23 get a label here; any other value skips this call.
        if (this.categoryType == 21) {
            g().a("ऑनलाइन शायरी");
        } else if (this.categoryType == 22) {
            g().a("ऑनलाइन मेसेज");
        } else if (this.categoryType == 23) {
            g().a("ऑनलाइन स्टेटस");
        }
        g().a(0.0F);
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setCancelable(true);
        this.loadingDialog.setMessage("लोड होत आहे, कृपया थांबा...!! ");
        this.loadingDialog.setProgressStyle(0);
        boolean isOnline = isNetworkAvailable(this);
        MessageDatabase messbase = new MessageDatabase(this);
        this.messages = new ArrayList();
        // The list created above is replaced by the database result. Cached messages are shown
        // straight away, before any network load.
        this.messages = messbase.getMessages(categoryType);
        // firstMessageId takes the sort order of the first cached message, or 0 when the cache is
        // empty.
        if (this.messages.size() > 0) {
            this.firstMessageId = ((Message) this.messages.get(0)).getSortOrder();
        } else {
            this.firstMessageId = 0;
        }

        if (isOnline) {
            // The dialog appears only when there is nothing cached. Otherwise the load runs behind
            // the cached list.
            if(messages.size() == 0){
                this.loadingDialog.show();
            }
            MessageLoadTask mLoadTask = new MessageLoadTask(this);
            mLoadTask.execute();
        } else {
            // Offline, only cached messages are shown. A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this, "आपण ऑफलाईन मोड मध्ये आहात, नवीन मेसेजेस पाहण्यासाठी कृपया आपलं इंटरनेट कनेक्शन चालू करा..!", 0).show();
        }
        this.swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swifeRefresh);
        this.swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        this.recyclerView = (RecyclerView) findViewById(R.id.online_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        MessageAdapter messageAdapter = new MessageAdapter(this.messages);
        recyclerView.setAdapter(messageAdapter);
        recyclerView.setItemAnimator(new av());
        messageAdapter.c();
        this.recyclerView.a(new MessageTouchListener(this, 1));
    }

    public boolean onCreateOptionsMenu(Menu paramMenu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        d_2 adRequest = new f_2().a();
        // Every menu item, home included, goes through these ad calls before the switch.
        this.interstitialAd.a(adRequest);
        if (this.interstitialAd.a()) {
            this.interstitialAd.b();
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
