package in.findable.india.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import in.findable.india.R;
import in.findable.india.cart.CartModel;
import in.findable.india.cart.MyCartHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Summary of the order that FindableAddress has just created, and the step to payment. "Pay" posts
 * one order item per cart line and then opens WebviewActivity, which posts the order to PayU.
 * The item, qty, price, desc and shop lists are parallel: index i is one cart line.
 */
public class OrderFindable extends Activity {

	Context context = this;
	String order_txn_num = "", order_id = "", email = "", mobile = "";
	String user_name = "", user_address = "", user_city = "", user_state = "", user_pin = "", user_mobile = "";
	int amount = 0, delivery_amount = 0;
	ArrayList<String> item_list, qty_list, price_list, desc_list, shop_list;
	String ordersitemAPI = "https://api3.shop.example/v1/ordersitem/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_findable);
		readOrder(getIntent());
		showOrder();
	}

	void readOrder(Intent intent) {
		order_txn_num = intent.getStringExtra("order_txn_num");
		order_id = intent.getStringExtra("order_id");
		email = intent.getStringExtra("email");
		mobile = intent.getStringExtra("mobile");
		amount = intent.getIntExtra("amount", 0);
		delivery_amount = intent.getIntExtra("delivery_amount", 0);
		user_name = intent.getStringExtra("user_name");
		user_address = intent.getStringExtra("user_address");
		user_city = intent.getStringExtra("user_city");
		user_state = intent.getStringExtra("user_state");
		user_pin = intent.getStringExtra("user_pin");
		user_mobile = intent.getStringExtra("user_mobile");
		item_list = intent.getStringArrayListExtra("item_list");
		qty_list = intent.getStringArrayListExtra("qty_list");
		price_list = intent.getStringArrayListExtra("price_list");
		desc_list = intent.getStringArrayListExtra("desc_list");
		shop_list = intent.getStringArrayListExtra("shop_list");
	}

	void showOrder() {
		TextView number = (TextView) findViewById(R.id.order_findable_number);
		number.setText("Order " + order_txn_num);
		TextView address = (TextView) findViewById(R.id.order_findable_address);
		address.setText(user_name + "\n" + user_address + "\n" + user_city + ", " + user_state + " - " + user_pin + "\n" + user_mobile);

		// A line without a description (every product line from the cart) shows the product's name
		// from the cart on the phone, or its item id when the line is not there.
		List<CartModel> cart = new MyCartHelper(this).getAllItems();
		ArrayList<String> lines = new ArrayList<String>();
		for (int i = 0; i < item_list.size(); i++) {
			String name = desc_list.get(i);
			if (name.equals("") || name.equals("null")) {
				name = "Item " + item_list.get(i);
				for (CartModel line : cart) if (item_list.get(i).equals(line.getItemId())) name = line.getItemName();
			}
			lines.add(name + "   x" + qty_list.get(i) + "   Rs. " + price_list.get(i));
		}
		ListView items = (ListView) findViewById(R.id.order_findable_items);
		items.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));

		TextView total = (TextView) findViewById(R.id.order_findable_amount);
		total.setText("Items: Rs. " + amount + "\nDelivery: Rs. " + delivery_amount + "\nTotal: Rs. " + (amount + delivery_amount));
	}

	public void payNow(View v) {
		v.setEnabled(false);
		new Thread(new Runnable() {
			public void run() {
				for (int i = 0; i < item_list.size(); i++) {
					JSONObject jsonPostObject = new JSONObject();
					try {
						jsonPostObject.put("order", order_id);
						// A custom line has no product: its item is JSON null.
						jsonPostObject.put("item", item_list.get(i).equals("null") ? JSONObject.NULL : item_list.get(i));
						jsonPostObject.put("qty", qty_list.get(i));
						jsonPostObject.put("price", price_list.get(i));
						jsonPostObject.put("shop", shop_list.get(i));
						jsonPostObject.put("product_name", desc_list.get(i));
						jsonPostObject.put("active", "active");
					} catch (JSONException e) {
						e.printStackTrace();
						jsonPostObject = null;
					}
					if (jsonPostObject != null) {
						new OrderItemManager(OrderFindable.this, ordersitemAPI, jsonPostObject);
					}
				}
				payHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent(context, WebviewActivity.class);
			intent.putExtra("user_name", user_name);
			intent.putExtra("user_mobile", user_mobile);
			intent.putExtra("order", order_txn_num);
			intent.putExtra("amount", String.valueOf(amount + delivery_amount));
			intent.putExtra("email", email);
			intent.putExtra("suces", order_id);
			intent.putExtra("itemstotal", String.valueOf(item_list.size()));
			// Shown on SuccessOrder as the delivery day and time.
			intent.putExtra("fromdate", new SimpleDateFormat("dd MMM yyyy").format(new Date()));
			intent.putExtra("time", "Delivery within 3 hrs.");
			startActivity(intent);
		}
	};
}
