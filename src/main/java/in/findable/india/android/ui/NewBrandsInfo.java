/*
 * Lists the brand names sold by one shop, fetched page by page from a Solr search server as the
 * user scrolls. `onCreate` reads the shop id, sets up the list with a footer and starts a
 * `MyTask`. In the background, the task requests JSON, takes the result total from `numFound` on
 * the first page and collects brand names into a staging list. `onPostExecute` moves them into the
 * list the adapter reads and refreshes it. `onScroll` starts the next task through `ChangeUrl`
 * once the end is visible, and paging stops when the count reaches the total or the server answers
 * 404.
 */
package in.findable.india.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import in.findable.india.R;
import in.findable.india.android.utils.BrandsInfoModel;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewBrandsInfo extends Activity implements AbsListView.OnScrollListener {

    public String brands = "";
    public String brandsname = "";
    public String brandslug = "";
    ListView mListView;
    int responseCode = 0;
    public String result = "";
    JSONObject foundJsonObject, FilterFields;
    ProgressDialog pDialog;
    private MyAdapter adapter;
    private TextView footer;
    public String shop_slug = "";
    public String shop_lat = "";
    public String shop_long = "";
    /**
     * Solr query suffix: JSON output, only the `brand_name` field, results grouped by `brand_name`
     * with a group count, and `rows=1`.
     */
    public String addparams = "&wt=json&json.nl=flat&indent=true&fl=brand_name&group.field=brand_name&group=true&group" +
            ".ngroups=true&rows=1";
    public String response_str = "";
    public String countr = "";
    /**
     * Docs parsed so far across all pages; `doInBackground` stops requesting once it is no longer
     * below `TOTAL_ITEMS`.
     */
    private int number = 0;
    /**
     * Starts at 1 so the first task passes the `TOTAL_ITEMS > number` test (1 > 0); the first
     * successful response replaces it with `numFound`.
     */
    private int TOTAL_ITEMS = 1;
    private final int MAX_ITEMS_PER_PAGE = 10;
    private boolean isloading = false;
    private MyTask task;
    public String newUrl = "";
    public String url = "http://search.shopsearch.example:8983/solr/findablein/select?q=shop_id:";
    public String oldUrl;
    /**
     * Paging offset, raised by `MAX_ITEMS_PER_PAGE` on each scroll-triggered load: 10 after the
     * first, 20 after the second.
     */
    public int start=0;
    int id;


    /**
     * Staging list filled on the background thread; only `onPostExecute` copies it into
     * `modelsArrayList` and clears it.
     */
    ArrayList<BrandsInfoModel> brandsinfoModel= new ArrayList<BrandsInfoModel>();
    public final Context context = this;




    /**
     * The list `MyAdapter` reads; it is only changed in `onPostExecute`, on the UI thread.
     */
    ArrayList<BrandsInfoModel> modelsArrayList = new ArrayList<BrandsInfoModel>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to 0 when the launching intent carries no `shop_id` extra.
        id = getIntent().getIntExtra("shop_id", 0);// Default value would be 0

        System.out.println("yaaaaaaaaaaaaaaaaaaa got shop the id" + id);

        setContentView(R.layout.brands_list_view);
        mListView = (ListView) findViewById(R.id.lvbrand);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        footer = (TextView) inflater.inflate(R.layout.list_footer, null);


        // The footer goes in before `setAdapter`, since older Android versions accept
        // `addFooterView` only before an adapter is set.
        mListView.addFooterView(footer);

        adapter = new MyAdapter(NewBrandsInfo.this, R.layout.mall_prod_grid_item);
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(this);
        task = new MyTask();
        task.execute();



    }
    private void onpreexecute(){
        pDialog = new ProgressDialog(NewBrandsInfo.this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(true);
        pDialog.show();
    }

    @Override
    public void onScrollStateChanged(AbsListView v, int s) {
    }

    @Override
    public void onScroll(AbsListView v, int first, int visible, int total) {
        // The total count includes the footer row, e.g. first=5, visible=5, total=10 gives 10 ==
        // 10 and asks for the next page.
        int lastInScreen = first + visible;
        if (lastInScreen == total) {
            // Starts a new task only when the previous one has finished, so two requests never
            // overlap.
            if (!isloading && task != null && task.getStatus() == AsyncTask.Status.FINISHED) {
                ChangeUrl(url);
            }
        }
    }

    private void ChangeUrl(String s) {
        start = start + MAX_ITEMS_PER_PAGE;
        oldUrl = "";
        Log.v("old URL now", oldUrl);
        Log.v("New Url", newUrl);
        // `newUrl` is empty as initialised, so `start` = 10 gives the suffix `"&page=10"`, which
        // `doInBackground` appends to the request.
        oldUrl = newUrl + "&page=" + start;
        Log.v("old URL now 1", oldUrl);
        task = new MyTask();
        task.execute();
    }

    class MyTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {

            // Once every item has been read, the task makes no request, but `onPostExecute` still
            // runs and clears the loading flag.
            if ((TOTAL_ITEMS > number)) {
                SystemClock.sleep(1000);
                isloading = true;
                // For shop 42 on the second page this is `url + "42" + addparams + "&page=10"`; on
                // the first page `oldUrl` is null and nothing is appended.
                String requestUrl = url + id + addparams + (oldUrl != null ? oldUrl : "");
                DefaultHttpClient httpclient = new DefaultHttpClient();

                HttpGet httpget = new HttpGet(requestUrl);
                Log.v("My URL", requestUrl);
                System.out.println("--HTTP GET------" + httpget);
                try {

                    HttpResponse response = httpclient.execute(httpget);
                    try {
                        // If reading the status fails, `responseCode` keeps its value from the
                        // previous request.
                        responseCode = response.getStatusLine().getStatusCode();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (responseCode == 200) {
                        System.out.println("--responseCode----" + "-" + responseCode);
                        Log.d("Res code", "response code is " + responseCode);

                        response_str = EntityUtils.toString(response.getEntity());
                        JSONObject jsonObject = new JSONObject(response_str);

                        JSONObject jsonobjectresponse = jsonObject.getJSONObject("response");

                        countr = jsonobjectresponse.getString("numFound");

                        int count = Integer.parseInt(countr);

                        // Only the first page sets the total, e.g. `numFound` 37 makes
                        // `TOTAL_ITEMS` 37; later pages leave it unchanged.
                        if (TOTAL_ITEMS == 1) {
                            TOTAL_ITEMS = count;
                        }


                        JSONArray jArray = jsonobjectresponse.getJSONArray("docs");
                        Log.i("jarray", jArray.toString());
                        if (jArray != null) {
                            System.out.println(count + "Total Item is" + TOTAL_ITEMS);
                            result = "success";
                            // Tries ten indices per page; an index past the end of `docs` throws
                            // inside the inner try, so `number` grows only for docs actually read.
                            for (int i = 0; i < MAX_ITEMS_PER_PAGE; i++) {
                                try {
                                    JSONObject foundObject = jArray.getJSONObject(i);

                                     brandsname = foundObject.get("brand_name").toString();
                                    // Adds the brand only while `number` is not past
                                    // `TOTAL_ITEMS`; `number` still advances either way.
                                    if (number <= TOTAL_ITEMS) {
                                        System.out.println("brand name is    " + brandsname);
                                        brandsinfoModel.add(new BrandsInfoModel(brandsname));
                                    }
                                    number = number + 1;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success and on failure, so each task's client releases its
                    // connections.
                    httpclient.getConnectionManager().shutdown();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Merging here, on the UI thread, keeps the adapter's list from changing while the
            // list view reads it.
            modelsArrayList.addAll(brandsinfoModel);
            brandsinfoModel.clear();
            adapter.notifyDataSetChanged();
            isloading = false;

            // A 404 ends paging by detaching the scroll listener and removing the footer.
            if (responseCode == 404) {
                mListView.setOnScrollListener(null);
                mListView.removeFooterView(footer);
            }

            // Once the adapter holds `TOTAL_ITEMS` brands, no further scrolling can trigger a
            // load.
            if (adapter.getCount() == TOTAL_ITEMS) {
                mListView.setOnScrollListener(null);
                mListView.removeFooterView(footer);
            }
        }

    }




    public class AdapterHolder {
        TextView brandname;
        BrandsInfoModel model;

    }
    /**
     * Built with only a layout id; `getCount` and `getItem` read the activity's `modelsArrayList`
     * instead of the `ArrayAdapter`'s own storage.
     */
    class MyAdapter extends ArrayAdapter<BrandsInfoModel> {
        LayoutInflater inflater;

        public MyAdapter(Context ctx, int txtViewResourceId) {
            super(ctx, txtViewResourceId);
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return modelsArrayList.size();
        }

        @Override
        public BrandsInfoModel getItem(int position) {
            return modelsArrayList.get(position);

        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call with no parent and ignores `convertView`.
            View  view =  inflater.inflate(R.layout.brands_list_view_item, null);

            AdapterHolder holder = new AdapterHolder();


            holder.model = modelsArrayList.get(position);

            holder.brandname=(TextView)view.findViewById(R.id.getbrands);

            holder.brandname.setText( modelsArrayList.get(position).BrandsName().toString());

            holder.brandname.setTag(holder.model);
            view.setTag(holder);


            return view;
        }

    }



}
