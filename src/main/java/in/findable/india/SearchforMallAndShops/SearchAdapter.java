/*
 * Builds the rows of a shop search list from the list passed to the constructor, which getCount
 * and getItem read directly. Each row shows the shop's name beside a round coloured icon holding
 * the first letter of that name. The row, its name text and its layout are all tagged with the
 * row's SearchModelShops, so code that holds any of these views can read the shop back with
 * getTag.
 */
package in.findable.india.SearchforMallAndShops;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {
	
	String aa = "";
	String mylat = "";
	String mylng = "";
	String urltosend = "";
	String shopUrl = "";
	private TextDrawable.IBuilder mDrawableBuilder;
	private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    AdapterHolder holder;
	String fontPath500 = GlobalDataStore.fontPath500;
	Context mContext;
    ArrayList<SearchModelShops> modelsArrayList ;
	
	public SearchAdapter(Context context, ArrayList<SearchModelShops> modelsArrayList) {
		mContext=context;
		this.modelsArrayList=modelsArrayList;
	}	
	@Override
	public int getCount() {
		return modelsArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return modelsArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows can only be told apart by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater vi=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh holder and row are built on every call and convertView is not reused. The holder
        // lives only inside this call, and the views keep the model rather than the holder.
        final AdapterHolder holder=new AdapterHolder();
		mDrawableBuilder = TextDrawable.builder().round();
		View rowView;
		rowView = vi.inflate(R.layout.for_suggested_search, parent, false);
		holder.model=modelsArrayList.get(position);

		holder.Name=(TextView)rowView.findViewById(R.id.shop_name_beauty_shops);
		holder.rl=(RelativeLayout)rowView.findViewById(R.id.shopData_beauty_shops);
		holder.Name.setText(modelsArrayList.get(position).getName());
		holder.image=(ImageView)rowView.findViewById(R.id.imageViewbeauty_shops);
		// Round letter icon built from the first character of the name
		TextDrawable drawable = mDrawableBuilder.build(String.valueOf(modelsArrayList.get(position).getName().charAt(0)), mColorGenerator.getColor(modelsArrayList.get(position).getName()));
		// The colour is worked out from the whole name, so equal names always get the same colour.
		// An empty name makes charAt(0) throw just above this line.
		holder.image.setImageDrawable(drawable);
		
		
		holder.Name.setTag(holder.model);
		holder.rl.setTag(holder.model);
		rowView.setTag(holder.model);
		
				
		
		return rowView;
	}
	/**
	 * Groups one row's views with its model while getView fills them in.
	 */
	class AdapterHolder{
		
		SearchModelShops model;
		ImageView image;
		TextView Name;
		RelativeLayout rl;
		CheckBox catChk;
	}

}
