/*
 * Turns a list of Filtermodel entries into rows for the filter side menu, showing each name in the
 * font at GlobalDataStore.fontPath900 with one of two icons. A row named "Brand" shows imv,
 * selected, and hides imv1. A row named "Category" does the opposite, and any other name keeps the
 * layout's default icon visibility. Each row's AdapterHolder is attached as its tag.
 */
package in.findable.india.NewShop;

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
	private final ArrayList<Filtermodel> modelsArrayList;
	String fontpath900 = GlobalDataStore.fontPath900;


	public FilterAdapter(Context context, ArrayList<Filtermodel> modelsArrayList) {
		super(context, R.layout.row_for_filters_list_of_brand_category , modelsArrayList);
		this.context=context;
		this.modelsArrayList=modelsArrayList;
	}

	public int getCount() {
		return modelsArrayList.size();
	}

	public Filtermodel getItem(int position) {
		return modelsArrayList.get(position);
	}

	/**
	 * Each call inflates a fresh row, builds a new holder and loads the typeface from assets; the
	 * passed convertView is not reused.
	 */
	@SuppressLint("NewApi") public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		AdapterHolder holder = new AdapterHolder();
		convertView = inflater.inflate(R.layout.row_for_filters_list_of_brand_category, null);
		holder.model = modelsArrayList.get(position);
		holder.mShopName=(TextView) convertView.findViewById(R.id.text1);
		holder.imv = (ImageView)convertView.findViewById(R.id.imv);
		holder.imv2 = (ImageView)convertView.findViewById(R.id.imv1);

		Typeface tf = Typeface.createFromAsset(context.getAssets(), fontpath900);

		holder.mShopName.setTypeface(tf);
		holder.mShopName.setText(modelsArrayList.get(position).getName().toString());
		// Matching is exact and case-sensitive, so "brand" would get neither icon setting.
		if("Brand".equals(modelsArrayList.get(position).getName())){
			holder.imv2.setVisibility(View.INVISIBLE);
			holder.imv.setVisibility(View.VISIBLE);



			holder.imv.setSelected(true);
		}
		if("Category".equals(modelsArrayList.get(position).getName())){
			holder.imv2.setVisibility(View.VISIBLE);
			holder.imv.setVisibility(View.INVISIBLE);
		}

		convertView.setTag(holder);
		return convertView;
	}
}
