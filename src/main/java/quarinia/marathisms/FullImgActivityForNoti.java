/*
 * Shows one image message opened from a notification. onCreate reads the message id and title from
 * the intent extras, builds the loading dialog and both ads, hides the action buttons and, when a
 * network is reported, calls getMsgs. The Retrofit callback dismisses the dialog and passes the
 * last image of the reply to setImgNameAndLogo. That method fills the title, logo and age text,
 * starts loadPicture through Glide and wires the click handlers. The share handlers write the
 * shown bitmap to a cache file with saveToDisk and hand it out through a FileProvider URI, while
 * the save button writes it to external storage with downloadImage.
 */
package quarinia.marathisms;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import quarinia.marathishayari.R;
import quarinia.marathisms.rest.ApiClient;
import quarinia.marathisms.rest.ApiInterface;

public class FullImgActivityForNoti extends AppCompatActivity{

    /**
     * Set to this in onCreate so the anonymous callbacks and click handlers can show toasts, read
     * resources and start activities.
     */
    public Context context;
    public TextView title, msgTime;
    public ImageView thumbnail, time_icon, logoImg;
    public Button whtBtn, copyBtn, shareBtn, retryBtn;
    /**
     * Both come from the intent extras in onCreate and stay null when the intent carries no
     * extras.
     */
    public String actionBarTitle, msgId;
    /**
     * Rebuilt on every loadPicture call, so a retry uses the screen width at that moment.
     */
    public RequestOptions glideOptions;
    public ProgressBar progressBar;
    public Button loadMoreBtn;

    /**
     * Created in onCreate and shown only just before getMsgs runs; both Retrofit callbacks,
     * onPause and onDestroy dismiss it.
     */
    public ProgressDialog loading = null;



    /**
     * Loaded in onCreate and loaded again after each close, so a later click can show it again;
     * handlers show it only when isLoaded reports true.
     */
    public InterstitialAd mInterstitialAd;

    public FrameLayout adContainerView;
    public AdView adView;

    /**
     * Date counts milliseconds, so the seconds value is multiplied by 1000 first; formatting uses
     * the default locale and time zone. Example: 86400 with "dd-MM-yyyy" gives 02-01-1970 in a UTC
     * zone.
     */
    public static String GetHumanReadableDate(long timestampInSecs, String dateFormat) {
        Date date = new Date(timestampInSecs * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * A null context gives false, an Activity that is destroyed or finishing gives false, and any
     * other context, including a non-Activity one, gives true. loadPicture checks it first so a
     * retry tap after the activity ends starts no Glide request.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each save gets a new name from the current time in milliseconds. The result is false when
     * writing failed inside the try.
     */
    public boolean downloadImage(Bitmap bitmap) {
        String appName = getString(R.string.app_name);
        // The folder is named by the app_name string under the external storage root; the mkdirs
        // result is not checked, so a folder that can't be made shows up as an exception from
        // FileOutputStream and a false result.
        File myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +"/" +appName);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        String fname = System.currentTimeMillis()+".png";
        File file = new File (myDir, fname);
        // The name is a millisecond timestamp, so an existing file is found only when two saves
        // fall in the same millisecond, and the older one is then replaced.
        if (file.exists ()) file.delete ();
        try {
            FileOutputStream fos = new FileOutputStream (file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
            // The stream is already flushed and closed here, so a false compress result still
            // leaves no open stream behind.
            if (!written) {
                return false;
            }
            Toast.makeText(this, "Image Saved Successfully..!", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The media scan makes the new file show up in gallery apps.
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
        // True is returned as soon as the file is written; the scan runs asynchronously and its
        // callback only logs the path and URI.
        return true;
    }

    /**
     * msgTime must be a decimal Unix timestamp in seconds, or parseLong throws
     * NumberFormatException; setImgNameAndLogo filters out null, empty and "null" before calling.
     * The age dif is in seconds and chooses among four bands.
     */
    public String getMsgTime(String msgTime){
        long tm=Long.parseLong(msgTime);
        long nt=System.currentTimeMillis()/1000;
        long dif=nt-tm;
        String difTime;

        String oneMin, twoMin_59Min, oneHr_23Hr;

        oneMin = "\u0906\u0924\u094d\u0924\u093e\u091a";
        twoMin_59Min = " \u092e\u093f\u0928\u093f\u091f\u093e\u0902\u092a\u0942\u0930\u094d\u0935\u0940 ";
        oneHr_23Hr = " \u0924\u093e\u0938\u093e\u0902\u092a\u0942\u0930\u094d\u0935\u0940 ";

        // Under 60 seconds, including a negative dif from a timestamp in the future, gives the
        // fixed text. Example: dif 150 gives 150/60 = 2 followed by the minute suffix; dif 7300
        // gives 7300/3600 = 2 followed by the hour suffix; integer division drops the remainder.
        if(dif<60){
            difTime=oneMin;
        }else if(dif>=60 && dif<3600){
            difTime=dif/60+twoMin_59Min;
        }else if(dif>=3600 && dif<86400){
            difTime=dif/3600+oneHr_23Hr;
        }else {
            // From one day on the age is replaced by the calendar date of tm, which is still in
            // seconds as GetHumanReadableDate expects.
            difTime =  GetHumanReadableDate(tm, "dd-MM-yyyy");
        }
        return difTime;
    }

    /**
     * Asks the REST client for the single image message with id msgId; on Android, Retrofit runs
     * these callbacks on the main thread, so they may touch views directly.
     */
    public void getMsgs(){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ImageList> call = apiInterface.getSingleImgMsg(msgId);
        call.enqueue(new Callback<ImageList>() {
            @Override
            public void onResponse(Call<ImageList> call, Response<ImageList> response) {
                // Dismissed first so the dialog closes whatever the outcome of the reply.
                loading.dismiss();
                // Any code other than 200 leaves the screen as onCreate set it, with the action
                // buttons hidden.
                if(response.code()==200) {
                    boolean error = response.body().getError();
                    if (response.body().getImages().size() > 0 && !error) {
                        ImageMessage1 msg = new ImageMessage1();
                        // Each pass overwrites msg, so it ends as the last entry of the list; with
                        // one entry that is simply the requested message.
                        for (int j = 0; j < response.body().getImages().size(); j++) {
                            msg = response.body().getImages().get(j);
                        }
                        // Runs only when the list is not empty and error is false; otherwise
                        // nothing is shown and no error toast appears.
                        setImgNameAndLogo(msg);
                    }
                }
            }
            @Override
            public void onFailure(Call<ImageList> call, Throwable t) {
                loading.dismiss();
                // Reached on a network failure or when the reply can't be converted to ImageList.
                Toast.makeText(context,"\u0915\u094d\u0937\u092e\u0938\u094d\u0935!! \u0915\u093e\u0939\u0940 \u0924\u0930\u0940 \u0938\u092e\u0938\u094d\u092f\u093e \u0906\u0939\u0947..,\u092a\u0941\u0928\u094d\u0939\u093e \u092a\u094d\u0930\u092f\u0924\u094d\u0928 \u0915\u0930\u093e..!",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Width in physical pixels of the current display metrics, used by loadPicture as both sides
     * of the Glide size limit.
     */
    public int getScreenWidth(){
        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

    /**
     * True when any active network is reported, without checking that it actually reaches the
     * server.
     */
    public boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Shows the spinner and hides retry before starting, and the listener below restores one of
     * the two end states.
     */
    public final void loadPicture(final String photoUrl) {
        if (!isValidContextForGlide(this)) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        retryBtn.setVisibility(View.GONE);
        int sw = getScreenWidth();
        // With fitCenter and override(sw, sw) the image is scaled to fit inside an sw by sw square
        // keeping its aspect ratio. Example: sw 1080 and a 2000 by 1000 source give 1080 by 540.
        // DiskCacheStrategy.ALL caches both the source and the resized result.
        glideOptions = new RequestOptions()
                .fitCenter()
                .override(sw, sw)
                .error(R.drawable.empty_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        RequestBuilder<Drawable> glideRequest;
        glideRequest = Glide.with(this)
                .load(photoUrl)
                .apply(glideOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        thumbnail.setVisibility(View.GONE);
                        // The retry button calls loadPicture again with the same URL, which goes
                        // back through the context check and shows the spinner again.
                        retryBtn.setVisibility(View.VISIBLE);
                        retryBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPicture(photoUrl);
                            }
                        });
                        // Returning false lets Glide go on with its own handling, so the error
                        // drawable is still put on the target.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        retryBtn.setVisibility(View.GONE);
                        thumbnail.setVisibility(View.VISIBLE);
                        // False means Glide itself sets the loaded drawable on thumbnail.
                        return false;
                    }
                });
        glideRequest.into(thumbnail);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_img_noti);
        // The dialog must exist before getMsgs runs, because both callbacks call dismiss on it.
        loading = new ProgressDialog(this);
        loading.setCancelable(true);
        loading.setMessage("\u0932\u094b\u0921 \u0939\u094b\u0924 \u0906\u0939\u0947, \u0915\u0943\u092a\u092f\u093e \u0925\u093e\u0902\u092c\u093e...!! ");
        loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        context = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            msgId = extras.getString("msgId");
            actionBarTitle = extras.getString("title");
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(actionBarTitle);

        // Loading starts at once so that an ad may be ready by the first button or thumbnail
        // click.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // A shown interstitial can't be shown again, so a new one is requested as soon as
                // this one closes.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        // The adaptive size must be set before loadAd, because the banner view needs its size
        // before it loads.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest2);

        thumbnail = findViewById(R.id.thumbnail);
        progressBar = findViewById(R.id.progress);
        msgTime = findViewById(R.id.msg_time);
        time_icon = findViewById(R.id.time_icon);

        title = findViewById(R.id.oltitle);
        whtBtn = findViewById(R.id.olwht);
        copyBtn = findViewById(R.id.olcopy);
        shareBtn = findViewById(R.id.olshare);


        loadMoreBtn = findViewById(R.id.loadMoreBtn);

        logoImg = findViewById(R.id.app_logo);
        logoImg.setImageResource(R.drawable.ic_logo);
        retryBtn = findViewById(R.id.retryBtn);
        retryBtn.setVisibility(View.GONE);

        // The action buttons stay hidden until setImgNameAndLogo runs for a received message.
        whtBtn.setVisibility(View.GONE);
        copyBtn.setVisibility(View.GONE);
        shareBtn.setVisibility(View.GONE);

        // When offline only a toast appears; the dialog is never shown and no request is made.
        if (isNetworkAvailable(context)) {
            loading.show();
            getMsgs();
        }else {
            Toast.makeText(context, "\u0906\u092a\u0923 \u0911\u092b\u0932\u093e\u0908\u0928 \u092e\u094b\u0921 \u092e\u0927\u094d\u092f\u0947 \u0906\u0939\u093e\u0924, \u0928\u0935\u0940\u0928 \u092e\u0947\u0938\u0947\u091c\u0947\u0938 \u092a\u093e\u0939\u0923\u094d\u092f\u093e\u0938\u093e\u0920\u0940 \u0915\u0943\u092a\u092f\u093e \u0906\u092a\u0932\u0902 \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0915\u0928\u0947\u0915\u094d\u0936\u0928 \u091a\u093e\u0932\u0942 \u0915\u0930\u093e..!",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Converts the window width from pixels to density-independent units for the adaptive banner.
     * Example: 1080 pixels at density 2.625 gives 411 after the cast drops the fraction.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed so it doesn't outlive its window; the banner view is then
        // destroyed to release its resources.
        if (loading != null&&loading.isShowing()) {
            loading.dismiss();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // A reply that arrives after the pause calls dismiss again on the hidden dialog; onResume
        // does not show it again.
        if (loading != null&&loading.isShowing()) {
            loading.dismiss();
        }
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Writes to one fixed cache path, cache/images/image.png, overwriting any previous image. The
     * share handlers read back this same path. The result is false when the ImageView holds no
     * BitmapDrawable yet or the write fails, and the share handlers then stop.
     */
    public boolean saveToDisk(ImageView imageView) {
        // getCurrent gives the drawable currently shown when the view holds a container drawable;
        // any type other than BitmapDrawable, or an empty view, makes the save return false.
        Drawable current = imageView.getDrawable() == null ? null : imageView.getDrawable().getCurrent();
        if (!(current instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) current).getBitmap();

        try {
            File file = new File(getCacheDir(), "images");

            // The mkdirs result is ignored, since an existing folder is also fine; a folder that
            // can't be made shows up as an IOException below.
            file.mkdirs();

            FileOutputStream fOut = new FileOutputStream(file + "/image.png");

            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

            fOut.close();
            // The result is what compress reported, so a failed encode is returned as false after
            // the stream is closed.
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The action buttons stay hidden until a message arrives; until its picture has loaded, share
     * and save do nothing.
     */
    public void setImgNameAndLogo(final ImageMessage1 message){
        // Shown as soon as a message arrives, before its picture has loaded.
        whtBtn.setVisibility(View.VISIBLE);
        copyBtn.setVisibility(View.VISIBLE);
        shareBtn.setVisibility(View.VISIBLE);
        String imgType = message.getImgType();
        String s = "";
        // Each branch matches a pair or group of type codes and sets the logo and label s; a
        // non-empty code matching no branch leaves the logo set in onCreate and s empty.
        if(imgType != null && imgType.length() > 0) {
            if (imgType.equals("34") || imgType.equals("44")) {
                logoImg.setImageResource(R.drawable.other);
                s = "\ud83d\ude05\u092b\u0928\u0940 \u091c\u094b\u0915\u094d\u0938\ud83d\ude02";
            } else if (imgType.equals("33") || imgType.equals("43")) {
                logoImg.setImageResource(R.drawable.loveshayari);
                s = "\ud83d\udc96\u0936\u093e\u092f\u0930\u0940/\u091a\u093e\u0930\u094b\u0933\u0940\ud83d\udc96";
            } else if (imgType.equals("35") || imgType.equals("45")) {
                logoImg.setImageResource(R.drawable.attitude);
                s = "\ud83d\udc97\u0932\u0935\u094d\u0939 / \u090d\u091f\u093f\u091f\u094d\u092f\u0942\u0921 \u0938\u094d\u091f\u0947\u091f\u0938 \ud83d\ude0e";
            } else if (imgType.equals("31") || imgType.equals("41")) {
                // For these codes the label is the image name itself, which may be null.
                s = message.getImgNm();
                logoImg.setImageResource(R.drawable.ic_logo);
            } else if (imgType.equals("36") || imgType.equals("46")) {
                logoImg.setImageResource(R.drawable.inspirational);
                s = "\ud83d\udca1\u092a\u094d\u0930\u0947\u0930\u0923\u093e\u0924\u094d\u092e\u0915 \u0935\u093f\u091a\u093e\u0930\ud83d\udc8e";
            } else if (imgType.equals("32") || imgType.equals("42") || imgType.equals("mgm") || imgType.equals("hgm")) {
                logoImg.setImageResource(R.drawable.dinvishes1);
                s = "\ud83c\udf05\u0936\u0941\u092d \u0938\u0915\u093e\u0933\ud83c\udf05";
            } else if (imgType.equals("mgn") || imgType.equals("hgn")) {
                logoImg.setImageResource(R.drawable.gnicon);
                s = "\ud83d\ude34\u0936\u0941\u092d \u0930\u093e\u0924\u094d\u0930\u0940\ud83d\ude34";
            } else if (imgType.equals("mbday") || imgType.equals("hbday")) {
                logoImg.setImageResource(R.drawable.birthday);
                s = "\ud83c\udf82\u0935\u093e\u0922\u0926\u093f\u0935\u0938 \u0936\u0941\u092d\u0947\u091a\u094d\u091b\u093e\ud83c\udf82";
            } else if (imgType.equals("37") || imgType.equals("47")) {
                logoImg.setImageResource(R.drawable.news_icon);
                s = "\ud83d\udce2\u092c\u093e\u0924\u092e\u0940 / \u092e\u093e\u0939\u093f\u0924\u0940\ud83d\udcf0";
            } else if (imgType.equals("mfest") || imgType.equals("hfest")) {
                s = message.getImgNm();
                logoImg.setImageResource(R.drawable.festimg);
            }
        }else{
            logoImg.setImageResource(R.drawable.ic_logo);
            s = "";
        }
        String titlesh;
        // The title is chosen in order: the image name, then the type label s, then the app name.
        // Example: an empty name with type "mgn" shows that branch's label.
        if (message.getImgNm() != null && message.getImgNm().length() > 0) {
            titlesh = message.getImgNm();
        }else {
            titlesh = s;
        }
        // Catches a null or empty s, which happens when a branch set s from an empty image name or
        // no branch matched.
        if (titlesh == null || titlesh.length() == 0) {
            titlesh = getString(R.string.app_name);
        }
        title.setText(titlesh);

        String msgTimeStr = message.getMsgTime();
        // The literal text "null" counts as a missing time, as do null and empty, so getMsgTime
        // only receives text that is meant to be a timestamp.
        if(msgTimeStr != null && !msgTimeStr.isEmpty() && !msgTimeStr.equals("null")) {
            time_icon.setVisibility(View.VISIBLE);
            String msgTimeStr2 = getMsgTime(msgTimeStr);
            msgTime.setText(msgTimeStr2);
        }else{
            time_icon.setVisibility(View.GONE);
        }

        loadPicture(message.getImgUrl());

        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial is shown when ready, and the full-size viewer is started in the
                // same click either way, with the image URL under the key "imgUrl".
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
                Bundle bundle = new Bundle();
                bundle.putString("imgUrl",message.getImgUrl());
                Intent intent = new Intent(context, FullImageViewActivity.class).putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Built once per message and added as extra text by both share handlers.
        String shareBody = "\n\n " + context.getString(R.string.app_name) + "  - " + context.getString(R.string.app_url);
        whtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
                // The bitmap must be written to the cache file before a URI for it is made; with
                // no loaded bitmap the tap does nothing beyond the ad.
                if (!saveToDisk(thumbnail)) {
                    return;
                }
                File cachePath = new File(context.getCacheDir(), "images");
                File newFile = new File(cachePath, "image.png"); // returns /cache/images/image.png
                // getUriForFile requires that this authority names a FileProvider whose configured
                // paths include the cache images folder, and throws IllegalArgumentException
                // otherwise.
                Uri imgUri = FileProvider.getUriForFile(context,"quarinia.marathisms.fileprovider",
                        newFile);
                if (imgUri != null) {
                    final Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // The read grant lets the receiving app open the content URI without its own
                    // file access.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Restricts the share to the one package named here; the chooser then offers
                    // only that app.
                    shareIntent.setPackage("com.whatsapp");
                    // The content resolver reports the MIME type from the FileProvider, based on
                    // the png file name.
                    shareIntent.setDataAndType(imgUri, context.getContentResolver().getType(imgUri));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                    context.startActivity(Intent.createChooser(shareIntent, "Send"));
                }
            }
        });

        // Same steps as the handler above, but with no package set, so the chooser lists every app
        // that accepts the send.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
                if (!saveToDisk(thumbnail)) {
                    return;
                }
                File cachePath = new File(context.getCacheDir(), "images");
                File newFile = new File(cachePath, "image.png"); // returns /cache/images/image.png
                Uri imgUri = FileProvider.getUriForFile(context,"quarinia.marathisms.fileprovider",
                        newFile);
                if (imgUri != null) {
                    final Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setDataAndType(imgUri, context.getContentResolver().getType(imgUri));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                    context.startActivity(Intent.createChooser(shareIntent, "Choose an app"));
                }
            }
        });

        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler checks the permission only on API level M and up; the saved bitmap
                // comes from the same drawable check that saveToDisk uses.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(FullImgActivityForNoti.this,  Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Drawable current = thumbnail.getDrawable() == null ? null : thumbnail.getDrawable().getCurrent();
                        if (!(current instanceof BitmapDrawable)) {
                            return;
                        }
                        Bitmap imageToStore = ((BitmapDrawable) current).getBitmap();
                        downloadImage(imageToStore);
                    } else {
                        // Requests the permission with request code 1; the request itself saves
                        // nothing, so a tap after the grant does the actual save.
                        ActivityCompat.requestPermissions(FullImgActivityForNoti.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }
            }
        });
    }
}
