/*
 * Builds one list row per Filtermodel from the brand and category row layout. Each row shows the
 * model's name in a typeface loaded from the font path in GlobalDataStore. A row named "Brand" or
 * "Category" shows one of two images and hides the other. A holder with the row's model and views
 * is attached to the row as its tag.
 */
package in.findable.india.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.findable.india.R;
import in.findable.india.android.adapters.Filtermodel;
import in.findable.india.android.protocol.GlobalDataStore;

import java.util.ArrayList;

class FilterAdapter extends ArrayAdapter<Filtermodel> {


    Context context;
    String fontpath900= GlobalDataStore.fontPath900;
    /**
     * This is the same list passed to the superclass, and getCount and getItem read it directly.
     */
    private final ArrayList<Filtermodel> modelsArrayList;

    public FilterAdapter(Context context, ArrayList<Filtermodel> modelsArrayList) {

        super(context, R.layout.row_for_filters_list_of_brand_category, modelsArrayList);

        this.context = context;
        this.modelsArrayList = modelsArrayList;

    }

    @Override
    public int getCount() {
        return modelsArrayList.size();

    }

    @Override
    public Filtermodel getItem(int position) {
        return modelsArrayList.get(position);
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {

        Typeface tf = null;


        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each call inflates a new row, ignoring convertView, and creates a new holder and
        // typeface for it.
        AdapterHolder holder = new AdapterHolder();
        holder.model = modelsArrayList.get(position);

        convertView = inflater.inflate(R.layout.row_for_filters_list_of_brand_category, null);
        holder.mShopName = (TextView) convertView.findViewById(R.id.text1);
      holder.imv = (ImageView) convertView.findViewById(R.id.imv);
        holder.imv2 = (ImageView) convertView.findViewById(R.id.imv1);

        tf = Typeface.createFromAsset(context.getAssets(),fontpath900);
        holder.mShopName.setTypeface(tf);
        holder.mShopName.setText(modelsArrayList.get(position).getName().toString());

        // A "Brand" row shows imv in the selected state and hides imv2; a "Category" row does the
        // reverse. Rows with other names keep the layout's default visibility.
        if ("Brand".equals(modelsArrayList.get(position).getName())) {

            holder.imv2.setVisibility(View.INVISIBLE);
            holder.imv.setVisibility(View.VISIBLE);
            holder.imv.setSelected(true);
       }
       if ("Category".equals(modelsArrayList.get(position).getName())) {
            holder.imv2.setVisibility(View.VISIBLE);
            holder.imv.setVisibility(View.INVISIBLE);
        }


        // The holder is stored as the row's tag, so code holding the row can reach holder.model.
        convertView.setTag(holder);
        return convertView;
    }
}
