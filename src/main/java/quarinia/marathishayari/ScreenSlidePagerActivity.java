/*
 * Pages through a list of message strings passed in the launching intent, one string per page,
 * with next and previous buttons and a title showing the page position. onCreate must run first.
 * It reads msg_list, category_name and file_name from the extras and attaches the pager adapter
 * and a page-change listener.
 */
package quarinia.marathishayari;

import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

public class ScreenSlidePagerActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Filled from the msg_list extra; it stays null when the intent carries no extras, yet both
     * the title and the next button read its size.
     */
    public ArrayList messages;
    public String fileName, categoryName;
    private PagerAdapter adapter;
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    private ViewPager pager;

    void updateTitle(int position) {
        // Uses the pager's current item rather than the position argument. With item 2 of 10
        // messages, the title becomes the category name followed by 3/10.
        String title = this.pager.getCurrentItem() + 1 + "/" + this.messages.size();
        getSupportActionBar().setTitle(this.categoryName + " " + title);
    }

    public void jumpToNext(View v) {
        if (this.pager.getCurrentItem() < this.messages.size()) {
            this.pager.setCurrentItem(this.pager.getCurrentItem() + 1);
        }
    }

    public void jumpToPrev(View v) {
        // Stops at the first page so that the index never goes below 0.
        if (this.pager.getCurrentItem() > 0) {
            this.pager.setCurrentItem(this.pager.getCurrentItem() - 1);
        }
    }

    public void onBackPressed() {
        // Both branches finish the activity, so back closes it from any page instead of stepping
        // to the previous one.
        if (this.pager.getCurrentItem() == 0) {
            finish();
        } else {
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);
        this.pager = findViewById(R.id.pager);
        this.adapter = new SlidePagerAdapter(this, getSupportFragmentManager());
        Bundle extras = getIntent().getExtras();

        this.interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        if (extras != null) {
            this.messages = extras.getStringArrayList("msg_list");
            this.categoryName = extras.getString("category_name");
            this.fileName = extras.getString("file_name");
        }
        this.pager.setAdapter(this.adapter);
        this.pager.setCurrentItem(0);
        this.pager.addOnPageChangeListener(new PageChangeListener(this));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        AdRequest adRequest = new AdRequest.Builder().build();
        this.interstitialAd.loadAd(adRequest);
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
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
