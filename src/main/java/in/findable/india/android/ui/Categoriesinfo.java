/*
 * Lists the distinct category names sold by one shop and opens a product listing for the category
 * the user picks. onCreate reads shop_id, attaches a progress footer and an adapter over
 * categoryinfoModel, then calls getcategory, which fetches grouped category names on a worker
 * thread. That thread posts to handler, which appends the models on the main thread, and handler1
 * removes the footer after either a successful or a failed fetch. SendData receives a row view
 * whose tag holds the model set by CategorylistAdapter and starts NewProductListingActivity with
 * that category and shop.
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
import in.findable.india.android.utils.CategoriesInfoModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Categoriesinfo extends Activity {
    public String category="", shop_slug = "", shop_lat = "", shop_long = "",categoryname="",categorycat="",result="", intid = "", ShopsAPI = "";
    int id;
    public String shop_name = "", shop_zone =  "";
    JSONObject foundJsonObject;
    JSONArray FilterFields;
    public ArrayList<String> categorylist = new ArrayList<String>();
    ArrayList<CategoriesInfoModel> categoryinfoModel = new ArrayList<CategoriesInfoModel>();
    CategorylistAdapter adapter;
    public final Context context = this;
    ProgressDialog pDialog;
    ListView lv;
    RelativeLayout footer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        // shop_id defaults to 0 when absent; getcategory does nothing for 0, so no fetch runs and
        // the footer is never removed.
        id = i.getIntExtra("shop_id",0);
        System.out.println("yaaaaaaaaaaaaaaaaaaa got shop the id" + id);
        setContentView(R.layout.category_list_view);
        lv = (ListView) findViewById(R.id.list);

        //Inflating new footer of type RelativeLayout
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        footer = (RelativeLayout) inflater.inflate(R.layout.footer_progressbar, null);
        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        lv.addFooterView(footer);

        // The adapter wraps the same list that handler appends to, so new models appear in the
        // list.
        adapter = new CategorylistAdapter(Categoriesinfo.this, categoryinfoModel);
        lv.setAdapter(adapter);
        getcategory();
    }
    /**
     * Runs on the main thread after the fetch and appends one model per returned doc. The footer
     * is removed here only when FilterFields is non-null; a failed fetch removes it from the
     * catch in getcategory.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (FilterFields != null) {
                    int size = FilterFields.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject obj = FilterFields.getJSONObject(i);
                        // Docs without a category_name field are skipped, so the list can be
                        // shorter than the docs array.
                        if (!obj.has("category_name")) continue;
                        categoryname = obj.getString("category_name");
                        System.out.println("brand name is:" + categoryname);
                        categoryinfoModel.add(new CategoriesInfoModel(
                                categoryname));
                    }
                    // The footer is removed only after the loop has appended every model.
                    handler1.sendEmptyMessage(1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    Handler handler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            lv.removeFooterView(footer); // Remove the footerview from listview
        }
    };


    public void SendData(View v) {
        CategoriesInfoModel model = (CategoriesInfoModel) v.getTag();
        String getCategoryName = model.CategoryName();
        // The shop id is sent as a string extra, for example 42 becomes "42".
        intid = String.valueOf(id);
        System.out.println("category name and cat" +  getCategoryName);

        FlurryAgent.logEvent("User clicked on particular category with name :" + getCategoryName + " with shop name: " + shop_name + " on Shop Activity");

        Intent intent = new Intent(this, NewProductListingActivity.class);
        intent.putExtra("search_string", getCategoryName);
        intent.putExtra("shop_id", intid);
        intent.putExtra("shop_name", shop_name);
        intent.putExtra("From_Page", "Categoriesinfo");
        startActivity(intent);
    }
    private void getcategory() {
        // Without a shop id there is nothing to query, so no thread starts.
        if(id != 0) {

            new Thread(new Runnable() {
                public void run() {

                    try {
                        //URL of the product search API
                        String UrlForProductSearch = "http://search.example:8983/solr/products/select?q=shop_id:" + id + "&wt=json&json.nl=flat&indent=true&fl=category_name&group.main=true&group=true&group.field=category_name&sort=category_name+asc&rows=20000";
                        GetJSONAfterAuthentication findableProductSearchAPI = new GetJSONAfterAuthentication(
                                UrlForProductSearch, Categoriesinfo.this);
                        foundJsonObject = findableProductSearchAPI.getJSONobj();
                        JSONObject dataresult = (JSONObject) foundJsonObject.get("response");
                        // The category docs are read from response.docs of the parsed JSON; a
                        // missing key throws and is handled by the catch below.
                        FilterFields = (JSONArray) dataresult.get("docs");
                        System.out.println("resultFuck>>>>>. " + FilterFields);
                        // Hands the parsed array to the main thread. Any failure before this point
                        // removes the footer from the catch below.
                        handler.sendEmptyMessage(0);

                    } catch (
                            Exception ex
                            ) {
                        ex.printStackTrace();
                        handler1.sendEmptyMessage(1);
                    }
                }
            }).start();
        }

    }
}
