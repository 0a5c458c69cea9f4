/*
 * Builds the home tab. A horizontal RecyclerView shows tags fetched from the server with Retrofit,
 * and a fixed grid of twelve categories starts a list screen when a cell is tapped. The fragment
 * owns tagList and shares it by reference with HorizontalRecyclerView. getTags refills that list
 * and notifies the adapter from Retrofit's callback, which runs on the main thread. isDataLoaded
 * remembers whether a fetch has succeeded, so later calls to fragmentBecameVisible retry only
 * until one does.
 */
package quarinia.marathisms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import quarinia.marathishayari.R;
import quarinia.marathisms.rest.ApiClient;
import quarinia.marathisms.rest.ApiInterface;

/**
 * Home tab: a row of the server's tags above a grid of the message types. A type opens
 * OnlineWishesActivity, except Daily, which opens DailyDtlsActivity for category 25.
 */
public class HomeFragment extends Fragment implements MyFragmentInterface {
    public Context context;
    /**
     * This flag is false from each onCreateView until a reply with code 200 and a non-null list
     * arrives. Failed or unusable replies leave it false.
     */
    public boolean isDataLoaded;
    /**
     * The adapter holds this same list object. The list is therefore cleared and refilled in
     * place, never replaced, so the adapter sees the new items.
     */
    public ArrayList<TagModule> tagList;
    public HorizontalRecyclerView tagAdapter;
    public RecyclerView tagRecyclerView;
    public CategoryModule[] categoryList;
    // The msgTag of each grid cell, in the order of categoryList.
    public String[] msgTags = {"Shayari", "Jokes", "Status", "Daily", "Today", "Inspirational",
            "GoodMorning", "GoodNight", "Birthday", "News", "Lekh", "Festival"};

    /**
     * Runs asynchronously. A reply with any code other than 200, a null tag list, or a network
     * failure changes nothing, so tags already on screen stay as they are.
     */
    public void getTags() {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<TagListModule> call = api.getTagList();
        call.enqueue(new Callback<TagListModule>() {
            @Override
            public void onResponse(Call<TagListModule> call, Response<TagListModule> response) {
                if (response.code() == 200 && response.body().getTagList() != null) {
                    // Clearing, adding and notifying must happen in this order, so the adapter is
                    // told about the change only after the list holds the new tags.
                    tagList.clear();
                    tagList.addAll(response.body().getTagList());
                    tagAdapter.notifyDataSetChanged();
                    isDataLoaded = true;
                }
            }

            @Override
            public void onFailure(Call<TagListModule> call, Throwable t) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        context = getContext();
        // The flag is reset here because a recreated view starts with a new, empty tagList, which
        // needs loading again.
        isDataLoaded = false;

        tagList = new ArrayList<>();
        tagRecyclerView = rootView.findViewById(R.id.tag_recyclerview);
        tagRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        tagAdapter = new HorizontalRecyclerView(tagList, context);
        tagRecyclerView.setAdapter(tagAdapter);

        // The order of this array must match msgTags index by index, because onItemClick uses one
        // grid position for both arrays. For example, position 3 reads this array's fourth cell
        // and msgTags[3], which is "Daily".
        categoryList = new CategoryModule[]{
                new CategoryModule("\uD83D\uDC96शायरी/चारोळी\uD83D\uDC96", R.drawable.loveshayari),
                new CategoryModule("\uD83D\uDE05फनी जोक्स\uD83D\uDE02", R.drawable.other),
                new CategoryModule("\uD83D\uDC97लव्ह / \u090Dटिट्यूड स्टेटस \uD83D\uDE0E", R.drawable.attitude),
                new CategoryModule("\uD83C\uDF1Eआजचा दिनविशेष व पंचांग\uD83C\uDF1E", R.drawable.dinvishes),
                new CategoryModule("आज", R.drawable.ic_logo),
                new CategoryModule("\uD83D\uDCA1प्रेरणात्मक विचार\uD83D\uDC8E", R.drawable.inspirational),
                new CategoryModule("\uD83C\uDF05शुभ सकाळ\uD83C\uDF05", R.drawable.dinvishes1),
                new CategoryModule("\uD83D\uDE34शुभ रात्री\uD83D\uDE34", R.drawable.gnicon),
                new CategoryModule("\uD83C\uDF82वाढदिवस शुभेच्छा\uD83C\uDF82", R.drawable.birthday),
                new CategoryModule("\uD83D\uDCE2बातमी / माहिती\uD83D\uDCF0", R.drawable.news_icon),
                new CategoryModule("\uD83C\uDF3Cलेख / बोधकथा✍\uFE0F", R.drawable.jivan),
                new CategoryModule("सण", R.drawable.chalisa)
        };
        GridView grid = rootView.findViewById(R.id.category_grid);
        grid.setAdapter(new GridAdapter(categoryList, context, 0));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both branches pass the title and catIcon extras. At position 0, msgTags gives
                // "Shayari", so OnlineWishesActivity starts with msgTag "Shayari" and isTag false.
                // At position 3, "Daily" sends EXTRA_TYPE 25 to DailyDtlsActivity, with no msgTag.
                CategoryModule item = categoryList[position];
                Bundle bundle = new Bundle();
                bundle.putString("title", item.getTitle());
                bundle.putInt("catIcon", item.getIcon());
                Intent intent;
                if (msgTags[position].equals("Daily")) {
                    bundle.putInt(DailyDtlsActivity.EXTRA_TYPE, 25);
                    intent = new Intent(context, DailyDtlsActivity.class);
                } else {
                    bundle.putString("msgTag", msgTags[position]);
                    bundle.putBoolean("isTag", false);
                    intent = new Intent(context, OnlineWishesActivity.class);
                }
                startActivity(intent.putExtras(bundle));
            }
        });

        // The first fetch runs as soon as the view exists. fragmentBecameVisible repeats it only
        // if this fetch does not succeed.
        getTags();
        return rootView;
    }

    @Override
    public void fragmentBecameVisible() {
        // The host may call this before the view exists; onCreateView loads the tags then.
        if (!isDataLoaded && getView() != null) {
            // After one successful load, later visits do not refetch, which keeps the tag row from
            // reloading on every tab switch.
            getTags();
        }
    }
}
