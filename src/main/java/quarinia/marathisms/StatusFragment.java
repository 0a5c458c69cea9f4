/*
 * Hosts a pager with two tabs, "Image" and "Text", and hands this fragment's msgTag, title and
 * catIcon arguments to both pages. onCreateView reads the arguments, logs an analytics "screen"
 * event, finds the pager and tabs, and adds a page listener. onActivityCreated then installs the
 * adapter and ties the tabs to it. The first visible hint after a view exists builds a fresh
 * adapter. Selecting a page calls fragmentBecameVisible on the page the adapter holds for that
 * position.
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

public class StatusFragment extends Fragment implements MyFragmentInterface {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * msgTag and msgTitle stay null, and catIcon stays 0, when the arguments lack "msgTag".
     * getItem copies whatever is set into each page's arguments.
     */
    public String msgTag,msgTitle;
    /**
     * Counts visible hints since the last onCreateView, which resets it to 0.
     */
    public int catIcon,visibleCnt;
    /**
     * Set on the first visible hint and never cleared here. Pages that getItem creates afterwards
     * receive true under "isFragmentVisible".
     */
    public boolean isFragmentVisible;

    @Override
    public void fragmentBecameVisible() {
        System.out.print("in Status Fragment");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter must exist before setupWithViewPager so that the tabs are built from its
        // titles, "Image" then "Text".
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_live , container, false);
        // Resetting here gives each new view one adapter rebuild on its first visible hint, even
        // when hints arrived before the view existed.
        visibleCnt = 0;
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("msgTag")) {
            msgTag = bundle.getString("msgTag");
            msgTitle = bundle.getString("title");
            catIcon = bundle.getInt("catIcon");
        }
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // The logged time is 24-hour, so 13:05:09 and 01:05:09 log apart.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // Looks up the zone by the ID "IST". The formatted value is only the time of day, with no
        // date.
        sdf.setTimeZone(TimeZone.getTimeZone("IST"));
        Bundle bundle1 = new Bundle();
        bundle1.putString("time", sdf.format(new Date()));
        bundle1.putString("versionCode",getString(R.string.version_code));
        bundle1.putString("versionName",getString(R.string.version_name));
        bundle1.putString("screen","status fragment");
        // Logged each time the view is created, not each time the tab becomes visible.
        mFirebaseAnalytics.logEvent("screen",bundle1);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tab);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {}
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // instantiateItem returns the page the adapter already holds for this position, or
                // creates one through getItem, so the call reaches the live page.
                MyFragmentInterface fragmentToShow = (MyFragmentInterface)viewPager.getAdapter().instantiateItem(viewPager, position);
                if(fragmentToShow != null) {
                    fragmentToShow.fragmentBecameVisible();
                }
            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Only the first visible hint builds the adapter, if the view exists; before it,
            // onActivityCreated builds it. Later hints just increase the count.
            if(visibleCnt == 0) {
                isFragmentVisible = true;
                if (getView() != null) {
                    setupViewPager(viewPager);
                }
            }
            visibleCnt++;
        }
    }

    public final void setupViewPager(ViewPager viewPager) {
        // Uses the child fragment manager, so the pages belong to this fragment. Each call
        // replaces the pager's previous adapter.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // These instances only set the count and pair with the titles. getItem builds new
        // instances that carry the arguments.
        adapter.addFragment(new OnlineWishImgFragment(), "Image");
        adapter.addFragment(new OnlineWishTxtFragment(), "Text");
        viewPager.setAdapter(adapter);
    }
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public List<Fragment> fragmentList = new ArrayList<>();
        public List<String> fragmentTitles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            fragmentTitles.add(title);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Both pages get the same arguments, with "isTag" always false; only the fragment type
            // differs.
            switch(position){
                case 0:
                    Bundle imgBundle = new Bundle();
                    OnlineWishImgFragment fragment1 = new OnlineWishImgFragment();
                    imgBundle.putString("msgTag", msgTag);
                    imgBundle.putString("title", msgTitle);
                    imgBundle.putInt("catIcon", catIcon);
                    imgBundle.putBoolean("isTag",false);
                    imgBundle.putBoolean("isFragmentVisible",isFragmentVisible);
                    fragment1.setArguments(imgBundle);
                    return fragment1;
                case 1:
                    Bundle textBundle = new Bundle();
                    OnlineWishTxtFragment fragment2 = new OnlineWishTxtFragment();
                    textBundle.putString("msgTag", msgTag);
                    textBundle.putString("title", msgTitle);
                    textBundle.putInt("catIcon", catIcon);
                    textBundle.putBoolean("isTag",false);
                    textBundle.putBoolean("isFragmentVisible",isFragmentVisible);
                    fragment2.setArguments(textBundle);
                    return fragment2;
            }

            // Reached only for positions other than 0 and 1. With the two entries from
            // setupViewPager, getCount is 2.
            return new Fragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the title list directly, so a position at or past getCount throws
            // IndexOutOfBoundsException.
            return fragmentTitles.get(position);
        }

        @Override
        public int getItemPosition(Object item) {
            // Reporting every page as unchanged means notifyDataSetChanged never recreates the
            // existing pages.
            return POSITION_UNCHANGED;
        }
    }
}
