/*
 * Feeds a RecyclerView with text messages for one category. Each row shows a title taken from the
 * first non-blank line, the full text and a relative posting time, plus WhatsApp, copy, share and
 * load-more actions. Binding the third-from-last row (except in category 25) or pressing load more
 * calls getMsgs. It fetches the page after msgIndex through Retrofit, stores each message with
 * DBHandler, then reloads messageList for the category from the database. The view holder
 * constructor sets the shared context, progress dialog and interstitial ad, so a holder must exist
 * before binding or fetching.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import quarinia.marathishayari.R;
import quarinia.marathisms.rest.ApiClient;
import quarinia.marathisms.rest.ApiInterface;

public class OnlineAdapter extends RecyclerView.Adapter<OnlineAdapter.MyViewHolder> {
    public Context context;
    public ArrayList<Message1> messageList;
    public int categoryNm;
    public String msgIndex;
    public int receiveDataCnt;
    public ProgressDialog loading = null;
    public InterstitialAd mInterstitialAd;
    public String localMsgType;


    /**
     * Turns Unix seconds into text in the device's default locale; multiplying by 1000 gives the
     * milliseconds Date expects, so 1000 seconds becomes 1000000 ms.
     */
    public static String GetHumanReadableDate(long epoch_seconds, String date_format) {
        Date date = new Date(epoch_seconds * 1000 /* need millis */);
        SimpleDateFormat dateFormat = new SimpleDateFormat(date_format, Locale.getDefault());
        return dateFormat.format(date);
    }


    /**
     * receiveDataCnt starts at 1 so the load-more button stays hidden until a fetch returns more
     * than 9 messages; the category maps 21 to "101", 23 to "102", 220 to "103" and anything else
     * to "100".
     */
    public OnlineAdapter(ArrayList<Message1> messageList, int categoryNm) {
        this.messageList = messageList;
        this.categoryNm = categoryNm;
        this.receiveDataCnt = 1;


        if (categoryNm == 21) {
            this.localMsgType = "101";
        } else if (categoryNm == 23) {
            this.localMsgType = "102";
        } else if (categoryNm == 220) {
            this.localMsgType = "103";
        } else {
            this.localMsgType = "100";
        }
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * Ids equal the position; at positions 0, 9, 18 and so on it checks connectivity, which needs
     * context, set only once a view holder has been created.
     */
    @Override
    public long getItemId(int position) {
        if (position % 9 == 0) {
            isNetworkAvailable(context);
        }
        return (position);
    }

    /**
     * Reports true whenever the system returns any active network info object.
     */
    public boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Joins the JSON keys in iterator order as key=value pairs separated by "&", each side
     * URL-encoded in UTF-8, so {"a":"x y","b":2} becomes a=x+y&b=2; an empty object yields an
     * empty string.
     */
    public String getPostDataString(JSONObject params) throws Exception {
        StringBuilder result = new StringBuilder();
        Iterator<String> itr = params.keys();
        boolean first = true;
        while (itr.hasNext()) {
            String key = itr.next();
            Object value = params.get(key);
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

    public void getMsgs() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // This first call is always replaced by one of the branches below: 220, 2, 24 and 25 each
        // use their own endpoint and every other category uses getMsgs; all of them get msgIndex
        // twice.
        Call<MsgListModule> call = apiInterface.getMsgs(categoryNm, msgIndex, msgIndex);
        if (categoryNm == 220) {
            call = apiInterface.getHindiMarathiMsgs(categoryNm, msgIndex, msgIndex);
        } else if (categoryNm == 2) {
            call = apiInterface.getAllMsgs(categoryNm, msgIndex, msgIndex);
        } else if (categoryNm == 24) {
            call = apiInterface.getWishesTxt(categoryNm, msgIndex, msgIndex);
        }  else if (categoryNm == 25) {
            call = apiInterface.getDailyDtls(categoryNm, msgIndex, msgIndex);
        } else {
            call = apiInterface.getMsgs(categoryNm, msgIndex, msgIndex);
        }
        call.enqueue(new Callback<MsgListModule>() {
            @Override
            public void onResponse(Call<MsgListModule> call, Response<MsgListModule> response) {

                // Only HTTP 200 is handled; any other code leaves the list, the count and the
                // loading dialog as they were.
                if (response.code() == 200) {
                    int error = response.body().getError();

                    Message1 message1 = null;
                    int count = response.body().getMsgList().size();
                    // This count decides the load-more button in onBindViewHolder, so a page of 10
                    // shows it and a page of 9 or fewer hides it.
                    receiveDataCnt = count;
                    DBHandler db = new DBHandler(context);
                    for (int i = 0; i < count; i++) {
                        message1 = response.body().getMsgList().get(i);
                        // Tagging each message with the category is what lets
                        // db.getTxtMsg(categoryNm) below return it.
                        message1.setSubId(Integer.toString(categoryNm));
                        db.insertTxtMsgDtls(message1);
                    }

                    // The list is replaced by everything the database holds for the category
                    // rather than appended to, so order and duplicates follow DBHandler.
                    messageList = db.getTxtMsg(categoryNm);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<MsgListModule> call, Throwable t) {
                // On failure only a dialog that is showing gets dismissed; list and count stay
                // unchanged.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }
        });
    }

    @Override
    public OnlineAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_adapter,
                parent, false);
        return new OnlineAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OnlineAdapter.MyViewHolder holder, final int position) {

        final Message1 message = messageList.get(position);
        String mTxt = "";
        // The title is the first line holding non-whitespace, kept untrimmed; if every line is
        // blank the title stays the empty string.
        String[] descArray = message.getMessage().split("\n");
        for (String val : descArray) {
            if (val.trim().length() > 0) {
                mTxt = val;
                break;
            }
        }
        holder.title.setText(mTxt);
        holder.msg.setText(message.getMessage());

        String msgTime = message.getMsgTime();
        // The time is epoch seconds stored as text, and the literal "null" counts as missing; any
        // other non-numeric text would make Long.parseLong throw.
        if (msgTime != null && !msgTime.isEmpty() && !msgTime.equals("null")) {
            holder.time_icon.setVisibility(View.VISIBLE);
            long tm = Long.parseLong(message.getMsgTime());
            long timenow = System.currentTimeMillis() / 1000;

            // With 150 seconds elapsed the label reads 2 minutes ago, 7200 gives 2 hours ago, and
            // 86400 or more falls back to a dd-MM-yyyy date; a future time gives a negative value
            // and takes the just-now branch.
            long timesince = timenow - tm;
            if (timesince < 60) {
                msgTime = "आत्ताच";
            } else if (timesince >= 60 && timesince < 3600) {
                long mnt = timesince / 60;
                msgTime = mnt + " मिनिटांपूर्वी ";
            } else if (timesince >= 3600 && timesince < 86400) {
                long hour = timesince / 3600;
                msgTime = hour + " तासांपूर्वी ";
            } else {
                msgTime = GetHumanReadableDate(tm, "dd-MM-yyyy");
            }

            holder.msgTime.setText(msgTime);
        } else {
            holder.time_icon.setVisibility(View.GONE);
        }

        // msgIndex follows the most recently bound message, so the next getMsgs continues from
        // whatever row was bound last, not necessarily the bottom one.
        msgIndex = message.getMsgId();
        AdRequest adRequest = new AdRequest.Builder().build();
        // Every bind starts a new ad request and replaces the listener, which requests another ad
        // whenever one is closed.
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        //Paging
        if (messageList.size() - 3 == position && categoryNm != 25) {
            // In a list of 10 this fires when position 7 is bound, fetching ahead before the user
            // reaches the end; category 25 never pages this way.
            getMsgs();
        }

        // The button shows only on the last row once receiveDataCnt passes 9, that is after a
        // fetch brought a full page of 10.
        if ((messageList.size() - 1 == position) && receiveDataCnt > (9)) {
            holder.loadMoreBtn.setVisibility(View.VISIBLE);
        } else {
            holder.loadMoreBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Being an inner class, each new holder overwrites the adapter's context, loading and
     * mInterstitialAd, so all rows share the newest holder's instances.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView msg, title, msgTime;
        public Button whtBtn, copyBtn, shareBtn, fav, fbBtn, loadMoreBtn;
        public ImageView logoImg, time_icon;
        public OnlineFragment onlineFragment;

        public MyViewHolder(View view) {
            super(view);
            context = view.getContext();
            loading = new ProgressDialog(context);
            loading.setCancelable(true);
            loading.setMessage("लोड होत आहे, कृपया थांबा...!! ");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));

            final AdRequest adRequest = new AdRequest.Builder().build();

            onlineFragment = new OnlineFragment();
            msg = view.findViewById(R.id.olmsg);
            title = view.findViewById(R.id.oltitle);
            msgTime = view.findViewById(R.id.msg_time);
            time_icon = view.findViewById(R.id.time_icon);
            // Suffix added to shared text: two newlines, the app name, a dash and the app URL.
            String appName = "\n\n " + context.getString(R.string.app_name) + "  - " + context.getString(R.string.app_url);
            whtBtn = view.findViewById(R.id.olwht);
            copyBtn = view.findViewById(R.id.olcopy);
            shareBtn = view.findViewById(R.id.olshare);
            loadMoreBtn = view.findViewById(R.id.loadMoreBtn);
            logoImg = view.findViewById(R.id.app_logo);
            logoImg.setImageResource(R.mipmap.ic_logo);
            loadMoreBtn.setVisibility(View.GONE);
            // Category 25 rows offer no WhatsApp, share or copy action.
            if (categoryNm == 25) {
                whtBtn.setVisibility(View.GONE);
                shareBtn.setVisibility(View.GONE);
                copyBtn.setVisibility(View.GONE);
            } else {
                whtBtn.setVisibility(View.VISIBLE);
                shareBtn.setVisibility(View.VISIBLE);
                copyBtn.setVisibility(View.VISIBLE);
            }

            whtBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips clicks on a row that has been removed or whose position is not settled
                    // yet, since get(position) would fail.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    // loadAd only starts a request, so isLoaded reflects an ad fetched earlier;
                    // otherwise the message is sent without an ad.
                    mInterstitialAd.loadAd(adRequest);
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    int position = getAdapterPosition();
                    final Message1 message = messageList.get(position);
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // Limiting the intent to the WhatsApp package makes startActivity throw
                    // ActivityNotFoundException when it is missing, which the toast below reports.
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, message.getMessage() + appName);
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
                    int position = getAdapterPosition();
                    final Message1 message = messageList.get(position);
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The app name is used as the clip's label; the copied text carries no app
                    // suffix, unlike the shared text.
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
                    int position = getAdapterPosition();
                    final Message1 message = messageList.get(position);
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, message.getMessage() + appName);
                    // The chooser lets the user pick any app that accepts plain text.
                    context.startActivity(Intent.createChooser(sendIntent, "Share via"));
                }
            });

            loadMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This calls the holder's own isNetworkAvailable; without a network only the
                    // alert shows and no fetch is made.
                    if (!isNetworkAvailable(context)) {
                        AlertDialog.Builder adb = new AlertDialog.Builder(context);
                        adb.setTitle(context.getString(R.string.app_name));
                        adb.setIcon(R.mipmap.ic_logo);
                        adb.setMessage("कृपया इंटरनेट कनेक्शन चालू करा !! ");
                        adb.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        adb.create();
                        adb.show();
                    } else {
                        mInterstitialAd.loadAd(adRequest);
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        // Fetches the page after msgIndex; the result replaces the whole list once
                        // the response arrives.
                        getMsgs();
                    }
                }
            });
        }

        /**
         * Inside the click listeners this holder version is the one resolved, hiding the adapter's
         * method of the same signature.
         */
        public boolean isNetworkAvailable(final Context context) {
            final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            return connectivityManager.getActiveNetworkInfo() != null;
        }

        /**
         * Replaces the adapter's list for every row, not only this holder's, and redraws them all.
         */
        public void updateResults(ArrayList<Message1> results) {
            messageList = results;
            notifyDataSetChanged();
        }

    }

}
