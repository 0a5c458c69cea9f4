/*
 * The picture tab reuses the fragment_home layout but fills only its category grid, with seven
 * picture categories. A tap starts OnlineImgActivity with that category's img_type code, title and
 * icon as extras. Nothing is fetched here, so fragmentBecameVisible has nothing to do.
 */
package quarinia.marathisms;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import quarinia.marathishayari.R;

/**
 * Picture tab: a grid of the picture categories; a tap opens OnlineImgActivity for that img_type
 * code.
 */
public class NewImgFragment extends Fragment implements MyFragmentInterface {
    /**
     * categoryList and imgTypes are parallel arrays. Grid position i reads categoryList[i] and
     * imgTypes[i], so both must keep the same length and order. For example, position 1 sends 32
     * along with the second title and icon.
     */
    public CategoryModule[] categoryList;
    // The img_type code of each grid cell, in the order of categoryList.
    public int[] imgTypes = {31, 32, 33, 34, 35, 36, 37};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        categoryList = new CategoryModule[]{
                new CategoryModule("आज", R.drawable.ic_logo),
                new CategoryModule("\uD83C\uDF05शुभ सकाळ\uD83C\uDF05", R.drawable.dinvishes1),
                new CategoryModule("\uD83D\uDC96शायरी/चारोळी\uD83D\uDC96", R.drawable.loveshayari),
                new CategoryModule("\uD83D\uDE05फनी जोक्स\uD83D\uDE02", R.drawable.other),
                new CategoryModule("\uD83D\uDC97लव्ह / ऍटिट्यूड स्टेटस \uD83D\uDE0E", R.drawable.attitude),
                new CategoryModule("\uD83D\uDCA1प्रेरणात्मक विचार\uD83D\uDC8E", R.drawable.inspirational),
                new CategoryModule("\uD83D\uDCE2बातमी / माहिती\uD83D\uDCF0", R.drawable.news_icon)
        };
        GridView grid = rootView.findViewById(R.id.category_grid);
        grid.setAdapter(new GridAdapter(categoryList, getContext(), 0));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategoryModule item = categoryList[position];
                Intent intent = new Intent(getContext(), OnlineImgActivity.class);
                // The extras use OnlineImgActivity's own key constants, so the sender and the
                // reader cannot disagree on the names.
                intent.putExtra(OnlineImgActivity.EXTRA_TYPE, imgTypes[position]);
                intent.putExtra(OnlineImgActivity.EXTRA_CATEGORY_TITLE, item.getTitle());
                intent.putExtra(OnlineImgActivity.EXTRA_CATEGORY_ICON, item.getIcon());
                startActivity(intent);
            }
        });
        return rootView;
    }

    /**
     * This is left empty because the grid is static and built in onCreateView.
     */
    @Override
    public void fragmentBecameVisible() {
    }
}
