/*
 * Binds a list of BrandsLandingPageModel items to rows, inflating a new row on every call. The
 * icon is loaded by Picasso, the title uses the font at GlobalDataStore.fontPath700, and the brand
 * name and two URLs go into text views. The row and its views are tagged with the item's model so
 * it can be read back from any of them.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;

import java.util.ArrayList;

public class AdapterBrandsLatestLanding extends ArrayAdapter<BrandsLandingPageModel>{
	
	/**
	 * Shared field that getView reassigns on every call, so it refers to the last row bound.
	 */
	NearMeHolderBrnads holder;
	private final Context context;
	/**
	 * External list read directly by getCount and getItem; changes to it appear after
	 * notifyDataSetChanged.
	 */
	private final ArrayList<BrandsLandingPageModel> modelsArrayList;
	String font700 = GlobalDataStore.fontPath700;
	/**
	 * Field initializers run after super(...) returns, so getContext() already holds the adapter's
	 * context when the font is loaded.
	 */
	Typeface tf = Typeface.createFromAsset(getContext().getAssets(), font700);
	public AdapterBrandsLatestLanding(Context context, ArrayList<BrandsLandingPageModel> modelsArrayList) {

	      super(context, R.layout.brands_near_me1);
	     
	      this.context = context;
	      this.modelsArrayList = modelsArrayList;
	    }
	
	 @Override
	public int getCount() {        
	      return modelsArrayList.size();
	  }

	  @Override
	public BrandsLandingPageModel getItem(int position) {        
	      return modelsArrayList.get(position);
	  }

	  @Override
	  @SuppressLint({ "NewApi", "ViewHolder" })
	public View getView(int position, View convertView, ViewGroup parent) {
		  
		  
	     
	      LayoutInflater inflater = (LayoutInflater) context
	          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     holder = new NearMeHolderBrnads();
	     View rowView = null;
	        try{
	      // Inflated against the parent without attaching it, so the row gets the parent's layout
	      // params; convertView is never reused.
	      rowView = inflater.inflate(R.layout.brands_near_me1, parent, false);
	      holder.model = modelsArrayList.get(position);
	      
	      holder.rLayout =(RelativeLayout) rowView.findViewById(R.id.MainLayoutForBrand);
	      
	      
	      holder.imgView = (ImageView) rowView.findViewById(R.id.Brand_image);
	      
	      holder.titleView = (TextView) rowView.findViewById(R.id.Brand_name);
	      holder.titleView.setTypeface(tf);
	      holder.id = (TextView) rowView.findViewById(R.id.Brand_id);
	      holder.produrl = (TextView) rowView.findViewById(R.id.Brand_url);
	      holder.shopurl = (TextView) rowView.findViewById(R.id.Brand_url1);
	      // Image load failures are caught here so the text fields below are still set.
	      try{

	    	  Picasso.with(context)//picasso
	  			.load(modelsArrayList.get(position).getBrandIcon())
	  			.into(holder.imgView);

	  	} catch (Exception e) {
	  		e.printStackTrace();
	  	}
	      
	    
	      holder.titleView.setText(modelsArrayList.get(position).getBrandTitle());
	      holder.produrl.setText(modelsArrayList.get(position).getProductUrl());
	      holder.shopurl.setText(modelsArrayList.get(position).getShopUrl());
	      // The view named id shows the brand name.
	      holder.id.setText(modelsArrayList.get(position).getbrandName());
	      rowView.setTag(holder);
	      holder.rLayout.setTag(holder.model);
	      holder.imgView.setTag(holder.model);
	      holder.shopurl.setTag(holder.model);
	      holder.produrl.setTag(holder.model);
	      holder.id.setTag(holder.model);
	        }
	        catch (Exception e) {
			e.printStackTrace();
		}
	      // Null if inflation itself threw, since rowView is only assigned by inflate.
	      return rowView;
	  }
	  public   class  NearMeHolderBrnads{
	      RelativeLayout rLayout;
	      TextView titleView;
	      ImageView imgView;
	      TextView produrl;
	      TextView shopurl;
	      TextView id;
	      
	      BrandsLandingPageModel model;
	  }

}
