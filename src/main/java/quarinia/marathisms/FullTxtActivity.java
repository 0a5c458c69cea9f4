/*
 * Shows one text message full-screen with a category icon and heading, a relative posting time,
 * and buttons to send it to WhatsApp, copy it or share it, with a banner ad and an interstitial ad
 * around it. onCreate reads the message fields from Intent extras. If the body arrives empty, it
 * fetches the message by msgId through the Retrofit ApiInterface. Both paths end in setMsgAndTime,
 * which uses showMsgTitle and getMsgTime to fill the views. The fields title, msg, msgType and
 * msgTime are shared state, written by onCreate or the network callback and read by the click
 * listeners, so each action sends whatever msg holds at click time.
 */
package quarinia.marathisms;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import quarinia.marathishayari.R;
import quarinia.marathisms.rest.ApiClient;
import quarinia.marathisms.rest.ApiInterface;

public class FullTxtActivity extends AppCompatActivity {
    /**
     * onCreate replaces null extras for msg, title and msgType with "", so later equals and length
     * calls never see null; msgId and msgTime may stay null.
     */
    public String title = "",  msg = "", msgId;
    public String msgTime, msgType = "";
    /**
     * Index passed in by the caller; it is used only to pick one of six background colours.
     */
    public int position = 0;
    public Context context;
    public Button   whtBtn, shareBtn, copyBtn;
    /**
     * When true, showMsgTitle replaces the category icon with the app logo.
     */
    public boolean isTag = false;
    public ProgressDialog loading = null;
    public InterstitialAd mInterstitialAd;
    public AdView adView;
    public FrameLayout adContainerView;

    public ImageView logoImg, time_icon;
    public TextView titleTv, msgTxt, msgTimeTv;
    public ScrollView msgTxtScroll;
    public LinearLayout shareLayout;

    /**
     * Takes a Unix time in seconds, given as a decimal string, and subtracts it from the current
     * time in seconds. Under 60 s gives a fixed "now" label, under 3600 s gives whole minutes, and
     * under 86400 s gives whole hours. Anything older is formatted as a dd-MM-yyyy date by
     * NewOnlineAdapter.GetHumanReadableDate. Example: a time 7,500 s old falls in the hours band,
     * and 7500/3600 gives 2. A future time gives a negative difference and lands in the first
     * band. A non-numeric string makes Long.parseLong throw NumberFormatException.
     */
    public String getMsgTime(String ts) {
        long longDate = Long.parseLong(ts);
        long timestamp = System.currentTimeMillis() / 1000L;
        long ms = timestamp - longDate;
        String msgTime = "";
        if(ms < 60){
            msgTime = "आत्ताच";
        } else if(ms >= 60 && ms < 3600 ){
            // Integer division truncates, so 119 s shows as 1 minute.
            long mins = ms / 60;
            msgTime = mins + " मिनिटांपूर्वी ";
        } else if(ms >= 3600 && ms < (24*3600) ){
            long hrs = ms / 3600;
            msgTime = hrs + " तासांपूर्वी ";
        } else {
            msgTime = NewOnlineAdapter.GetHumanReadableDate(longDate, "dd-MM-yyyy");
        }
        return msgTime;
    }

    /**
     * Chooses the logo and heading from msgType. For "Today", "Festival" or an unmatched type, typ
     * stays empty, so the heading falls back to the message's first non-blank line. An empty
     * msgType gives the app logo plus that fallback.
     */
    public void showMsgTitle(){

        String typ = "";
        if(msgType != null && msgType.length() > 0){
            if(msgType.equals("Jokes")){
                logoImg.setImageResource(R.drawable.other);
                typ = "\uD83D\uDE05फनी जोक्स\uD83D\uDE02";
            } else if(msgType.equals("Shayari")){
                logoImg.setImageResource(R.drawable.loveshayari);
                typ = "\uD83D\uDC96शायरी/चारोळी\uD83D\uDC96";
            } else if(msgType.equals("Status")){
                logoImg.setImageResource(R.drawable.attitude);
                typ = "\uD83D\uDC97लव्ह / \u090Dटिट्यूड स्टेटस \uD83D\uDE0E";
            } else if(msgType.equals("Daily") || msgType.equals("25")){
                logoImg.setImageResource(R.drawable.dinvishes);
                typ = "\uD83C\uDF1Eआजचा दिनविशेष व पंचांग\uD83C\uDF1E";
            } else if(msgType.equals("Today")){
                logoImg.setImageResource(R.drawable.ic_logo);
            } else if(msgType.equals("Inspirational")){
                logoImg.setImageResource(R.drawable.inspirational);
                typ = "\uD83D\uDCA1प्रेरणात्मक विचार\uD83D\uDC8E";
            } else if(msgType.equals("GoodMorning")){
                logoImg.setImageResource(R.drawable.dinvishes1);
                typ = "\uD83C\uDF05शुभ सकाळ\uD83C\uDF05";
            } else if(msgType.equals("GoodNight")){
                logoImg.setImageResource(R.drawable.gnicon);
                typ = "\uD83D\uDE34शुभ रात्री\uD83D\uDE34";
            } else if(msgType.equals("Birthday")){
                logoImg.setImageResource(R.drawable.birthday);
                typ = "\uD83C\uDF82वाढदिवस शुभेच्छा\uD83C\uDF82";
            } else if(msgType.equals("News")){
                logoImg.setImageResource(R.drawable.news_icon);
                typ = "\uD83D\uDCE2बातमी / माहिती\uD83D\uDCF0";
            } else if(msgType.equals("Lekh")){
                logoImg.setImageResource(R.drawable.jivan);
                typ = "\uD83C\uDF3Cलेख / बोधकथा\u270D\uFE0F";
            } else if(msgType.equals("Festival")){
                logoImg.setImageResource(R.drawable.chalisa);
            }
        } else {
            logoImg.setImageResource(R.drawable.ic_logo);
        }

        // Fall back to the first non-blank line of the message as the title
        String txt ="";
        // Example: "\n  \nHello\nWorld" yields "Hello". If every line is blank or msg is empty,
        // txt stays "" and the heading is blank. The chosen line is kept untrimmed.
        String lines[] = msg.split("\\n");
        for (int i =0; i < lines.length; i++) {
            String firstLine = lines[i];
            if(firstLine.trim().length() > 0){
                txt = firstLine;
                break;
            }
        }

        // This runs after the type branch, so isTag overrides the category icon while the heading
        // is still chosen by type.
        if(isTag){
            logoImg.setImageResource(R.drawable.ic_logo);
        }

        if(typ.length() > 0){
            titleTv.setText(typ);
        } else
            titleTv.setText(txt);

    }

    /**
     * Shows the spinner and requests the single message for msgId asynchronously. Both callbacks
     * dismiss the spinner first.
     */
    public void  getMsgs() {
        loading.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<MsgListModule> call = apiInterface.getSingleTxtMsg(msgId);
        call.enqueue(new Callback<MsgListModule>() {
            @Override
            public void onResponse(Call<MsgListModule> call, Response<MsgListModule> response) {
                loading.dismiss();
                int serviceStatus = 0;
                // Visibility is set from msgType as it stands before the loop below replaces it
                // with the server's type.
                shareLayout.setVisibility(msgType.equals("25") ? View.INVISIBLE : View.VISIBLE);
                // The views update only on HTTP 200 with error code 0 and a non-empty list. In
                // every other case the spinner just closes and the screen stays empty with no
                // message.
                if(response.raw().code() == 200) {
                    serviceStatus = response.body().getError();
                    if (response.body().getMsgList().size() > 0 && serviceStatus == 0) {
                        // Each element overwrites msgType, msgTime and msg, so with several
                        // entries the last one is shown.
                        for(int k = 0; k < response.body().getMsgList().size(); k++) {
                            Message1 ms = response.body().getMsgList().get(k);
                            msgType = ms.getMsgType();
                            msgTime = ms.getMsgTime();
                            msg = ms.getMessage();
                        }
                        setMsgAndTime();
                    }
                }
            }

            @Override
            public void onFailure(Call<MsgListModule> call, Throwable t) {
                // Network or conversion failure: a toast is shown and the share bar stays
                // invisible, as onCreate left it.
                loading.dismiss();
                Toast.makeText(context, "क्षमस्व!! काही तरी समस्या आहे..,पुन्हा प्रयत्न करा..!",
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_txt);

        context = this;

        // The interstitial loads once here, and the listener reloads it after each close so a
        // later action can show another.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd( new AdRequest.Builder().build());
            }
        });

        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);

        AdRequest adRequest =
                new AdRequest.Builder().build();

        // The adaptive banner needs the width in dp, which is pixels divided by density: 1080 px
        // at density 2.75 gives 392 dp after truncation.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);


        // Defaults are reset before reading extras. Bundle.getString returns null for missing
        // keys, hence the null guards below. With no extras, msg is "" and the fetch runs with a
        // null msgId.
        Bundle extras = getIntent().getExtras();
        title = "";  msg = ""; position = 0;  msgType = "";
        if (extras != null) {
            title = extras.getString("title");
            msg = extras.getString("msg");
            position = extras.getInt("position");
            msgTime  =  extras.getString("time");
            msgType  =  extras.getString("msgType");
            isTag  =  extras.getBoolean("isTag");
            msgId  =  extras.getString("msgId");
        }

        if(msg == null) msg = "";
        if(title == null) title = "";
        if(msgType == null) msgType = "";

        getSupportActionBar().setTitle(title);
        loading = new ProgressDialog(this);
        loading.setMessage("लोड होत आहे, कृपया थांबा...!! ");
        loading.setProgressStyle(ProgressDialog.STYLE_SPINNER );
        // Cancelable means back closes the spinner, but the request keeps running and its callback
        // still updates the views.
        loading.setCancelable(true);

        msgTxt = findViewById(R.id.olmsg);
        whtBtn = findViewById(R.id.olwht);
        copyBtn = findViewById(R.id.olcopy);
        shareBtn = findViewById(R.id.olshare);
        msgTxtScroll = findViewById(R.id.msgTxtScroll);
        shareLayout =  findViewById(R.id.bottom_layout);
        // For type "25" the bar is INVISIBLE, so it keeps its layout space.
        if(msgType.equals("25"))
          shareLayout.setVisibility(View.INVISIBLE);
        else
            shareLayout.setVisibility(View.VISIBLE);
        titleTv = findViewById(R.id.oltitle);
        msgTimeTv = findViewById(R.id.msg_time);

        time_icon = findViewById(R.id.time_icon);
        logoImg = findViewById(R.id.app_logo);

        // position % 6 picks bg1 to bg6. A negative position gives a negative remainder, which
        // matches no branch and leaves the layout's own background.
        int gc = position % 6;
        if (gc == 0) {
            msgTxtScroll.setBackgroundResource(R.color.bg1);
        } else if (gc == 1) {
            msgTxtScroll.setBackgroundResource(R.color.bg2);
        } else if (gc == 2) {
            msgTxtScroll.setBackgroundResource(R.color.bg3);
        } else if (gc == 3) {
            msgTxtScroll.setBackgroundResource(R.color.bg4);
        } else if (gc == 4) {
            msgTxtScroll.setBackgroundResource(R.color.bg5);
        } else if(gc == 5) {
            msgTxtScroll.setBackgroundResource(R.color.bg6);
        }

        // A message passed in is shown at once. An empty body triggers the fetch, and the share
        // bar stays hidden until a successful response.
        if(msg.length() > 0) {
            setMsgAndTime();
            shareLayout.setVisibility(msgType.equals("25") ? View.INVISIBLE : View.VISIBLE);
        } else {
            shareLayout.setVisibility(View.INVISIBLE);
            getMsgs();
        }
        // Appended to every sent or copied text; final so the anonymous listeners can capture it.
        final String footer = "\n\n "+getString(R.string.app_name)+"  - "+ getString(R.string.app_url);

        // The interstitial is shown without waiting for it to close, and the send Intent starts in
        // the same click.
        whtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // setPackage limits delivery to that one app; if it is absent, startActivity
                // throws ActivityNotFoundException, which is caught with a toast.
                sendIntent.setPackage("com.whatsapp");
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg + footer);
                try {
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Replaces the clipboard's primary clip with the message plus footer.
                ClipData clip = ClipData.newPlainText("Latest Shayari", msg + footer);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Message Copied", Toast.LENGTH_SHORT).show();
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                Intent sendIntent2 = new Intent();
                sendIntent2.setAction(Intent.ACTION_SEND);
                sendIntent2.setType("text/plain");
                sendIntent2.putExtra(Intent.EXTRA_TEXT, msg + footer);
                // The chooser lists every app that accepts a text/plain ACTION_SEND.
                startActivity(Intent.createChooser(sendIntent2, "Share via"));
            }
        });

    }

    /**
     * Must run only after onCreate has bound the views it writes to. The time row is hidden when
     * msgTime is null, empty or the literal "null". Only the icon's visibility changes; msgTimeTv
     * keeps its text.
     */
    public void setMsgAndTime(){
        showMsgTitle();
        msgTxt.setText(msg);
        if(msgTime != null && !msgTime.isEmpty() && !msgTime.equals("null")) {
            time_icon.setVisibility(View.VISIBLE);
            String timeStr = getMsgTime(msgTime);
            msgTimeTv.setText(timeStr);
        } else {
            time_icon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing a still-showing dialog before the Activity goes away avoids a leaked window.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Closes the spinner on pause and pauses the banner; a later callback's dismiss on an
        // already-closed dialog has no effect.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }



    /**
     * Resumes the banner paused in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The Up button shows a ready interstitial, then finishes; other items go to the
            // superclass.
            case android.R.id.home:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
