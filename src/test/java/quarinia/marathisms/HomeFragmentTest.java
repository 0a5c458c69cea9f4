/*
 * An end-to-end test. It starts the stub server, launches MainActivity, and waits until the tag
 * row holds every served tag. It checks each visible row's text against the tagTitle at that row's
 * adapter position. It then taps a tag and two grid cells and checks each started intent.
 * ShadowActivity.getNextStartedActivity removes the intent it returns, so each check sees only the
 * latest tap.
 */
package quarinia.marathisms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import quarinia.marathishayari.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void tagRowShowsServerTagsAndTagsAndCategoriesOpenTheirLists() {
        List<StubServer.Tag> served = TestServer.start().data.tags;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        RecyclerView tags = activity.findViewById(R.id.tag_recyclerview);
        // The test waits for both the adapter count and laid-out children, because the count
        // updates before the RecyclerView lays out any rows.
        TestServer.await(() -> tags.getAdapter().getItemCount() == served.size() && tags.getChildCount() > 0);
        for (int i = 0; i < tags.getChildCount(); i++) {
            View row = tags.getChildAt(i);
            // The served list is indexed by each row's adapter position, not by its child index.
            assertEquals(served.get(tags.getChildAdapterPosition(row)).tagTitle, ((TextView) row).getText().toString());
        }
        tags.getChildAt(0).performClick();
        Intent byTag = shadow.getNextStartedActivity();
        assertEquals(OnlineWishesActivity.class.getName(), byTag.getComponent().getClassName());
        assertEquals(served.get(0).tagNm, byTag.getStringExtra("msgTag"));
        assertTrue(byTag.getBooleanExtra("isTag", false));
        // A tap after the tag reply's notifyDataSetChanged, before the rows are laid out again.
        tags.getAdapter().notifyDataSetChanged();
        tags.getChildAt(0).performClick();
        assertNull(shadow.getNextStartedActivity());

        GridView grid = activity.findViewById(R.id.category_grid);
        // performItemClick calls the grid's listener with position 0, which HomeFragment maps to
        // "Shayari" and isTag false.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent byCategory = shadow.getNextStartedActivity();
        assertEquals(OnlineWishesActivity.class.getName(), byCategory.getComponent().getClassName());
        assertEquals("Shayari", byCategory.getStringExtra("msgTag"));
        assertFalse(byCategory.getBooleanExtra("isTag", true));

        // Position 3 is "Daily" in HomeFragment's msgTags, so this tap must start
        // DailyDtlsActivity with type 25.
        grid.performItemClick(grid.getChildAt(3), 3, 0);
        Intent daily = shadow.getNextStartedActivity();
        assertEquals(DailyDtlsActivity.class.getName(), daily.getComponent().getClassName());
        assertEquals(25, daily.getIntExtra(DailyDtlsActivity.EXTRA_TYPE, 0));
    }
}
