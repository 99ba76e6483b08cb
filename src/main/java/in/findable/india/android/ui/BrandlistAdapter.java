/*
 * Fills a list with one row per brand, each showing a round letter icon and the brand name.
 * getView inflates a new row for every position and sets the icon from the name's first character,
 * with a color keyed by the full name. It then tags the text, icon, layout and row with the
 * brand's model. An empty name makes charAt throw; the exception is caught and the row is returned
 * without its text.
 */
package in.findable.india.android.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import in.findable.india.R;
import in.findable.india.android.utils.BrandsInfoModel;

import java.util.ArrayList;

public class BrandlistAdapter extends ArrayAdapter<BrandsInfoModel> {
	
	private TextDrawable.IBuilder mDrawableBuilder;
	private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

	private final Activity context;
	private final ArrayList<BrandsInfoModel> brandslist;
	

	public BrandlistAdapter(Activity context,ArrayList<BrandsInfoModel> brandslist) {
		// The same list goes to ArrayAdapter and is kept in brandslist, so getView reads the rows
		// the adapter counts.
		super(context, R.layout.brands_list_view_item, brandslist);
	
		this.context = context;
		this.brandslist = brandslist;
		
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		HolderView holder = null;
		
		mDrawableBuilder = TextDrawable.builder().round();
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.brands_list_view_item, null,
				true);
		try {
			holder = new HolderView();
			holder.model = brandslist.get(position);
			holder.brandname = (TextView) rowView.findViewById(R.id.getbrands);
			holder.image = (ImageView) rowView.findViewById(R.id.imageView);
			holder.rlayout = (RelativeLayout) rowView.findViewById(R.id.senddata);
			
			
			
			TextDrawable drawable =mDrawableBuilder.build(String.valueOf(brandslist.get(position).BrandsName().charAt(0)), mColorGenerator.getColor(brandslist.get(position).BrandsName()));
			holder.image.setImageDrawable(drawable);
			
			holder.brandname.setText(brandslist.get(position)
					.BrandsName());
			
			holder.brandname.setTag(holder.model);
			holder.image.setTag(holder.model);
			holder.rlayout.setTag(holder.model);
        	
			rowView.setTag(holder);
			
		} catch (Exception e) {

			e.printStackTrace();
		}
		return rowView;
	}

	class HolderView {
		
		BrandsInfoModel model;
		TextView brandname;
		ImageView image;
		RelativeLayout rlayout;
		

	}
}
