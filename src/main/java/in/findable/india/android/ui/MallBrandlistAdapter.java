/*
 * Adapter that shows one row per brand name from the list given to its constructor. getView
 * inflates brands_list_view_item, writes the brand name into its text view and tags that view with
 * the model. The row itself carries a HolderView holding that text view and model.
 */
package in.findable.india.android.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.findable.india.R;

import java.util.ArrayList;

public class MallBrandlistAdapter extends ArrayAdapter<MallBrandInfoModel> {
 private final Activity context;
 private final ArrayList<MallBrandInfoModel> brandlist;
 
 public MallBrandlistAdapter(Activity context, ArrayList<MallBrandInfoModel> brandlist) {
  // Passing the list to the superclass lets its count and getItem work from the same list that
  // getView reads.
  super(context, R.layout.brands_list_view_item, brandlist);
  this.context = context;
  this.brandlist = brandlist;
 }
 
 @Override
 public View getView(int position, View view, ViewGroup parent) {
  LayoutInflater inflater = context.getLayoutInflater();
  // Inflates a new row for each call instead of reusing the view passed in.
  View rowView= inflater.inflate(R.layout.brands_list_view_item, 
null, true);
  HolderView holder=new HolderView();
  holder.model=brandlist.get(position);
  
  
     holder.brandname= (TextView)rowView.findViewById(R.id.getbrands);
     holder.brandname.setText(brandlist.get(position).BrandName());
     // Tagging the text view with its model lets a click handler recover which brand was tapped.
     holder.brandname.setTag(holder.model);
    
     rowView.setTag(holder);
     
  return rowView;
 }
 
    class HolderView{
        TextView brandname;
        MallBrandInfoModel model;
       
     }
}
