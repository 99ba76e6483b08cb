package in.findable.india.android.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.findable.india.R;
import in.findable.india.SearchforMallAndShops.SearchforShopsMalls;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.GlobalDataStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Product search as the user types. "fromPage" is "Home_Search", "shop" (with "shop_id"), "mall"
 * (with "mall_id", which holds the mall name), "OrderNow", or absent. A pick opens the search
 * results near the user, except for "OrderNow", where the product is written to the
 * "prodDetailsforOrderNow" preferences and the screen returns RESULT_OK.
 */
public class productSearch extends AppCompatActivity {

    Context context;
    { context = this; }

    RelativeLayout withdata, withnodata;
    AutoCompleteTextView ed;
    ListView lv;
    String frompage = "", shop_id = "", mall_name = "";
    String aa = "";
    String url = "";
    ArrayList<String> names = new ArrayList<String>();
    ArrayList<String> ids = new ArrayList<String>();
    ArrayList<String> brands = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_mall_shops);

        ed = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView12);
        withdata = (RelativeLayout) findViewById(R.id.withdata);
        withnodata = (RelativeLayout) findViewById(R.id.nodata);
        lv = (ListView) findViewById(R.id.List);

        // SpeedDialActivity sends no extras, so a missing fromPage is a plain search.
        frompage = getIntent().getStringExtra("fromPage");
        if (frompage == null) {
            frompage = "Home_Search";
        }
        ed.setHint("Search for any product near you");
        if (frompage.equals("shop")) {
            shop_id = getIntent().getStringExtra("shop_id");
            ed.setHint("Search for products in this store");
        }
        if (frompage.equals("mall")) {
            mall_name = getIntent().getStringExtra("mall_id");
            ed.setHint("Search for products in this mall/market");
        }

        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Words of the query are joined with AND for the search server
                aa = ed.getText().toString().trim().replace(" ", "+AND+");
                new paserdata().execute(aa);
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position);
            }
        });
    }

    /**
     * Limits the query to the one shop or mall in those modes.
     */
    private String inScope(String query) {
        if (frompage.equals("shop")) {
            query = query + "%20AND%20shop_id:" + shop_id;
        }
        if (frompage.equals("mall")) {
            try {
                query = query + "%20AND%20market_name:%22" + URLEncoder.encode(mall_name, "UTF-8") + "%22";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return query;
    }

    private void pick(int position) {
        String name = names.get(position);
        if (frompage.equals("OrderNow")) {
            SharedPreferences prodDetailsforOrderNow = context.getSharedPreferences("prodDetailsforOrderNow", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prodDetailsforOrderNow.edit();
            edit.putString("prod_name", name);
            edit.putString("prod_id", ids.get(position));
            edit.putString("prod_brand", brands.get(position));
            edit.commit();
            setResult(RESULT_OK);
            finish();
            return;
        }
        // The pick opens the search bar's results (products and shops) in ShopNearMeSwipeableMaterial,
        // within the one shop or mall in those modes.
        String query = inScope("name:" + SearchforShopsMalls.encodeQueryTerms(name.trim().replace(" ", "+AND+")));
        String select = "http://search.example:8983/solr/catalog/select?&q=" + query + "&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc";
        String near = "&d=100&rows=10&group=true&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D&pt="
                + GlobalDataStore.GET_LAT + "," + GlobalDataStore.GET_LNG + "&q.op=AND";
        Intent intent = new Intent(context, ShopNearMeSwipeableMaterial.class);
        intent.putExtra("From_Page", "Home_Screen");
        intent.putExtra("Source", "App");
        intent.putExtra("search_string", name);
        intent.putExtra("catname", name);
        intent.putExtra("title", name);
        intent.putExtra("myLat", GlobalDataStore.GET_LAT);
        intent.putExtra("myLng", GlobalDataStore.GET_LNG);
        intent.putExtra("url", select + "&fl=*,distance:geodist()&group.field=django_id" + near);
        intent.putExtra("shopUrl", select + "&fl=shop_id,shop_name,location_name,distance,lat_lng,phone,address,slug,category_name,category_split,distance:geodist()&group.field=shop_id" + near);
        startActivity(intent);
    }

    /**
     * One search per text change. Each task keeps its own lists and hands them to the screen only
     * when it finishes.
     */
    public class paserdata extends AsyncTask<String, Integer, JSONArray> {

        ArrayList<String> newNames = new ArrayList<String>();
        ArrayList<String> newIds = new ArrayList<String>();
        ArrayList<String> newBrands = new ArrayList<String>();

        @Override
        protected JSONArray doInBackground(String... params) {
            String query = inScope("name:" + SearchforShopsMalls.encodeQueryTerms(params[0]));
            url = "http://search.example:8983/solr/catalog/select?q=" + query + "&wt=json&json.nl=flat&indent=true&group=true&group.field=django_id&group.main=true&fl=name,django_id,brand_name&rows=30&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D&pt=" + GlobalDataStore.GET_LAT + "," + GlobalDataStore.GET_LNG;
            try {
                JSONObject json = new GetJSONAfterAuthentication(url, context).getJSONobj();
                JSONArray docs = json.getJSONObject("response").getJSONArray("docs");
                for (int i = 0; i < docs.length(); i++) {
                    JSONObject c = docs.getJSONObject(i);
                    newNames.add(c.getString("name"));
                    newIds.add(c.getString("django_id"));
                    newBrands.add(c.optString("brand_name"));
                }
                return docs;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONArray docs) {
            // A failed search leaves the list as it was.
            if (docs == null) {
                return;
            }
            names = newNames;
            ids = newIds;
            brands = newBrands;
            if (docs.length() == 0) {
                withdata.setVisibility(View.INVISIBLE);
                withnodata.setVisibility(View.VISIBLE);
                TextView noData = (TextView) findViewById(R.id.no_login);
                noData.setText("Sorry! No products ");
            } else {
                withdata.setVisibility(View.VISIBLE);
                withnodata.setVisibility(View.INVISIBLE);
            }
            lv.setAdapter(new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, names) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView text = (TextView) view.findViewById(android.R.id.text1);
                    text.setTextColor(Color.BLACK);
                    return view;
                }
            });
        }
    }
}
