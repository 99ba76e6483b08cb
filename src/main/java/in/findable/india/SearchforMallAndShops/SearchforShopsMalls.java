/*
 * Searches nearby shops or malls/markets as the user types and lists the matches. The intent extra
 * "fromPage" ("AllShops" or "AllMalls") picks the mode, which sets the hint, the query URL, how
 * results are parsed, how rows look and where a tap leads. Each text change rewrites the input
 * into an AND-joined query, asks the previous paserdata task to cancel and starts a new one. That
 * task fetches JSON from a Solr endpoint, turns each returned doc into a SearchModelShops and
 * then, on the UI thread, shows either the no-data panel or the list through DataSearchAdapter.
 * Rows carry their model as a view tag, which ClickApparelShops reads to open a shop or mall
 * screen and saveBookmarkApparelShopsMalls reads to add or remove a SQLite bookmark.
 */
package in.findable.india.SearchforMallAndShops;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import in.findable.india.NewMall.NewMallActivityMaterial;
import in.findable.india.NewShop.NewShop_ActivityMaterial;
import in.findable.india.R;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.utils.BookMarkModel;
import in.findable.india.android.utils.SaveBookMarkSqlite;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchforShopsMalls extends AppCompatActivity {

    /**
     * Panels for the two outcomes of a search; onPostExecute makes one visible and the other
     * invisible depending on whether the response had any docs.
     */
    RelativeLayout withdata,withnodata;
/**
 * Set to the activity itself by the instance initializer below, so it is usable before onCreate
 * runs and serves as the Context for assets, preferences, intents and the network helper.
 */
Context context;
{ context =this;}

/**
 * tf (the 700-weight font) is applied to row names and tf1 (the 500-weight font) to the delivery
 * line in each row.
 */
Typeface tf,tf1;
SharedPreferences userDetails;
String fontPath700 = GlobalDataStore.fontPath700;
    String fontPath500 = GlobalDataStore.fontPath500;
    String findableID   =   "";
    String facebookID   =   "";
    String userName     =   "";
    String token_rcvd   =   "";
    String cartID       =    "";
/**
 * Scratch flag reused for every shop result in the background task; it is reset to false before
 * each bookmark lookup, so one result's value never carries into the next.
 */
boolean favValue =   false;

    String fromPage ="";
    String mylat = "";
    String mylng = "";
    String shopUrl ="";
    String rawText = "";
    /**
     * Mode taken from the "fromPage" extra; every branch in this class compares it against
     * "AllShops" or "AllMalls", so any other value leaves the hint, URL, parsing and row setup
     * untouched.
     */
    String frompage = "";
    /**
     * Query in its rewritten form (trimmed, spaces replaced by +AND+); set on the UI thread in
     * onTextChanged and read by the background task when it builds the URL.
     */
    String aa = "";
    String url = "";
    String[] search_text;
    AutoCompleteTextView ed;
    ListView lv;
    DataSearchAdapter dataSearchAdapter;
    ArrayAdapter<String> adp;
    private boolean isloading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_mall_shops);

        tf = Typeface.createFromAsset(context.getAssets(), fontPath700);
        tf1 = Typeface.createFromAsset(context.getAssets(), fontPath500);

        // The keys read here must match the ones used when the user's details were stored; missing
        // keys fall back to empty strings.
        userDetails         =   context.getSharedPreferences("userdetails", context.MODE_PRIVATE);
        if(userDetails!= null){
            findableID      =   userDetails.getString("userId", "");
            facebookID      =   userDetails.getString("facebookId", "");
            userName        =   userDetails.getString("username","");
            token_rcvd      =   userDetails.getString("token","");
            System.out.println("data is :::::::::"+findableID+"//"+facebookID+"...."+ userName);
        }

        ed = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView12);
        withdata = (RelativeLayout)findViewById(R.id.withdata);
        withnodata = (RelativeLayout)findViewById(R.id.nodata);
        // The starting intent must carry extras with a non-null "fromPage" string, because
        // frompage is dereferenced right away with equals.
        b = getIntent().getExtras();
        frompage = b.getString("fromPage");
        if(frompage.equals("AllShops")){
            ed.setHint("Search for any store near you");
        }
        if(frompage.equals("AllMalls")){
            ed.setHint("Search for any mall/market near you");
        }

        lv = (ListView) findViewById(R.id.List);

        // Only onTextChanged does work, so a search is started for every edit, including one that
        // empties the field.
        ed.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after){}

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


                System.out.println("Ed get text" + ed.getText().toString());
                aa = ed.getText().toString();
                // rawText keeps the raw, untrimmed text, while aa is trimmed and rewritten into the
                // query form.
                rawText = aa;
                aa = aa.trim();

                // Words of the query are joined with AND for the search server
                aa = aa.replace(" ", "+AND+");
                System.out.println("Ed get text" + ed.getText().toString());
                // A comma in the query blocks the search: "a,b" splits into two pieces and nothing
                // is fetched, while "a," gives one piece, because split drops trailing empty
                // strings, and still searches. Empty input gives a single empty piece, so it
                // searches as well.
                search_text = aa.split(",");
                System.out.println("Search text" + search_text);


                if (search_text.length > 1 ) {

                } else {

                    // Fresh lists must be assigned before the new task is constructed, because
                    // paserdata copies these fields when it is created. An older task still
                    // running keeps writing into the old lists, not into these.
                    names = new ArrayList<String>();
                    searchmodelList = new ArrayList<SearchModelShops>();
                    // cancel(false) does not interrupt a running doInBackground; it only keeps
                    // that task's onPostExecute from running, so only the newest task updates the
                    // screen.
                    if (parse != null) {
                        parse.cancel(false);
                    }
                    parse = new paserdata();
                    parse.execute();
                }


            }

        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consume the menu key
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    Bundle b;
    paserdata parse;

    /**
     * URL-encodes each term on its own and keeps the +AND+ joiners literal, so the server still
     * sees them as operators. For example, "red+AND+a&b" becomes "red+AND+a%26b". The limit of -1
     * keeps empty terms: "a+AND++AND+b" splits into "a", "" and "b" and is rebuilt unchanged. An
     * empty query returns "".
     */
    public static String encodeQueryTerms(String query) {
        String[] terms = query.split("\\+AND\\+", -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < terms.length; i++) {
            if (i > 0) {
                sb.append("+AND+");
            }
            try {
                sb.append(URLEncoder.encode(terms[i], "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch only turns
                // the checked exception into an unchecked one.
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
    /**
     * Builds one row per SearchModelShops, laid out according to the activity's frompage mode; it
     * reads the outer class's fonts and frompage directly.
     */
    public class DataSearchAdapter extends ArrayAdapter<SearchModelShops> {
        LayoutInflater inflater;
        private ArrayList<SearchModelShops> modelsArrayList;
        /**
         * The MATERIAL palette picks a colour from the key's hash, so a given name always gets the
         * same tile colour.
         */
        private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
        private TextDrawable.IBuilder mDrawableBuilder;

        public DataSearchAdapter(Context context,
                                 ArrayList<SearchModelShops> modelsArrayList) {
            super(context, R.layout.row_for_apparl_shops_in_malls, modelsArrayList);

            this.modelsArrayList = modelsArrayList;
            inflater = LayoutInflater.from(context);
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new holder and a freshly inflated row are made on every call and convertView is
            // ignored, so nothing from an earlier row carries over.
            AdapterHolder holder = new AdapterHolder();
            mDrawableBuilder = TextDrawable.builder().round();

            View view;
            view = inflater.inflate(R.layout.row_for_apparl_shops_in_malls, null);
            holder.model = modelsArrayList.get(position);


            String Lat, Lng;
            if(frompage.equals("AllShops")) {
                holder.shopLayout = (RelativeLayout) view.findViewById(R.id.shopData_apparel_shops);
                holder.mShopName = (TextView) view.findViewById(R.id.shop_name_apparel_shops);
                holder.mShopName.setTypeface(tf);
                holder.fav = (ToggleButton) view.findViewById(R.id.shop_BookmarkAppIcon);

                holder.image = (ImageView) view.findViewById(R.id.imageViewapparel_shops);
                // Letter tile from the first character of the name, coloured by the whole name;
                // this needs a non-empty name, since charAt(0) is read.
                TextDrawable drawable = mDrawableBuilder.build(String.valueOf(modelsArrayList.get(position).getName().charAt(0)), mColorGenerator.getColor(modelsArrayList.get(position).getName()));
                holder.image.setImageDrawable(drawable);

                holder.mdeliveryHour = (TextView) view.findViewById(R.id.deliveryTime_apparel_shops);
                holder.mdeliveryHour.setTypeface(tf1);
                holder.mclockicon = (ImageView) view.findViewById(R.id.clockicon_apparel_shops);
                String yes = modelsArrayList.get(position).getName();

                // Names longer than 30 characters are cut to 28 plus "..", so a 35-character name
                // shows as 30 characters.
                if (yes.length() > 30) {
                    yes = yes.substring(0, 28);
                    yes = yes + "..";
                }

                holder.mShopName.setText(yes);

                // The model is stored as a tag on the name, the row layout and the toggle; the
                // click and bookmark handlers cast the clicked view's tag back to
                // SearchModelShops, so any view wired to them must carry it.
                holder.mShopName.setTag(holder.model);
                holder.shopLayout.setTag(holder.model);

                // Only the first two characters of each coordinate are compared. For example
                // "28.61" and "77.20" give 28 and 77, which is the only pair that shows the
                // delivery text. A shorter coordinate is taken whole.
                Lat = modelsArrayList.get(position).getlat().toString();
                Lat = Lat.substring(0, Math.min(2, Lat.length()));
                Lng = modelsArrayList.get(position).getlng().toString();
                Lng = Lng.substring(0, Math.min(2, Lng.length()));

                // Only a true checked value changes the toggle, to the selected drawable and
                // checked state; otherwise it keeps its layout default.
                if(modelsArrayList.get(position).getCheckedValue() || modelsArrayList.get(position).getCheckedValue().equals(true)){
                    holder.fav.setBackground( getResources().getDrawable(R.drawable.fav_selected));
                    holder.fav.setChecked(modelsArrayList.get(position).getCheckedValue());
                }
                holder.fav.setTag(holder.model);
                System.out.println("Latttttt issss" + Lat);
                System.out.println("Lngggggggggg issss" + Lng);

                // A coordinate that is not a number, such as "" from a missing lat_lng or "2."
                // from "2.5", makes parseInt throw. The catch then leaves the delivery text and
                // the clock icon as the layout set them.
                try {
                    if ((Integer.parseInt(Lat) == 28) && (Integer.parseInt(Lng) == 77)) {
                        holder.mdeliveryHour.setText("Delivery in 180 minutes");

                    } else if ((Integer.parseInt(Lat) == 0) && (Integer.parseInt(Lng) == 0)) {

                        holder.mclockicon.setVisibility(View.GONE);
                    } else {
                        holder.mclockicon.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Mall rows use the same row layout as shops, but the name is not shortened and no
            // bookmark toggle is shown.
            if(frompage.equals("AllMalls")) {
                holder.shopLayout = (RelativeLayout) view.findViewById(R.id.shopData_apparel_shops);
                holder.mShopName = (TextView) view.findViewById(R.id.shop_name_apparel_shops);
                holder.mShopName.setTypeface(tf);
                holder.fav = (ToggleButton) view.findViewById(R.id.shop_BookmarkAppIcon);

                holder.image = (ImageView) view.findViewById(R.id.imageViewapparel_shops);
                TextDrawable drawable = mDrawableBuilder.build(String.valueOf(modelsArrayList.get(position).getName().charAt(0)), mColorGenerator.getColor(modelsArrayList.get(position).getName()));
                holder.image.setImageDrawable(drawable);

                holder.mdeliveryHour = (TextView) view.findViewById(R.id.deliveryTime_apparel_shops);
                holder.mdeliveryHour.setTypeface(tf1);
                holder.mclockicon = (ImageView) view.findViewById(R.id.clockicon_apparel_shops);

                holder.mShopName.setText(modelsArrayList.get(position).getName().toString());

                holder.mShopName.setTag(holder.model);
                holder.shopLayout.setTag(holder.model);
                Lat = modelsArrayList.get(position).getlat().toString();
                Lat = Lat.substring(0, Math.min(2, Lat.length()));
                Lng = modelsArrayList.get(position).getlng().toString();
                Lng = Lng.substring(0, Math.min(2, Lng.length()));

                // INVISIBLE rather than GONE keeps the toggle's space, so mall rows line up with
                // shop rows.
                holder.fav.setVisibility(View.INVISIBLE);



                System.out.println("Latttttt issss" + Lat);
                System.out.println("Lngggggggggg issss" + Lng);

                try {
                    if ((Integer.parseInt(Lat) == 28) && (Integer.parseInt(Lng) == 77)) {
                        holder.mdeliveryHour.setText("Delivery in 180 minutes");

                    } else if ((Integer.parseInt(Lat) == 0) && (Integer.parseInt(Lng) == 0)) {

                        holder.mclockicon.setVisibility(View.GONE);
                    } else {
                        holder.mclockicon.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }



            // Tagging the row with its holder lets code that receives the row view reach its views
            // and model.
            view.setTag(holder);

            return view;

        }





    }


    /**
     * Written by the background task and read by onPostExecute; contacts holds the docs array of
     * the last parsed response.
     */
    JSONObject response, json;
    JSONArray contacts;
    ArrayList<SearchModelShops> searchmodelList;
    ArrayList<String> names;

    /**
     * One search request: builds the URL from the mode and query, fetches and parses off the UI
     * thread, then updates the screen in onPostExecute.
     */
    public class paserdata extends AsyncTask<Void, Integer, Void> {

        // Each task fills only the lists that were current when it was created.
        final ArrayList<String> names = SearchforShopsMalls.this.names;
        final ArrayList<SearchModelShops> searchmodelList = SearchforShopsMalls.this.searchmodelList;

        @Override
        protected Void doInBackground(Void... params) {
            // Results are filtered to within 100 km of the point GlobalDataStore.GET_LAT, GET_LNG,
            // sorted nearest first and capped at 100 rows. They are grouped by shop_id (market_id
            // for malls) with group.main=true, so each place comes back once in a flat docs list.
            if(frompage.equals("AllShops")) {
                url = "http://search.example:8983/solr/catalog/select?q=shop_name:" + encodeQueryTerms(aa)+ "&wt=json&json.nl=flat&indent=true&sfield=lat_lng&group=true&group.field=shop_id&sort=geodist()%20asc&group.main=true&fl=shop_name,location_name,shop_id,lat_lng,distance:geodist()&d=100&rows=100&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D100%7D&pt="+ GlobalDataStore.GET_LAT + "," + GlobalDataStore.GET_LNG;
            }
            if(frompage.equals("AllMalls")) {
                url = "http://search.example:8983/solr/catalog/select?q=market_name:" + encodeQueryTerms(aa)+ "&wt=json&json.nl=flat&indent=true&group=true&group.field=market_id&group.main=true&sfield=lat_lng&sort=geodist()%20asc&fl=market_name,market_id,location_name,lat_lng,distance:geodist()&d=100&rows=100&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D100%7D&pt=" + GlobalDataStore.GET_LAT + "," + GlobalDataStore.GET_LNG;
            }
            // Reset first, so a failed request leaves json null and the parsing step below is
            // skipped.
            json = null;
            try {

                GetJSONAfterAuthentication gsr = new GetJSONAfterAuthentication(url,context);
                JSONObject json1 = gsr.getJSONobj();

                // The documents sit under the "response" object; a reply without it throws and is
                // caught below like a download failure.
                json = (JSONObject) json1.get("response");
                System.out.println("result in json object is"+json);



            } catch (Exception e) {// Catch the download exception
                e.printStackTrace();




            }



            if (json != null)
            {
                try
                {

                    // A doc missing shop_name, shop_id or location_name (market_name, market_id or
                    // location_name for malls) throws JSONException. That stops the loop, but the
                    // results already added are kept.
                    contacts = json.getJSONArray("docs");
                    if(contacts.length() > 0) {

                        if(frompage.equals("AllShops")) {
                            isloading = true;

                            for (int i = 0;
                                 i < contacts.length(); i++) {
                                JSONObject c = contacts.getJSONObject(i);

                                // Storing each json item in variable
                                String name = c.getString("shop_name");
                                String shop_id = c.getString("shop_id");
                                String loc = c.getString("location_name");

                                // The location is appended to the name, so the list shows entries
                                // such as "Bata In Connaught Place".
                                String nameAndLoc = name + " in " + loc;

                                // Lowercases the whole string, so the loop below can capitalise
                                // it: "BATA in CONNAUGHT place" becomes "bata in connaught place"
                                // and then "Bata In Connaught Place".
                                nameAndLoc = String.valueOf(nameAndLoc.charAt(0)).toLowerCase()+nameAndLoc.substring(1,nameAndLoc.length()).toLowerCase();

                                name = "";
                                // This check always passes, because nameAndLoc always contains "
                                // in ".
                                if(!nameAndLoc.equals("")){
                                    char prev,curr;

                                    //Add the first character as such into the result

                                    curr=nameAndLoc.charAt(0);
                                    // The first character and every character right after a space
                                    // are uppercased; all others stay lowercase.
                                    name+=Character.toUpperCase(curr);

                                    //If the previous character is a space,
                                    // then change the current character to uppercase and add it to the result

                                    for(int j=1;j< nameAndLoc.length();j++){

                                        curr= nameAndLoc.charAt(j);
                                        prev= nameAndLoc.charAt(j-1);

                                        if(prev == ' ')
                                            name+=Character.toUpperCase(curr);
                                        else
                                            name+=curr;

                                    }
                                }

                                // names and searchmodelList grow together, so index i refers to
                                // the same result in both.
                                names.add(name);
                                // optString gives "" when lat_lng is absent. Then Lat and Lng are
                                // both "", and the row treats the coordinate as unknown.
                                String latlong = c.optString("lat_lng");
                                String[] latlongSplit = latlong.split(",");
                                for (String item : latlongSplit) {
                                    System.out.println("item = " + item);
                                }
                                String Lat = latlongSplit[0];
                                // "28.61,77.20" gives Lat "28.61" and Lng "77.20"; a value without
                                // a comma leaves Lng empty instead of throwing.
                                String Lng = latlongSplit.length > 1 ? latlongSplit[1] : "";

                                // All saved bookmarks are loaded again for each result and
                                // searched for this shop_id; the loop stops at the first match.
                                SaveBookMarkSqlite db =   new SaveBookMarkSqlite(SearchforShopsMalls.this);
                                List<BookMarkModel> list=   db.getAllBooks();
                                Log.v("PKKKK",shop_id);
                                // With no saved bookmarks the loop is skipped and favValue stays
                                // false.
                                favValue = false;
                                if(list.size() >0){

                                    for(int j=0; j<list.size();j++){
                                        Log.v("List data ID",list.get(j).getShopID());
                                        if(shop_id.equals(list.get(j).getShopID())){

                                            Log.v("Id found","ID Found");
                                            favValue = true;

                                            break;
                                        }else{
                                            favValue = false;
                                        }
                                    }

                                }


                                // The model stores the display name with its location, so the
                                // bookmark and detail screens receive that combined text as the
                                // name.
                                searchmodelList.add(new SearchModelShops(favValue, Lat, Lng,
                                        name, shop_id));
                            }
                        }
                        // Mall names are stored as returned, with no case change and no location
                        // appended.
                        if(frompage.equals("AllMalls")) {
                            System.out.println("yes in malls");
                            isloading =  true;
                            for(int i=0; i < contacts.length(); i++){
                                JSONObject c = contacts.getJSONObject(i);

                                // Storing each json item in variable
                                String name = c.getString("market_name");
                                String shop_id = c.getString("market_id");
                                String location = c.getString("location_name");
                                names.add(name);
                                String latlong = c.optString("lat_lng");
                                String Lat="",Lng="";

                                // A lat_lng without a comma throws on the second index. Lat has
                                // already been assigned by then, so it is kept and Lng stays "".
                                try {
                                    String[] latlongSplit = latlong.split(",");
                                    for (String item : latlongSplit) {
                                        System.out.println("item = " + item);
                                    }
                                    Lat = latlongSplit[0];
                                    Lng = latlongSplit[1];
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Mall results are never checked against bookmarks and always
                                // start unfavourited.
                                favValue = false;
                                searchmodelList.add(new SearchModelShops(favValue,Lat, Lng,name,shop_id));


                            }
                        }}



                } catch (JSONException e)
                {
                    e.printStackTrace();

                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Runs on the UI thread. An empty docs array shows the no-data panel with a
                // message for the current mode; otherwise the results panel is shown.
                if ((contacts.length()) == 0) {
                    if(frompage.equals("AllShops")){
                        withdata.setVisibility(View.INVISIBLE);
                        withnodata.setVisibility(View.VISIBLE);
                        TextView noLoginData = (TextView)findViewById(R.id.no_login);
                        noLoginData.setText("Sorry! No shops ");
                    }if(frompage.equals("AllMalls")){
                        withdata.setVisibility(View.INVISIBLE);
                        withnodata.setVisibility(View.VISIBLE);
                        TextView noLoginData = (TextView)findViewById(R.id.no_login);
                        noLoginData.setText("Sorry! No Malls/Markets ");
                    }

                } else {
                    withdata.setVisibility(View.VISIBLE);
                    withnodata.setVisibility(View.INVISIBLE);

                    // The list is rebuilt only when this task actually added results; otherwise
                    // the previous adapter stays in place.
                    if (searchmodelList.size() != 0) {
                        isloading = false;

                        adp = new ArrayAdapter<String>(
                                getApplicationContext(),
                                android.R.layout.simple_list_item_1,
                                names) {
                            @Override
                            public View getView(int position, View convertView,
                                                ViewGroup parent) {
                                View view = super.getView(position, convertView,
                                        parent);
                                TextView text = (TextView) view
                                        .findViewById(android.R.id.text1);
                                text.setTextColor(Color.BLACK);

                                return view;
                            }
                        };
                        System.out.println("searchmodelList--size" + searchmodelList.size());

                        if(searchmodelList.size() > 0){
                            for(int i=0; i < searchmodelList.size();i++){
                                System.out.println("searchmodelList--data" + searchmodelList.get(i).getName());
                            }
                        }
                        // The adapter wraps this task's own list, so later searches, which
                        // allocate new lists, do not change what it shows until they replace it.
                        dataSearchAdapter = new DataSearchAdapter(SearchforShopsMalls.this, searchmodelList);

                        // updating listview
                        lv.setAdapter(dataSearchAdapter);



                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }


        }

    }

    /**
     * Views of one row plus its model; each getView call builds a new one and stores it on the row
     * as its tag.
     */
    class AdapterHolder {
        ImageView image, mclockicon;
        TextView mShopName, mdeliveryHour;
        RelativeLayout shopLayout;
        SearchModelShops model;
        ToggleButton fav;

    }

    /**
     * Opens the detail screen for the tapped row's model, which must be the view's tag. Any
     * exception, such as a missing tag or a non-numeric ID, is printed and nothing is started.
     */
    public void ClickApparelShops(View v){

          if(frompage.equals("AllShops")) {
                    try {
                    SearchModelShops info = (SearchModelShops) v.getTag();
                    String id = info.getShop_id();
                    String name = info.getName();
                    System.out.println(id+"idddddd");
                    Intent go = new Intent(context, NewShop_ActivityMaterial.class);
                    // The shop screen receives the ID as an int, so a non-numeric shop_id ends in
                    // the catch and no screen opens.
                    go.putExtra("shop_id", Integer.parseInt(id));
                    go.putExtra("shop_name", name);
                    startActivity(go);

                } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(frompage.equals("AllMalls")) {
            try {
                SearchModelShops info = (SearchModelShops) v.getTag();
                String id = info.getShop_id();
                String name = info.getName();
                System.out.println(id+"idddddd");
                Intent go = new Intent(this, NewMallActivityMaterial.class);
                // Malls receive the ID as a String extra and are also recorded in
                // GlobalDataStore.mall_id. If that parse fails, only the global is skipped and the
                // screen still opens.
                go.putExtra("Mall_id", id);
                go.putExtra("Mall_name", name);
                try {

                    GlobalDataStore.mall_id = Integer.parseInt(id);
                    System.out.println("the mall id is" + GlobalDataStore.mall_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(go);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Called with the bookmark ToggleButton, whose checked state has already flipped; it must
     * carry a SearchModelShops tag. Checked adds a bookmark and unchecked removes it by ID,
     * updating the icon and showing a short snackbar each way.
     */
    public void saveBookmarkApparelShopsMalls(View v) {

        SaveBookMarkSqlite db =   new SaveBookMarkSqlite(this);
        boolean on = ((ToggleButton) v).isChecked();

        SearchModelShops shopModelView = (SearchModelShops) v.getTag();

        String shopID = shopModelView.getShop_id();
        String shopName = "";
        String shopAddress = "";
        String shopDistance = "";
        String shopContactNumber = "";

        if (on) {

            shopName    =   shopModelView.getName();
            shopAddress =   "";
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.fav_selected));
            shopModelView.setSelected(true);
            // Only the ID and name are saved; distance, contact number and address are stored as
            // empty strings.
            db.addBook(new BookMarkModel(shopID, shopName, shopDistance, shopContactNumber, shopAddress));
            SnackbarManager.show(
                    Snackbar.with(SearchforShopsMalls.this)
                            .text("Saved in Favourite")
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));

        } else {
            System.out.println(shopID+"idddddd");

            // Deleting needs a numeric ID, since the stored shop ID is parsed to int before
            // deleteBook is called.
            int id = Integer.parseInt(shopID);
            db.deleteBook(id);
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.fav_unselected));
            shopModelView.setSelected(false);
            SnackbarManager.show(
                    Snackbar.with(SearchforShopsMalls.this)
                            .text("Delete From Favourite")
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        }

    }
}
