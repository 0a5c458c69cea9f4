/*
 * Feeds a RecyclerView with text messages interleaved with native ad rows, where every null entry
 * in messageList marks an ad slot. The constructor spaces ad slots through the first page with
 * loadData, getItemViewType maps null entries to type 1, and onCreateViewHolder and
 * onBindViewHolder either load a native ad or fill a message row with its label, icon, relative
 * time and action buttons. More messages are paged in by getMsgs, which asks the API for items
 * after the last message id and appends them with new ad slots. It is triggered by a prefetch
 * while binding near the end or by the load-more button. isLoading and receiveDataCnt are shared
 * across these paths to decide whether a request may start and whether more pages may exist.
 */
package quarinia.marathisms;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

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

public class NewOnlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds messages with null entries as ad slots, so every position and size used by the adapter
     * counts ad rows too.
     */
    public ArrayList<Message1> messageList;
    /**
     * msgTag is sent to the API as the category or tag key and also switches row behaviour when it
     * equals "25".
     */
    public String msgTag, lang, msgTitle;
    public int catIcon;
    public boolean isTag;
    /**
     * One adapter-wide field that each new message holder overwrites, so click handlers use the
     * interstitial of the most recently created holder.
     */
    public InterstitialAd mInterstitialAd;
    /**
     * Assigned in onCreateViewHolder, which runs before any holder exists, so click handlers can
     * log events through it.
     */
    public FirebaseAnalytics mFirebaseAnalytics;
    public Context context;
    /**
     * Size of the last received page. A value of 10 or more means another page may exist.
     */
    public int receiveDataCnt;
    /** True while a page request is in flight, so getMsgs does not request the same page again. */
    public boolean isLoading;
    /**
     * Each message holder creates its own dialog and stores it here, replacing the previous one.
     */
    public ProgressDialog loading = null;
    public UnifiedNativeAdView adView;

    /**
     * Expects a non-null list; the ad-slot spacing is applied here once, and later pages are
     * spaced by getMsgs instead.
     */
    public NewOnlineAdapter(final ArrayList<Message1> messageList, String msgTag, String lang, String msgTitle, int catIcon, Context context, boolean isTag) {

        this.context = context;
        this.messageList = loadData(messageList);
        // Counts the incoming list, not the spaced field, so a first page of 10 messages gives 10
        // and enables paging.
        this.receiveDataCnt = messageList.size();
        this.msgTag = msgTag;
        this.lang = lang;
        this.msgTitle = msgTitle;
        this.catIcon = catIcon;
        this.isTag = isTag;
    }

    /**
     * Binds one message row: finds its views, prepares an interstitial ad and wires the open,
     * share, copy and load-more clicks, each of which reads the current adapter position at click
     * time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView msg, msgTime,loadMore, title;
        public ImageView logoImg,time_icon;
        public Button whtBtn,shareBtn,copyBtn,fbBtn,loadMoreBtn,fav;
        public Context mContext;

        public MyViewHolder(View view, final int viewType) {
            super(view);

            mContext = view.getContext();

            if (viewType == 1) {
                adView = view.findViewById(R.id.nativeadView);

                String adUnitId =context.getString(R.string.native_ad_unit_id);
                UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(final UnifiedNativeAd unifiedNativeAd) {

                    }
                };

                // Build the native ad loader for this ad unit
                AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                        .forUnifiedNativeAd(nativeAdListener)
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .build())
                        .build();

                adLoader.loadAds(new AdRequest.Builder().build(), 5);
                return;
            }
            // Spinner dialog for loading; it can be cancelled by the user.
            loading = new ProgressDialog(mContext);
            loading.setCancelable(true);
            loading.setMessage("लोड होत आहे, कृपया थांबा...!! ");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            msg = view.findViewById(R.id.olmsg);
            loadMore = view.findViewById(R.id.loadMore);
            title = view.findViewById(R.id.oltitle);
            msgTime = view.findViewById(R.id.msg_time);
            time_icon = view.findViewById(R.id.time_icon);
            whtBtn = view.findViewById(R.id.olwht);
            copyBtn = view.findViewById(R.id.olcopy);
            shareBtn = view.findViewById(R.id.olshare);
            loadMoreBtn = view.findViewById(R.id.loadMoreBtn);
            logoImg = view.findViewById(R.id.app_logo);

            // Hidden by default; onBindViewHolder shows it only on the last row.
            loadMoreBtn.setVisibility(View.GONE);

            // Create the InterstitialAd and set the adUnitId.
            mInterstitialAd = new InterstitialAd(mContext);

            mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.interstitial_ad_unit_id));
            final AdRequest adRequest = new AdRequest.Builder().build();

            // Load ads into Interstitial Ads
            mInterstitialAd.loadAd(adRequest);

            // Reloads after each close so a later click can find a loaded interstitial to show.
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });


            msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION (-1) while the row is being removed
                    // or re-laid out, so the range check keeps get from throwing.
                    if (getAdapterPosition() >= 0 && getAdapterPosition() < messageList.size()) {
                        Message1 message = messageList.get(getAdapterPosition());
                        String msgType = message.getMsgType();
                        // Messages without a type fall back to their sub id, so the full-text
                        // screen still receives a type.
                        if(msgType == null){
                            msgType = message.getSubId();
                        }
                            // "HH" is the 24-hour clock. "IST" resolves to India Standard Time.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("IST"));
                            Date date = new Date();

                            // Each click logs the same bundle keys, differing only in the event
                            // name, so reports can be grouped by message title and time of day.
                            Bundle firebaseBndl = new Bundle();
                            firebaseBndl.putString("time", simpleDateFormat.format(date));
                            firebaseBndl.putString("versionCode", context.getString(R.string.version_code));
                            firebaseBndl.putString("versionName", context.getString(R.string.version_name));
                            firebaseBndl.putString("msg_type", msgTitle);
                            firebaseBndl.putString("media_type", "txt");
                            mFirebaseAnalytics.logEvent("Full_Txt_Click", firebaseBndl);


                            Bundle bundle = new Bundle();
                            bundle.putString("msg", message.getMessage());
                            bundle.putString("title", msgTitle);
                            bundle.putString("msgType", msgType);
                            bundle.putString("time", message.getMsgTime());
                            bundle.putBoolean("isTag", isTag);
                            // This position counts ad rows, so it is the adapter position rather
                            // than an index into the server's message list.
                            bundle.putInt("position", getAdapterPosition());
                            Intent intent = new Intent(context, FullTxtActivity.class)
                                    .putExtras(bundle);
                            context.startActivity(intent);
                    }
                }
            });

            // Opens the same full-text screen as tapping the message, guarding only against
            // NO_POSITION.
            loadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Message1 message = messageList.get(getAdapterPosition());
                    String msgType = message.getMsgType();
                    if(msgType == null){
                        msgType = message.getSubId();
                    }
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("IST"));
                    Date date = new Date();

                    Bundle firebaseBndl = new Bundle();
                    firebaseBndl.putString("time", simpleDateFormat.format(date));
                    firebaseBndl.putString("versionCode", context.getString(R.string.version_code));
                    firebaseBndl.putString("versionName", context.getString(R.string.version_name));
                    firebaseBndl.putString("msg_type", msgTitle);
                    firebaseBndl.putString("media_type", "txt");
                    mFirebaseAnalytics.logEvent("Full_Txt_Click", firebaseBndl);


                    Bundle bundle = new Bundle();
                    bundle.putString("msg", message.getMessage());
                    bundle.putString("title", msgTitle);
                    bundle.putString("msgType", msgType);
                    bundle.putString("time", message.getMsgTime());
                    bundle.putBoolean("isTag", isTag);
                    bundle.putInt("position", getAdapterPosition());
                    Intent intent = new Intent(context, FullTxtActivity.class)
                            .putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            // Appended to shared text but not to copied text, so shares carry the app name and
            // link.
            final String footer = "\n\n " + context.getString(R.string.app_name) + "  - "+context.getString(R.string.app_url);

            whtBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // A new load is started before checking isLoaded, so the ad shown is one that
                    // an earlier request already finished loading; if none is ready the action
                    // goes on without an ad.
                    mInterstitialAd.loadAd(adRequest);
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    Message1 message = messageList.get(getAdapterPosition());

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("IST"));
                    Date date = new Date();

                    Bundle firebaseBndl = new Bundle();
                    firebaseBndl.putString("time", simpleDateFormat.format(date));
                    firebaseBndl.putString("versionCode", context.getString(R.string.version_code));
                    firebaseBndl.putString("versionName", context.getString(R.string.version_name));
                    firebaseBndl.putString("msg_type", msgTitle);
                    firebaseBndl.putString("media_type", "txt");
                    mFirebaseAnalytics.logEvent("Whatsapp_Click", firebaseBndl);

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // Restricting the intent to one package makes startActivity throw
                    // ActivityNotFoundException when that app is absent, which the catch turns
                    // into a toast.
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, message.getMessage() + footer);
                    try {
                        context.startActivity(sendIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            copyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    mInterstitialAd.loadAd(adRequest);
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    Message1 message = messageList.get(getAdapterPosition());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("IST"));
                    Date date = new Date();

                    Bundle firebaseBndl = new Bundle();
                    firebaseBndl.putString("time", simpleDateFormat.format(date));
                    firebaseBndl.putString("versionCode", context.getString(R.string.version_code));
                    firebaseBndl.putString("versionName", context.getString(R.string.version_name));
                    firebaseBndl.putString("msg_type", msgTitle);
                    firebaseBndl.putString("media_type", "txt");
                    mFirebaseAnalytics.logEvent("Copy_Click", firebaseBndl);

                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip label is the app name and the clip holds only the message text,
                    // without the footer.
                    ClipData clip = ClipData.newPlainText(context.getString(R.string.app_name), message.getMessage());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "Message Copied", Toast.LENGTH_SHORT).show();
                }
            });

            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    mInterstitialAd.loadAd(adRequest);
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    Message1 message = messageList.get(getAdapterPosition());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("IST"));
                    Date date = new Date();

                    Bundle firebaseBndl = new Bundle();
                    firebaseBndl.putString("time", simpleDateFormat.format(date));
                    firebaseBndl.putString("versionCode", context.getString(R.string.version_code));
                    firebaseBndl.putString("versionName", context.getString(R.string.version_name));
                    firebaseBndl.putString("msg_type", msgTitle);
                    firebaseBndl.putString("media_type", "txt");
                    mFirebaseAnalytics.logEvent("Share_Click", firebaseBndl);

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, message.getMessage() + footer);
                    // A chooser lets the user pick any app that accepts plain text.
                    context.startActivity(Intent.createChooser(sendIntent, "Share via"));
                }
            });

            loadMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A last page with fewer than 10 items means the server has no more, so the
                    // click does nothing; the button then shows the no-more-posts text set during
                    // binding.
                    if(receiveDataCnt < 10)return;

                    // Without an active network an alert with a single OK button is shown instead
                    // of requesting a page.
                    if (!isNetworkAvailable(context)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(context.getString(R.string.app_name));
                        builder.setIcon(R.drawable.ic_logo);
                        builder.setMessage("कृपया इंटरनेट कनेक्शन चालू करा !! ");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.create();
                        builder.show();
                    } else {
                        mInterstitialAd.loadAd(adRequest);
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        getMsgs();
                    }
                }
            });


        }

    }

    /**
     * Converts Unix seconds to a date string in the default locale and time zone; for example
     * 86400 seconds is one day after the epoch, formatted with the given pattern.
     */
    public static String GetHumanReadableDate(long unixTime, String dateFormat) {
        Date date = new Date(unixTime * 1000L); // *1000 is to convert seconds to milliseconds
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
         return sdf.format(date);
    }


    /**
     * Registers each asset view with the native ad view once per holder, so binding can reach them
     * through the ad view's getters.
     */
    public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {
        // Each ad row keeps its own view, which getAdView returns.
        public UnifiedNativeAdView adView;

        public UnifiedNativeAdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);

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

    @Override
    public int getItemViewType(final int position) {
        // Type 1 is an ad row and type 0 a message row; onCreateViewHolder inflates a different
        // layout for each.
        return (messageList.get(position) == null) ? 1 : 0;
    }

    /**
     * Turns a Unix-seconds string into a relative label. For example, a message 1000 seconds old
     * gives 1000/60 = 16 minutes, one 7200 seconds old gives 2 hours, and anything 86400 or more
     * gives a dd-MM-yyyy date. A time in the future makes cntTime negative and falls into the
     * first branch. The string must parse as a long; the caller filters out null, empty and "null"
     * first.
     */
    public String getMsgTime(String msgTime) {
        long unixSeconds = Long.parseLong(msgTime);
        long currentTime = System.currentTimeMillis()/1000;
        long cntTime = currentTime - unixSeconds;

        if(cntTime < 60) {
            return "आत्ताच";
        } else if(cntTime >= 60 && cntTime < 3600) {
            return (cntTime / 60) + " मिनिटांपूर्वी ";
        } else if(cntTime >= 3600 && cntTime < 86400){
            return (cntTime / 3600) + " तासांपूर्वी ";
        } else {
            return GetHumanReadableDate(unixSeconds,"dd-MM-yyyy");
        }
    }

    /**
     * Requests the page after the last message and appends it. It needs a non-empty list, and the
     * last entry is always a message, because both loadData and this method add ad slots only
     * before a message, never after one.
     */
    public void getMsgs() {
        if (isLoading) return;
        // Set before enqueueing and cleared in every callback, so prefetch and the load-more
        // button cannot start a second request for the same page.
        isLoading = true;
        Message1 lastMsg = messageList.get(messageList.size() - 1);
        String msgId = lastMsg.getMsgId();
        if(isTag){
            ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
            // The last message id is passed for both of the last two parameters.
            Call<MsgListModule> call = api.getTagTxtMsg(this.msgTag, this.lang, msgId,msgId);
            call.enqueue(new Callback<MsgListModule>() {
                @Override
                public void onResponse(Call<MsgListModule> call, Response<MsgListModule> response) {
                    isLoading = false;
                    // Only HTTP 200 appends items; any other status just clears isLoading and
                    // leaves the list unchanged.
                    if(response.raw().code() == 200){
                        response.body().getError();
                        // This page's size drives both the prefetch check and the load-more button
                        // text on the next bind.
                        receiveDataCnt = response.body().getMsgList().size();
                        for (int i = 0; i < (response.body().getMsgList().size()); i++) {
                            // An ad slot goes before items 0, 5, 10 and so on, so a page of 10
                            // messages adds 12 entries. loadData, by contrast, skips index 0 so
                            // the list never starts with an ad.
                            if (i % 5 == 0) {
                                messageList.add(null);
                            }
                            Message1 message = response.body().getMsgList().get(i);
                            // Missing tags become empty strings so later code can read the tag
                            // without a null check.
                            if(message.getMsgTag() == null){
                                message.setMsgTag("");
                            }
                            messageList.add(message);
                        }
                        // Rebinds every row, which also refreshes the load-more button on the old
                        // and new last rows.
                        notifyDataSetChanged();
                    }
                }
                @Override
                public void onFailure(Call<MsgListModule> call, Throwable t) {
                    isLoading = false;
                    // In tag mode a failure shows the error message; the category branch below
                    // clears isLoading silently.
                    Toast.makeText(context,t.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Same paging as the tag branch but through the category endpoint.
            ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
            Call<MsgListModule> call = api.getCatTxtMsg(this.msgTag, this.lang, msgId,msgId);
            call.enqueue(new Callback<MsgListModule>() {
                @Override
                public void onResponse(Call<MsgListModule> call, Response<MsgListModule> response) {
                    isLoading = false;
                    if(response.raw().code() == 200){
                        response.body().getError();
                        receiveDataCnt = response.body().getMsgList().size();
                        for (int i = 0; i < (response.body().getMsgList().size()); i++) {
                            if (i % 5 == 0) {
                                messageList.add(null);
                            }
                            Message1 message = response.body().getMsgList().get(i);
                            if(message.getMsgTag() == null){
                                message.setMsgTag("");
                            }
                            messageList.add(message);
                        }
                        notifyDataSetChanged();
                    }
                }
                @Override
                public void onFailure(Call<MsgListModule> call, Throwable t) {
                    isLoading = false;
                }
            });
        }
    }

    /**
     * Returns true whenever the system reports any active network, without checking whether it is
     * connected.
     */
    public boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Copies the list with an ad slot before every fifth message after the first. For example, 12
     * messages become m0 to m4, null, m5 to m9, null, m10, m11, which is 14 entries. An empty
     * input gives an empty list.
     */
    public ArrayList<Message1> loadData(ArrayList<Message1> messageList) {
        ArrayList<Message1> list = new ArrayList();
        int i;
        for (i = 0; i < messageList.size(); i++) {
            if (i % 5 == 0 && i != 0) {
                list.add(null);
            }
            list.add(messageList.get(i));
        }
        return list;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Ad rows start a fresh ad request on every bind, including when a recycled holder is
        // rebound.
        if (messageList.get(position) == null) {
            final UnifiedNativeAdViewHolder unifiedNativeAdViewHolder = (UnifiedNativeAdViewHolder) holder;

            String adUnitId =context.getResources().getString(R.string.native_ad_unit_id);
            UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(final UnifiedNativeAd unifiedNativeAd) {

                    // The final holder captured by the callback means the loaded ad fills the row
                    // that started the request.
                    UnifiedNativeAdView adView = unifiedNativeAdViewHolder.getAdView();

                    ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                    ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                    ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                    // Missing optional assets are made INVISIBLE rather than GONE, so the row
                    // keeps its layout size.
                    if (unifiedNativeAd.getIcon() == null) {
                        adView.getIconView().setVisibility(View.INVISIBLE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }
                    if (unifiedNativeAd.getPrice() == null) {
                        adView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
                    }
                    if (unifiedNativeAd.getStore() == null) {
                        adView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
                    }
                    if (unifiedNativeAd.getStarRating() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adView.getStarRatingView())
                                .setRating(unifiedNativeAd.getStarRating().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }
                    if (unifiedNativeAd.getAdvertiser() == null) {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }
                    // Called after the asset views are filled, and this ties the ad to the view so
                    // clicks and impressions count for it.
                    adView.setNativeAd(unifiedNativeAd);
                }
            };

            // Build the native ad loader for this ad unit
            AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                    .forUnifiedNativeAd(nativeAdListener)
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // A failed load is only printed; the ad row stays as inflated.
                            System.out.print("error");
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .build())
                    .build();

            // Requests up to 5 ads. Each one that loads refills this row's holder, so the last to
            // arrive stays shown.
            adLoader.loadAds(new AdRequest.Builder().build(), 5);

            return;
        }

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        Message1 message = messageList.get(position);
        String msgType = message.getMsgType();

        // Sub id "25" overrides the type, and that value takes the same label and icon as "Daily".
        if(message.getSubId() != null && message.getSubId().equals("25")){
            msgType = "25";
        }

        String txtTag = "";
        // The type picks a header label and icon. "Today" and "Festival" set only an icon, so
        // their title falls back to the first non-blank line. A null or empty type gets the app
        // logo.
        if(msgType != null && msgType.length() > 0){
            if(msgType.equals("Jokes")){
                txtTag = "\uD83D\uDE05फनी जोक्स\uD83D\uDE02";
                myViewHolder.logoImg.setImageResource(R.drawable.other);

            } else if(msgType.equals("Shayari")){
                txtTag = "\uD83D\uDC96शायरी/चारोळी\uD83D\uDC96";
                myViewHolder.logoImg.setImageResource(R.drawable.loveshayari);
            } else if(msgType.equals("Status")){
                txtTag = "\uD83D\uDC97लव्ह / \u090Dटिट्यूड स्टेटस \uD83D\uDE0E";
                myViewHolder.logoImg.setImageResource(R.drawable.attitude);
            } else if (msgType.equals("Daily") || msgType.equals("25")){
                txtTag = "\uD83C\uDF1Eआजचा दिनविशेष व पंचांग\uD83C\uDF1E";
                myViewHolder.logoImg.setImageResource(R.drawable.dinvishes);
            } else if (msgType.equals("Today")){
                myViewHolder.logoImg.setImageResource(R.drawable.ic_logo);
            } else if(msgType.equals("Inspirational")) {
                txtTag = "\uD83D\uDCA1प्रेरणात्मक विचार\uD83D\uDC8E";
                myViewHolder.logoImg.setImageResource(R.drawable.inspirational);
            } else if(msgType.equals("GoodMorning")) {
                txtTag = "\uD83C\uDF05शुभ सकाळ\uD83C\uDF05";
                myViewHolder.logoImg.setImageResource(R.drawable.dinvishes1);
            } else if(msgType.equals("GoodNight")) {
                txtTag = "\uD83D\uDE34शुभ रात्री\uD83D\uDE34";
                myViewHolder.logoImg.setImageResource(R.drawable.gnicon);
            } else if(msgType.equals("Birthday")) {
                txtTag = "\uD83C\uDF82वाढदिवस शुभेच्छा\uD83C\uDF82";
                myViewHolder.logoImg.setImageResource(R.drawable.birthday);
            } else if(msgType.equals("News")) {
                txtTag = "\uD83D\uDCE2बातमी / माहिती\uD83D\uDCF0";
                myViewHolder.logoImg.setImageResource(R.drawable.news_icon);
            } else if(msgType.equals("Lekh")) {
                txtTag = "\uD83C\uDF3Cलेख / बोधकथा✍\uFE0F";
                myViewHolder.logoImg.setImageResource(R.drawable.jivan);
            } else if(msgType.equals("Festival")) {
                myViewHolder.logoImg.setImageResource(R.drawable.chalisa);
            }
        } else {
            myViewHolder.logoImg.setImageResource(R.drawable.ic_logo);
        }
        // First non-blank line of the message, used as title fallback
        String msgT = "";
        // Takes the first line that is not all whitespace as the fallback title; if every line is
        // blank the fallback stays empty.
        String lstr[] = message.getMessage().split("\n");
        for (int i = 0; i < lstr.length; i++) {
            String s = lstr[i];
            if (s.trim().length() > 0) {
                msgT =  s;
                break;
            }
        }
        // In tag mode the screen title and app logo replace whatever the type chose.
        if(isTag){
            txtTag = msgTitle;
            myViewHolder.logoImg.setImageResource(R.drawable.ic_logo);
        }

        if(txtTag.length() > 0){
            myViewHolder.title.setText(txtTag);
        } else {
            myViewHolder.title.setText(msgT);
        }

        myViewHolder.msg.setText(message.getMessage());
        // For msgTag "25" the share, copy and app-share buttons are hidden. The else branch shows
        // them again because holders are reused across rows.
        if(msgTag.equals("25")){
            myViewHolder.whtBtn.setVisibility(View.INVISIBLE);
            myViewHolder.shareBtn.setVisibility(View.INVISIBLE);
            myViewHolder.copyBtn.setVisibility(View.INVISIBLE);
        } else {
            myViewHolder.whtBtn.setVisibility(View.VISIBLE);
            myViewHolder.shareBtn.setVisibility(View.VISIBLE);
            myViewHolder.copyBtn.setVisibility(View.VISIBLE);
        }

        String msgTime = message.getMsgTime();
        // The literal text "null" is treated like a missing time, so getMsgTime only sees values
        // meant to be numbers.
        if(msgTime == null || msgTime.isEmpty() || msgTime.equals("null")){
            myViewHolder.time_icon.setVisibility(View.GONE);
        } else {
            myViewHolder.time_icon.setVisibility(View.VISIBLE);
            String readDate = getMsgTime(msgTime);
            myViewHolder.msgTime.setText(readDate);
        }

        // Prefetch: binding the third-from-last row requests the next page while the last page was
        // full (10 or more). A rebind while that request is in flight does not request again, and
        // positions count ad rows.
        if (messageList.size() - 3 == position  && receiveDataCnt > 9) {
            if (isNetworkAvailable(context)) {
                getMsgs();
            } else {
                Toast.makeText(context, "कृपया इंटरनेट कनेक्शन तपासून पहा !! ", Toast.LENGTH_SHORT).show();
            }
        }

        // On the last row, a full last page shows the button. A short last page shows it with the
        // no-more-posts text, except for msgTag "25", where it is hidden. All other rows hide it.
        // For example, a last page of 7 gives receiveDataCnt 7 and the no-more text.
        if (messageList.size() - 1 == position  && receiveDataCnt > 9) {
            myViewHolder.loadMoreBtn.setVisibility(View.VISIBLE);
        } else if (messageList.size() - 1 == position  && receiveDataCnt < 10 && (!msgTag.equals("25"))) {
            myViewHolder.loadMoreBtn.setVisibility(View.VISIBLE);
            myViewHolder.loadMoreBtn.setText("आणखी पोस्ट उपलब्ध नाहीत..!");
        } else {
            myViewHolder.loadMoreBtn.setVisibility(View.GONE);
        }


        // Cycles six background colours by adapter position; since positions include ad rows, a
        // message's colour depends on how many ad rows come before it.
        switch (position % 6){
            
            case 0:
                myViewHolder.msg.setBackgroundResource(R.color.bg1);
                break;

            case 1:
                myViewHolder.msg.setBackgroundResource(R.color.bg2);
                break;

            case 2:
                myViewHolder.msg.setBackgroundResource(R.color.bg3);
                break;

            case 3:
                myViewHolder.msg.setBackgroundResource(R.color.bg4);
                break;

            case 4:
                myViewHolder.msg.setBackgroundResource(R.color.bg5);
                break;

            case 5:
                myViewHolder.msg.setBackgroundResource(R.color.bg6);
                break;

            default:
                myViewHolder.msg.setBackgroundResource(R.color.bg1);
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Fetched on every create, which happens before any holder exists, so click handlers never
        // see the field unset.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        View itemView = null;
        // Ad rows get their own layout and holder; every other type uses the message layout.
        if (viewType == 1) {

            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ad_unified, parent, false);
            return new UnifiedNativeAdViewHolder(itemView);

        }
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_online_adapter, parent, false);

        return new NewOnlineAdapter.MyViewHolder(itemView, viewType);
    }


    @Override
    public int getItemCount() {
        // Includes ad slots, matching the positions used by getItemViewType and onBindViewHolder.
        return messageList.size();
    }

}
