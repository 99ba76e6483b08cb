package in.findable.india.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import in.findable.india.R;

import java.util.ArrayList;

/**
 * The order summary reached from AddAdress, shown with OrderFindable's screen. AddAdress sends the
 * order number, address and the cart's item, qty, price and shop lists under its own keys, but no
 * created order, so there is nothing to pay for here and the pay button is hidden.
 */
public class Finalorder extends OrderFindable {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.order_findable_pay).setVisibility(View.GONE);
	}

	@Override
	void readOrder(Intent intent) {
		order_txn_num = intent.getStringExtra("number");
		email = intent.getStringExtra("email");
		user_name = intent.getStringExtra("user_name");
		user_address = intent.getStringExtra("user_address");
		user_city = intent.getStringExtra("user_city");
		user_state = intent.getStringExtra("user_state");
		user_pin = intent.getStringExtra("user_pin");
		user_mobile = intent.getStringExtra("user_mobile");
		item_list = intent.getStringArrayListExtra("item");
		qty_list = intent.getStringArrayListExtra("qty");
		price_list = intent.getStringArrayListExtra("price");
		shop_list = intent.getStringArrayListExtra("shop");
		desc_list = new ArrayList<String>();
		for (String price : price_list) {
			desc_list.add("");
			amount = amount + Double.valueOf(price).intValue();
		}
	}
}
