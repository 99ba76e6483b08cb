/*
 * Renders the near-me list: each row gets a freshly inflated near_me_row3 layout, a Picasso image
 * load from the model's image URL, and its title in the font loaded from the font700 asset path.
 * The id, url and category-id values go into three text views. The model is attached as a tag to
 * the container, the image and those three text views, so clicks on any of them can resolve the
 * item. Both constructors load the same typeface; the second also stores a bitmap list.
 */
package in.findable.india.android.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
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
import in.findable.india.android.utils.NearMeModel;

import java.util.ArrayList;

public class NearMeAdapter extends ArrayAdapter<NearMeModel>{
	private final Context context;
	private final ArrayList<NearMeModel> modelsArrayList;
	Typeface tf;
	/**
	 * Field initialisers run before the constructor body, so font700 is already set when the
	 * typeface is created.
	 */
	String font700 = GlobalDataStore.fontPath700;
	ArrayList<Bitmap> bImages;

	NearMeHolder holder;
	public NearMeAdapter(Context context, ArrayList<NearMeModel> modelsArrayList) {
		
		super(context, R.layout.near_me_row3, modelsArrayList);
		this.context = context;
		this.modelsArrayList = modelsArrayList;


		// The typeface is read from assets once per adapter and then shared by every row, instead
		// of being loaded again per getView.
		tf = Typeface.createFromAsset(getContext().getAssets(), font700);

	
	}

	/**
	 * Same set-up as the first constructor, plus keeping the given bitmap list.
	 */
	public NearMeAdapter(Context context, ArrayList<NearMeModel> modelsArrayList, ArrayList<Bitmap> bImages) {
		
		super(context, R.layout.near_me_row3, modelsArrayList);
		this.context = context;
		this.modelsArrayList = modelsArrayList;
		this.bImages = bImages;

		tf = Typeface.createFromAsset(getContext().getAssets(), font700);

	
	}

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Replaced on each call; the per-row holder lives on the row's tag.
		holder =new NearMeHolder();
		View rowView = inflater.inflate(R.layout.near_me_row3, parent, false);
	
		holder.model = modelsArrayList.get(position);
		
		// Access the views
		holder.rLayout = (RelativeLayout) rowView.findViewById(R.id.MainLayoutForCategory);
		holder.imgView = (ImageView) rowView.findViewById(R.id.Cate_image);
		holder.titleView = (TextView) rowView.findViewById(R.id.Category_name);
		holder.titleView.setTypeface(tf);
		holder.id = (TextView) rowView.findViewById(R.id.Category_id);
		holder.url = (TextView) rowView.findViewById(R.id.Category_url);
		holder.shop_name = (TextView) rowView.findViewById(R.id.Category_url1);

		// Picasso loads asynchronously into this row's ImageView, which is new for every call, so
		// no picture from an earlier row can be left in it.
		Picasso.with(context).load(modelsArrayList.get(position).getImageUrl()).into(holder.imgView);
		holder.titleView.setText(modelsArrayList.get(position).getTitle());
		holder.id.setText(modelsArrayList.get(position).getId());
		holder.url.setText(modelsArrayList.get(position).getUrl());
		// The view named shop_name shows the model's getCatId value.
		holder.shop_name.setText(modelsArrayList.get(position).getCatId());
		
		rowView.setTag(holder);
		
		// Five views carry the same model, so a listener attached to any of them gets the item
		// without needing the position.
		holder.rLayout.setTag(holder.model);
    	holder.imgView.setTag(holder.model);
    	holder.shop_name.setTag(holder.model);
    	holder.url.setTag(holder.model);
    	holder.id.setTag(holder.model);
		return rowView;
	}
	public class NearMeHolder {
		RelativeLayout rLayout;
		TextView titleView;
		ImageView imgView;
		TextView id;
		TextView url;
		TextView shop_name;
		NearMeModel model;
	}

}
