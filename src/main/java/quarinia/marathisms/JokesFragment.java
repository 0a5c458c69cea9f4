/*
 * Shows a tabbed pager with an image page and a text page for one message tag, and logs a screen
 * event each time its view is created. onCreateView reads the tag, title and icon from the
 * arguments, logs the event, and finds the pager and tabs. onActivityCreated runs after that,
 * installs the adapter and links the tabs. setUserVisibleHint may install a fresh adapter again.
 * The adapter's getItem copies the current field values into each page's arguments, so each page
 * gets whatever the fields hold when it is created.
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

public class JokesFragment extends Fragment implements MyFragmentInterface {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public String msgTag;
    public String msgTitle;
    public int catIcon;
    /**
     * Counts visible hints since the last onCreateView; zero means the next visible hint rebuilds
     * the pager.
     */
    public int visibleCnt;
    /**
     * Set true by the first visible hint and never reset in this class; each page receives it in
     * its arguments.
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
    public void fragmentBecameVisible(){
        System.out.print("in Jokes Fragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_live, container,
                false);
        // Reset for each new view, so a visible hint that came before this point no longer counts
        // and the next one rebuilds the pager again.
        visibleCnt = 0;

        final Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Only a bundle holding msgTag supplies the three values; otherwise they keep null and
            // 0, or whatever an earlier view left.
            if(bundle.containsKey("msgTag")) {
                msgTag = bundle.getString("msgTag");
                msgTitle = bundle.getString("title");
                catIcon = bundle.getInt("catIcon");
            }
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

        // This uses the same 24-hour "HH" format as the tag click event.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        TimeZone tz = TimeZone.getTimeZone("IST");
        dateFormat.setTimeZone(tz);
        String currentTime = dateFormat.format(new Date());
        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString("time", currentTime);
        firebaseBundle.putString("versionCode", getString(R.string.version_code));
        firebaseBundle.putString("versionName", getString(R.string.version_name));
        firebaseBundle.putString("screen", "jokes fragment");
        mFirebaseAnalytics.logEvent("screen", firebaseBundle);

        viewPager = rootView.findViewById(R.id.viewpager);

        tabLayout = rootView.findViewById(R.id.tab);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // instantiateItem returns the page already created for this position or builds one
                // through getItem; the cast needs every page fragment to implement
                // MyFragmentInterface.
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
            // Only the first visible hint marks the fragment visible and rebuilds the pager, if the
            // view exists; before it, onActivityCreated sets the pager up. Later hints only
            // increase the count.
            if (visibleCnt == 0) {
                isFragmentVisible =true;
                if (getView() != null) {
                    setupViewPager(viewPager);
                }
            }
            visibleCnt++;
        }
    }

    public final void setupViewPager(ViewPager viewPager) {
        // The child fragment manager keeps the pages inside this fragment; each call builds a new
        // adapter that replaces the old one's pages.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // These instances only set the page count and tab titles; getItem creates the fragments
        // actually shown.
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
            // Positions 0 and 1 get new fragments whose arguments carry the tag, title, icon,
            // isTag false and the current visibility flag. Any other position gets an empty
            // Fragment, but with two pages added getCount never allows one.
            switch (position){
                case 0:
                    Bundle x = new Bundle();
                    Fragment curr = new OnlineWishImgFragment();

                    x.putString("msgTag",msgTag);
                    x.putString("title",msgTitle);
                    x.putInt("catIcon",catIcon);
                    x.putBoolean("isTag", false);
                    x.putBoolean("isFragmentVisible", isFragmentVisible);
                    curr.setArguments(x);
                    return curr;

                case 1:
                    Bundle y = new Bundle();
                    Fragment txtFragment = new OnlineWishTxtFragment();

                    y.putString("msgTag",msgTag);
                    y.putString("title",msgTitle);
                    y.putInt("catIcon",catIcon);
                    y.putBoolean("isTag", false);
                    y.putBoolean("isFragmentVisible", isFragmentVisible);
                    txtFragment.setArguments(y);
                    return txtFragment;
            }
            return new Fragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come back in addFragment order, giving Image for position 0 and Text for 1.
            return fragmentTitles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as unchanged keeps existing pages on notifyDataSetChanged; new
            // arguments reach the pages only through a new adapter from setupViewPager.
            return POSITION_UNCHANGED;
        }
    }

}
