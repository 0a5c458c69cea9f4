/*
 * Binds a list of TagModule items to rows that show each tag's title. A tap on a title logs an
 * analytics event and opens OnlineWishesActivity for that tag. The adapter holds the list and the
 * context given to its constructor. Each ViewHolder reads both of these when clicked, along with
 * the analytics instance that onCreateViewHolder assigns. A click can only come after a holder has
 * been created, so that instance is set by the time the listener uses it.
 */
package quarinia.marathisms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import quarinia.marathishayari.R;

public class HorizontalRecyclerView extends RecyclerView.Adapter<HorizontalRecyclerView.ViewHolder> {

        /**
         * Holds the caller's list object itself, not a copy, so changes the caller makes are seen
         * on the next bind or click.
         */
        public ArrayList<TagModule> tagList;
        public FirebaseAnalytics mFirebaseAnalytics;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tagNm;

            public ViewHolder(View itemView) {
                super(itemView);
                tagNm = itemView.findViewById(R.id.tagName);

                tagNm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A holder whose item was removed, or whose data change is not laid out
                        // yet, reports NO_POSITION; returning here avoids indexing tagList with
                        // -1.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        TagModule tagMdl = tagList.get(getAdapterPosition());

                        // "HH" is a 24-hour clock, so 14:05:09 and 02:05:09 are logged apart.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                        // The logged time has no date part, so taps at the same clock time on
                        // different days log the same value.
                        TimeZone tz = TimeZone.getTimeZone("IST");
                        dateFormat.setTimeZone(tz);
                        String currentTime = dateFormat.format(new Date());

                        Bundle firebaseBundle = new Bundle();
                        firebaseBundle.putString("time", currentTime);
                        firebaseBundle.putString("versionCode", mContext.getString(R.string.version_code));
                        firebaseBundle.putString("versionName", mContext.getString(R.string.version_name));
                        firebaseBundle.putString("cat_title", tagMdl.getTagTitle());
                        mFirebaseAnalytics.logEvent("home_Tag_click_event", firebaseBundle);

                        // These extras mark the launch as a tag view: msgTag carries the tag name,
                        // title the display title, and the icon is always the trading drawable.
                        Bundle bundle = new Bundle();
                        bundle.putString("msgTag", tagMdl.getTagNm());
                        bundle.putString("title", tagMdl.getTagTitle());
                        bundle.putInt("catIcon", R.drawable.trading);
                        bundle.putBoolean("isTag", true);
                        Intent i = new Intent(mContext, OnlineWishesActivity.class).putExtras(bundle);
                        mContext.startActivity(i);
                    }
                });
            }
        }

        public Context mContext;

        public HorizontalRecyclerView(ArrayList<TagModule> tags, Context ctx) {
            mContext = ctx;
            this.tagList = tags;
        }


        @Override
        public int getItemCount() {
            return this.tagList.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TagModule x = tagList.get(position);
            holder.tagNm.setText(x.getTagTitle());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_row, parent, false);

            ViewHolder holder = new ViewHolder(view);
            // Reassigned on each holder creation, using the adapter's stored context rather than
            // the parent's.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

            return holder;
        }
    }
