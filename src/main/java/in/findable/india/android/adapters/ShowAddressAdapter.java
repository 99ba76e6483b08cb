/*
 * Shows each saved address as a row with its email, contact and address cut to a short form and a
 * delete icon. Rows are inflated fresh on each call and tagged with their AddressModel so
 * listeners on the layout, email or delete icon can tell which address to act on.
 */
package in.findable.india.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.findable.india.R;
import in.findable.india.android.utils.AddressModel;

import java.util.List;

public class ShowAddressAdapter extends ArrayAdapter<AddressModel> {


	private final Context context;
	/**
	 * Overwritten by each getView call, so it only refers to the last row built.
	 */
	Adapterholder holder;
	private final List<AddressModel> itemsArrayList;

	   
		
	public ShowAddressAdapter(Context context, List<AddressModel> itemsArrayList) {
		super(context, R.layout.row_show_address , itemsArrayList);
		
		this.context = context;
		this.itemsArrayList = itemsArrayList;
		
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		
		// 1. Create inflater 
        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 2. Get rowView from inflater
        View rowView = inflater.inflate(R.layout.row_show_address, parent, false);
     
        holder = new Adapterholder();
     // 3. Get the address views from the rowView
     holder.model = itemsArrayList.get(position);
    
     holder.addressLayout = (RelativeLayout) rowView.findViewById(R.id.addressLayout);
     holder.deleteIcon = (ImageView) rowView.findViewById(R.id.row_delteIcon);
     holder.emailID = (TextView) rowView.findViewById(R.id.row_email);
     holder.contact = (TextView) rowView.findViewById(R.id.row_contact);
     holder.address = (TextView) rowView.findViewById(R.id.row_address);
     
     String email=itemsArrayList.get(position).getEmail();
     System.out.println("Email length"+email.length());
     if(email.length() > 10)
     {
    	 email = email.substring(0, 8);
         holder.emailID .setText(email+"..");
        
     }
     else
     {
    	 holder.emailID.setText(email);
     }
     
     String contact=itemsArrayList.get(position).getContact();
     // Same rule as the email: over 10 characters becomes the first 8 plus "..".
     if(contact.length() > 10)
     {
    	 contact = contact.substring(0, 8);
         holder.contact .setText(contact+"..");
        
     }
     else
     {
    	 holder.contact.setText(contact);
     }
    
     
   String address=itemsArrayList.get(position).getAddress();
   // The address is shortened the same way, so only its first 8 characters show when it is long.
   if(address.length() > 10)
    {
    	address = address.substring(0, 8);
   	 	holder.address.setText(address+"..");
       
    }
    else
    {
    	 holder.address.setText(address);
    }
    
     rowView.setTag(holder);
     
     
     // The contact and address views get no tag. Only the layout, the email and the delete icon
     // can lead back to the model.
     holder.addressLayout.setTag(holder.model);
     holder.emailID.setTag(holder.model);
     holder.deleteIcon.setTag(holder.model);
  	
     
   
        return rowView;
	}
	
	class Adapterholder
	{
		AddressModel model;
		TextView posValue;
	
		TextView emailID;
		TextView contact;
		TextView address;
	  ImageView deleteIcon;
	  RelativeLayout addressLayout;
	}

}
