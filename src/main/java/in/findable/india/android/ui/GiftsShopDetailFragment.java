/*
 * Shows a paged list of nearby shops, fetched from a Solr search endpoint and sorted by distance
 * from the host activity's location. onCreateView builds the base query, adds a progress footer
 * and a scroll listener, and starts the first MyTask. MyTask fetches one page in the background
 * and turns each Solr doc into a GiftShopModel, marking it if the local SQLite bookmark store
 * holds its shop ID. Back on the UI thread it appends the page to modelsArrayList, which MyAdapter
 * reads directly. Scrolling to the end after a finished task makes ChangeUrl move the start offset
 * by one page and launch a new task. Paging stops, with the listener and footer removed, once a
 * request fails or the processed count reaches numFound.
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GiftsShopDetailFragment extends Fragment implements
        AbsListView.OnScrollListener {

    /**
     * Coordinates taken from the host activity, sent as the Solr pt point from which distance is
     * measured.
     */
    String Mylat;
    String Mylong;
    boolean favValue = false;
    /**
     * Counts every doc processed across all pages, including any not added because they ran past
     * TOTAL_ITEMS; onPostExecute compares it with TOTAL_ITEMS to stop paging.
     */
    private int number = 0;
    /**
     * True from the start of doInBackground until onPostExecute, so onScroll does not start a
     * second request while one is running.
     */
    private boolean isloading = false;
    String count = "";
    /**
     * Page size, matching the rows=10 in the query; ChangeUrl advances start by this amount.
     */
    private final int MAX_ITEMS_PER_PAGE = 10;
    /**
     * Scratch values rewritten for each doc inside MyTask.doInBackground and then passed into one
     * GiftShopModel.
     */
    String shopSlug = "";
    String distance = "";
    String shopName = "";
    Typeface tf;
    Typeface tf1;
    String fontPath700 = GlobalDataStore.fontPath700;
    String fontPath500 = GlobalDataStore.fontPath500;
    String shopContactnumber = "";
    String lat_lng = "";
    /**
     * url is the request the next MyTask sends, while newUrl keeps the query without any start
     * parameter so each page can add its own offset.
     */
    String url = "";
    String newUrl = "";
    String shopAddress;
    Context context;
    String pk;
    /**
     * Set by the latest request, with -1 after an exception; onPostExecute removes the footer when
     * it is not 200.
     */
    int responseCode;
    int position;
    /**
     * Parsed from Solr's numFound on each successful page; with numFound 0 the first onPostExecute
     * ends paging at once.
     */
    private int TOTAL_ITEMS;
    /**
     * Backing list for MyAdapter, which overrides getCount and getItem to read it instead of
     * ArrayAdapter's own storage. It is changed only in onPostExecute, on the UI thread.
     */
    ArrayList<GiftShopModel> modelsArrayList = new ArrayList<GiftShopModel>();
    private MyAdapter adapter;
    private MyTask task;
    private ListView mListView;
    private RelativeLayout footer;
    String lat;
    String lng;
    /**
     * Solr start offset of the current page: 0, then 10, 20 and so on.
     */
    int start = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gifts_shops_fragments,
                container, false);

        // Assumes the hosting activity is a ShopsNearHost; any other host makes this cast throw.
        ShopsNearHost activity = (ShopsNearHost) getActivity();
        Mylat = activity.getMyLat();
        Mylong = activity.getMyLng();
        // Solr query: rows=10 grouped on shop_id, filtered to a 100 km geofilt radius and sorted
        // by geodist() ascending from pt, which is set to the host's coordinates.
        url = "http://search.shopsearch.example:8983/solr/catalog/select?q=category_child%3A+1190&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=shop_id,shop_name,location_name,distance,lat_lng,phone,address,slug,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D100%7D&pt=" + Mylat + "," + Mylong;
        context = getActivity();
        tf = Typeface.createFromAsset(getActivity().getAssets(),
                fontPath700);
        tf1 = Typeface.createFromAsset(getActivity().getAssets(),
                fontPath500);

        // The base query is saved here, before any start parameter is appended; ChangeUrl rebuilds
        // later pages from it.
        newUrl = url;
        url += "&start=" + start;
        url += "&start=" + start;

        mListView = (ListView) rootView.findViewById(R.id.listViewgiftshops);
        // The footer is added before setAdapter, which older ListView versions require; it shows
        // progress while more pages may still come.
        footer = (RelativeLayout) inflater.inflate(
                R.layout.footer_progressbar, null);
        mListView.addFooterView(footer);
        adapter = new MyAdapter(context, R.layout.row_for_gift_shops_fragments);
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(this);

        // Starts loading the first page (start=0) as soon as the view exists.
        task = new MyTask();
        task.execute();
        return rootView;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // totalItemCount includes the footer row. With 10 rows plus the footer, total is 11, so
        // the first visible row 3 plus 8 visible rows gives 11 and reaches the end.
        int loadedItems = firstVisibleItem + visibleItemCount;


        if (((loadedItems == totalItemCount) && (!isloading))
                && task != null) {

            // AsyncTask reports FINISHED only after onPostExecute has run. This means the previous
            // page is already appended, and it also covers the gap before doInBackground sets
            // isloading.
            if (task.getStatus() == AsyncTask.Status.FINISHED) {
                ChangeUrl(url);
            }
        }
    }

    /**
     * The parameter is not used; the new URL always comes from newUrl and the advanced start. From
     * start 10 the next request is newUrl plus "&start=20".
     */
    private void ChangeUrl(String url) {
        start += MAX_ITEMS_PER_PAGE;

        this.url = newUrl + "&start=" + start;
        task = new MyTask();
        task.execute();
    }

    /**
     * Builds one row per GiftShopModel: a round letter icon, the shortened name, the bookmark
     * toggle and a delivery line that depends on coordinates.
     */
    class MyAdapter extends ArrayAdapter<GiftShopModel> {
        private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
        private TextDrawable.IBuilder mDrawableBuilder;
        LayoutInflater inflater;

        public MyAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return modelsArrayList.size();
        }

        @Override
        public GiftShopModel getItem(int position) {
            return modelsArrayList.get(position);
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Each call inflates a new row and ignores convertView. Rows are never reused, so the
            // bookmark state drawn for one shop cannot carry over to another.
            AdapterHolder holder = new AdapterHolder();

            mDrawableBuilder = TextDrawable.builder().round();


            View view = inflater.inflate(R.layout.row_for_gift_shops_material,
                    null);
            holder.model = modelsArrayList.get(position);
            holder.shopLayout = (RelativeLayout) view.findViewById(R.id.shopData);
            holder.mShopName = (TextView) view.findViewById(R.id.shop_name);
            holder.mShopName.setTypeface(tf);
            holder.fav = (ToggleButton) view.findViewById(R.id.shop_BookmarkAppIcon);
            holder.image = (ImageView) view.findViewById(R.id.imageView);

            // The icon shows the name's first character, coloured by ColorGenerator from the full
            // name so a given name keeps its colour. Names built in MyTask always contain " In ",
            // so charAt(0) has a character.
            TextDrawable drawable = mDrawableBuilder.build(String.valueOf(modelsArrayList.get(position).getShopName().charAt
                    (0)), mColorGenerator.getColor(modelsArrayList.get(position).getShopName()));
            holder.image.setImageDrawable(drawable);

            holder.mdeliveryHour = (TextView) view.findViewById(R.id.deliveryTime);
            holder.mdeliveryHour.setTypeface(tf1);
            holder.mclockicon = (ImageView) view.findViewById(R.id.clockicon);
            String yes = modelsArrayList.get(position).getShopName();
            // Names over 30 characters are cut to 28 plus "..". A 35-character name therefore
            // shows as 30 characters.
            if (modelsArrayList.get(position).getShopName().length() > 30) {
                yes = yes.substring(0, 28);
                yes += "..";
            }
            holder.mShopName.setText(yes);
            // The model is stored as the tag of the name, row layout and toggle, so any handler
            // reading these views' tags receives the shop's model.
            holder.mShopName.setTag(holder.model);
            holder.shopLayout.setTag(holder.model);

            // Only the first two characters of each coordinate string are kept for the delivery
            // check below.
            String lat = modelsArrayList.get(position).getLat().toString()
                    .substring(0, 2);
            String lng = modelsArrayList.get(position).getLng().toString()
                    .substring(0, 2);


            // The toggle is changed only for bookmarked shops; for all others it keeps the
            // layout's default look.
            if (modelsArrayList.get(position).getCheckedValue()
                    || modelsArrayList.get(position).getCheckedValue()
                    .equals(true)) {
                holder.fav.setBackground(getResources().getDrawable(R.drawable.fav_selected));
                holder.fav.setChecked(modelsArrayList.get(position)
                        .getCheckedValue());
            }
            holder.fav.setTag(holder.model);

            // If either prefix is not a number, parseInt throws. The catch then hides the clock
            // icon and leaves the row's default delivery text as it is.
            try {
                // Rows whose coordinate prefixes are 28 and 77 get the 180-minute delivery text.
                // For example, "28.61" and "77.21" show it, while "19.07" and "72.87" hide the
                // clock icon.
                if (Integer.parseInt(lat) == 28 && Integer.parseInt(lng) == 77) {
                    holder.mdeliveryHour.setText("Delivery in 180 minutes");
                } else {
                    holder.mclockicon.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                holder.mclockicon.setVisibility(View.GONE);
                e.printStackTrace();
            }

            // The holder is stored on the row, although getView never reads it back because rows
            // are not reused.
            view.setTag(holder);
            return view;
        }
    }

    /**
     * Fetches one page for the current url. It parses off the UI thread into pageItems, then
     * publishes them in onPostExecute.
     */
    class MyTask extends AsyncTask<Void, Void, Void> {
        /**
         * A fresh list per task holds this page's rows, so the background thread never touches
         * modelsArrayList while the adapter reads it.
         */
        private final ArrayList<GiftShopModel> pageItems = new ArrayList<GiftShopModel>();

        @Override
        protected Void doInBackground(Void... params) {
            try {
                isloading = true;

                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);

                try {
                    HttpResponse response = client.execute(get);
                    try {
                        responseCode = response.getStatusLine().getStatusCode();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Any status other than 200 skips parsing, so the page adds nothing and
                    // onPostExecute ends paging.
                    if (responseCode == 200) {
                        String response_str = EntityUtils.toString(response.getEntity());
                        JSONObject jsonObject = new JSONObject(response_str);
                        JSONObject resultJson = jsonObject.getJSONObject("response");
                        count = resultJson.optString("numFound");
                        // If numFound is missing, optString gives "" and parseInt throws. The
                        // outer catch then sets responseCode to -1, ending paging after this page.
                        TOTAL_ITEMS = Integer.parseInt(count);

                        JSONArray shopNearBy = resultJson.getJSONArray("docs");
                        for (int i = 0; i < shopNearBy.length(); i++) {
                            JSONObject jsonArr = shopNearBy.getJSONObject(i);
                            pk = jsonArr.optString("shop_id");

                            shopName = jsonArr.optString("shop_name");

                            String location = jsonArr.optString("location_name")
                                    .toLowerCase();
                            distance = jsonArr.optString("distance");
                            distance = distance + " km";
                            lat_lng = jsonArr.optString("lat_lng");
                            // lat_lng arrives as "lat,lng". A value without a comma makes items[1]
                            // throw, which ends the page early; rows parsed before it are still
                            // shown.
                            String[] items = lat_lng.split(",");
                            lat = items[0];
                            lng = items[1];

                            shopContactnumber = jsonArr.optString("phone");
                            shopAddress = jsonArr.optString("address");
                            shopSlug = jsonArr.optString("slug");

                            // An empty phone value becomes "00000000".
                            if (shopContactnumber.equals(null)
                                    || shopContactnumber.equals("")
                                    || shopContactnumber == "") {
                                shopContactnumber = "00000000";
                            }

                            // Addresses over 25 characters keep their first 25 characters,
                            // followed by "...".
                            if (shopAddress.length() > 25) {
                                shopAddress = shopAddress.substring(0, 25);
                                shopAddress = shopAddress + "...";
                            }
                            if (shopName.equals("") || shopName.equals(null)
                                    || shopName == "") {
                                shopName = "n/a";
                            }

                            location = GlobalDataStore.toTitleCase(location);
                            // The display name becomes "name In location" in word-title case. For
                            // example, "GIFT corner" in "sector 18" is lowercased to "gift corner
                            // in sector 18" and then shown as "Gift Corner In Sector 18".
                            String firstword = shopName + " In ";
                            firstword += location;
                            firstword = String.valueOf(firstword.charAt(0))
                                    .toLowerCase()
                                    + firstword.substring(1, firstword.length())
                                    .toLowerCase();
                            shopName = "";
                            if (firstword.equals("")) {
                            } else {
                                char firstChar = firstword.charAt(0);
                                shopName = shopName
                                        + Character.toUpperCase(firstChar);
                                for (int k = 1; k < firstword.length(); k++) {
                                    char character = firstword.charAt(k);
                                    char previousCharacter = firstword
                                            .charAt(k - 1);
                                    // Each character after a space is upper-cased and all others
                                    // are kept lowercase from the step above.
                                    if (previousCharacter == ' ') {
                                        shopName += Character
                                                .toUpperCase(character);
                                    } else {
                                        shopName += character;
                                    }
                                }
                            }

                            // check if shop is bookmarked
                            SaveBookMarkSqlite db = new SaveBookMarkSqlite(
                                    getActivity());
                            // The bookmark store is opened and fully read once per doc. favValue
                            // ends true only when some bookmark's shop ID equals this shop's pk.
                            List<BookMarkModel> list = db.getAllBooks();
                            if (list.size() > 0) {
                                for (int j = 0; j < list.size(); j++) {
                                    if (pk.equals(list.get(j).getShopID())) {
                                        favValue = true;
                                        break;
                                    } else
                                        favValue = false;
                                }
                            }
                            // Uses the running total from all pages; a doc is added only while the
                            // count so far is at most numFound.
                            if (number <= TOTAL_ITEMS) {
                                GiftShopModel mModel = new GiftShopModel(
                                        favValue, lat, lng, pk, shopSlug,
                                        shopName, distance,
                                        shopContactnumber, shopAddress);
                                pageItems.add(mModel);
                            }
                            number = number + 1;
                        }
                    }
                } catch (Exception e) {
                    responseCode = -1;
                    e.printStackTrace();
                } finally {
                    // Releases the client's connections whether the request succeeded or threw.
                    client.getConnectionManager().shutdown();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // This runs on the UI thread, so the rows parsed in doInBackground are added to the
            // list and the adapter learns about them only here.
            modelsArrayList.addAll(pageItems);
            adapter.notifyDataSetChanged();
            isloading = false;
            try {
                // Stops paging after a failed request: removing the listener prevents further
                // onScroll calls, and removing the footer hides the progress row.
                if (responseCode != 200) {
                    try {
                        mListView.setOnScrollListener(null);
                        mListView.removeFooterView(footer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Stops paging once all numFound docs have been processed. With numFound 23, pages
                // bring number to 10, 20 and then 23, and the third page ends it.
                if (number >= TOTAL_ITEMS) {
                    try {
                        mListView.setOnScrollListener(null);
                        mListView.removeFooterView(footer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // The same stop, checked against the rows actually held by the adapter.
                if (adapter.getCount() >= TOTAL_ITEMS) {
                    mListView.setOnScrollListener(null);
                    mListView.removeFooterView(footer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Per-row view references plus the shop model, stored as the row's tag.
     */
    class AdapterHolder {
        ToggleButton fav;
        ImageView mclockicon;
        TextView mShopName;
        ImageView image;
        TextView mdeliveryHour;
        RelativeLayout shopLayout;

        GiftShopModel model;
    }
}
