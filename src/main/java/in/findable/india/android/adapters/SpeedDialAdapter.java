/*
 * Lists bookmarked shops as speed-dial rows showing the shop name and contact number, with a call
 * icon. Each row is freshly inflated, and its call icon, name and row view are tagged with the
 * BookMarkModel so a tap can find the shop to call.
 */
package in.findable.india.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.findable.india.R;
import in.findable.india.android.utils.BookMarkModel;

import java.util.List;

public class SpeedDialAdapter extends ArrayAdapter<BookMarkModel> {


	private final Context context;
	private final List<BookMarkModel> itemsArrayList;

	

	public SpeedDialAdapter(Context context, List<BookMarkModel> itemsArrayList) {
		super(context, R.layout.row_speed_dial , itemsArrayList);
		
		this.context = context;
		this.itemsArrayList = itemsArrayList;
		
		
		
	}
	class AdapterHolder
	{
		BookMarkModel model;
		
		TextView shopName;
		TextView shopContactNumber;
	    ImageView shopCall;
	   
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		
		// 1. Create inflater 
        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      // The holder is local and is not stored on the row, so it is discarded once the row is
      // bound.
      AdapterHolder holder = new AdapterHolder();
      
        // 2. Get rowView from inflater
        View rowView = inflater.inflate(R.layout.row_speed_dial, parent, false);

        // 3. Get the shop views from the rowView
        holder.model = itemsArrayList.get(position);
       
        holder.shopName = (TextView) rowView.findViewById(R.id.shopName);
		holder.shopContactNumber = (TextView) rowView.findViewById(R.id.shopContactNumber);
        holder.shopCall = (ImageView) rowView.findViewById(R.id.shopCall);
       
        holder.shopName.setText(itemsArrayList.get(position).getShopName());
		holder.shopContactNumber.setText(itemsArrayList.get(position).getShopContactNumber());

        holder.shopCall.setTag(holder.model);
		holder.shopName.setTag(holder.model);
        // Unlike the other adapters, the row's tag is the model itself rather than a holder, so
        // code reading the row tag gets a BookMarkModel.
        rowView.setTag(holder.model);
         System.out.println("IDDDDDD"+itemsArrayList.get(position).getShopID()+"\n");
        
       


        return rowView;
    }

}
