/*
 * Lists the shops of one mall or market, found by its id, and opens a shop screen when one is
 * tapped. onCreate takes the id from the Mall_id extra or from the application's GlobalDataStore
 * and shows a progress dialog. It then starts a thread that fetches the market name and an
 * AsyncTask that fetches the shop list from Solr, and attaches the adapter last. MyTask gathers
 * rows in its own page list off the main thread and hands them to modelsArrayList in
 * onPostExecute, and MyAdapter reads that same list directly. Each row view carries its
 * MallProdInfoModel as a tag, which click reads to start Shop_Activity with the shop id.
 */
package in.findable.india.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.flurry.android.FlurryAgent;

import in.findable.india.R;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Newmallprodinfo extends Activity implements AbsListView.OnScrollListener {

    private ListView mListView;
    private ArrayList<String> mArrayList = new ArrayList<String>();
    private MyAdapter adapter;
    private MyTask task;
    private TextView header;
    private TextView footer;
    /**
     * Cap on the docs read from one reply; the first successful reply replaces it with numFound.
     */
    private int MAX_ITEMS_PER_PAGE = 100;
    private boolean isloading = false;
    JSONArray jArray;
    HttpGet get;
    GlobalDataStore globalData;
    /**
     * Starts at 2, which doInBackground treats as not yet known: the first successful reply
     * replaces it with numFound. Requests run only while it is greater than number.
     */
    private int TOTAL_ITEMS = 2;
    /**
     * Running count of docs read across all task runs, starting at 0.
     */
    private int number;
    public String mall_name = "";
    String url = ApiListStorage.marketsAPI;
    String getid = "";
    String getname="";
    /**
     * ChangeUrl increments it before use, so its first call asks for page 2.
     */
    int start=1;
    public String newUrl = "";
    public String mall_id = "";
    int Shop_id1=0;
    int responseCode = 0;
    int id = 0;
    String count="";
    String response_str;
    ProgressDialog pDialog;


    ArrayList<MallProdInfoModel> modelsArrayList = new ArrayList<MallProdInfoModel>();

    /**
     * Reads the model that getView stored as the tapped view's tag. If the shop id doesn't parse,
     * Shop_id1 keeps its earlier value (0 on the first tap) and Shop_Activity still opens with it.
     */
    public void click(View v) {
        MallProdInfoModel model = (MallProdInfoModel) v.getTag();

        try {

            getname = model.shopName();
            getid=model.getshopid();
            System.out.println("dddd"+getid+getname);
            Shop_id1 = Integer.parseInt(getid.toString());


            FlurryAgent.logEvent("User clicked on particular store with name :"+getname+" with mall/market name: "+mall_name+" on Mall Activity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally
        {
            System.out.println(" not accessible");
        }
        Intent intent = new Intent(Newmallprodinfo.this, Shop_Activity.class);


        intent.putExtra("shop_id",Shop_id1);

        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_prod_grid);
        globalData = (GlobalDataStore)this.getApplication();

        // The extra is a string and is parsed to an int; without it, the mall id saved in
        // GlobalDataStore is used.
        mall_id = getIntent().getStringExtra("Mall_id");
        System.out.println("mal id" + mall_id);
        if (mall_id != null) {
            id = Integer.parseInt(mall_id);
            System.out.println(id);
        } else {
            id = globalData.mall_id;
            System.out.println("from globaldata" + id);
        }
        // Loading starts before the list and adapter exist. onPostExecute is posted to the main
        // thread, which is busy with onCreate, so it can only run after the adapter is attached.
        onpreexecute();

        mListView = (ListView) findViewById(R.id.gridView1);
        LayoutInflater layoutInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        adapter = new MyAdapter(this,
                R.layout.mall_prod_grid_item);
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(this);
    }

    /**
     * Shows a cancelable Loading dialog, which MyTask's onPostExecute dismisses, then starts both
     * fetches.
     */
    private void onpreexecute() {
        pDialog=new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(true);
        pDialog.show();
        getmallname();

        task = new MyTask();
        task.execute();


    }

    private void getmallname() {

        //Getting mall name

        if (id != 0) {
            // Nothing waits for this thread, so MyTask may read mall_name before or after this
            // thread sets it.
            new Thread(new Runnable() {
                public void run() {

                    try {

                        String shopAPI = "http://search.store.example:8983/solr/catalog/select?q=market_id:" + id + "&rows=1&wt=json&indent=true&fl=market_name";
                        GetJSONAfterAuthentication jsonobject = new GetJSONAfterAuthentication(shopAPI, Newmallprodinfo.this);
                        JSONObject obj = jsonobject.getJSONobj();
                        JSONObject innerobj = (JSONObject) obj.get("response");
                        JSONArray FilterFields = (JSONArray) innerobj.get("docs");

                        int Array_Size = 0;
                        if (FilterFields != null) {
                            Array_Size = FilterFields.length();
                            // Creating JSONObject for accessing particular data from JSONArray
                            for (int i = 0; i < Array_Size; i++) {
                                JSONObject o = FilterFields.getJSONObject(i);
                                mall_name = o.get("market_name").toString();
                            }
                            System.out.println("shop name is:"+mall_name);
                        }
                        else
                        {
                            System.out.println("mall not found");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }


    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // lastItem equals totalItemCount when the end of the list is on screen, for example first
        // 10 plus 8 visible out of 18. This listener is detached after a parsed 200 reply, a 404
        // or a full list.
        int lastItem = firstVisibleItem + visibleItemCount;
        if (lastItem == totalItemCount) {
            if (!isloading) {
                if (task != null
                        && task.getStatus() == AsyncTask.Status.FINISHED) {

                }
            }
        }
    }

    /**
     * Advances start, sets url to newUrl plus the page parameter, then starts a new MyTask;
     * doInBackground replaces url with the shop query when it runs.
     */
    public void ChangeUrl(String oldUrl) {
        start++;
        Log.v("old URL now", "");
        Log.v("New Url", newUrl);
        String s = newUrl + "&page=" + start;
        Log.v("old URL now 1", s);
        url = s;
        task = new MyTask();
        task.execute();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    class MyTask extends AsyncTask<Void, Void, Void> {
        /**
         * Rows read in one run; kept apart from modelsArrayList until onPostExecute.
         */
        ArrayList<MallProdInfoModel> page = new ArrayList<MallProdInfoModel>();
        /**
         * Set when the request or parsing throws, and reported to the user with a toast in
         * onPostExecute.
         */
        boolean failed = false;

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Encodes mall_name in place, so each run writes the encoded form back into the
                // shared field.
                mall_name = URLEncoder.encode(mall_name, "UTF-8");

                System.out.println("url which is sent" + mall_name);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            // Queries by market id and groups on shop_name so each name appears once, with up to
            // 20000 rows sorted by name.
            url = "http://search.store.example:8983/solr/catalog/select?q=market_id:" + id + "&wt=json&json.nl=flat&indent=true&fl=shop_name,shop_id&group.field=shop_name&group=true&group.main=true&rows=20000&sort=shop_name+asc";

            // Skips the request once number has reached TOTAL_ITEMS; the first run always passes,
            // since 2 > 0.
            if (TOTAL_ITEMS > number) {
                isloading = true;
                DefaultHttpClient httpclient = new DefaultHttpClient();
                try
                {
                    get = new HttpGet(url);
                    Log.v("My URL", url);

                    System.out.println("--HTTP GET------" + get);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try {
                    HttpResponse response = httpclient.execute(get);

                    try {
                        responseCode = response.getStatusLine().getStatusCode();
                        System.out.println("--responseCode-----" + responseCode);
                        Log.d("Res code", "response code is " + responseCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Any other status code leaves page empty; only 404 also detaches the scroll
                    // listener, in onPostExecute.
                    if (responseCode == 200) {
                        response_str = EntityUtils.toString(response.getEntity());
                        JSONObject jsonobj = new JSONObject(response_str);

                        JSONObject jrr = jsonobj.getJSONObject("response");
                        count = jrr.getString("numFound");
                        int count1=Integer.parseInt(count);


                        // With numFound 45, TOTAL_ITEMS and MAX_ITEMS_PER_PAGE both become 45.
                        // size is then min(45, docs length), and every doc passes the number <= 45
                        // check.
                        if (TOTAL_ITEMS == 2) {

                            TOTAL_ITEMS = count1;
                            System.out.println("total item"+TOTAL_ITEMS);
                            MAX_ITEMS_PER_PAGE=TOTAL_ITEMS;
                            System.out.println("Max item"+MAX_ITEMS_PER_PAGE);
                        }

                        jArray = jrr.getJSONArray("docs");
                        Log.i("jarray", jArray.toString());


                        if (jArray != null) {

                            int size = Math.min(MAX_ITEMS_PER_PAGE, jArray.length());
                            for (int i = 0; i < size; i++) {
                                JSONObject json = jArray.getJSONObject(i);
                                String shop_name = json.get("shop_name").toString();
                                String shopid = json.getString("shop_id");

                                if (number <= TOTAL_ITEMS) {

                                    System.out.println(shopid+">>>>>>>>>>"+shop_name);
                                    page.add(new MallProdInfoModel(shop_name, shopid));
                                }

                                // Grows for every doc read, whether or not it was added, which is
                                // what later runs compare against TOTAL_ITEMS.
                                number = number + 1;

                            }


                            mListView.setOnScrollListener(null);

                        } else {
                            mListView.setOnScrollListener(null);
                        }

                    }

                } catch (Exception e)
                {
                    failed = true;
                    e.printStackTrace();
                } finally {
                    // Runs after success or failure, so each run's client is shut down.
                    httpclient.getConnectionManager().shutdown();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The rows read in doInBackground join the list here on the UI thread, where the adapter
            // is notified, so the list never changes under a layout pass.
            modelsArrayList.addAll(page);
            adapter.notifyDataSetChanged();
            isloading = false;
            pDialog.dismiss();
            if (failed) {
                Toast.makeText(Newmallprodinfo.this, "Unable to load shops", Toast.LENGTH_SHORT).show();
            }


            // A 404 reply means no further pages are expected, so end-of-list scrolling stops
            // triggering.
            if (responseCode == 404) {
                mListView.setOnScrollListener(null);
            }
            // Once the adapter shows TOTAL_ITEMS rows, the list is complete and the listener is
            // removed.
            if (adapter.getCount() == TOTAL_ITEMS) {
                mListView.setOnScrollListener(null);
            }
        }

    }

    /**
     * Overrides getCount and getItem to read modelsArrayList, so the ArrayAdapter's own storage
     * stays empty. Calling notifyDataSetChanged after addAll is what makes new rows show.
     */
    class MyAdapter extends ArrayAdapter<MallProdInfoModel> {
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
        public MallProdInfoModel getItem(int position) {
            return modelsArrayList.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AdapterHolder holder;

            mDrawableBuilder = TextDrawable.builder()
                    .round();
            // Inflates a new row on every call instead of reusing convertView, and stores a fresh
            // holder as its tag.
            convertView = inflater.inflate(R.layout.mall_prod_grid_item, null);

            holder = new AdapterHolder();

            holder.model = modelsArrayList.get(position);

            holder.name = (TextView) convertView.findViewById(R.id.Prod_name);
            holder.id = (TextView) convertView.findViewById(R.id.Prod_id);
            holder.image = (ImageView) convertView.findViewById(R.id.imageView);

            holder.rlayout = (RelativeLayout) convertView.findViewById(R.id.senddata);

            holder.name.setText(modelsArrayList.get(position).shopName().toString());
            holder.id.setText(modelsArrayList.get(position).getshopid().toString());

            // Letter avatar: the first character of the shop name on a round shape, coloured by
            // ColorGenerator.MATERIAL from the full name, so the same name keeps the same colour.
            TextDrawable drawable = mDrawableBuilder.build(String.valueOf(modelsArrayList.get(position).shopName().charAt(0)), mColorGenerator.getColor(modelsArrayList.get(position).shopName()));
            holder.image.setImageDrawable(drawable);



            // Each tappable child carries the same model, so click gets it no matter which part of
            // the row was touched.
            holder.name.setTag(holder.model);
            holder.image.setTag(holder.model);
            holder.id.setTag(holder.model);
            holder.rlayout.setTag(holder.model);

            convertView.setTag(holder);

            return convertView;
        }

        private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
        private TextDrawable.IBuilder mDrawableBuilder;
    }


    /**
     * Holds one row's views and its model; getView sets it as the row's tag.
     */
    public class AdapterHolder {
        ImageView image;
        TextView name, id;
        RelativeLayout rlayout;
        MallProdInfoModel model;
    }
}
