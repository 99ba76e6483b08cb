/*
 * Lists city names, one checked-text row per name, for an AdapterView. getCount takes the row
 * count from the list's size. getView inflates a fresh brand_item row for each position, applies
 * the shared typeface from GlobalDataStore, and shows the name at that index.
 */
package in.findable.india.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;

import java.util.ArrayList;

public class CityListNewAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<String> cityArrayList;

    public CityListNewAdapter(Context context,ArrayList<String> citylistnew) {
        System.out.println("kkkkkkkkkkkkkkkkkkkkkkkkkkkkk");
        mContext = context;
        cityArrayList=citylistnew;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        View item= layoutInflater.inflate(R.layout.brand_item,null);
        System.out.println("jjjjjjjjjjjjjjjj");

        CheckedTextView post = (CheckedTextView) item.findViewById(R.id.brand_list_item);
        post.setTypeface(GlobalDataStore.quattcentroRegular);

        // The list is read on every call, so changes made through the caller's reference show up
        // the next time rows are drawn; position must be within 0..size-1 or get throws.
        post.setText(cityArrayList.get(position));


        return item;


    }

    @Override
    public int getCount() {
        return cityArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
