/*
 * Shows the product lines of one order. onCreate reads the order id and a timestamp from the
 * launching Intent, shows the timestamp, and getdata fetches the order with an HTTP GET on a new
 * thread. Each element of the response's "products" array becomes a ViewOrderModel posted through
 * handler, which runs on the main thread, appends it to modelsArrayList and calls
 * notifyDataSetChanged. MyAdapter reads modelsArrayList directly, and only the main thread touches
 * that list.
 */
package in.findable.india.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import in.findable.india.R;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ViewOrderDetails extends Activity {

	ListView list;

	public int id = 0;
	/**
	 * The worker writes this status and starts at 0. If reading the status line throws, the old
	 * value stays, so rows are added only after a 200 is actually read.
	 */
	public int responseCode = 0;
	final Context context = this;
	String timsetamp_value = "";
	String response_str = "";

	/**
	 * The worker thread overwrites these scratch fields for each product, and their current values
	 * are passed into a new ViewOrderModel before it is posted.
	 */
	String prd_id = "";
	String brand = "";
	String product = "";
	String qtty = "";

	private MyAdapter adapter;
	TextView recentOrderText;

	ArrayList<ViewOrderModel> modelsArrayList = new ArrayList<ViewOrderModel>();

	/**
	 * The handler is created while the activity is built on the main thread, so handleMessage runs
	 * there. Messages cannot be handled until onCreate returns, and by then adapter is assigned,
	 * even though the fetch starts first.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			try {
				modelsArrayList.add((ViewOrderModel) msg.obj);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_order_details);

		Intent I = getIntent();
		// A missing extra yields 0, which getdata treats as no order: no request is made and the
		// list stays empty.
		id = I.getIntExtra("id", 0);
		timsetamp_value = I.getStringExtra("timestamp");
		System.out.println("iiiiiiiiiiiiiiiiiiiiiiiiiiiiddddddddddddddddddddddddd"
				+ id);

		recentOrderText = (TextView) findViewById(R.id.recentorder);
		recentOrderText.setText(timsetamp_value);

		onpreexecute();
		// list items
		list = (ListView) findViewById(R.id.orderListView);
		adapter = new MyAdapter(this, R.layout.view_order_details_row);
		list.setAdapter(adapter);

	}

	private void onpreexecute() {
		getdata();

	}

	private void getdata() {
		if (id != 0) {
			(new Thread(new Runnable() {

				@Override
				public void run() {
					String orderitemAPI = "http://www.shop.example/orders/orders/"
							+ id + "/";

					DefaultHttpClient httpClient1 = new DefaultHttpClient();
					HttpGet httpGet1 = new HttpGet(orderitemAPI);
					Log.v("My URL", orderitemAPI);
					System.out.println("--HTTP GET------" + httpGet1);

					try {
						HttpResponse orderitemresponse;
						orderitemresponse = httpClient1.execute(httpGet1);
						try {

							responseCode = orderitemresponse.getStatusLine()
									.getStatusCode();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Any other status skips parsing, and the list stays empty with nothing
						// shown to the user.
						if (responseCode == 200) {
							System.out.println("--responseCode-----"
									+ responseCode);
							Log.d("Res code", "response code is " + responseCode);

							response_str = EntityUtils
									.toString(orderitemresponse.getEntity());
							JSONObject jsono = new JSONObject(response_str);
							String result = jsono.toString();
							JSONObject jsonObject = new JSONObject(result);
							JSONArray jsonarray = jsonObject
									.getJSONArray("products");
							int length = jsonarray.length();
							System.out.println("the length is +" + length);

							// For an array of 3 products, 3 messages are sent and the rows appear
							// in array order. If an element lacks id, brand, product or quantity,
							// a JSONException ends the loop at the outer catch, and rows already
							// posted remain.
							for (int i = 0; i < length; i++) {

								JSONObject j = jsonarray.getJSONObject(i);

								prd_id = j.get("id").toString();
								brand = j.get("brand").toString();
								product = j.get("product").toString();
								qtty = j.get("quantity").toString();

								System.out.println("data is" + prd_id + " / "
										+ brand + " / " + product + " / "
										+ qtty);

								// Price is passed as null because the response fields read here
								// carry none.
								handler.obtainMessage(0, new ViewOrderModel(prd_id,
										brand, product, qtty, null)).sendToTarget();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			})).start();
		}
	}

	class MyAdapter extends ArrayAdapter<ViewOrderModel> {

		LayoutInflater inflater;

		public MyAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Because count and items come from modelsArrayList, the ArrayAdapter's own storage stays
		 * empty, and notifyDataSetChanged makes the ListView query these methods again.
		 */
		@Override
		public int getCount() {
			return modelsArrayList.size();
		}

		@Override
		public ViewOrderModel getItem(int position) {
			return modelsArrayList.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each call inflates a new row and binds it from modelsArrayList at this position.
			View v = ((Activity) context).getLayoutInflater().inflate(
					R.layout.view_order_details_row, null, true);
			AdapterHolder adapterHolder = new AdapterHolder();

			adapterHolder.model = modelsArrayList.get(position);
			adapterHolder.qty = (TextView) v.findViewById(R.id.itemQty);
			adapterHolder.Product = (TextView) v.findViewById(R.id.itemName);
			adapterHolder.brand = (TextView) v.findViewById(R.id.itemPrice);

			adapterHolder.qty.setText(modelsArrayList.get(position).Qty());
			adapterHolder.Product.setText(modelsArrayList.get(position)
					.Product());
			adapterHolder.brand.setText(modelsArrayList.get(position).Brand());

			// The model is set as the tag of each text view, and the holder as the tag of the row,
			// so code holding a view can get back its item.
			adapterHolder.qty.setTag(adapterHolder.model);
			adapterHolder.Product.setTag(adapterHolder.model);
			adapterHolder.brand.setTag(adapterHolder.model);

			v.setTag(adapterHolder);
			return v;
		}

		public class AdapterHolder {
			TextView qty;
			TextView Product;
			TextView brand;
			Button button;
			ViewOrderModel model;
		}

	}

}
