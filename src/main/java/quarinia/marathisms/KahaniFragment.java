/*
 * Shows a grid of categories. On a tap, it loads that category's asset file as a shuffled list of
 * messages and opens ScreenSlidePagerActivity with it. getMsg reads the whole file as UTF-8 text,
 * splits it into messages on ";;;" and shuffles them. The click handler passes that list on, along
 * with the category title and file name.
 */
package quarinia.marathisms;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import quarinia.marathishayari.R;

public class KahaniFragment extends Fragment {
    public Category[] categoryList;
    /**
     * Each call shuffles with a new nanoTime seed, so repeated taps give different orders.
     * Example: a line "a;;;b" followed by a line ";;;c" is rebuilt as "a;;;b\n;;;c\n" and split
     * into "a", "b\n" and "c\n". A file ending in ";;;" therefore yields a last message that is
     * just a newline.
     */
    public ArrayList<String> getMsg(String fileNm){
        String text;
        AssetManager am = getContext().getAssets();
        InputStream is = null;

        try {
            is = am.open(fileNm);
            // The buffer is sized from available() and filled by one read call.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();

            text = new String(buffer, "UTF-8");
            is = new ByteArrayInputStream(text.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        String line = null;
        StringBuilder sb = new StringBuilder();
        StringBuffer b = new StringBuffer();
        InputStreamReader input = null;

        try {
            input = new InputStreamReader(is, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(input);
        if (is != null) {
            try {
                // readLine strips each line ending and a plain "\n" is appended, so "\r\n" endings
                // come out as "\n".
                while ((line = reader.readLine()) != null) {
                    b.append(line + "\n");
                    sb.append(line + "\n");
                }
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String alltext = sb.toString();
        // messages in the asset file are separated by ";;;"
        String[] loadStringArray = alltext.split(";;;");


        ArrayList<String> results = new ArrayList<String>();
        for(int ii=0;ii<loadStringArray.length;ii++)
        {
            results.add(loadStringArray[ii]);
        }
        long seed = System.nanoTime();
        Collections.shuffle(results, new Random(seed));
        return results;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View rootView = inflater.inflate(R.layout.fragment_aarti, container, false);
        GridView grid = rootView.findViewById(R.id.gridview);

        // The grid is given an empty array here, so it has no items until categoryList holds
        // categories; the click handler indexes this same array by position.
        categoryList = new Category[]{};

        Point size = new Point();
        // The display width in pixels goes to the adapter as its third argument.
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        grid.setAdapter(new CategoryAdapter(categoryList, getContext(), size.x));

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
            {
                Context context = view.getContext();
                Category item = categoryList[position];
                Bundle bundle = new Bundle();
                bundle.putString("category_name", item.getTitle());
                bundle.putString("file_name", item.getFileNm());
                bundle.putStringArrayList("msg_list",getMsg(item.getFileNm()));
                // With CLEAR_TOP, if ScreenSlidePagerActivity is already in the task, the
                // activities above it are closed instead of stacking a second one.
                Intent intent = new Intent(context, ScreenSlidePagerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return rootView;
    }

}
