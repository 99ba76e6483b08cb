/*
 * Lists the brands stocked by one shop and opens a product search for a brand the user taps.
 * onCreate reads the shop id from the intent, shows the list with a loading footer, and calls
 * getbrands, which runs the search request on a new thread. That thread stores the response's docs
 * in FilterFields and signals handler. On the main thread, handler appends one BrandsInfoModel per
 * brand to the list the adapter was built on, then signals handler1 to drop the footer. SendData
 * passes the tapped brand, the shop id and shop_name to NewProductListingActivity.
 */
package in.findable.india.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;

import in.findable.india.R;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.utils.BrandsInfoModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Brandsinfo extends Activity {

	public String brands = "";
	public String brandsname = "";
	public String brandslug = "";

	public String ShopsAPI = "";
	public String shop_name = "";
	public String shop_zone = "";
	public String result = "";
	public String shop_slug = "";
	public String shop_lat = "";
	public String shop_long = "";
	/**
	 * Written by the fetch thread and read by handler after its message, so the message send
	 * orders the write before the read.
	 */
	JSONObject foundJsonObject;
	JSONArray FilterFields;
	ListView lv;
	BrandlistAdapter adapter;
	/**
	 * The same list object the adapter receives in onCreate; handler only appends to it.
	 */
	ArrayList<BrandsInfoModel> brandsinfoModel = new ArrayList<BrandsInfoModel>();
	public final Context context = this;
	RelativeLayout footer;
	ProgressDialog pDialog;

	/**
	 * Stays 0 when the intent has no shop_id extra. getbrands then starts no fetch and the footer
	 * stays.
	 */
	int id;
	String intid;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		id = getIntent().getIntExtra("shop_id", 0);
		System.out.println("yaaaaaaaaaaaaaaaaaaa got shop the id" + id);
		setContentView(R.layout.brands_list_view);
		lv = (ListView) findViewById(R.id.lvbrand);
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footer = (RelativeLayout) vi.inflate(R.layout.footer_progressbar, null);
		lv.addFooterView(footer);

		// The adapter wraps the still-empty list before the fetch starts, so rows appear as
		// handler fills it.
		adapter = new BrandlistAdapter(this, brandsinfoModel);
		lv.setAdapter(adapter);

		getbrands();

	}

	/**
	 * Removes the loading footer, once the brand rows have been parsed or the fetch has failed.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			lv.removeFooterView(footer);
		}
	};

	/**
	 * Built on the main thread during construction, so it runs there. It reads FilterFields, which
	 * the fetch thread fills. A row without brand_name is skipped; any other exception on a row stops
	 * the loop, and the footer then stays.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (FilterFields != null) {
					for (int i = 0, size = FilterFields.length(); i < size; i++) {
						JSONObject outObj = FilterFields.getJSONObject(i);
						if (!outObj.has("brand_name")) continue;
						brandsname = outObj.getString("brand_name");
						System.out.println("brand name is:" + brandsname);

						brandsinfoModel.add(new BrandsInfoModel(brandsname));

					}
					handler1.sendEmptyMessage(1);
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

		}
	};

	/**
	 * Reads the BrandsInfoModel stored as the tapped view's tag. The int shop id is sent on as a
	 * string extra.
	 */
	public void SendData(View v) {
		BrandsInfoModel model = (BrandsInfoModel) v.getTag();
		String getBrandsName = model.BrandsName();
		intid = String.valueOf(id);
		FlurryAgent.logEvent("User clicked on particular brand with name :"
				+ getBrandsName +" with shop name: "+ shop_name + " on Shop Activity");

		Intent n = new Intent(this, NewProductListingActivity.class);
		n.putExtra("search_string", getBrandsName);
		n.putExtra("shop_id", intid);
		n.putExtra("shop_name", shop_name);
		n.putExtra("From_Page", "Brandsinfo");
		startActivity(n);

	}

	private void getbrands() {

		// Zero means no shop id was passed, so no request is made.
		if (id != 0) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// Filters on this shop's id and groups on brand_name, so each brand comes
						// back once. Results are sorted by brand_split ascending, up to 20000
						// rows.
						String productsAPI="http://search.catalog.example:8983/solr/catalog/select?q=shop_id:"+id+"&wt=json&json.nl=flat&indent=true&fl=brand_name&group.main=true&group=true&group.field=brand_name&sort=brand_split+asc&rows=20000";

						// A blocking network call, which is why it runs off the main thread.
						foundJsonObject = new GetJSONAfterAuthentication(productsAPI,
								Brandsinfo.this).getJSONobj();

						// Solr puts result documents under response.docs. Any missing key throws,
						// and then only the loading footer is removed.
						JSONObject dataresult = (JSONObject) foundJsonObject.get("response");
						FilterFields = (JSONArray) dataresult.get("docs");
						System.out.println("resultFuck>>>>>. " + FilterFields);
						handler.sendEmptyMessage(0);

					} catch (Exception e) {
						e.printStackTrace();
						// On any failure only the footer is removed, leaving an empty list.
						handler1.sendEmptyMessage(1);
					}
				}

			}).start();
		}
	}

}
