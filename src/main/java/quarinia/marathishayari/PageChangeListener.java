package quarinia.marathishayari;

import androidx.viewpager.widget.ViewPager;

/**
 * Updates the activity's title whenever another page is selected.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public ScreenSlidePagerActivity activity;

    public PageChangeListener(ScreenSlidePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateTitle(position);
    }
}
