/*
 * Shows the static activity_about layout with an Up arrow in the action bar. Pressing Up finishes
 * the activity, which returns to whatever screen started it. Any other menu item goes to the
 * superclass.
 */
package quarinia.marathisms;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import quarinia.marathishayari.R;

/**
 * Shows the app name, its version name and its store link; Up returns.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
