/*
 * Shows a paged feed of image messages in a RecyclerView, with null entries in the list standing
 * for native ad rows. The constructor runs loadData to put ad slots into the first batch.
 * getItemViewType maps null entries to the ad type, onCreateViewHolder picks the matching holder,
 * and onBindViewHolder either requests native ads or fills a message row and loads its picture
 * through Glide. When the last row is bound after a full batch, getMsgs fetches the next page over
 * Retrofit, using the last image id as the cursor, and appends it with new ad slots. The adapter
 * and its holders share context, the progress dialog, the interstitial ad and the paging counters,
 * and each MyViewHolder construction replaces the adapter's context, dialog and interstitial.
 */
package quarinia.marathisms;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import quarinia.marathishayari.R;
import quarinia.marathisms.rest.ApiClient;
import quarinia.marathisms.rest.ApiInterface;

/**
 * This {@link RecyclerView.Adapter} binds image messages, with native ad slots in between,
 * to the RecyclerView and loads further pages on demand.
 */
public class LatestOnlineImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Category or tag name sent to the API as the query. onBindViewHolder also compares it against
     * fixed tag names to choose the row logo and title.
     */
    public String msgTag;
    public String lang;
    public int catIcon;

    /**
     * Size of the most recently received batch, not counting ad slots. A value of 10 or more means
     * another page may exist and turns on auto-paging; a value below 10 makes the last row's
     * button show the end-of-list text.
     */
    public int receiveDataCnt;
    /**
     * Messages interleaved with null entries, where each null is an ad row. Adapter positions
     * index this list directly, so the count and every lookup include the ad slots.
     */
    public ArrayList<ImageMessage1> messageList;
    /**
     * Replaced by each MyViewHolder with its item view's context, so later calls use the context
     * of the most recently created holder.
     */
    public Context context;
    public boolean isTag;
    /**
     * A single shared interstitial. Each normal holder creates and loads a new one into this
     * field, so every click handler shows whichever was created last.
     */
    public InterstitialAd mInterstitialAd;
    /**
     * Created by the normal holder's constructor and shown by the load-more button. Until the
     * first such holder exists it is null, which is why getMsgs's callbacks check it before
     * dismissing.
     */
    public ProgressDialog loading;
    /**
     * Set by getMsgs before a request and cleared in both callbacks, so at most one page request
     * is outstanding at a time.
     */
    public boolean isLoading;
    public Activity parent_activity;
    private static final int ITEM_TYPE_NORMAL = 0;
    private static final int ITEM_TYPE_AD = 1;
    /**
     * Title given by the caller; it is used as the fallback row title, as the title for tag lists,
     * and as the msg_type value in analytics events.
     */
    public String msgTitle;
    /**
     * Rebuilt on every loadPicture call, because the override size depends on the current screen
     * width.
     */
    public RequestOptions glideOptions;
    public FirebaseAnalytics mFirebaseAnalytics;
    public UnifiedNativeAdView adView;

    /**
     * The list is copied with ad slots inserted, while receiveDataCnt counts only the real
     * messages. For example, 12 messages become 14 entries (nulls before indexes 5 and 10) and
     * receiveDataCnt is 12.
     */
    public LatestOnlineImgAdapter(ArrayList<ImageMessage1> messageList, String msgTag, String lang,
                                  String msgTitle, int catIcon, Context context, Activity parentActivity, boolean isTag)
    {
        loading = null;
        this.context = context;
        // context is assigned before this line, though loadData itself does not read it.
        this.messageList = loadData(messageList);
        // Reads the constructor parameter, which shadows the field, so the count excludes the ad
        // slots just inserted.
        receiveDataCnt = messageList.size();
        this.msgTag = msgTag;
        this.lang = lang;
        this.msgTitle = msgTitle;
        this.catIcon = catIcon;
        parent_activity  = parentActivity;
        this.isTag = isTag;

    }

    /**
     * The input is seconds since the epoch, so it is multiplied by 1000 because Date takes
     * milliseconds. The result is formatted with the default locale and time zone.
     */
    public static String GetHumanReadableDate(long seconds, String pattern)
    {
        Date date = new Date();
        date.setTime(seconds * 1000L);

        SimpleDateFormat sdf = new SimpleDateFormat (pattern, Locale.getDefault());

        return sdf.format(date);
    }
    /**
     * Writes the bitmap as a JPEG into a folder named after the app under external storage, naming
     * the file by the current time in milliseconds. It returns false if encoding fails or any
     * exception is thrown. On success it shows a toast and asks the media scanner to index the
     * file so other apps can find it.
     */
    public boolean downloadImage(Bitmap bmp) {
        final String appName=context.getString(R.string.app_name);

        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/" + appName);
        // The mkdirs result is not checked. If the folder cannot be made, the FileOutputStream
        // constructor throws and the catch returns false.
        if (!folder.exists()) {
            folder.mkdirs();
        }

        String imgName = System.currentTimeMillis() + ".jpg";
        File file = new File(folder, imgName);
        // The name is unique per millisecond, so this delete only matters when two saves happen in
        // the same millisecond.
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            BufferedOutputStream osw = new BufferedOutputStream(out);
            // Encoded as JPEG at quality 100, as the file extension says.
            boolean written = bmp.compress(Bitmap.CompressFormat.JPEG, 100, osw);
            // Flushed and closed before the result is checked, so the stream is released even when
            // compress reports failure.
            osw.flush();
            osw.close();
            if (!written)
                return false;
            Toast.makeText(context, "Image Saved Successfully..!", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // The scan runs asynchronously and its result is only logged; the method returns true
        // without waiting for it.
        MediaScannerConnection.scanFile(context, new String[] { file.toString()
                }, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
        return true;
    }


    /**
     * Includes the null ad slots, because each slot occupies its own row.
     */
    @Override
    public int getItemCount() {
        return messageList.size();
    }

    @Override
    public long getItemId(int position) {
        if(position % 9==0){
            isNetworkAvailable(context);
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every null inserted by loadData or getMsgs becomes an ad row here, which sends
        // onCreateViewHolder to the ad layout.
        if (this.messageList.get(position) == null) {
            return ITEM_TYPE_AD;
        } else {
            return ITEM_TYPE_NORMAL;
        }
    }
    /**
     * createdAt is seconds since the epoch as a decimal string, and Long.valueOf throws on
     * anything else; onBindViewHolder skips null, empty and "null" values before calling this.
     * Ages under 60 s get a fixed text, under an hour whole minutes, under a day whole hours, and
     * anything older a dd-MM-yyyy date. For example, a diff of 7250 gives 7250/3600 = 2 hours. A
     * timestamp in the future gives a negative diff and falls into the first branch.
     */
    public String getMsgTime(String createdAt)
    {
        long postTime = Long.valueOf(createdAt);
        long dt = System.currentTimeMillis()/1000;
        long diff = dt-postTime;
        if (diff < 60)
            return "आत्ताच";
        else if (diff >= 60 && diff < 3600)
            return (diff/60) + " मिनिटांपूर्वी ";
        else if (diff >= 3600 && diff < (3600*24))
            return (diff/3600) + " तासांपूर्वी ";
        else {

            return GetHumanReadableDate(postTime, "dd-MM-yyyy");
        }
    }

    /**
     * Inserts a null placeholder for an ad before every fifth message after the first one.
     * @param orData
     * @return an ArrayList
     */
    public ArrayList<ImageMessage1> loadData(ArrayList<ImageMessage1> orData)
    {
        // A slot is always added just before orData.get(i), so the result never ends with a slot
        // from this method. For example, 11 messages give nulls before indexes 5 and 10, for 13
        // entries.
        ArrayList<ImageMessage1> dataWithAds = new ArrayList<ImageMessage1>();

        for(int i = 0; i < orData.size(); i++) {
            if ((i % 5) == 0 && (i != 0) )
                dataWithAds.add(null);
            dataWithAds.add(orData.get(i));
        }
        return dataWithAds;
    }

    /**
     * Returns true whenever the system reports an active network, without checking whether that
     * network is actually connected.
     */
    public boolean isNetworkAvailable(Context con) {
        ConnectivityManager cm =
                (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null;
    }
    /**
     * Fetches the next page after the last message in the list. It calls the tag endpoint when
     * isTag is set and the category endpoint otherwise, then appends the results asynchronously
     * and refreshes the whole list.
     */
    public void getMsgs()
    {
        // One page at a time: a request made while another is in flight would send the same cursor.
        if (isLoading)
            return;
        isLoading = true;
        // Uses the id of the last entry as the paging cursor and passes it for both cursor
        // parameters. The last entry is a message because both loadData and the appending loops
        // end each batch with an image.
        String oldMsgId =  messageList.get(messageList.size()-1).getImgId();
        if(isTag){
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<ImageList> call = apiInterface.getTagImgMsg(msgTag, lang, oldMsgId, oldMsgId);
            call.enqueue(new Callback<ImageList>() {
                @Override
                public void onResponse(Call<ImageList>call, Response<ImageList> response) {
                    // Cleared before the status check, so a non-200 reply still allows another
                    // attempt on the next bind or tap.
                    isLoading = false;
                    if(loading != null && loading.isShowing())
                        loading.dismiss();
                    // Other status codes leave both the list and receiveDataCnt unchanged, so
                    // binding the last row again requests the same page again.
                    if (response.code() == 200) {
                        Boolean error = response.body().getError();

                        // Once a page with fewer than 10 images arrives, onBindViewHolder stops
                        // requesting more and the button shows the end-of-list text.
                        receiveDataCnt = response.body().getImages().size();
                        for(int i = 0; i < response.body().getImages().size(); i++) {
                            // Unlike loadData, a slot is added at i == 0 as well, so each page
                            // starts with an ad row. For example, 10 images add slots before
                            // indexes 0 and 5, for 12 new entries.
                            if(i % 5 == 0)
                                messageList.add(null);

                            ImageMessage1 imageMessage1 = response.body().getImages().get(i);
                            // Every appended message ends up with a non-null tag.
                            if (imageMessage1.getImgTag() == null)
                                imageMessage1.setImgTag("");
                            messageList.add(imageMessage1);
                        }
                        // Rebinds every row instead of notifying only the inserted range.
                        notifyDataSetChanged();
                    }
                }
                @Override
                public void onFailure(Call<ImageList>call, Throwable t) {
                    // The tag branch's failure handler shows no message; only the category branch
                    // below shows the error toast.
                    isLoading = false;
                    if(loading != null && loading.isShowing())
                        loading.dismiss();

                }

            });

        }else{
            // Same flow as the tag branch, but it uses the category endpoint and shows the failure
            // message in a toast.
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<ImageList> call = apiInterface.getCatImgMsg(msgTag, lang, oldMsgId, oldMsgId);
            call.enqueue(new Callback<ImageList>() {
                @Override
                public void onResponse(Call<ImageList>call, Response<ImageList> response) {
                    isLoading = false;
                    if(loading != null && loading.isShowing())
                        loading.dismiss();
                    if (response.code() == 200) {
                        Boolean error = response.body().getError();
                        receiveDataCnt = response.body().getImages().size();
                        for(int i = 0; i < response.body().getImages().size(); i++) {
                            if(i % 5 == 0)
                                messageList.add(null);

                            ImageMessage1 imageMessage1 = response.body().getImages().get(i);
                            if (imageMessage1.getImgTag() == null)
                                imageMessage1.setImgTag("");
                            messageList.add(imageMessage1);
                        }
                        notifyDataSetChanged();
                    }
                }
                @Override
                public void onFailure(Call<ImageList>call, Throwable t) {
                    isLoading = false;
                    if(loading != null && loading.isShowing())
                        loading.dismiss();
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        }
    }
    /**
     * Shows the spinner, hides the retry button, and loads the URL through Glide into the
     * thumbnail, fitted into a square the width of the screen. A failure hides the spinner and the
     * thumbnail and shows a retry button that calls this method again with the same holder and
     * URL. A success shows the thumbnail again. Both listeners return false, so Glide still places
     * the error drawable or the loaded image into the view.
     */
    public final void loadPicture(final MyViewHolder holder, final String url)
    {
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.retryBtn.setVisibility(View.GONE);

        // For a 1080 px wide screen the image is decoded to fit within 1080×1080 before fitCenter
        // scales it into the view.
        int reqWidth  = getScreenWidth();
        glideOptions = new RequestOptions()
                .fitCenter()
                .override(reqWidth, reqWidth)
                .error(R.drawable.empty_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        RequestBuilder<Drawable> stringRequestBuilder = Glide.with(context)
                .load(url);
        stringRequestBuilder.apply(glideOptions) ;
        stringRequestBuilder
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                    {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.thumbnail.setVisibility(View.GONE);
                        holder.retryBtn.setVisibility(View.VISIBLE);
                        // The retry listener is set again on every failure, and it captures this
                        // holder and URL, so it retries the message the row showed when the load
                        // failed.
                        holder.retryBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadPicture(holder, url);
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                    {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.retryBtn.setVisibility(View.GONE);
                        // Made visible again because an earlier failure on this recycled holder
                        // may have hidden it.
                        holder.thumbnail.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(holder.thumbnail);

    }

    /**
     * Holder for a message row. Building one replaces the adapter's context, progress dialog and
     * interstitial ad, and sets up the load-more button that triggers getMsgs.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView logoImg;
        public ImageView time_icon;
        public ProgressBar progressBar;

        public Button retryBtn;
        public Button whtBtn;
        public Button copyBtn;
        public Button shareBtn;
        public TextView title;
        public TextView msgTime;

        public Button loadMoreBtn;
        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            context =  itemView.getContext();

            // When the ad type is passed, this branch requests up to five native ads, discards
            // whatever arrives, and returns before any view field is bound.
            if(viewType == ITEM_TYPE_AD) {
                adView = itemView.findViewById(R.id.nativeadView);
                final String adUnitId = context.getString(R.string.native_ad_unit_id);
                AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
                        {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .build())
                        .build();

                adLoader.loadAds(new AdRequest.Builder().build(),5);
                return;
            }

            loading = new ProgressDialog(context);
            // Cancelable, so the user can dismiss the dialog while a page request is still
            // running; isLoading still governs whether a new request can start.
            loading.setCancelable(true);
            loading.setMessage("लोड होत आहे, कृपया थांबा...!! ");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mInterstitialAd = new InterstitialAd(context);
            // set the ad unit ID
            mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));
            AdRequest adRequest = new AdRequest.Builder().build();

            // Load ads into Interstitial Ads
            mInterstitialAd.loadAd(adRequest);
            // Loads a fresh ad after each close, so a later isLoaded check can find one ready.
            mInterstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed(){
                    mInterstitialAd.loadAd(adRequest);
                }
            });
            thumbnail = itemView.findViewById(R.id.thumbnail);
            progressBar = itemView.findViewById(R.id.progress);
            msgTime = itemView.findViewById(R.id.msg_time);
            time_icon = itemView.findViewById(R.id.time_icon);
            title = itemView.findViewById(R.id.oltitle);
            whtBtn = itemView.findViewById(R.id.olwht);
            copyBtn = itemView.findViewById(R.id.olcopy);
            shareBtn = itemView.findViewById(R.id.olshare);
            // Hidden by default; onBindViewHolder shows it only on the last row.
            loadMoreBtn = itemView.findViewById(R.id.loadMoreBtn);
            logoImg = itemView.findViewById(R.id.app_logo);
            logoImg.setImageResource(R.drawable.ic_logo);
            retryBtn = itemView.findViewById(R.id.retryBtn);
            retryBtn.setVisibility(View.GONE);
            loadMoreBtn.setVisibility(View.GONE);
            loadMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A short last batch means no further page is expected, so a tap does nothing;
                    // the button then shows the end-of-list text set in onBindViewHolder.
                    if(receiveDataCnt < 10)
                        return;
                    else if (isNetworkAvailable(context) == false) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

                        dialog.setTitle(context.getString(R.string.app_name));
                        dialog.setIcon(R.mipmap.ic_logo);
                        dialog.setMessage("कृपया इंटरनेट कनेक्शन चालू करा !! ");
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });


                        dialog.create();
                        dialog.show();
                    }else {
                        // isLoaded reflects an ad that finished loading earlier, because the
                        // loadAd call just before it is asynchronous. The dialog is shown before
                        // getMsgs. If a request is already running, getMsgs returns at once and
                        // the dialog stays up until that request's callback dismisses it.
                        mInterstitialAd.loadAd(adRequest);
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        loading.show();
                        getMsgs();
                    }
                }
            });
        }

        /**
         * Same test as the adapter's method: true whenever any active network is reported.
         */
        public boolean isNetworkAvailable(Context con) {
            ConnectivityManager cm =
                    (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null;
        }

        /**
         * Replaces the list as given, without inserting ad slots and without updating
         * receiveDataCnt.
         */
        public void updateResults(ArrayList<ImageMessage1> results) {
            messageList = results;
            notifyDataSetChanged();
        }

    }
    public int getScreenWidth() {
        // Width in physical pixels, used by loadPicture as the square size Glide decodes to.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The analytics instance is fetched on each holder creation and is used by the click
        // handlers set up in onBindViewHolder.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        RecyclerView.ViewHolder vh;
        // Ad rows get the unified ad layout and UnifiedNativeAdViewHolder, and every other type
        // gets the message layout.
        if(viewType == ITEM_TYPE_AD) {
            View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
            vh = new UnifiedNativeAdViewHolder(adView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_image_adapter, parent, false);
            vh = new MyViewHolder(view, viewType);
        }
        return vh;
    }
    /**
     * Writes the thumbnail's current bitmap as a JPEG to one fixed cache file, images/image.jpg,
     * overwriting it on each call. The share handlers build the same path to obtain their content
     * URI. It returns false when the view holds no bitmap, for example a non-bitmap or animated
     * drawable, or when encoding or I/O fails.
     */
    public  boolean  saveToDisk(ImageView thumbnail) {
        // Nothing is written while the thumbnail shows no loaded picture.
        Drawable current = thumbnail.getDrawable() == null ? null : thumbnail.getDrawable().getCurrent();
        if (!(current instanceof BitmapDrawable))
            return false;
        Bitmap bmp = ((BitmapDrawable)current).getBitmap();
        OutputStream fos;
        try {
            File path = new File(context.getCacheDir(), "images");
            path.mkdirs();
            fos = new FileOutputStream(path + "/image.jpg");
            // The compress result is returned so that callers share nothing when encoding fails.
            boolean written = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Ad rows request up to five native ads on every bind. Each ad that arrives fills this
        // holder's view, so later arrivals overwrite earlier ones in the same row.
        if (messageList.get(i) == null) {
            UnifiedNativeAdViewHolder viewHolder1 = (UnifiedNativeAdViewHolder)viewHolder;

            // Prepare the Native Ad template
            String adUnitId = context.getResources().getString(R.string.native_ad_unit_id);

            AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // getAdView returns this holder's own ad view.
                            populateUnifiedView(unifiedNativeAd, viewHolder1.getAdView());
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // A failed ad load is only printed, and the row keeps whatever it last
                            // showed.
                            System.out.print("error");
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .build())
                    .build();

            adLoader.loadAds(new AdRequest.Builder().build(),5);

            return;
        } else {
            MyViewHolder  myHolder = (MyViewHolder)viewHolder;
            // Message rows get a logo and title, a relative time, the picture, paging behaviour
            // and four button handlers.
            final ImageMessage1 message = this.messageList.get(i);
            String msgTittle = null;

            String jokesTag = "Jokes";
            String shyriTag = "Shayari";
            String statusTag = "Status";
            String dailyTag = "Daily";
            String inspirationalTag = "Inspirational";
            String todayTag = "Today";
            String goodMorningTag = "GoodMorning";
            String goodNightTag = "GoodNight";
            String birthdayTag = "Birthday";
            String newsTag = "News";
            String lekhTag = "Lekh";
            String festivalTag = "Festival";
            String imgType = message.getImgType();


            // The first matching branch wins. Most branches also match on specific imgType codes
            // regardless of msgTag, so a row can take a branch other than its list's tag. For
            // example, with msgTag "News" and imgType "34", the jokes branch wins because it is
            // checked first. The Daily and Lekh branches match on the tag alone.
            if(msgTag != null && msgTag.length() > 0)
            {
                if(msgTag.equals(jokesTag) || imgType.equals("34") || imgType.equals("44"))
                {   myHolder.logoImg.setImageResource(R.drawable.other);
                    msgTittle = "\uD83D\uDE05फनी जोक्स\uD83D\uDE02";
                }
                else if(msgTag.equals(shyriTag) || imgType.equals("33") || imgType.equals("43"))
                {
                    myHolder.logoImg.setImageResource(R.drawable.loveshayari);
                    msgTittle = "\uD83D\uDC96शायरी/चारोळी\uD83D\uDC96";
                }
                else if(msgTag.equals(statusTag) || imgType.equals("35") || imgType.equals("45"))
                {
                    myHolder.logoImg.setImageResource(R.drawable.attitude);
                    msgTittle = "\uD83D\uDC97लव्ह / ऍटिट्यूड स्टेटस \uD83D\uDE0E";
                }
                else if(msgTag.equals(dailyTag))
                {
                    myHolder.logoImg.setImageResource(R.drawable.dinvishes);
                    msgTittle = "\uD83C\uDF1Eआजचा दिनविशेष व पंचांग\uD83C\uDF1E";
                }
                else if(msgTag.equals(todayTag) || imgType.equals("31") || imgType.equals("41"))
                {
                    myHolder.logoImg.setImageResource(R.drawable.ic_logo);
                    msgTittle = message.getImgNm();
                }
                else if(msgTag.equals(inspirationalTag) || imgType.equals("36") || imgType.equals("46"))
                {
                    myHolder.logoImg.setImageResource(R.drawable.inspirational);
                    msgTittle = "\uD83D\uDCA1प्रेरणात्मक विचार\uD83D\uDC8E";
                }
                else if(msgTag.equals(goodMorningTag) || imgType.equals("32") || imgType.equals("42") || imgType.equals("mgm") || imgType.equals("hgm"))
                {
                    myHolder.logoImg.setImageResource(R.drawable.dinvishes1);
                    msgTittle = "\uD83C\uDF05शुभ सकाळ\uD83C\uDF05";
                }
                else if(msgTag.equals(goodNightTag) || imgType.equals("mgn") || imgType.equals("hgn"))
                {
                    myHolder.logoImg.setImageResource(R.drawable.gnicon);
                    msgTittle = "\uD83D\uDE34शुभ रात्री\uD83D\uDE34";
                }
                else if(msgTag.equals(birthdayTag) || imgType.equals("mbday") || imgType.equals("hbday"))
                {
                    myHolder.logoImg.setImageResource(R.drawable.birthday);
                    msgTittle = "\uD83C\uDF82वाढदिवस शुभेच्छा\uD83C\uDF82";
                }
                else if(msgTag.equals(newsTag) || imgType.equals("37") || imgType.equals("47"))
                {
                    myHolder.logoImg.setImageResource(R.drawable.news_icon);
                    msgTittle = "\uD83D\uDCE2बातमी / माहिती\uD83D\uDCF0";
                }
                else if(msgTag.equals(lekhTag))
                {
                    myHolder.logoImg.setImageResource(R.drawable.jivan);
                    msgTittle = "\uD83C\uDF3Cलेख / बोधकथा✍️";
                }
                else if(msgTag.equals(festivalTag) || imgType.equals("mfest") || imgType.equals("hfest"))
                {
                    msgTittle = message.getImgNm();
                    myHolder.logoImg.setImageResource(R.drawable.festimg);
                }
                else
                {

                    myHolder.logoImg.setImageResource(R.drawable.ic_logo);
                    msgTittle = msgTitle;
                }
            }
            else {
                // With no tag, the row starts with the app logo and an empty title, which the
                // later fallbacks replace.
                myHolder.logoImg.setImageResource(R.drawable.ic_logo);
                msgTittle = "";

            }
            // A message's own name overrides whatever title the tag branches chose.
            if(message.getImgNm() != null && message.getImgNm().length() > 0)
                msgTittle = message.getImgNm();

            // Any title still null or empty falls back to the app name.
            if(msgTittle == null || msgTittle.length() == 0)
                msgTittle = context.getResources().getString(R.string.app_name);
            // Tag lists override all of the above with the caller's title and the app logo.
            if(isTag)
            {
                msgTittle = msgTitle;
                myHolder.logoImg.setImageResource(R.drawable.ic_logo);
            }
            myHolder.title.setText(msgTittle);
            final String date = message.getMsgTime();
            // The literal text "null" is treated like a missing value, which keeps getMsgTime from
            // failing on it.
            if (date != null && !date.isEmpty() && !date.equals("null")) {
                myHolder.time_icon.setVisibility(View.VISIBLE);
                String msgDateTime = getMsgTime(date);
                myHolder.msgTime.setText(msgDateTime);
            } else
                myHolder.time_icon.setVisibility(View.GONE);
            loadPicture(myHolder, message.getImgUrl());
            // Auto-paging: binding the last row after a batch of 10 or more requests the next
            // page. isLoading keeps repeated binds from sending duplicate requests.
            if((messageList.size()-1) == i && receiveDataCnt > 9)
            {
                if(isNetworkAvailable(context)){
                    getMsgs();
                }else
                    Toast.makeText(context, "कृपया इंटरनेट कनेक्शन तपासून पहा !! ", Toast.LENGTH_SHORT).show();
            }
            // The last row always shows the button: as load-more after a full batch, or with the
            // end-of-list text after a short one. Every other row hides it.
            if ((messageList.size()-1) == i && receiveDataCnt > 9) {
                myHolder.loadMoreBtn.setVisibility(View.VISIBLE);
            } else if((messageList.size()-1) == i && receiveDataCnt < 10){
                myHolder.loadMoreBtn.setVisibility(View.VISIBLE);
                myHolder.loadMoreBtn.setText("आणखी पोस्ट उपलब्ध नाहीत..!");
            }else{
                myHolder.loadMoreBtn.setVisibility(View.GONE);
            }

            // A tap shows the interstitial if one is ready, logs an event, and opens
            // FullImageViewActivity with the image URL.
            myHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    // The time is formatted in the IST zone as HH:mm:ss for the analytics event;
                    // the same block recurs in each handler below.
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("IST"));
                    Date time = new Date();
                    String times = formatter.format(time);

                    Bundle bun3 = new Bundle();
                    bun3.putString("time", times);
                    bun3.putString("versionCode", context.getString(R.string.version_code));
                    bun3.putString("versionName", context.getString(R.string.version_name));
                    bun3.putString("msg_type", msgTitle);
                    bun3.putString("media_type", "img");
                    mFirebaseAnalytics.logEvent("Full_Img_Click", bun3);

                    Bundle bundle = new Bundle();
                    bundle.putString("imgUrl", message.getImgUrl());
                    Intent in = new Intent(context, FullImageViewActivity.class)
                            .putExtras(bundle);
                    context.startActivity(in);
                }
            });

            // WhatsApp Sharing button here
            String footer = "\n\n "+ this.context.getString(R.string.app_name) +"  - " +
                    this.context.getString(R.string.app_url);

            // Saves the currently shown bitmap to the cache file, builds a content URI through the
            // FileProvider authority named here, and sends the image with the footer text to the
            // package set on the intent.
            myHolder.whtBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if(myHolder.thumbnail == null)
                            return;
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        // Nothing is shared if the picture has not loaded or could not be written.
                        if (!saveToDisk(myHolder.thumbnail))
                            return;
                        File imagePath = new File(context.getCacheDir(), "images");
                        File newFile = new File(imagePath, "image.jpg");
                        Uri contentUri = FileProvider.getUriForFile(context, "quarinia.marathisms.fileprovider", newFile);
                        if (contentUri != null) {
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                            formatter.setTimeZone(TimeZone.getTimeZone("IST"));
                            Date time = new Date();
                            String times = formatter.format(time);

                            Bundle bun2 = new Bundle();
                            bun2.putString("time", times);
                            bun2.putString("versionCode", context.getString(R.string.version_code));
                            bun2.putString("versionName", context.getString(R.string.version_name));
                            bun2.putString("msg_type", msgTitle);
                            bun2.putString("media_type", "img");
                            mFirebaseAnalytics.logEvent("Whatsapp_Click_Img", bun2);

                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            // The read-permission flag lets the receiving app open the content URI
                            // without any storage permission of its own.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.setPackage("com.whatsapp");
                            // FileProvider derives the MIME type from the .jpg extension.
                            shareIntent.setDataAndType(contentUri, context.getContentResolver().getType(contentUri));
                            shareIntent.putExtra(Intent.EXTRA_TEXT, footer);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            context.startActivity(Intent.createChooser(shareIntent, "Send"));
                        }

                }
            });


            // share button  here
            myHolder.shareBtn.setOnClickListener(new View.OnClickListener() {
                // Same steps as the handler above, but the chooser lists every app that accepts
                // the send intent.
                @Override
                public void onClick(View v) {
                        if(myHolder.thumbnail == null)
                            return;
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        if (!saveToDisk(myHolder.thumbnail))
                            return;
                        File imagePath = new File(context.getCacheDir(), "images");
                        File newFile = new File(imagePath, "image.jpg");
                        Uri contentUri = FileProvider.getUriForFile(context, "quarinia.marathisms.fileprovider", newFile);
                        if (contentUri != null) {
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                            formatter.setTimeZone(TimeZone.getTimeZone("IST"));
                            Date time = new Date();
                            String times = formatter.format(time);

                            Bundle bun2 = new Bundle();
                            bun2.putString("time", times);
                            bun2.putString("versionCode", context.getString(R.string.version_code));
                            bun2.putString("versionName", context.getString(R.string.version_name));
                            bun2.putString("msg_type", msgTitle);
                            bun2.putString("media_type", "img");
                            mFirebaseAnalytics.logEvent("Share_Click_Img", bun2);

                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.setDataAndType(contentUri, context.getContentResolver().getType(contentUri));
                            shareIntent.putExtra(Intent.EXTRA_TEXT, footer);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            context.startActivity(Intent.createChooser(shareIntent, "Choose an app"));
                        }
                }
            });

            // save image button here
            myHolder.copyBtn.setOnClickListener(new View.OnClickListener() {
                // On API 23 and above, it checks the storage write permission. When granted, it
                // logs an event and passes the shown bitmap to downloadImage. Otherwise it asks
                // the parent activity to request the permission with request code 1.
                @Override
                public void onClick(View v) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        boolean hasPermission = (ContextCompat.checkSelfPermission(context,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                                PackageManager.PERMISSION_GRANTED);
                        if (hasPermission) {
                            if(myHolder.thumbnail == null)
                                return;
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                            formatter.setTimeZone(TimeZone.getTimeZone("IST"));
                            Date time = new Date();
                            String times = formatter.format(time);

                            Bundle bun2 = new Bundle();
                            bun2.putString("time", times);
                            bun2.putString("versionCode", context.getString(R.string.version_code));
                            bun2.putString("versionName", context.getString(R.string.version_name));
                            bun2.putString("msg_type", msgTitle);
                            bun2.putString("media_type", "img");
                            mFirebaseAnalytics.logEvent("Save_Img_Click", bun2);

                            Drawable current = myHolder.thumbnail.getDrawable() == null ? null : myHolder.thumbnail.getDrawable().getCurrent();
                            if (!(current instanceof BitmapDrawable))
                                return;
                            Bitmap bmpimg = ((BitmapDrawable)current).getBitmap();
                            // downloadImage shows its own toast on success, so its return value is
                            // not needed here.
                            downloadImage(bmpimg);

                        }else {

                            // We don't have permission so prompt the user
                            ActivityCompat.requestPermissions(
                                    parent_activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        }

                    }
                }
            });
        }
    }

    /**
     * The headline, body and call-to-action are set every time. Each optional asset is set and
     * shown when present, or made INVISIBLE, which keeps its layout space, when absent. The casts
     * rely on the view types that UnifiedNativeAdViewHolder registered.
     */
    private void populateUnifiedView(final UnifiedNativeAd nativeAd, final UnifiedNativeAdView adView) {

        // Fill the asset views from the loaded ad.
        ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
        ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView)adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView)adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar)adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView)adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called after the asset views are filled, so the ad is attached to a view that already
        // shows its content.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Registers the asset views once, when the holder is created, so populateUnifiedView can fill
     * them through the ad view's getters on every bind.
     */
    public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {
        private UnifiedNativeAdView adView;

        public UnifiedNativeAdViewHolder(View view) {
            super(view);
            // The local variable shadows the field until the next line stores it.
            UnifiedNativeAdView adView = view.findViewById(R.id.ad_view);
            this.adView = adView;

            // The MediaView will display a video asset if one is present in the ad, and the
            // first image asset otherwise.
            adView.setMediaView(adView.findViewById(R.id.ad_media));

            // Register the view used for each individual asset.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }

        public UnifiedNativeAdView getAdView() {
            return adView;
        }
    }
}
