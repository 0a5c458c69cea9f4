/*
 * Supplies the slide pager with one page fragment for each entry of the owning activity's message
 * list. getCount and getItem read activity.messages at the moment the pager asks, so the list must
 * be set before the pager first lays out. Each page's text travels to its fragment in an arguments
 * Bundle under the key "text".
 */
package quarinia.marathishayari;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * One page per entry of the activity's messages, showing its text. The activity sets messages
 * after making this adapter, so the list is read each time the pager asks.
 */
public class SlidePagerAdapter extends FragmentStatePagerAdapter {

    public ScreenSlidePagerActivity activity;

    public SlidePagerAdapter(ScreenSlidePagerActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.messages.size();
    }

    @Override
    public Fragment getItem(int position) {
        PageFragment fragment = new PageFragment();
        Bundle bundle = new Bundle();
        // The cast assumes messages holds strings. The position is one the pager got from
        // getCount, so it lies in 0 to size minus 1.
        bundle.putString("text", (String) activity.messages.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The class is static and nested so the framework can rebuild it through its no-argument
     * constructor.
     */
    public static class PageFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_screen_slide_page, container, false);
            TextView text = rootView.findViewById(R.id.slide_text);
            // The text is read from the arguments and not from a field, because the framework
            // keeps arguments when it rebuilds a page after state loss.
            text.setText(getArguments().getString("text"));
            return rootView;
        }
    }
}
