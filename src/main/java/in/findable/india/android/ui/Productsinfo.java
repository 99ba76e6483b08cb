/*
 * Shows one shop's products in a grid. onCreate reads the shop id from the launching intent, shows
 * a progress dialog and calls getprod. getprod fetches the shop record on a background thread,
 * then on a second thread queries products using the shop's slug, coordinates and the startcount
 * offset. That response is stored in the shared foundJsonObject field, and message 0 wakes handler
 * on the UI thread. handler appends each product to the model lists and rebinds the grid, and
 * handler1 dismisses the dialog after parsing or after a failed fetch. SendData opens
 * ProductDetailScreen for the product attached to a clicked view.
 */
package in.findable.india.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import in.findable.india.R;
import in.findable.india.android.data.SearchedListRowItems;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.ProductInfoModel;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Productsinfo extends Activity {
    public Activity activity;
    public String item = "";
    public String prod_name = "";
    public String prod_price = "";
    public String prod_image = "";
    public ArrayList<String> namelist = new ArrayList<String>();
    public ArrayList<String> pricelist = new ArrayList<String>();
    /**
     * imagelist, shopcountlist and pklist each gain one entry per parsed product, in response
     * order. They are never cleared, so a later fetch appends to the earlier rows.
     */
    public ArrayList<String> imagelist = new ArrayList<String>();
    public ArrayList<Integer> shopcountlist = new ArrayList<Integer>();
    public ArrayList<Integer> pklist = new ArrayList<Integer>();
    public String shop_count = "";
    public String item_pk = "";
    public int item_pk1 = 0;
    public int shop_coun1 = 0;
    public String productsAPI = ApiListStorage.nearByProductsAPI;
    public String shop_slug = "";
    public String shop_lat = "";
    public String shop_long = "";
    /**
     * Sent as the start parameter of the products query: 0 for the first request, and 12 after
     * loadNextProducts.
     */
    public int startcount=0;
    public final Context context = this;
    public String result = "";
    private LinkedList<String> mListItems;
    private ArrayAdapter<String> mAdapter;
    private GridView mGridView;
    /**
     * Backing list for the grid adapter, holding one ProductInfoModel per product; it accumulates
     * across fetches.
     */
    ArrayList<ProductInfoModel> productinfoModel = new ArrayList<ProductInfoModel>();
    int id;
    ProgressDialog pDialog;
    /**
     * Shared between the worker threads in getprod and handler: the products response is stored
     * here before message 0 is sent.
     */
    JSONObject foundJsonObject;
    SearchedListRowItems selectedItem;
    ArrayList<String> arrayOfList;
    GridView gv;
    GlobalDataStore globalData;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra yields 0, and getprod then fetches nothing.
        id = intent.getIntExtra("shop_id", 0);
        System.out.println("yaaaaaaaaaaaaaaaaaaa got the id" + id);
        setContentView(R.layout.prod_grid);
        gv = (GridView) findViewById(R.id.gridView12);
        // Must run after gv is looked up, because handler later binds its adapter to gv.
        onpreexecute();
        System.out.println("intent reached");
        id = intent.getIntExtra("shop_id", 0);

    }

    /**
     * Re-runs the whole two-step fetch with offset 12, and the new products are appended after the
     * existing grid rows. Repeated calls keep requesting offset 12 rather than advancing.
     */
    public void loadNextProducts() {
        startcount=12;
        startcount=12;
        getprod();
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * touch gv. Products come from result.item_data, and a result.count of 0 adds nothing.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                result = foundJsonObject.toString();
                JSONObject jObject = new JSONObject(result);
                JSONObject jObject2=(JSONObject)jObject.get("result");
                JSONArray jArray = jObject2.getJSONArray("item_data");
                System.out.println("Array is" + jArray);
                int count = Integer.parseInt(jObject2.get("count").toString());
                System.out.println(count);
                result = "success";
                if (count!= 0) {

                    int size = jArray.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject objectInArray = jArray.getJSONObject(i);
                        prod_name=objectInArray.get("name").toString();
                        System.out.println("Product name is    "+prod_name);
                        prod_price=objectInArray.get("price").toString();
                        System.out.println("product price is:"+prod_price);
                        prod_image = objectInArray.get("image").toString();
                        // Turns the JSON text of the image field into a bare path: for example
                        // ["a\/b.jpg"] loses its brackets, has \/ unescaped and its quotes
                        // removed, giving a/b.jpg.
                        prod_image = prod_image.replaceAll("\\[", "").replaceAll("\\]", "");
                        prod_image = prod_image.replace("\\/", "/");
                        prod_image = prod_image.replace("\"", "");
                        System.out.println("Prod image is" + prod_image);
                        imagelist.add(prod_image);
                        shop_count = objectInArray.get("shop_count").toString();
                        // A non-numeric shop_count or pk throws into the catch, which keeps the
                        // products already added and skips the rest.
                        shop_coun1 = Integer.parseInt(shop_count);
                        System.out.println("shop count is " + shop_coun1);
                        shopcountlist.add(shop_coun1);
                        item_pk = objectInArray.get("pk").toString();
                        item_pk1 = Integer.parseInt(item_pk);
                        System.out.println("item pk is " + item_pk1);
                        pklist.add(item_pk1);
                        productinfoModel.add(new ProductInfoModel(prod_name, prod_price, item_pk, prod_image));
                        System.out.println("product urlllllllllllllllllllll is:"+prod_image);
                        System.out.println("product url is:"+imagelist);
                        // A new adapter is built and set after each product, so when the loop ends
                        // the grid shows the whole accumulated list.
                        ProductGridViewAdapter adapter = new ProductGridViewAdapter(Productsinfo.this, productinfoModel, imagelist);
                        gv.setAdapter(adapter);


                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on both success and failure, so the dialog is dismissed once parsing
                // finishes.
                handler1.sendEmptyMessage(1);
            }
        }
    };
    public void SendData(View v) {
        // Expects the clicked view's tag to hold a ProductInfoModel; any other tag makes this cast
        // throw.
        ProductInfoModel productinfoData = (ProductInfoModel) v.getTag();

        String getName = productinfoData.Name();
        String getPrice = productinfoData.Price();
        String getpk = productinfoData.pk();
        Intent intent = new Intent(this, ProductDetailScreen.class);
        intent.putExtra("name", getName);
        intent.putExtra("price", getPrice);
        intent.putExtra("productPK", getpk);
        intent.putExtra("infoActivity", "infoActivity");
        startActivity(intent);

    }

    /**
     * Dismisses the progress dialog. It is triggered from handler's finally block and from either
     * fetch thread on error.
     */
    Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {
            pDialog.dismiss();
        }
    };
    private void getprod() {

        if (id != 0) {
            Thread background = new Thread(new Runnable() {
                public void run() {
                    try {
                        String shopAPI = "http://marketplace.example/shops/" + id + "/";
                        foundJsonObject = new GetJSONAfterAuthentication(shopAPI,Productsinfo.this).getJSONobj();
                        String result = foundJsonObject.toString();
                        JSONObject jObject = new JSONObject(result);
                        // The shop record's id gates the product query: an id of 0 only logs and
                        // starts no second request.
                        int count = Integer.parseInt(jObject.get("id").toString());
                        System.out.println(count);
                        if (count != 0) {
                            System.out.println("prrrrrrrrrrrrrooooooooducts inside");
                            shop_slug = jObject.get("slug").toString();
                            System.out.println("shop slug is:" + shop_slug);
                            shop_lat = jObject.get("lat").toString();
                            shop_long = jObject.get("lng").toString();
                            // This thread reads the slug, lat and lng fields stored just above, so
                            // they must be set before it starts.
                            Thread background = new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        // For example, slug s with startcount 0 appends
                                        // sh[]=s&start=0&lng=<lng>&lat=<lat> to the search path.
                                        productsAPI = ApiListStorage.productSearchServer + "/v1/products/?path=search&sh[]=" + shop_slug + "&start=" + startcount + "&lng=" + shop_long + "&lat=" + shop_lat;
                                        foundJsonObject = new GetJSONAfterAuthentication(productsAPI,Productsinfo.this).getJSONobj();
                                        // Message 0 hands foundJsonObject to handler, which parses
                                        // it on the UI thread.
                                        handler.sendEmptyMessage(0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        handler1.sendEmptyMessage(1);
                                    }
                                }
                            });
                            background.start();
                        } else {
                            System.out.println(" product not found");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler1.sendEmptyMessage(1);
                    }
                }

            });
            background.start();
        }
    }

    private void onpreexecute() {
        // The dialog is created before getprod starts any thread, so handler1 has a dialog to
        // dismiss.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(true);
        pDialog.show();
        getprod();
    }
}
