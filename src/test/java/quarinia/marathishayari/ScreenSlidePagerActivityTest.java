/*
 * A Robolectric test that drives ScreenSlidePagerActivity with three messages through its next and
 * previous buttons. After each step it checks the action bar title, written as the category, the
 * one-based position, a slash and the total, and it checks the shown page text. Buttons are found
 * by their visible label, and the main looper is drained after each click. That way, the page
 * change and PageChangeListener's title update have both run before the assertions.
 */
package quarinia.marathishayari;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Job 18 of the test list: the slide screen a story category opens. */
@RunWith(RobolectricTestRunner.class)
public class ScreenSlidePagerActivityTest {

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches text that contains the label, ignoring
     * case, and the first match is clicked. If nothing matches, get(0) throws.
     */
    private static void press(ScreenSlidePagerActivity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The text of the page the pager has selected. */
    private static String shownText(ScreenSlidePagerActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // instantiateItem on a FragmentStatePagerAdapter returns the fragment it already made for
        // that position, so the page read here is the one being shown.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return ((TextView) page.getView().findViewById(R.id.slide_text)).getText().toString();
    }

    @Test
    public void nextAndPreviousStepThroughMessagesAndTitleCounts() {
        // The activity reads three extras: the message list, the category name used in the title,
        // and a file name.
        Intent intent = new Intent().putStringArrayListExtra("msg_list",
                new ArrayList<>(Arrays.asList("पहिली", "दुसरी", "तिसरी")))
                .putExtra("category_name", "कथा").putExtra("file_name", "katha.txt");
        ScreenSlidePagerActivity activity =
                Robolectric.buildActivity(ScreenSlidePagerActivity.class, intent).setup().get();
        assertEquals("पहिली", shownText(activity));

        press(activity, "पुढे");
        // Position 1 is shown as 2, so the title reads "कथा 2/3".
        assertEquals("कथा 2/3", activity.getSupportActionBar().getTitle().toString());
        assertEquals("दुसरी", shownText(activity));
        press(activity, "पुढे");
        // This press is made on the last page, so the pager stays where it is.
        press(activity, "पुढे");
        // The last page stays put.
        assertEquals("कथा 3/3", activity.getSupportActionBar().getTitle().toString());
        assertEquals("तिसरी", shownText(activity));

        press(activity, "मागे");
        press(activity, "मागे");
        // Two presses reach the first page, and this third one proves the first page does not move
        // back any further.
        press(activity, "मागे");
        assertEquals("कथा 1/3", activity.getSupportActionBar().getTitle().toString());
        assertEquals("पहिली", shownText(activity));
    }
}
