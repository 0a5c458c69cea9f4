package quarinia.marathishayari;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.bo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.f_2;

import java.util.ArrayList;

public class ScreenSlidePagerActivity extends android.support.v7.a.q {

    public ArrayList messages;
    public String fileName, categoryName;
    private bo adapter;
    com.google.android.gms.ads.j interstitialAd;
    private ViewPager pager;

    private void updateTitle(int i) {
        // The position is shown 1-based, so page 0 of 5 messages reads "1/5".
        String title = this.pager.getCurrentItem() + 1 + "/" + this.messages.size();
        g().a(this.categoryName + " " + title);
    }

    public void jumpToNext(View v) {
        if (this.pager.getCurrentItem() < this.messages.size()) {
            this.pager.setCurrentItem(this.pager.getCurrentItem() + 1);
        }
    }

    public void jumpToPrev(View v) {
        // Stops at the first page.
        if (this.pager.getCurrentItem() > 0) {
            this.pager.setCurrentItem(this.pager.getCurrentItem() - 1);
        }
    }

    public void onBackPressed() {
        // Both branches finish, so back closes the screen from any page instead of stepping to the
        // previous one.
        if (this.pager.getCurrentItem() == 0) {
            finish();
        } else {
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);
        this.pager = (ViewPager) findViewById(R.id.pager);
        // messages is filled from extras below, before setAdapter attaches this adapter to the
        // pager.
        this.adapter = new SlidePagerAdapter(this, f());
        Bundle extras = getIntent().getExtras();

        this.interstitialAd = new com.google.android.gms.ads.j(this);
        this.interstitialAd.a(getString(R.string.interstitial_ad_unit_id));
        if (extras != null) {
            // Without extras, messages, categoryName and fileName stay null. updateTitle and
            // jumpToNext both read messages.size().
            this.messages = extras.getStringArrayList("msg_list");
            this.categoryName = extras.getString("category_name");
            this.fileName = extras.getString("file_name");
        }
        this.pager.setAdapter(this.adapter);
        this.pager.setCurrentItem(0);
        this.pager.a(new PageChangeListener(this));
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
