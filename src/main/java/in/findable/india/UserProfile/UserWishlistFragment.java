/*
 * Shows the signed-in user's wishlist as a grid of products. onCreateView reads the saved user
 * details and sends an authenticated Volley request for the wishlist. Its callback collects the
 * item ids and posts to a Handler, so decide() runs on the main thread. decide() either shows the
 * empty-state layout, or builds a Solr query suffix around the current location, installs the
 * adapter and a progress footer, and starts MyTask. MyTask queries Solr once per item id in the
 * background and adds one NewProductListingModel per successful reply to modelsArrayList. Its
 * onPostExecute then refreshes the adapter and removes the footer once every id has been tried.
 */
package in.findable.india.UserProfile;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import in.findable.india.R;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.ui.HeaderFooterGridView;
import in.findable.india.android.ui.NewProductListingModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the grid's scroll listener in decide(); both callbacks are empty, and
 * onPostExecute detaches it once the whole list has been fetched.
 */
public class UserWishlistFragment extends Fragment implements AbsListView.OnScrollListener {
   HeaderFooterGridView lvWishlist;
    RelativeLayout footer;
    RelativeLayout withdatawishlist;
    RelativeLayout withnodatawishlist;
    /**
     * Starts at 2, which MyTask treats as unset; after the first 200 reply it holds the number of
     * wishlist ids and caps how many models are added.
     */
    private int TOTAL_ITEMS = 2;
    /**
     * Counts successful Solr replies, starting at 1; MyTask runs its loop only while this is below
     * TOTAL_ITEMS, so with the initial values 2 > 1 the first run goes ahead.
     */
    private int number = 1;
    private MyAdapter adapter;
    private MyTask task;
    /**
     * Set from the wishlist reply's "count", or to 0 on a request error; decide() picks the empty
     * or filled layout from it.
     */
    int WishlistCount;
    JSONObject jsonObject;
    int responseCode = 0;
    /**
     * Loop index and size used by MyTask; onPostExecute compares them to tell whether the loop
     * reached the end.
     */
    public int ii=0;
    public int j1=0;
    private boolean isloading;
    public double current_lat;
    public double current_lng;
    /**
     * Wishlist item ids in reply order; each one becomes one Solr lookup.
     */
    public ArrayList<String> itemIdinWishlist = new ArrayList<String>();
    public String item="";
    /**
     * This and the following product fields are overwritten for every Solr document parsed, so
     * after the inner loop they hold the last document's values, which go into the model.
     */
    public String prod_name="";
    public String prod_price="";
    public String prod_image="";
    public String shop_count="";
    public String item_pk="";
    public String shop_pk="";
    public String dat="";
    public String prod_id="";
    public String url="";
    public String response_str="";
    public String countr="";
    public String result="";
    public String cartID="";
    public String WishlistApi= ApiListStorage.WishlistAPI;
    JSONArray jArray = null;
    String fontPath500 = GlobalDataStore.fontPath500;
    Typeface tfname;
    String findableID="";
    String facebookID="";
    String userName="";
    String token_rcvd="";
    String contactnumber="";
    SharedPreferences userDetails;
    /**
     * Query-string suffix built in decide() and placed after each item id by MyTask.
     */
    String ToAppend="";
    Context context = getActivity();

    /**
     * Base of the Solr select URL; MyTask adds the item id and ToAppend after q=.
     */
    public String urlWithParameter = "http://search.catalog.example:8983/solr/findablein/select?q=";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_profile_wishlist_frag, container, false);

        withdatawishlist = (RelativeLayout) view.findViewById(R.id.withdatawishlist);
        withnodatawishlist = (RelativeLayout) view.findViewById(R.id.nodatawishlist);
        lvWishlist = (HeaderFooterGridView) view.findViewById(R.id.gridViewnew);
        tfname = Typeface.createFromAsset(getActivity().getAssets(), fontPath500);
        getuserdata();

        return view;
    }
    private void getuserdata(){
        // Values come from the private "userdetails" preferences; of these, only userId is used
        // afterwards, to pick the wishlist owner.
        userDetails = getActivity().getSharedPreferences("userdetails", Context.MODE_PRIVATE);
        try{
            findableID= userDetails.getString("userId","");
            facebookID= userDetails.getString("facebookId","");
            userName= userDetails.getString("username","");
            token_rcvd= userDetails.getString("token","");
            contactnumber= userDetails.getString("number","");

            getdata();
        }catch (Exception e){e.printStackTrace();}
    }
    private void getdata() {
        try {
            // Asks for a single page of up to 2000 entries, so all items arrive in one reply and
            // no paging is done.
            String wishlistUrl = WishlistApi + "?" + "user=" + findableID + "&"+"page_size=2000";
            // Cleared before each fetch so that a repeated load does not duplicate ids.
            itemIdinWishlist.clear();
            RequestQueue rq = Volley.newRequestQueue(getActivity());
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, wishlistUrl,
                    null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    String output = response.toString();
                    try {
                        jsonObject = new JSONObject(output);
                        // If the body is unparseable or lacks "count", the exception is logged and
                        // WishlistCount keeps its previous value.
                        WishlistCount = Integer.parseInt(jsonObject.get("count").toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (WishlistCount == 0){
                        messageHandler1.sendEmptyMessage(0);
                    } else {
                        try {
                            JSONArray wishlistarray = jsonObject.getJSONArray("results");
                            // Only the "item" field of each result is kept; the handler message is
                            // sent after all ids are gathered, so decide() sees the full list.
                            for (int jj = 0; jj < wishlistarray.length(); jj++) {
                                JSONObject wishobj;
                                wishobj = wishlistarray.getJSONObject(jj);
                                String item = wishobj.get("item").toString();
                                itemIdinWishlist.add(item);
                            }
                            messageHandler1.sendEmptyMessage(0);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request is shown the same way as an empty wishlist.
                    WishlistCount = 0;
                    messageHandler1.sendEmptyMessage(0);
                }
            }) {

                // Basic authentication for the wishlist API
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    // The header value is "Basic " followed by the Base64 of "user:password";
                    // NO_WRAP keeps the encoded text on one line with no trailing newline, as a
                    // header needs.
                    headers.put("Authorization", String.format("Basic %s", Base64.encodeToString(String.format("%s:%s", "api-user@example.com", "API_PASSWORD_PLACEHOLDER").getBytes(), Base64.NO_WRAP)));
                    return headers;
                }
            };
            rq.add(jsObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Created during field initialisation with no Looper argument, so it posts to the thread that
     * built the fragment; decide() touches views and must run there.
     */
    Handler messageHandler1 = new Handler() {
        @Override
        public void handleMessage(Message message) {
            decide();

        }
    };
    private void decide() {
        try {
            if (WishlistCount == 0) {
                withnodatawishlist.setVisibility(View.VISIBLE);
                withdatawishlist.setVisibility(View.INVISIBLE);
            }
            if (WishlistCount > 0) {

                current_lat= GlobalDataStore.currentLatitude;
                current_lng= GlobalDataStore.currentLongitude;

                // Asks for JSON and sorts matches by geodist() ascending from the point in pt,
                // using the lat_lng field. It returns the listed fields plus distance and limits
                // each reply to one row, the nearest match.
                ToAppend = "&wt=json&indent=true&spatial=true&sfield=lat_lng&sort=geodist()%20asc&fl=name,price,django_id,shop_id,image,shop_count,distance:geodist()&d=5&rows=1&pt=";
                // This must run between the two ToAppend assignments, because it writes the
                // coordinates directly after "pt=". MyTask prefixes each item id with
                // "django_id:", so q becomes django_id:<item id>.
                appendLatLngToURL(current_lat, current_lng);
                // Grouping by shop_id with group.main=true makes Solr return the grouped hits as a
                // plain docs list, so MyTask parses it like an ungrouped reply.
                ToAppend += "&group=true&group.field=shop_id&group.main=true";

                withdatawishlist.setVisibility(View.VISIBLE);
                withnodatawishlist.setVisibility(View.INVISIBLE);
                System.out.println("the list is" + itemIdinWishlist);
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                footer = (RelativeLayout) inflater.inflate(R.layout.footer_progressbar, null);
                lvWishlist.addFooterView(footer);
                adapter = new MyAdapter(getActivity(), R.layout.row_shop_product_fragment);
                lvWishlist.setAdapter(adapter);
                lvWishlist.setOnScrollListener(this);
                task = new MyTask();
                task.execute();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Backing list for MyAdapter; MyTask appends to it in the background, and the grid shows new
     * rows only after notifyDataSetChanged in onPostExecute.
     */
    ArrayList<NewProductListingModel> modelsArrayList = new ArrayList<NewProductListingModel>();

    /**
     * Runs the Solr lookups off the main thread, one blocking HTTP request per wishlist id, in
     * sequence.
     */
    class MyTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            if (TOTAL_ITEMS > number) {

                isloading = true;

                ii = 0;
                j1 = itemIdinWishlist.size();
                while (ii < j1) {

                    prod_id=itemIdinWishlist.get(ii);

                    url=urlWithParameter+"django_id:"+prod_id+ToAppend;


                    // A new client is made for each item, and its connection manager is shut down
                    // in finally, so connections are released whether the request succeeds or
                    // throws.
                    DefaultHttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(url);
                    try {
                        HttpResponse responses = client.execute(get);
                        try {
                            responseCode = responses.getStatusLine().getStatusCode();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Non-200 replies and exceptions skip the item without adding a model or
                        // advancing number; the loop then moves on to the next id.
                        if (responseCode == 200) {

                            response_str = EntityUtils.toString(responses.getEntity());
                            JSONObject obj = new JSONObject(response_str);
                            JSONObject objmain = obj.getJSONObject("response");
                            countr = objmain.getString("numFound");
                            int count1 = Integer.parseInt(countr);

                            // 2 acts as a not-yet-set marker. The first 200 response replaces it
                            // with the number of wishlist items.
                            if (TOTAL_ITEMS == 2) {
                                TOTAL_ITEMS = j1;

                            }
                            jArray = objmain.getJSONArray("docs");

                            Log.i("jarray", jArray.toString());
                            result = "success";
                            int x = 0;
                            while (x < jArray.length()) {
                                JSONObject object1 = jArray.getJSONObject(x);
                                String prod_name1 = object1.get("name").toString();

                                // Lowercases the whole name before recasing it. For example, "RED
                                // cotton SHIRT" becomes "red cotton shirt", and the loop below
                                // turns it into "Red Cotton Shirt".
                                prod_name1 = String.valueOf(prod_name1.charAt(0)).toLowerCase()
                                        + prod_name1.substring(1, prod_name1.length()).toLowerCase();
                                prod_name = "";
                                // capitalize the first letter of every word
                                if (!prod_name1.equals("")) {
                                    char ch = prod_name1.charAt(0);
                                    prod_name += Character.toUpperCase(ch);
                                    for (int i = 1; i < prod_name1.length(); i++) {
                                        ch = prod_name1.charAt(i);
                                        char cl = prod_name1.charAt(i - 1);
                                        if (cl == ' ') {
                                            prod_name += Character.toUpperCase(ch);
                                        } else {
                                            prod_name += ch;
                                        }
                                    }
                                }
                                // A document without a price gets null, which the adapter shows as
                                // "N/A".
                                try {
                                    prod_price = object1.get("price").toString();
                                } catch (Exception e) {
                                    prod_price = null;
                                    e.printStackTrace();
                                }
                                shop_count = object1.get("shop_count").toString();
                                item_pk = object1.get("django_id").toString();

                                // Only the first image entry is used; brackets and quotes are
                                // stripped and escaped slashes unescaped, so ["img\/a.jpg"]
                                // becomes img/a.jpg.
                                JSONArray valuesArray1 = object1.getJSONArray("image");
                                prod_image = valuesArray1.getString(0);
                                prod_image = prod_image.replaceAll("\\[", "").replaceAll("\\]", "");
                                prod_image = prod_image.replace("\\/", "/");
                                prod_image = prod_image.replace("\"", "");
                                shop_pk = object1.get("shop_id").toString();
                                x++;

                            }

                            // Adds one model per successful reply, from the last document parsed,
                            // and only while number has not passed TOTAL_ITEMS.
                            if (number <= TOTAL_ITEMS) {
                                modelsArrayList.add(new NewProductListingModel(prod_name,prod_price,item_pk,prod_image,shop_pk,shop_count));

                            }

                            number++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        client.getConnectionManager().shutdown();
                    }
                    ii++;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread, which is why the adapter is notified here rather than from
            // doInBackground.
            adapter.notifyDataSetChanged();
            isloading = false;
            // ii equals j1 only when the loop has walked every id; nothing more will load then, so
            // the scroll listener and footer are removed.
            if (ii == j1){
                lvWishlist.setOnScrollListener(null);
                lvWishlist.removeFooterView(footer);
            }
        }
    }

    /**
     * Reads from modelsArrayList rather than ArrayAdapter's own storage, so getCount and getItem
     * are overridden to match.
     */
    class MyAdapter extends ArrayAdapter<NewProductListingModel> {

        LayoutInflater inflater;

        public MyAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            return modelsArrayList.size();
        }
        @Override
        public NewProductListingModel getItem(int position) {

            return modelsArrayList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a fresh row on every call; convertView is not reused.
            View v = inflater.inflate(R.layout.row_shop_product_fragment, null, true);
            final AdapterHolder holder = new AdapterHolder();

            holder.model = modelsArrayList.get(position);

            holder.name = (TextView) v.findViewById(R.id.prod_name_forlisting);
            holder.name.setTypeface(tfname);

            holder.price = (TextView) v.findViewById(R.id.prod_price_forlisting);
            holder.price.setTypeface(tfname);

            holder.ionimage = (ImageView) v.findViewById(R.id.prod_image_forlisting);

            holder.Addtocart = (RelativeLayout) v.findViewById(R.id.ForCart_forlisting);
            holder.Addtowish = (RelativeLayout) v.findViewById(R.id.Wish_forlisting);
            holder.full = (RelativeLayout) v.findViewById(R.id.ForImageAndName_forlisting);

            Picasso.with(getContext())
                    .load(modelsArrayList.get(position).image().toString())
                    .into(holder.ionimage);
            String prod_name = modelsArrayList.get(position).Name();
            // Names longer than 23 characters are cut to 21 and given "..", so a 30-character name
            // shows as 23 characters.
            if (prod_name.length() > 23) {
                prod_name=prod_name.substring(0, 21);
                prod_name+="..";
            }
            holder.name.setText(prod_name);
            // Null, the text "null" and "0.0" all count as having no price.
            if (modelsArrayList.get(position).Price()==null||modelsArrayList.get(position).Price().equals("null")||modelsArrayList.get(position).Price()=="0.0"||modelsArrayList.get(position).Price().equals("0.0")){
                holder.price.setText("N/A");
            }else{
                holder.price.setText("Rs. " + modelsArrayList.get(position).Price());
            }
            holder.Addtowish.setVisibility(View.INVISIBLE);

            // Each of these views carries the row's model as its tag, so code holding only the
            // view can read the product.
            holder.ionimage.setTag(holder.model);
            holder.Addtocart.setTag(holder.model);
            holder.Addtowish.setTag(holder.model);
            holder.price.setTag(holder.model);
            holder.name.setTag(holder.model);
            holder.full.setTag(holder.model);

            return v;
        }



    }

    public class AdapterHolder {
        TextView price,name;
        ImageView ionimage;
        NewProductListingModel model;
        RelativeLayout Addtocart,Addtowish,full;

    }

    /**
     * Appends the latitude and longitude, rounded to six decimals, to the query.
     */
    private void appendLatLngToURL(double lattitude, double longitude){
        // Rounds to six decimals by scaling, rounding and dividing: 12.97159876 becomes
        // 12971598.76, rounds to 12971599, and gives 12.971599.
        long tempNumber = Math.round(lattitude * 1e6);
        double lat = (double) tempNumber / 1e6;
        tempNumber = Math.round(longitude * 1e6);
        double lng = (double) tempNumber / 1e6;

        // The concatenation uses Java's default double formatting, so a whole-degree value is
        // written as, for example, 12.0.
        ToAppend += lat+","+lng;
    }

    /**
     * Both scroll callbacks are empty; loading is not driven by scrolling.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
