/*
 * Builds a landing page that, when the device reports a network connection, fills a two-shop
 * block, a nearest-mall block, a category grid, a brand grid and a single collection tile, each of
 * which opens a detail activity on tap. Without a connection it shows an offline layout and a
 * snackbar whose action starts the Call activity. onCreateView starts one synchronous chain of
 * private setup methods, each calling the next, and the chain ends by hiding the progress wheel.
 * The shop and mall blocks each hand one Solr URL to a single-thread executor whose runnable only
 * enqueues a Volley request; the JSON listeners later write the shared name and id string fields
 * and refresh the labels on the UI thread. Click handlers read those fields at tap time, while the
 * category and brand tiles come from fixed model lists built from the query URL fields.
 */
package in.findable.india.android.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.flurry.android.FlurryAgent;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.picasso.Picasso;

import in.findable.india.NewMall.NewMallActivityMaterial;
import in.findable.india.NewShop.NewShop_ActivityMaterial;
import in.findable.india.R;
import in.findable.india.android.ConnectionManager.ConnectionInformation;
import in.findable.india.android.adapters.NearMeAdapter;
import in.findable.india.android.adapters.ShopsArrayAdapterLanding;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.ActionClickListener;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.thirdpartyclasses.SnackbarType;
import in.findable.india.android.utils.NearMeModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A support-library Fragment, not an Activity; every view it touches is found inside the inflated
 * root v, so each setup method below depends on onCreateView having assigned v first.
 */
public class ExploreFromNewLandingActivity extends Fragment {

    /**
     * Looked up only on the connected path and hidden at the end of setdataforcollections.
     */
    ProgressWheel pbar;
    /**
     * Root view returned by onCreateView; every findViewById in the setup chain searches this
     * view.
     */
    View v;
    /**
     * withinternet and nointernet are the two alternative content layouts; onCreateView shows one
     * of them depending on internetflag.
     */
    RelativeLayout withinternet;
    RelativeLayout nointernet;
    ConnectionInformation internet;
    /**
     * Result of ConnectionInformation.isNetworkAvailable, read once per onCreateView, so the page
     * keeps its mode until the view is created again.
     */
    boolean internetflag;
    GridView GVforstore;
    /**
     * tf (fontPath900) is applied to headings and names and tf1 (fontPath700) to the secondary
     * view labels; both are created in onCreateView before init uses them.
     */
    Typeface tf;
    /**
     * Pool size for the executors in generateDataforshops and getdataformall; each of them submits
     * a single URL.
     */
    private static final int MYTHREADS = 1;
    /**
     * Image, layout and text views for the shop, mall and collection tiles; they are found in init
     * or in the setup method of their block, so on the offline path they stay null.
     */
    ImageView Imageforshop1,Imageforshop2,Imageformall,ImageforCollection;
    RelativeLayout shoplayout1,shoplayout2,Malllayout,Collectionlayout;
    TextView textcollectionsview,textcollections,Collection_id,Collection_name;
    TextView mall_name,Mall_name;
    TextView textcategory,textforshop,shop_name1,shop_id1,shop_name2,shop_id2;
    TextView textmall, mall_id,textmallsview,textbrands,textbrandsview;
    TextView textcategorysview,collections_name;
    TextView textshopsview;
    /**
     * Category and brand grids, found in onCreateView before init; SetupCategories and
     * setupsimplelistbrands attach their adapters.
     */
    GridView mHlvforcategory,mHlvforbrands;
    Context context = getActivity();
    ProgressDialog pdialog;
    int duration = 20000;
    /**
     * FilterFieldsforshops and FilterFieldsformalls hold the docs array of the latest shop and
     * mall responses; if parsing a response fails the old value stays, and while it is still null
     * the listener skips its loop.
     */
    JSONArray FilterFieldsforshops;
    JSONArray FilterFieldsformalls;
    String fontPath700 = GlobalDataStore.fontPath700;
    String fontPath900 = GlobalDataStore.fontPath900;
    String shopdata_url="";
    NearMeAdapter adaptercategories;
    /**
     * Shop names and ids start empty and are overwritten by MyRunnable's listener; the first slot
     * uses the ...1 fields and the second slot the ...2 fields.
     */
    String Stringshop_name1 = "";
    String Stringshop_name2 = "";
    String Stringshop_id1="";
    String Stringshop_id2="";
    String shop_id_near="";
    String shop_name_near="";
    String shop_image_near="http://media.catalog.example/media/category/img/shop1.png";
    /**
     * Nearest mall name and id, empty until MyRunnable1's listener fills them.
     */
    String Stringmall_name="",Stringmall_id="";
    /**
     * Fixed collection shown in the collection tile; setdataforcollections sends the id as a
     * String extra and a capitalised name as the title.
     */
    String StringCollection_name="Biker Jackets",StringCollection_id="10";
    String shop_name = "";
    String shop_id = "";
    String url="";
    String shopUrl="";
    ShopsArrayAdapterLanding adapterforshops;
    ArrayList<ShopsLandingPageModel> modelforshops = new ArrayList<ShopsLandingPageModel>();
    ArrayList<NearMeModel> modelforcategory = new ArrayList<NearMeModel>();
    /**
     * furl and shop_foods query the same category id: furl groups hits by django_id and shop_foods
     * by shop_id, both sorted by geodist() ascending within d=100 and limited to 10 rows. Most of
     * the category pairs below follow this same product-then-shop scheme.
     */
    String furl="http://search.catalog.example:8983/solr/catalog/select?q=category_id%3A+1366&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100&rows=10&group=true&group.field=django_id&group.main=true";
    String shop_foods="http://search.catalog.example:8983/solr/catalog/select?q=category_id%3A+1366&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=%20*,shop_id,shop_name,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true&group=true&group.field=shop_id&group.main=true";

    //second category beauty
    String burl="http://search.catalog.example:8983/solr/catalog/select?q=category_id%3A+1145&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100&rows=10&group=true&group.field=django_id&group.main=true";
    String shop_beauty="http://search.catalog.example:8983/solr/catalog/select?q=category_id%3A+1145&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=%20*,shop_id,shop_name,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true";
    //third category lotions

    String lotionUrl="http://search.catalog.example:8983/solr/catalog/select?wt=json&indent=true&qf=category_split&q=%22personal-care/bath-body/lotions-moisturizers/%22&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100&rows=10&group=true&group.field=django_id&group.main=true";
    String shop_lotion="http://search.catalog.example:8983/solr/catalog/select?wt=json&indent=true&qf=category_split&q=%22personal-care/bath-body/lotions-moisturizers/%22&sfield=lat_lng&sort=geodist()%20asc&fl=%20*,shop_id,shop_name,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true&group=true&group.field=shop_id&group.main=true";
    String shop_cleanser="http://search.catalog.example:8983/solr/catalog/select?wt=json&indent=true&qf=category_split&q=%22personal-care/bath-body/shower-gel-cleansers/%22&sfield=lat_lng&sort=geodist()%20asc&fl=%20*,shop_id,shop_name,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true&group=true&group.field=shop_id&group.main=true";
    String cleanserUrl="http://search.catalog.example:8983/solr/catalog/select?wt=json&indent=true&qf=category_split&q=%22personal-care/bath-body/shower-gel-cleansers/%22&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100&rows=10&group=true&group.field=django_id&group.main=true";
    //forth category is makeup
    String makeupUrl="http://search.catalog.example:8983/solr/catalog/select?q=category_id%3A+1716&wt=json&indent=true&&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100&rows=10&group=true&group.field=django_id&group.main=true";
    String shop_makeup="http://search.catalog.example:8983/solr/catalog/select?q=category_id%3A+1716&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=%20*,shop_id,shop_name,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true&group=true&group.field=shop_id&group.main=true";

    //fifth is shoes
    String surl="http://search.catalog.example:8983/solr/catalog/select?wt=json&indent=true&qf=category_split&q=%22accessories/womens-shoes/%22&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100&rows=10&group=true&group.field=django_id&group.main=true";
    String shop_Shoes="http://search.catalog.example:8983/solr/catalog/select?wt=json&indent=true&qf=category_split&q=%22accessories/womens-shoes/%22&sfield=lat_lng&sort=geodist()%20asc&fl=%20*,shop_id,shop_name,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true&group=true&group.field=shop_id&group.main=true";
    //this is gifts
    String gurl="http://search.catalog.example:8983/solr/catalog/select?q=category_id%3A+1190&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100&rows=10&group=true&group.field=django_id&group.main=true";
    String shop_gifts="http://search.catalog.example:8983/solr/catalog/select?q=category_id%3A+1190&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=%20*,shop_id,shop_name,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true";

    //String for mobiles

    String url1="http://search.catalog.example:8983/solr/catalog/select?wt=json&indent=true&qf=category_split&q=%22electronics-appliances/mobile-phones/smartphones/%22&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100&rows=10&group=true&group.field=django_id&group.main=true";
    /**
     * Keeps the shop_id grouping and geodist() sort of the other shop URLs but uses a different
     * query and adds facet parameters.
     */
    String shop_mobile="http://search.catalog.example:8983/solr/catalog/select?q=%22django_ct%3Ashop.shop+AND+name%3A%22mobile%22%22&wt=json&indent=true&facet=true&facet.query=%22electronics%22&facet.field=category_name&spatial=true&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true";


    /**
     * Copied from GlobalDataStore by getloc and appended as the pt point of the shop and mall
     * geofilt queries, so they must be set before generateDataforshops builds its URL.
     */
    String mylat="",mylng="";
    /**
     * Brand models for the brand grid, rebuilt by generateDataforbrands.
     */
    ArrayList<BrandsLandingPageModel> modelforbarnds = new ArrayList<BrandsLandingPageModel>();
    AdapterBrandsLatestLanding adapterforbrands;

    /**
     * Brand query pairs: each prod URL groups hits by django_id and each shop URL by shop_id, both
     * within d=250 instead of the categories' 100. generateDataforbrands uses the first two pairs.
     */
    String prodpuma="http://search.catalog.example:8983/solr/catalog/select?q=brand_name:puma&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=250&rows=10&wt=json&json.nl=flat&indent=true&d=250&rows=10&group=true&group.main=true&group.field=django_id";
    String shoppuma="http://search.catalog.example:8983/solr/catalog/select?q=brand_name:puma&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=250&rows=10&wt=json&json.nl=flat&indent=true&d=250&rows=10&group=true&group.main=true&group.field=shop_id";
    String kiehlprod="http://search.catalog.example:8983/solr/catalog/select?q=brand_name:kiehl%27s&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=250&rows=10&wt=json&json.nl=flat&indent=true&d=250&rows=10&group=true&group.main=true&group.field=django_id";
    String kiehlshop="http://search.catalog.example:8983/solr/catalog/select?q=brand_name:kiehl%27s&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=250&rows=10&wt=json&json.nl=flat&indent=true&d=250&rows=10&group=true&group.main=true&group.field=shop_id";
    String kamaprod="http://search.catalog.example:8983/solr/catalog/select?q=brand_name:kama%20AND%20ayurveda&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=250&rows=10&wt=json&json.nl=flat&indent=true&d=250&rows=10&group=true&group.main=true&group.field=django_id";
    String kamashop="http://search.catalog.example:8983/solr/catalog/select?q=brand_name:kama%20AND%20ayurveda&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=250&rows=10&wt=json&json.nl=flat&indent=true&d=250&rows=10&group=true&group.main=true&group.field=shop_id";
    String thebodyprod="http://search.catalog.example:8983/solr/catalog/select?q=brand_name:+(the+AND+body+AND+shop)&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=250&rows=10&wt=json&json.nl=flat&indent=true&d=250&rows=10&group=true&group.main=true&group.field=django_id";
    String thebodyshop="http://search.catalog.example:8983/solr/catalog/select?q=brand_name:+(the+AND+body+AND+shop)&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=250&rows=10&wt=json&json.nl=flat&indent=true&d=250&rows=10&group=true&group.main=true&group.field=shop_id";

    /**
     * Runs the whole page setup inline before returning the view; any exception thrown by the
     * chain lands in the catch below and is printed, and v is still returned, so a failure leaves
     * a partly filled page rather than ending the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.layout_for_explore_new_landing_fragment, parent, false);
        try{
            tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath900);
            tf1 = Typeface.createFromAsset(getActivity().getAssets(), fontPath700);
            withinternet = (RelativeLayout) v.findViewById(R.id.Internet_connection);
            nointernet = (RelativeLayout) v.findViewById(R.id.No_internet);
            internet = new ConnectionInformation();
            // Picks once, at view creation, which of the two layouts is shown.
            internetflag = ConnectionInformation.isNetworkAvailable(getActivity());
            if (internetflag) {
                withinternet.setVisibility(View.VISIBLE);
                pbar=(ProgressWheel) v.findViewById(R.id.progressHeader);
                // Must run before onpreexecute, because the shop and mall query URLs are built
                // from mylat and mylng.
                getloc();
                mHlvforcategory = (GridView) v.findViewById(R.id.GridViewFor_Categories);
                mHlvforbrands = (GridView) v.findViewById(R.id.GridViewFor_brands);
                init();
                // Starts the chain that sets up shops, then the mall, then categories, brands and
                // the collection, ending with pbar hidden.
                onpreexecute();
            } else {
                // INVISIBLE keeps the connected layout's space in the parent while the offline
                // layout is shown.
                withinternet.setVisibility(View.INVISIBLE);
                nointernet.setVisibility(View.VISIBLE);
                // On this path init and the setup chain never run, so the views and adapters of
                // the connected layout are never looked up.
                SnackbarManager.show(
                        Snackbar.with(getActivity())
                                .type(SnackbarType.MULTI_LINE)
                                .text("No Internet Connection. Call us to place an Order")
                                .duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE)
                                .actionLabel("CALL US")
                                .color(Color.parseColor("#ee662b"))
                                .swipeToDismiss(false)
                                .textColor(R.color.black)
                                .actionListener(new ActionClickListener() {
                                    @Override
                                    public void onActionClicked(Snackbar snackbar) {
                                        Intent intent = new Intent(getActivity(), Call.class);
                                        startActivity(intent);
                                    }
                                }), getActivity());
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return v;
    }

    // Find the views and set their fonts
    Typeface tf1;
    /**
     * Requires tf and tf1 to exist already; the name labels found here are written both by the
     * setup methods and, later, by the response listeners.
     */
    private void init(){
        textforshop=(TextView)v.findViewById(R.id.textshops);
        textforshop.setTypeface(tf);
        textshopsview=(TextView)v.findViewById(R.id.textshopsview);
        textshopsview.setTypeface(tf1);
        shop_name1= (TextView) v.findViewById(R.id.Shop_name_1);
        shop_name1.setTypeface(tf);
        shop_name2= (TextView) v.findViewById(R.id.Shop_name_2);
        shop_name2.setTypeface(tf);
        textmall=(TextView) v.findViewById(R.id.textmall);
        textmall.setTypeface(tf);
        textmallsview=(TextView) v.findViewById(R.id.textmallsview);
        textmallsview.setTypeface(tf1);
        mall_name=(TextView)v.findViewById(R.id.Mall_name);
        mall_name.setTypeface(tf);
        textcategory=(TextView) v.findViewById(R.id.textcategory);
        textcategory.setTypeface(tf);
        textcategorysview=(TextView) v.findViewById(R.id.textcategorysview);
        textcategorysview.setTypeface(tf1);
        textbrands=(TextView)v.findViewById(R.id.textbrands);
        textbrands.setTypeface(tf);
        textbrandsview=(TextView)v.findViewById(R.id.textbrandsview);
        textbrandsview.setTypeface(tf1);
        textcollections=(TextView)v.findViewById(R.id.textcollections);
        textcollections.setTypeface(tf);
        textcollectionsview=(TextView)v.findViewById(R.id.textcollectionsview);
        textcollectionsview.setTypeface(tf1);
        Collection_name=(TextView)v.findViewById(R.id.collections_name);
        Collection_name.setTypeface(tf);
    }
    private void onpreexecute() {
        // Only forwards to setupSimpleListshop, the first link of the setup chain.
        setupSimpleListshop();
    }
    /**
     * Reads the coordinates once per onCreateView; later changes in GlobalDataStore are not seen
     * until the view is created again.
     */
    private void getloc(){
        // use the latest lat and lng stored in the global data store
        mylat=GlobalDataStore.GET_LAT;
        mylng=GlobalDataStore.GET_LNG;
    }
    int shopIndex;
    // Get the 2 shops from the nearest location
    private void setupSimpleListshop(){
        // Finds the image, id label and clickable layout of both shop slots before
        // generateDataforshops binds images and listeners to them.
        Imageforshop1=(ImageView)v.findViewById(R.id.shop_image_1);
        shop_id1=(TextView) v.findViewById(R.id.Shop_id_1);
        shoplayout1=(RelativeLayout) v.findViewById(R.id.forfirstshop);
        Imageforshop2=(ImageView)v.findViewById(R.id.shop_image_2);
        shop_id2=(TextView) v.findViewById(R.id.Shop_id_2);
        shoplayout2=(RelativeLayout) v.findViewById(R.id.forsecondshop);
        generateDataforshops();
    }
    private void generateDataforshops(){
        // Single-thread pool for the shop URL array; each URL in hostList gets its own MyRunnable
        // on the same worker.
        ExecutorService executor = Executors.newFixedThreadPool(MYTHREADS);
        // Geofiltered query: all docs within d=100 of the pt point built from mylat and mylng,
        // sorted by geodist() ascending and grouped by shop_id with rows=2, so it returns at most
        // the two nearest distinct shops, one per slot.
        String[] hostList = {"http://search.catalog.example:8983/solr/catalog/select?wt=json&indent=true&qf=category_split&q=*:*&sfield=lat_lng&sort=geodist()%20asc&fl=shop_id,shop_name,location_name,distance:geodist()&d=100&rows=2&group=true&group.field=shop_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D100%7D&pt="+mylat+","+mylng};
        for (shopIndex = 0; shopIndex < hostList.length; shopIndex++) {
            String urlforshop = hostList[shopIndex];
            Runnable worker = new MyRunnable(urlforshop);
            executor.execute(worker);
        }
        // After shutdown, isTerminated becomes true once MyRunnable.run returns, and run only
        // enqueues the request, so the names set right after still hold their values from before
        // the response (empty on first load) and the listener overwrites the labels later.
        executor.shutdown();
        // wait until the requests have been queued
        while (!executor.isTerminated()) {
        }
        // Both shop images are fixed URLs loaded by Picasso; they don't change with the shops the
        // response returns.
        Picasso.with(getActivity()).load("http://media.catalog.example/media/category/img/master2.jpg").into(Imageforshop1);
        shop_name1.setText(Stringshop_name1);
        // Reads Stringshop_id1 and Stringshop_name1 at tap time, so it opens the shop from the
        // latest response; with no response yet the empty id makes Integer.parseInt throw, the
        // catch prints it and no activity starts.
        shoplayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    Intent intent = new Intent(getActivity(), NewShop_ActivityMaterial.class);
                    // The target activity receives the id as an int extra, so the shop_id from
                    // Solr has to parse as an integer.
                    intent.putExtra("shop_id", Integer.parseInt(Stringshop_id1));
                    intent.putExtra("shop_name", Stringshop_name1);
                    intent.putExtra("fromPage","normal");
                    startActivity(intent);
                    FlurryAgent.logEvent("particular shop clicked On Latest Landing Page" + " with shop name :"+Stringshop_name1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Picasso.with(getActivity()).load("http://media.catalog.example/media/category/img/master.jpg").into(Imageforshop2);
        shop_name2.setText(Stringshop_name2);
        // Same behaviour as the first slot, reading the second shop's fields.
        shoplayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    Intent intent = new Intent(getActivity(), NewShop_ActivityMaterial.class);
                    intent.putExtra("shop_id", Integer.parseInt(Stringshop_id2));
                    intent.putExtra("shop_name", Stringshop_name2);
                    intent.putExtra("fromPage","normal");
                    startActivity(intent);
                    FlurryAgent.logEvent("particular shop clicked On Latest Landing Page" + " with shop name :"+Stringshop_name2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The mall block is chained from here, so it starts only after the shop request is queued
        // and the shop views are bound.
        setupSimpleListmalls();
    }
    private void stopdialog(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    pdialog.hide();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }
    // Get the nearest mall
    private void setupSimpleListmalls(){
        // Finds the mall views before getdataformall binds the image, name and click listener.
        Imageformall=(ImageView)v.findViewById(R.id.Mall_image);
        mall_id=(TextView)v.findViewById(R.id.Mall_id);
        Malllayout=(RelativeLayout) v.findViewById(R.id.forgridmall);
        getdataformall();
    }
    private void getdataformall(){
        ExecutorService executor1 = Executors.newFixedThreadPool(MYTHREADS);
        // Nearest market: docs matching a market_id range query within d=100 of the current point,
        // grouped by market_id, sorted by geodist() ascending, rows=1.
        String[] hostList1 = {"http://search.catalog.example:8983/solr/catalog/select?q=market_id%3A%5B1+TO+*%5D&fl=location_name,market_name,market_id,distance:geodist()&d=100&rows=1&wt=json&indent=true&group=true&group.field=market_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D100%7D&pt=" + mylat + "," + mylng +"&sfield=lat_lng&sort=geodist()+asc"};
        int mallIndex;
        for (mallIndex = 0; mallIndex < hostList1.length; mallIndex++) {
            String urlformall = hostList1[mallIndex];
            Runnable worker1 = new MyRunnable1(urlformall);
            executor1.execute(worker1);
        }
        // Same queue-then-wait pattern as the shop block: the loop ends once MyRunnable1 has
        // enqueued its request.
        executor1.shutdown();
        while (!executor1.isTerminated()) {
        }
        Picasso.with(getActivity()).load("http://media.catalog.example/media/category/img/mall1_new.jpg").into(Imageformall);
        // Empty on first load; MyRunnable1's listener replaces the label when the response comes.
        mall_name.setText(Stringmall_name);
        // Reads Stringmall_id at tap time and also stores it in GlobalDataStore.mall_id before
        // starting NewMallActivityMaterial. Before any response, the parseInt inside the println
        // throws on the empty id, and the catch skips the launch.
        Malllayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    System.out.println("the data which is to be sent is as ::::::::::"+Stringmall_id+"/////////"+Stringmall_name+"dh "+Integer.parseInt(Stringmall_id));
                    Intent intent = new Intent(getActivity(), NewMallActivityMaterial.class);
                    GlobalDataStore.mall_id= Integer.parseInt(Stringmall_id);
                    intent.putExtra("Mall_id", Integer.parseInt(Stringmall_id));
                    intent.putExtra("Mall_name",Stringmall_name);
                    startActivity(intent);
                    FlurryAgent.logEvent("particular mall/market clicked On Latest Landing Page" + " with mall/market name :"+Stringmall_name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Categories, brands and the collection need no request here; they are built from fixed
        // data.
        SetupCategories();
    }
    /**
     * The adapter is given modelforcategory before generateDataforcategories fills that list.
     */
    private void SetupCategories(){
        adaptercategories = new NearMeAdapter(getActivity(), modelforcategory);
        mHlvforcategory.setAdapter(adaptercategories);
        generateDataforcategories();
        setupsimplelistbrands();
    }
    /**
     * clear() first keeps the list at exactly two tiles when onCreateView runs again, since this
     * field outlives the view; each NearMeModel receives an image URL, a title, the product and
     * shop query URL pair and a slug and id.
     */
    private void generateDataforcategories(){
        try{
            modelforcategory.clear();
            modelforcategory.add(new NearMeModel("http://media.catalog.example/media/category/img/products_beauty.jpg", "Beauty Products", "4",burl,shop_beauty,"personal-care","1145"));
            modelforcategory.add(new NearMeModel("http://media.catalog.example/media/category/img/gift2.jpg", "Gifts", "6",gurl,shop_gifts,"gifts","1190"));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same clear-then-add rule; each BrandsLandingPageModel receives a logo URL, a display name,
     * the prod and shop query URLs and a lowercase key.
     */
    private void generateDataforbrands(){
        try{
            modelforbarnds.clear();
            modelforbarnds.add(new BrandsLandingPageModel("http://media.catalog.example/media/brands/puma-logo.png", "Puma", prodpuma, shoppuma,"puma"));
            modelforbarnds.add(new BrandsLandingPageModel("http://media.catalog.example/media/brands/kiehls-logo.png", "Kiehl's", kiehlprod, kiehlshop,"kiehl's"));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Unlike categories, the brand list is filled before its adapter is created.
     */
    private void setupsimplelistbrands(){
        generateDataforbrands();
        adapterforbrands = new AdapterBrandsLatestLanding(getActivity(), modelforbarnds);
        mHlvforbrands.setAdapter(adapterforbrands);
        setupcollections();
    }

    /**
     * Finds the collection views, then binds them in setdataforcollections.
     */
    private void setupcollections(){
        ImageforCollection=(ImageView)v.findViewById(R.id.collections_image);
        Collection_id=(TextView)v.findViewById(R.id.collections_id);
        Collectionlayout=(RelativeLayout) v.findViewById(R.id.forgridcollections);
        setdataforcollections();
    }

    /**
     * Binds the single collection tile and ends the chain by hiding pbar; because the chain runs
     * inside onCreateView, the wheel is hidden before the view is returned, not when the shop and
     * mall responses arrive.
     */
    private void setdataforcollections(){
        Picasso.with(getActivity()).load("http://media.catalog.example/media/product/thumb/thumb-biker_jackets.jpg").into(ImageforCollection);
        Collection_name.setText(StringCollection_name);
        Collectionlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    Intent intent = new Intent(getActivity(), CollectionDetailActivity.class);
                    intent.putExtra("id", StringCollection_id);
                    intent.putExtra("From_Page", "Collectionlist");
                    String txt = StringCollection_name;
                    // Uppercases only the first character and keeps the rest: "biker jackets"
                    // becomes "Biker jackets", while the default "Biker Jackets" stays as it is.
                    // An empty name would throw at charAt(0) and be caught below.
                    txt = String.valueOf(txt.charAt(0)).toUpperCase() + txt.substring(1, txt.length());
                    intent.putExtra("title", txt);
                    startActivity(intent);
                    FlurryAgent.logEvent("particular collection clicked On Latest Landing Page" + " with collection name :" + txt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        pbar.setVisibility(View.GONE);
    }

    /**
     * Sends one Volley GET for the shop URL; run returns right after rq.add, and the listener
     * later fills the two shop slots from docs 0 and 1.
     */
    public class MyRunnable implements Runnable {
        private final String urlforshop;
        MyRunnable(String urlforshop) {
            this.urlforshop=urlforshop;
        }
        @Override
        public void run() {
            try{
                // A fresh queue per run, stopped by whichever listener fires once its single
                // request finishes.
                final RequestQueue rq = Volley.newRequestQueue(getActivity());
                JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,urlforshop, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("in the thirdline with "+response);
                        // This queue serves only this request, so it is stopped as soon as an
                        // answer arrives.
                        rq.stop();
                        try {
                            // Solr nests the hits under response.docs; a missing key or wrong type
                            // throws here, is printed, and leaves FilterFieldsforshops as it was.
                            JSONObject dataresult = (JSONObject) response.get("response");
                            FilterFieldsforshops= (JSONArray) dataresult.get("docs");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(FilterFieldsforshops!=null) {
                            try {
                                // Only indices 0 and 1 fill a slot, matching rows=2 in the query;
                                // any further docs are only printed.
                                for (int i = 0; i < FilterFieldsforshops.length(); i++) {
                                    JSONObject obj = FilterFieldsforshops.getJSONObject(i);
                                    System.out.println("idddd----" + obj.get("shop_id"));
                                    System.out.println("name----" + obj.get("shop_name"));
                                    if(i==0){
                                        Stringshop_id1=obj.get("shop_id").toString();
                                        String s=obj.get("shop_name").toString();
                                        // Lowercases the whole name, and the loop below uppercases
                                        // the first character and each one after a space, so "ABC
                                        // XYZ" becomes "Abc Xyz". An empty shop_name makes
                                        // charAt(0) throw, which the outer catch prints, ending
                                        // the loop.
                                        String s1=(String.valueOf(s.charAt(0)).toLowerCase()+s.substring(1,s.length()).toLowerCase());
                                        if (!s1.equals("")) {
                                            // capitalise the first letter of each word
                                            char c = s1.charAt(0);
                                            // Builds onto the field, which is reset to "" first, so
                                            // each shop response yields a single clean name.
                                            Stringshop_name1 = "";
                                            Stringshop_name1 = Stringshop_name1 + Character.toUpperCase(c);
                                            for (int j = 1; j < s1.length(); j++) {
                                                char ch = s1.charAt(j);
                                                if (s1.charAt(j - 1) == ' ') {
                                                    Stringshop_name1 = Stringshop_name1 + Character.toUpperCase(ch);
                                                } else {
                                                    Stringshop_name1 = Stringshop_name1 + ch;
                                                }
                                            }
                                            System.out.println(Stringshop_name1);
                                        }
                                        // Updates the label on the UI thread, replacing the text
                                        // set by generateDataforshops; if the fragment is
                                        // detached, getActivity() returns null and the outer catch
                                        // handles the resulting exception.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(Stringshop_name1!=null) {
                                                    shop_name1.setText(Stringshop_name1);
                                                }
                                            }
                                        });
                                    }
                                    // The second doc fills the second slot with the same
                                    // word-capitalising rule.
                                    if(i==1){
                                        Stringshop_id2=obj.get("shop_id").toString();
                                        String s=obj.get("shop_name").toString();
                                        String s1=(String.valueOf(s.charAt(0)).toLowerCase()+s.substring(1,s.length()).toLowerCase());
                                        if (!s1.equals("")) {
                                            // capitalise the first letter of each word
                                            char c = s1.charAt(0);
                                            Stringshop_name2 = "";
                                            Stringshop_name2 = Stringshop_name2 + Character.toUpperCase(c);
                                            for (int j = 1; j < s1.length(); j++) {
                                                char ch = s1.charAt(j);
                                                if (s1.charAt(j - 1) == ' ') {
                                                    Stringshop_name2 = Stringshop_name2 + Character.toUpperCase(ch);
                                                } else {
                                                    Stringshop_name2 = Stringshop_name2 + ch;
                                                }
                                            }
                                            System.out.println(Stringshop_name1);
                                        }
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(Stringshop_name2!=null) {
                                                    shop_name2.setText(Stringshop_name2);
                                                }
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("in the thirdline with "+error.getMessage());
                        rq.stop();
                    }
                });
                rq.add(jsObjRequest);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Mall counterpart of MyRunnable: one GET on its own queue, writing Stringmall_id and
     * Stringmall_name from the docs.
     */
    public class MyRunnable1 implements Runnable {
        private final String urlformall;
        MyRunnable1(String urlformall) {
            this.urlformall=urlformall;
        }
        @Override
        public void run() {
            try{
                final RequestQueue rq1 = Volley.newRequestQueue(getActivity());
                JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,urlformall, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("in the line with "+response);
                        rq1.stop();
                        try {
                            JSONObject dataresult = (JSONObject) response.get("response");
                            FilterFieldsformalls= (JSONArray) dataresult.get("docs");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(FilterFieldsformalls!=null) {
                            try {
                                // Each doc overwrites the mall fields, so the last one wins; with
                                // rows=1 there is at most one.
                                for (int i = 0; i < FilterFieldsformalls.length(); i++) {
                                    JSONObject obj = FilterFieldsformalls.getJSONObject(i);
                                    System.out.println("idddd----" + obj.get("market_id"));
                                    System.out.println("name----" + obj.get("market_name"));
                                    Stringmall_id=obj.get("market_id").toString();
                                    Stringmall_name=obj.get("market_name").toString();
                                    // Capitalises only the first letter and keeps the rest, unlike
                                    // the shop names: "city centre" becomes "City centre". An
                                    // empty market_name throws at charAt(0) and is caught below.
                                    Stringmall_name = String.valueOf(Stringmall_name.charAt(0)).toUpperCase() + Stringmall_name.substring(1, Stringmall_name.length());
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(Stringmall_name!=null) {
                                                mall_name.setText(Stringmall_name);
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("in the thirdline with "+error.getMessage());
                        rq1.stop();
                    }
                });
                rq1.add(jsObjRequest);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * onResume and onPause only delegate to the superclass; the page content is loaded again only
     * when onCreateView runs.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
