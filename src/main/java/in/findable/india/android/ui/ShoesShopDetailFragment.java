/*
 * Shows a paged, endlessly scrolling list of shops near the hosting activity's location, fetched
 * as JSON from a Solr search service ten rows at a time and sorted by distance. onCreateView
 * builds the base query and starts the first MyTask. onScroll starts the next page once the list
 * bottom is reached and the last task has finished. Each MyTask parses one page on a background
 * thread, marks shops found in the bookmark database, and in onPostExecute appends the rows to
 * modelsArrayList, which MyAdapter reads. The fields url, start, number, TOTAL_ITEMS, responseCode
 * and isloading are shared between these steps and decide when paging stops.
 */
package in.findable.india.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.BookMarkModel;
import in.findable.india.android.utils.SaveBookMarkSqlite;
import in.findable.india.android.utils.ShoesshopModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShoesShopDetailFragment extends Fragment implements AbsListView.OnScrollListener {
    public ShoesShopDetailFragment() {
    }
    String url ;
    ArrayList<ShoesshopModel> modelsArrayList = new ArrayList<ShoesshopModel>();
    private ListView mListView;
    private RelativeLayout footer;
    private MyAdapter adapter;
    String Mylat;
    String Mylong;
    String lat;
    String lng;
    private MyTask task;
    /**
     * Solr offset of the page being requested; it goes up by 10 per page to match rows=10 in the
     * query.
     */
    int start = 0;
    String newUrl;
    /**
     * Total number of matches reported by the server (numFound); paging ends once this many
     * documents have arrived.
     */
    private int TOTAL_ITEMS;
    Context context;
    String shopSlug = "";
    String shopAddress;
    String distance = "";
    String fontPath700 = GlobalDataStore.fontPath700;
    String fontPath500 = GlobalDataStore.fontPath500;
    Typeface tf, tf1;
    String shopName = "", shopContactnumber = "";
    int position;
    int responseCode;
    /**
     * Running count of documents parsed over all pages; it is never reset, so it is compared
     * against TOTAL_ITEMS to detect the last page.
     */
    private int number = 0;
    /**
     * Set by the background task and cleared in onPostExecute; onScroll checks it before starting
     * another page.
     */
    private boolean isloading = false;
    String count = "";
    boolean favValue = false;
    String pk;
    String lat_lng = "";
    private final int MAX_ITEMS_PER_PAGE = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.shoes_shops_fragment, container, false);


        // The hosting activity must be an AllShopsNearMaterial, otherwise this cast throws; its
        // coordinates become the search point.
        AllShopsNearMaterial MA = (AllShopsNearMaterial) getActivity();
        Mylat = MA.getMyLat();
        Mylong = MA.getMyLng();

        // The query is grouped by shop_id so each shop appears once, sorted by geodist() from the
        // point given in pt, and returns 10 rows per request.
        url = "http://search.shops.example:8983/solr/shops/select?q=category_child%3A+(1575%20OR%201136%20OR%201114)&wt=json&indent=true&sfield=lat_lng&sfield=lat_lng&sort=geodist()%20asc&fl=shop_id,shop_name,location_name,distance,lat_lng,phone,address,slug,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D10000%7D&pt=" + Mylat + "," + Mylong;
        context = getActivity();
        tf = Typeface.createFromAsset(getActivity().getAssets(),
               fontPath700);
        tf1 = Typeface.createFromAsset(getActivity().getAssets(),
                fontPath500);

        // Keeps the query without any start parameter so ChangeUrl can rebuild each page's URL
        // from it rather than appending to the previous one.
        newUrl = url;

        url = url + "&start=" + start;

        url = url + "&start=" + start;


        mListView = (ListView) rootView.findViewById(R.id.listViewshoesshops);
        // The progress footer stays at the bottom of the list until onPostExecute decides there
        // are no more pages and removes it.
        footer = (RelativeLayout) inflater.inflate(R.layout.footer_progressbar, null);
        mListView.addFooterView(footer);
        adapter = new MyAdapter(context, R.layout.row_for_shoes_shops_material);
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(this);


        // The first page loads as soon as the view is created; later pages are requested only from
        // onScroll.
        task = new MyTask();
        task.execute();
        return rootView;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {


    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // totalItemCount includes the footer, so with 10 rows loaded it is 11; firstVisibleItem 5
        // and visibleItemCount 6 give 11, which means the footer is on screen and the next page is
        // due.
        int lastInScreen = firstVisibleItem + visibleItemCount;
        if (lastInScreen == totalItemCount && !isloading) {
          if (task != null) {
                // An AsyncTask runs only once, so a finished task is never restarted; ChangeUrl
                // creates a new one for each page.
                if (task.getStatus() == AsyncTask.Status.FINISHED) //Make Sure the Current background task is finished
                {
                    ChangeUrl(url);

                }
            }
        }
    }




    /**
     * Advances the offset and builds the next URL from newUrl, then starts a fresh task; after the
     * first page start becomes 10, then 20 on the next call.
     */
    private void ChangeUrl(String myUrl) {
        start = start + 10;
        url = newUrl + "&start=" + start;
        task = new MyTask();
        task.execute();
    }


    /**
     * Backed by the fragment's modelsArrayList instead of ArrayAdapter's own storage, which is why
     * getCount and getItem are overridden.
     */
    class MyAdapter extends ArrayAdapter<ShoesshopModel> {
        LayoutInflater inflater;
        private TextDrawable.IBuilder mDrawableBuilder;
        private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

        public MyAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return modelsArrayList.size();
        }

        @Override
        public ShoesshopModel getItem(int position) {
            return modelsArrayList.get(position);
        }


        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each call inflates a new row and fills it from the model at this position.
            final AdapterHolder holder = new AdapterHolder();
            mDrawableBuilder = TextDrawable.builder().round();
            View view = inflater.inflate(R.layout.row_for_shoes_shops_material, null);
            holder.model = modelsArrayList.get(position);

            holder.shopLayout = (RelativeLayout) view.findViewById(R.id.shopshoesData);

            holder.mShopName = (TextView) view.findViewById(R.id.shop_nameshoes);
            holder.mShopName.setTypeface(tf);
            holder.fav = (ToggleButton) view.findViewById(R.id.shop_BookmarkAppIcon);
            holder.image = (ImageView) view.findViewById(R.id.imageshoesView);
            // The round icon shows the first letter of the shop name, and its color is picked from
            // the whole name, so the same name always gets the same color.
            TextDrawable drawable = mDrawableBuilder.build(String.valueOf(modelsArrayList.get(position).getShopName().charAt(0)), mColorGenerator.getColor(modelsArrayList.get(position).getShopName()));
            holder.image.setImageDrawable(drawable);
            holder.mdeliveryHour = (TextView) view.findViewById(R.id.deliveryTimeshoes);
            holder.mdeliveryHour.setTypeface(tf1);
            holder.mclockicon = (ImageView) view.findViewById(R.id.clockiconshoes);


            String shortName = modelsArrayList.get(position).getShopName();


            // Names longer than 30 characters are cut to 28 and end with "..", so a 35-character
            // name shows as 30 characters.
            if (shortName.length() > 30) {
                shortName = shortName.substring(0, 28);
                shortName = shortName + "..";
            }


            holder.mShopName.setText(shortName);
            holder.mShopName.setTag(holder.model);

            holder.shopLayout.setTag(holder.model);

            // Only the first two characters of each coordinate are kept, so "28.61" becomes "28",
            // for the region check below.
            String lat = modelsArrayList.get(position).getLat().toString().substring(0,2);
            String lng = modelsArrayList.get(position).getLng().toString().substring(0,2);

            // The checked value comes from the bookmark lookup in MyTask; when it is true the
            // toggle shows the selected drawable and is set checked.
            if(modelsArrayList.get(position).getCheckedValue() || modelsArrayList.get(position).getCheckedValue().equals(true)){
                holder.fav.setBackground(getResources().getDrawable(R.drawable.fav_selected));
                holder.fav.setChecked(modelsArrayList.get(position).getCheckedValue());
            }

            // The row's model is attached as a tag to the name, the row layout and the toggle, so
            // code holding any of these views can reach the shop.
            holder.fav.setTag(holder.model);
            // The delivery text appears only when both prefixes parse to 28 and 77. Otherwise the
            // clock icon is hidden. A prefix that does not parse, such as "7.", goes to the catch,
            // which hides the clock icon too.
            try {
                if(Integer.parseInt(lat) == 28 && Integer.parseInt(lng)==77){
                    holder.mdeliveryHour.setText("Delivery in 180 minutes");
                }else{
                    holder.mclockicon.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                holder.mclockicon.setVisibility(View.GONE);
                e.printStackTrace();
            }
            view.setTag(holder);
            return view;
        }


    }

    /**
     * Holds the views of one row together with its model; it is stored as the row view's tag.
     */
    class AdapterHolder {
        TextView mShopName;
        ToggleButton fav;
        ImageView image;
        TextView mdeliveryHour;
        ImageView mclockicon;
        ShoesshopModel model;
        RelativeLayout shopLayout;

    }

    /**
     * Fetches and parses one page. Parsed rows are collected in pageItems on the background thread
     * and handed to modelsArrayList only in onPostExecute, so the adapter's list changes only on
     * the UI thread.
     */
    class MyTask extends AsyncTask<Void, Void, Void> {
        private final ArrayList<ShoesshopModel> pageItems = new ArrayList<ShoesshopModel>();

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                isloading = true;
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet(url);
                HttpResponse response = null;
                try {
                    // If the request itself fails, responseCode is set to 0 and nothing is parsed,
                    // which makes onPostExecute stop paging.
                    response = client.execute(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    responseCode = 0;
                    client.getConnectionManager().shutdown();
                    return null;
                }
                try {
                    // Get Response Codes here 1xx 2xx 3xx 4xx 5xx
                    responseCode = response.getStatusLine().getStatusCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (responseCode == 200) {
                        String responseStr = EntityUtils.toString(response.getEntity());
                        // try parse the string to a JSON object
                        JSONObject jsonObject = new JSONObject(responseStr);
                        JSONObject jObject = jsonObject.getJSONObject("response");
                        // A missing or non-numeric numFound makes parseInt throw; the catch below
                        // then skips this page.
                        count = jObject.optString("numFound");
                        TOTAL_ITEMS = Integer.parseInt(count);
                        JSONArray shopNearBy = jObject.getJSONArray("docs");
                        for (int i=0; i < shopNearBy.length() ; i++){
                            JSONObject jsonArr = shopNearBy.getJSONObject(i);
                            pk = jsonArr.optString("shop_id");
                            shopName = jsonArr.optString("shop_name");
                            String location = jsonArr.optString("location_name").toLowerCase();
                            distance = jsonArr.optString("distance");
                            distance = distance + " km";
                            lat_lng = jsonArr.optString("lat_lng");
                            // lat_lng is expected as "lat,lng"; a value without a comma throws
                            // here, and the catch abandons the rest of the page while rows already
                            // added to pageItems are still shown.
                            String as[] = lat_lng.split(",");
                            lat = as[0];
                            lng = as[1];
                            shopContactnumber = jsonArr.optString("phone");
                            shopAddress = jsonArr.optString("address");
                            shopSlug = jsonArr.optString("slug");

                            // An empty phone number is replaced with a fixed placeholder of eight
                            // zeros.
                            if (shopContactnumber.equals(null) || shopContactnumber.equals("") || shopContactnumber == "") {
                                shopContactnumber = "00000000";
                            }
                            // Addresses longer than 25 characters are cut to 25 and end with
                            // "...".
                            if (shopAddress.length() > 25) {
                                shopAddress = shopAddress.substring(0, 25);
                                shopAddress = shopAddress + "...";
                            }
                            if (shopName.equals("") || shopName.equals(null) || shopName == "") {
                                shopName = "n/a";
                            }

                            location = GlobalDataStore.toTitleCase(location);

                            // The display name is "<shop> In <location>" lowercased, then each
                            // letter after a space is uppercased; "ABC shoes" in "karol bagh"
                            // becomes "Abc Shoes In Karol Bagh".
                            String name = shopName + " In " + location;
                            String newfirstWord = String.valueOf(name.charAt(0)).toLowerCase();
                            String remainderWords = name.substring(1, name.length()).toLowerCase();
                            name = newfirstWord + remainderWords;
                            shopName = "";
                            if (!name.equals("")) {
                                char values = name.charAt(0);
                                shopName = shopName + Character.toUpperCase(values);
                                for (int index = 1; index < name.length(); index++) {
                                    char val = name.charAt(index);
                                    char prevChar = name.charAt(index - 1);
                                    if (prevChar == ' ') {
                                        shopName = shopName + Character.toUpperCase(val);
                                    } else {
                                        shopName = shopName + val;
                                    }
                                }
                            }
                            // The bookmark database is read for each document; favValue becomes
                            // true when a saved bookmark has the same shop id as pk, and the loop
                            // stops at the first match.
                            SaveBookMarkSqlite db = new SaveBookMarkSqlite(getActivity());
                            List<BookMarkModel> cont = db.getAllBooks();
                            if (cont.size() > 0) {
                                for (int j = 0; j < cont.size(); j++) {
                                    if (pk.equals(cont.get(j).getShopID())) {
                                        favValue = true;
                                        break;
                                    } else {
                                        favValue = false;
                                    }
                                }
                            }

                            // Because number counts across pages, this check limits rows to the
                            // reported total plus one.
                            if (number <= TOTAL_ITEMS) {
                                pageItems.add(new ShoesshopModel(favValue,lat,lng,pk,shopSlug,shopName, distance, shopContactnumber, shopAddress));
                            }
                            number++;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Shuts down the client's connection manager after the response has been read.
                client.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread, appends the rows parsed by the background thread, so the
            // list picks them up.
            modelsArrayList.addAll(pageItems);
            adapter.notifyDataSetChanged();
            isloading = false;
            try {
                // Any non-200 result, including the 0 set on a failed request, removes the scroll
                // listener and the footer, so no further pages are requested.
                if (responseCode != 200) {
                    try {
                        mListView.setOnScrollListener(null);
                        mListView.removeFooterView(footer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // With numFound of 23, the third page brings number to 23 and paging ends here.
                if (number >= TOTAL_ITEMS) {
                    try {
                        mListView.setOnScrollListener(null);
                        mListView.removeFooterView(footer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The same stop is also applied when the adapter already holds at least
                // TOTAL_ITEMS rows.
                if (adapter.getCount() >= TOTAL_ITEMS) {
                    mListView.setOnScrollListener(null);
                    mListView.removeFooterView(footer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
}
