/*
 * Loads one picture URL, taken from the "imgUrl" extra, into a full-screen ImageView with Glide. A
 * progress bar shows until Glide reports either success or failure. onCreate must find both views
 * before it calls loadPicture, because loadPicture uses both of them. The Up arrow finishes the
 * activity.
 */
package quarinia.marathisms;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import quarinia.marathishayari.R;

/**
 * Shows the picture passed as "imgUrl" at full width; Up returns.
 */
public class FullImageViewActivity extends AppCompatActivity {

    public ImageView fullImage;
    public ProgressBar progressBar;
    public String imgUrl;

    /**
     * The progress bar is shown before the request starts and is hidden in both listener
     * callbacks, so it goes away whether the load works or fails. fitCenter scales the whole
     * picture to fit inside the view. DiskCacheStrategy.ALL caches both the source and the
     * transformed data on disk, so reopening the same URL can skip the download.
     */
    public final void loadPicture(String photoUrl) {
        progressBar.setVisibility(View.VISIBLE);
        RequestOptions glideOptions = new RequestOptions()
                .fitCenter()
                .error(R.drawable.empty_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(photoUrl)
                .apply(glideOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false leaves Glide to put the loaded drawable into fullImage
                        // itself.
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(fullImage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both views must be found here, before loadPicture runs, because it uses both of them at
        // once.
        fullImage = findViewById(R.id.full_image);
        progressBar = findViewById(R.id.progress);

        // When there are no extras, imgUrl stays null and is still passed to loadPicture.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imgUrl = extras.getString("imgUrl");
        }
        loadPicture(imgUrl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
