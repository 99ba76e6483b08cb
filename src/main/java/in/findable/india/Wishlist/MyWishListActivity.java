/*
 * Shows the saved wishlist as a grid and sends it to a remote wishlist API. onCreate collects item
 * ids from the local SQLite table, shows a progress dialog that cannot be dismissed, and starts a
 * background thread. For each id that thread queries a search endpoint and posts the parsed
 * product to the UI thread for the grid adapter. Tapping a product puts its key on the application
 * object and opens the detail screen. The cart button reads user details from shared preferences
 * and starts a second thread that posts every stored item id and writes the returned API id back
 * to the local row.
 */
package in.findable.india.Wishlist;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.ui.ProductDetailScreen;
import in.findable.india.android.ui.WishManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWishListActivity extends Activity {

    WishAdapter wAdapter;
    Context context;
    ArrayList<WishlistModel> wishData;
    TextView wishListHeader;
    GridView wishListGrid;
    MySqliteHelper db;
    ArrayList<String> wishListIds;
    /**
     * The item id is appended right after q=django_id:, so each request asks for one product.
     * group.main=true makes the grouped result come back as the flat response.docs array that
     * makeGetRequest reads.
     */
    final String wishListUrl = "http://search.shop.example:8983/solr/catalog/select?fl=*&wt=json&indent=true&group=true&group.main=true&group.field=django_id&q=django_id:";


    JSONArray docs;
    ProgressDialog progressDialog;

    /**
     * AddtoCart sets these on the UI thread before starting WishListSync. sync reads findableID,
     * so the value has to be in place before that thread runs.
     */
    String getName,getPrice,getpk,userName,facebookID,findableID;

    public MyWishListActivity(){
        // context is fixed here so that the adapter, database helper and dialog all use this
        // Activity.
        context = this;  //Means "This Activity"
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wish_list);

        wishData = new ArrayList<WishlistModel>();
        wishListHeader = (TextView)findViewById(R.id.wishListHeader);
        wishListGrid = (GridView)findViewById(R.id.wishListGrid);
        wAdapter = new WishAdapter(context,wishData);
        wishListGrid.setAdapter(wAdapter);
        db = new MySqliteHelper(context);

        wishListIds = new ArrayList<String>();


        // Copies each stored row's item id into wishListIds in table order. The loading thread
        // later walks this list to fetch one product per id.
        for (int i=0;i<db.getAllGroups().size();i++){
            System.out.println("db--"+db.getAllGroups().get(i).getItemId());
            wishListIds.add(db.getAllGroups().get(i).getItemId());
        }

        for (int i=0;i<wishListIds.size();i++){
            System.out.println("wishlist--ids--"+wishListIds.get(i));
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // Only the loading thread's final UI-thread callback closes this dialog.
        progressDialog.setCancelable(false);

        WishListData w = new WishListData();
        // The network calls run on a separate thread because Android throws if network I/O is done
        // on the main thread.
        Thread t = new Thread(w);
        t.start();

    }


    /**
     * Fetches one search result synchronously and turns each returned document into a
     * WishlistModel. name, thumbnail, django_id and brand_name are read with getString, so a
     * document missing any of them throws and ends the loop for that response. price uses
     * optString and becomes an empty string when it is absent. Every exception is printed and
     * swallowed, so one failing id does not stop the caller's loop.
     */
    void makeGetRequest(String url){
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(url);
        try{
            HttpResponse response = client.execute(request);
            Log.d("Response", response.toString());
            HttpEntity entity = response.getEntity();
            String responseBody =  EntityUtils.toString(entity);
            JSONObject responseObj = new JSONObject(responseBody);
            docs = responseObj.getJSONObject("response").getJSONArray("docs");
            for(int i =0;i<docs.length();i++){
                JSONObject jobj= docs.getJSONObject(i);
                String name = jobj.getString("name");
                String price = jobj.optString("price");
                String image = jobj.getString("thumbnail");
                System.out.println("image--"+image);
                String itemId = jobj.getString("django_id");
                String brand = jobj.getString("brand_name");

                // item is final so the Runnable can capture it. wishData is changed only on the UI
                // thread, which is also where the adapter reads it.
                final WishlistModel item = new WishlistModel(name,itemId,brand,image,price);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wishData.add(item);
                        wAdapter.notifyDataSetChanged();
                    }
                });

            }


        }catch(Exception e){
            e.printStackTrace();

        }
    }

    class WishListData implements Runnable{
        WishListData(){

        }
        @Override
        public void run() {
            // The requests run one after another, and each posts its items in turn, so grid items
            // are added in wishListIds order.
            for (int i=0;i<wishListIds.size();i++)
            {
                makeGetRequest(wishListUrl+wishListIds.get(i));
            }
            // This is posted after every request has returned. runOnUiThread queues it behind the
            // additions already posted, so the dialog closes after the last item is added.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{

                        wAdapter.notifyDataSetChanged();
                        progressDialog.cancel();
                    }
                    catch(Exception e){
                        Log.d("---","Exception in thread");
                    }
                }
            });
        }
    }

    // --------------grid item click_start-----------//
    public void SendData(View v) {

        // The tapped view's tag must be a WishlistModel, or the cast throws ClassCastException.
        WishlistModel model = (WishlistModel) v.getTag();

        String getName = model.getName();
        String getPrice = model.getPrice();
        String getpk = model.getId();
        // The product key must parse as an int, and a non-numeric django_id throws
        // NumberFormatException here.
        int prod_pk = Integer.parseInt(getpk);

        System.out.println("got the values"+getName+getPrice+getpk);
        Log.d("GetPK", getpk);
        final GlobalDataStore application = ((GlobalDataStore) getApplication());
        // The key is passed to the detail screen through the application object, not through
        // Intent extras, so it is set before startActivity.
        application.selectedProductPK = prod_pk;
        Intent intent = new Intent(MyWishListActivity.this, ProductDetailScreen.class);
        startActivity(intent);
    }


    public void AddtoWishlist(View v) {


    }

    public void AddtoCart(View v) {

        WishlistModel model = (WishlistModel) v.getTag();

        getName = model.getName();
        getPrice = model.getPrice();
        getpk = model.getId();
        // A missing preference gives an empty string, so sync then sends an empty user value
        // instead of failing.
        SharedPreferences userdetails = getSharedPreferences("userdetails", MODE_PRIVATE);
        userName = userdetails.getString("username", "");
        facebookID = userdetails.getString("facebookId", "");
        findableID = userdetails.getString("userId", "");

        WishListSync w = new WishListSync();
        Thread t = new Thread(w);
        t.start();
    }

    class WishListSync implements Runnable{
        WishListSync(){

        }
        @Override
        public void run() {

            // This posts every stored item id, not only the tapped product or the unsynced rows.
            // Each server reply decides which rows get marked as synced.
            for (int i=0;i<db.getAllGroups().size();i++)
            {
                sync(db.getAllGroups().get(i).getItemId());
            }
        }
    }

    /**
     * Posts item and user to the wishlist API through WishManager and reads the JSON reply. A
     * non-null __all__ or a null id leaves the local row untouched. Otherwise the returned id and
     * item are written back with sync set to "true". It runs on the WishListSync thread and uses
     * the database helper directly.
     */
    public void sync(String itemID) {
        String wishAPI =  "https://api3.shop.example/v1/wishlist/";

        JSONObject jsonPostObject = new JSONObject();

        try {
            jsonPostObject.put("item", itemID);
            jsonPostObject.put("user", findableID);
        } catch (JSONException e){
            // Setting the object to null on a JSON error makes the check below skip the request
            // altogether.
            jsonPostObject = null;
            e.printStackTrace();
        }
        if (jsonPostObject != null) {

            WishManager wishManager = new WishManager();
            JSONObject response = wishManager.Insertdata(context, wishAPI, jsonPostObject);
            System.out.println("Response from Post Order===="+response);

            try{

                boolean check = !response.isNull("__all__");
                if(check){
                    System.out.println("Already sync");
                }else{
                    boolean checkID = response.isNull("id");
                    if(checkID){
                        System.out.println("Already sync");
                    }else{
                        System.out.println("Going to sync");
                        String apiid = response.getString("id");
                        String item = response.getString("item");
                        // Updating single book
                        db.updateGroup(item,apiid,"true");

                        for (int i=0;i<db.getAllGroups().size();i++){
                            System.out.println("db--"+db.getAllGroups().get(i));
                        }
                    }
                }

            }catch(Exception e){
                e.printStackTrace();
            }


        }
    }

    class WishAdapter extends ArrayAdapter<WishlistModel> {
        private final Context context;
        private final List<WishlistModel> itemsArrayList;

        public WishAdapter(Context context, List<WishlistModel> itemsArrayList) {

            super(context, R.layout.product_listing_item, itemsArrayList);

            this.context = context;
            this.itemsArrayList= itemsArrayList;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated and a new holder built on every call, and convertView is not
            // reused.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            AdapterHolder holder = new AdapterHolder();

            View rowView = inflater.inflate(R.layout.product_listing_item, parent, false);

            holder.model = itemsArrayList.get(position);
            holder.name =(TextView)rowView.findViewById(R.id.top25_Item_name);
            holder.price =(TextView)rowView.findViewById(R.id.top25_item_cost);
            holder.image =(ImageView) rowView.findViewById(R.id.image_toplist_Item);
            holder.progressBar =(ProgressBar)rowView.findViewById(R.id.image_loading_progress);
            holder.addToWish = (ImageView) rowView.findViewById(R.id.addtowishlist);
            // This shares the product listing layout, so the wishlist icon and the store container
            // are hidden. The cart icon stays visible and carries the model for AddtoCart.
            holder.addToWish.setVisibility(View.INVISIBLE);
            holder.storeContainer = (RelativeLayout) rowView.findViewById(R.id.ProductListingItem_finadableInstores_LineLayout);
            holder.storeContainer.setVisibility(View.GONE);
            holder.addToCart = (ImageView) rowView.findViewById(R.id.addtocart);
            holder.addToCart.setTag(holder.model);


            String sName = itemsArrayList.get(position).getName();
            String item_tag = itemsArrayList.get(position).getId();
            holder.name.setText(sName);
            System.out.println("price---"+itemsArrayList.get(position).getPrice());
            holder.rSymbol = (ImageView)rowView.findViewById(R.id.productListingItem_rupeeSymbol);

            // An empty price, which optString gives for a missing field, hides the currency symbol
            // and leaves the price text blank.
            if (itemsArrayList.get(position).getPrice().equals("")){
                holder.rSymbol.setVisibility(View.GONE);
            }

            holder.price.setText(itemsArrayList.get(position).getPrice());
            Picasso.with(context)
                    .load(itemsArrayList.get(position).getImage())
                    .into(holder.image);
            // The spinner is hidden right away, not when Picasso finishes loading the image.
            holder.progressBar.setVisibility(View.GONE);
            holder.image.setTag(holder.model);
            holder.name.setTag(holder.model);
            // The row, name and image are all tagged with the model, so SendData can recover it
            // from whichever view was clicked.
            rowView.setTag(holder.model);


            return rowView;

        }

        class AdapterHolder{

            WishlistModel model;
            TextView name,price;
            ImageView image,rSymbol,addToWish,addToCart;
            ProgressBar progressBar;
            RelativeLayout storeContainer;
        }
    }

    /**
     * Holds one product parsed from a search document. price may be an empty string, and getId
     * returns the django_id value that SendData uses as the product key.
     */
    class WishlistModel {

        private String itemName;
        private String itemId;
        private String brandName;
        private String image;
        private String price;

        public WishlistModel(String name,String id, String bname, String image, String price){
            itemName = name;
            itemId = id;
            brandName = bname;
            this.image = image;
            this.price = price;
        }

        public String getName(){
            return itemName;
        }

        public String getId(){
            return itemId;
        }

        public String getBrand(){
            return brandName;
        }

        public String getImage(){
            return image;
        }

        public String getPrice(){
            return price;
        }

        @Override
        public String toString() {

            return itemName+itemId+brandName+image+price;
        }
    }
}
