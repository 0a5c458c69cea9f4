/*
 * Presents a two-tab pager for one message tag, with a swipe image page and a text page, and logs
 * a screen event on each view creation. onCreateView reads the arguments into the tag fields. The
 * adapter's getItem copies those fields into each page's arguments when it creates the page.
 * onActivityCreated installs the adapter and binds the tabs, and it relies on onCreateView having
 * already found the pager and tab views. setUserVisibleHint can install a fresh adapter once more
 * after the view is built.
 */
package quarinia.marathisms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import quarinia.marathishayari.R;

public class LiveFragment extends Fragment implements MyFragmentInterface {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public String msgTag;
    public String msgTitle;
    public int catIcon;
    /**
     * Visible hints seen since the current view was created; the pager is rebuilt only while this
     * is zero.
     */
    public int visibleCnt;
    /**
     * Becomes true on the first visible hint and is not cleared in this class; getItem copies it
     * into both pages.
     */
    public boolean isFragmentVisible;

    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_live, container,
                false);
        final Bundle bundle = this.getArguments();
        // Zeroing here means a hint that arrived before the view existed is forgotten, and the
        // first hint after this rebuilds the pager.
        visibleCnt = 0;
        if (bundle != null) {
            // Without msgTag in the bundle, the tag, title and icon keep their previous values, or
            // null and 0 on a first view.
            if(bundle.containsKey("msgTag")) {
                msgTag = bundle.getString("msgTag");
                msgTitle = bundle.getString("title");
                catIcon = bundle.getInt("catIcon");
            }
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

        // "HH" gives a 24-hour time, so 14:05:09 is logged as "14:05:09".
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        // No date is logged, so the same clock time on two days gives the same value.
        TimeZone tz = TimeZone.getTimeZone("IST");
        dateFormat.setTimeZone(tz);
        String currentTime = dateFormat.format(new Date());
        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString("time", currentTime);
        firebaseBundle.putString("versionCode", getString(R.string.version_code));
        firebaseBundle.putString("versionName", getString(R.string.version_name));
        firebaseBundle.putString("screen", "live fragment");
        mFirebaseAnalytics.logEvent("screen", firebaseBundle);

        viewPager = rootView.findViewById(R.id.viewpager);

        tabLayout = rootView.findViewById(R.id.tab);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // instantiateItem returns the existing page for the position or creates it through
                // getItem; each page must implement MyFragmentInterface for the cast to succeed.
                MyFragmentInterface mfi = (MyFragmentInterface) viewPager.getAdapter().instantiateItem(viewPager, position);
                if(mfi != null){
                    mfi.fragmentBecameVisible();
                }
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            // Only the first visible hint sets isFragmentVisible and rebuilds the pager, if the
            // view exists; before it, onActivityCreated sets the pager up. Repeat hints only
            // increase visibleCnt.
            if (visibleCnt == 0) {
                isFragmentVisible =true;
                if (getView() != null) {
                    setupViewPager(viewPager);
                }
            }
            visibleCnt++;
        }
    }

    /**
     * Empty: nothing happens here when a parent pager selects this fragment.
     */
    @Override
    public void fragmentBecameVisible(){

    }

    public final void setupViewPager(ViewPager viewPager) {
        // A new adapter on each call, built on the child fragment manager, discards the pages of
        // any earlier adapter.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // These instances fix only the count and titles; the fragments shown come from getItem.
        adapter.addFragment(new SwipeImgFragment(), "Image");
        adapter.addFragment(new OnlineWishTxtFragment(), "Text");
        viewPager.setAdapter(adapter);
    }

    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public List<Fragment> fragmentList = new ArrayList<>();
        public List<String> fragmentTitles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public void addFragment(Fragment fragment, String title){
            fragmentList.add(fragment);
            fragmentTitles.add(title);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 yields a SwipeImgFragment and 1 an OnlineWishTxtFragment, each with the
            // tag, title, icon, isTag false and the visibility flag as read right now. Any other
            // position gets a blank Fragment, which two added pages never request.
            switch (position){
                case 0:
                    Bundle x = new Bundle();
                    Fragment swipeFrag = new SwipeImgFragment();

                    x.putString("msgTag",msgTag);
                    x.putString("title",msgTitle);
                    x.putInt("catIcon",catIcon);
                    x.putBoolean("isTag", false);
                    x.putBoolean("isFragmentVisible", isFragmentVisible);
                    swipeFrag.setArguments(x);
                    return swipeFrag;

                case 1:
                    Bundle y = new Bundle();
                    Fragment curr = new OnlineWishTxtFragment();

                    y.putString("msgTag",msgTag);
                    y.putString("title",msgTitle);
                    y.putInt("catIcon",catIcon);
                    y.putBoolean("isTag", false);
                    y.putBoolean("isFragmentVisible", isFragmentVisible);
                    curr.setArguments(y);
                    return curr;
            }
            return new Fragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow addFragment order: Image at 0, Text at 1.
            return fragmentTitles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are never reported as moved or removed, so notifyDataSetChanged keeps them;
            // new arguments reach pages only through setupViewPager's new adapter.
            return POSITION_UNCHANGED;
        }
    }
}
