/*
 * Shows order lines, one row per product name, with that row's price and quantity read from the
 * parallel lists at the same index. The three lists are held by reference. getView inflates a new
 * order_row each time and fills four text fields.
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

public class Customorderlist extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> productname;
    private final ArrayList<String> productprice;
    private final ArrayList<String> productqtty;

    /**
     * productfullname sets the row count, so both other lists need at least that many entries.
     */
    public Customorderlist(Activity context,
                      ArrayList<String> productfullname,ArrayList<String> productprice, ArrayList<String> productqtty) {
        super(context, R.layout.order_row, productfullname);

        this.context = context;
        this.productname = productfullname;
        this.productprice = productprice;
        this.productqtty = productqtty;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // With a null parent the attach flag has no effect, and the root's layout parameters from
        // the XML are dropped.
        View rowView = inflater.inflate(R.layout.order_row, null, true);
        TextView productname1,quantity1,amtitem1,getamt1;


        productname1 = (TextView) rowView.findViewById(R.id.productname);
        amtitem1 = (TextView) rowView.findViewById(R.id.getrs);
        quantity1 = (TextView) rowView.findViewById(R.id.quantity);
        getamt1 = (TextView) rowView.findViewById(R.id.getamt);

        productname1.setText(productname.get(position));
        amtitem1.setText(productprice.get(position));
        quantity1.setText(productqtty.get(position));
        // The total field gets the same price string as the unit-price field, and nothing here
        // multiplies it by the quantity.
        getamt1.setText(productprice.get(position));



        return rowView;
    }
}
