/*
 * Shows the messages of one category in a list the user can swipe to refresh. It starts from the
 * messages MessageDatabase holds and starts a MessageLoadTask when a network is reported. onCreate
 * reads the category code from the launching intent, sets the title and ads, and fills the list
 * from the local store. It then records the first cached message's sort order and wires up the
 * list, the refresh listener and the touch listener. An interstitial ad is requested whenever a
 * menu item is chosen.
 */
package quarinia.marathishayari;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineMessageActivity extends AppCompatActivity {

    /**
     * Category code taken from the category_type extra; it stays 0 when the intent carries no
     * extras.
     */
    public int categoryType;
    ProgressDialog loadingDialog = null;
    ArrayList messages;

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    long firstMessageId, loadedAt;
    InterstitialAd interstitialAd;

    /**
     * Shows the interstitial only if one has finished loading; otherwise it does nothing.
     */
    final void showInterstitialAd() {
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }


    /**
     * Joins every key of the object as key=value pairs separated by &, URL-encoding both sides as
     * UTF-8 and turning values into strings with toString. For {q: "a b", n: 2} it yields
     * q=a+b&n=2, with the pair order following the object's key iteration. An empty object gives
     * an empty string.
     */
    public String buildQueryString(JSONObject jsonData) throws UnsupportedEncodingException, JSONException {
        StringBuilder result = new StringBuilder();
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

    public boolean isNetworkAvailable(Context context) {
        // Treats any active network as online, without checking whether that network is actually
        // connected.
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_fragment);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            this.categoryType = extras.getInt("category_type");
        }
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Each of the three known category codes picks its own action-bar title; any other code
        // keeps the default title.
        if (this.categoryType == 21) {
            getSupportActionBar().setTitle("ऑनलाइन शायरी");
        } else if (this.categoryType == 22) {
            getSupportActionBar().setTitle("ऑनलाइन मेसेज");
        } else if (this.categoryType == 23) {
            getSupportActionBar().setTitle("ऑनलाइन स्टेटस");
        }
        getSupportActionBar().setElevation(0.0F);
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setCancelable(true);
        this.loadingDialog.setMessage("लोड होत आहे, कृपया थांबा...!! ");
        this.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        boolean isOnline = isNetworkAvailable(this);
        MessageDatabase messbase = new MessageDatabase(this);
        this.messages = new ArrayList();
        this.messages = messbase.getMessages(categoryType);
        // get(0) is reached only when the cache is non-empty; an empty cache is recorded as a
        // first sort order of 0.
        if (this.messages.size() > 0) {
            this.firstMessageId = ((Message) this.messages.get(0)).getSortOrder();
        } else {
            this.firstMessageId = 0;
        }

        if (isOnline) {
            // The spinner appears only when there is nothing cached to show while the load task
            // runs.
            if(messages.size() == 0){
                this.loadingDialog.show();
            }
            MessageLoadTask mLoadTask = new MessageLoadTask(this);
            mLoadTask.execute();
        } else {
            // Offline, only cached messages are shown.
            Toast.makeText(this, "आपण ऑफलाईन मोड मध्ये आहात, नवीन मेसेजेस पाहण्यासाठी कृपया आपलं इंटरनेट कनेक्शन चालू करा..!", Toast.LENGTH_SHORT).show();
        }
        this.swipeRefresh = findViewById(R.id.swifeRefresh);
        this.swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        this.recyclerView = findViewById(R.id.online_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        MessageAdapter messageAdapter = new MessageAdapter(this.messages);
        recyclerView.setAdapter(messageAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        messageAdapter.notifyDataSetChanged();
        this.recyclerView.addOnItemTouchListener(new MessageTouchListener(this, 1));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // An interstitial is requested on every menu selection and is shown at once if one is
        // already loaded, before the item itself is handled.
        AdRequest adRequest = new AdRequest.Builder().build();
        this.interstitialAd.loadAd(adRequest);
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
        switch (item.getItemId()) {
            // The action-bar up button closes the activity; all other items go to the default
            // handling.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
