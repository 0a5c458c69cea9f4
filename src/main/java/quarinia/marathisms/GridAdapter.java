/*
 * Feeds a grid of category tiles from a CategoryModule array, each tile showing a title, an icon
 * and an unread badge. getCount is the array length, getItem returns null and getItemId returns 0,
 * so callers must index categoryList by position themselves. Tiles are reused through convertView,
 * and a fresh one is inflated only when none is supplied.
 */
package quarinia.marathisms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import quarinia.marathishayari.R;

public class GridAdapter extends BaseAdapter {

    public Context mContext;
    public CategoryModule[] categoryList;
    public String [] colorArr;

    public GridAdapter(CategoryModule[] categoryList, Context context, int appWidgetId){
        this.mContext = context;
        this.categoryList = categoryList;

        colorArr = new String [] {"#e74c3c", "#e67e22","#3498db","#9b59b6","#2ecc71","#34495e","#1abc9c"};
    }

    @Override
    public int getCount() {
        return categoryList.length;
    }

    @Override
    public Object getItem(int position) {
        return  null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CategoryModule  ic = categoryList[position];
        View  grid = convertView;
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent drops the layout params declared on the root of
            // home_grid_single.
            grid = inflater.inflate(R.layout.home_grid_single,null);
        }

        // A tile whose title is null is returned as it is, so a recycled view keeps the previous
        // category's content.
        if(ic.getTitle() != null){
            TextView textView = grid.findViewById(R.id.grid_text);
            if(textView != null)
            textView.setText(ic.getTitle());

            ImageView imageView = grid.findViewById(R.id.grid_image);
            if(imageView != null)
            imageView.setImageResource(ic.getIcon());

            TextView unreadCnt = grid.findViewById(R.id.unreadCnt);
            String cnt = ic.getUnreadCnt();
            // The badge is hidden for null, empty or "0"; any other string, such as "00", is shown
            // as given.
            if(cnt == null || cnt.length() == 0 || cnt.equals("0")){
                unreadCnt.setVisibility(View.GONE);
            } else {
                unreadCnt.setVisibility(View.VISIBLE);
                unreadCnt.setText(cnt);
            }
        }

        int gc = position % colorArr.length;
        String bgc = colorArr[gc];

        return grid;
    }
}
