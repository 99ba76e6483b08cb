/*
 * Builds one landing-page row per shop, with the shop image loaded by Picasso from its icon URL,
 * the title in a bold asset font, and the shop id. Every row is freshly inflated and tagged with
 * its ShopsLandingPageModel so click handlers can find the shop. A failed image load is printed
 * and the row still shows its text.
 */
package in.findable.india.android.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.ui.ShopsLandingPageModel;

import java.util.ArrayList;

public class ShopsArrayAdapterLanding extends ArrayAdapter<ShopsLandingPageModel>{


	private final Context context;
	private final ArrayList<ShopsLandingPageModel>  modelsArrayList;
	NearMeShopsHolder holder;
	String font700 = GlobalDataStore.fontPath700;
    /**
     * Field initializers run after the superclass constructor, so getContext() is already set
     * here. The font is loaded once per adapter and shared by all rows.
     */
    Typeface tf = Typeface.createFromAsset(getContext().getAssets(),font700);
   
	
	 
	public ShopsArrayAdapterLanding(Context context, ArrayList<ShopsLandingPageModel> modelsArrayList) {
		super(context, R.layout.shop_for_latest_landing_row , modelsArrayList);
		
		this.context = context;
		this.modelsArrayList = modelsArrayList;
		
	}
	
	/**
	 * Count and items come from the list passed to the constructor, the same list the superclass
	 * holds.
	 */
	@Override
    public int getCount() {
        return modelsArrayList.size();
    }

    @Override
    public ShopsLandingPageModel getItem(int position) {
        return modelsArrayList.get(position);
    }

	@Override
    public View getView( int position, View convertView, ViewGroup parent) {
		
		// 1. Create inflater 
        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        holder = new NearMeShopsHolder();
      
        // The recycled view is not used. The parent is passed only so the row gets fitting layout
        // parameters, and with false it is not attached.
        View rowView = inflater.inflate(R.layout.shop_for_latest_landing_row, parent, false);
        
        holder.model = modelsArrayList.get(position);
       
    	holder.imgView = (ImageView) rowView.findViewById(R.id.Shop_image);
    	holder.titleView = (TextView) rowView.findViewById(R.id.Shop_name);
    	holder.titleView.setTypeface(tf);
    	holder.id = (TextView) rowView.findViewById(R.id.Shop_id);
    	holder.home = (RelativeLayout) rowView.findViewById(R.id.MainLayoutForShops);
    	 
       
    	try{
    		
    		// Any exception while starting the load, such as from a null icon, is printed and
    		// leaves the image empty.
    		Picasso.with(context)
    	     .load(modelsArrayList.get(position).getShop_icon().toString())
    	     .into(holder.imgView);
    	}
    	catch (Exception e) {
    		e.printStackTrace();
		}
    	
        holder.titleView.setText(modelsArrayList.get(position).getShop_title());
        holder.id.setText(modelsArrayList.get(position).getShop_id());
        
        // The id view, the image and the main layout all carry the shop model, so a listener on
        // any of them can tell which shop was tapped.
        holder.id.setTag(holder.model);
        holder.imgView.setTag(holder.model);
        holder.home.setTag(holder.model);

        rowView.setTag(holder);
      
        return rowView;
    }
	
	public class NearMeShopsHolder {
		
		TextView titleView;
		ImageView imgView;
		ImageView r;
		TextView id;
    	RelativeLayout home;
    	ShopsLandingPageModel model;
	}
	
}
