/*
 * Shows one shop on a map with a slide-out panel of actions. onCreate reads the shop's fields from
 * the launching Intent and parses the coordinate strings into shop_lat and shop_long. It then
 * looks up the map fragment, fills the drawer and drops a marker at the shop. onResume retries the
 * map lookup and adds the marker only if the map first appears then. onMarkerButtonClick turns
 * drawer button taps into dial, directions and WhatsApp share Intents, using the parsed
 * coordinates and the user position held in GlobalDataStore.
 */
package in.findable.india.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.widget.WrappingSlidingDrawer;

public class
        Shop_Map_Activity extends Activity{
    private GoogleMap googleMap;
    double shop_lat,shop_long;
    private WrappingSlidingDrawer slidingDrawer;
    private Button callStore,showDirections,shareStore,addtocart;
    public String shop_name="",shop_number="",shop_address="",shop_slug="",lat,  lng,  pt;
    public String shareMessage="";
    /**
     * Zoom level that Addmarker uses for the camera centred on the shop.
     */
    float cameraZoom = 10f;
    private Resources resources;
    private TextView handleText, infoTextView, shopAddress;
    Context context = this;
    GlobalDataStore globalData = (GlobalDataStore) getApplication();
   double userCurrentLat;
   double userCurrentLng;
    int id=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(
                R.layout.shop_map_activity);
        Intent shopintent=getIntent();
        // Coordinates arrive as strings under the extras shop_lat and Shop_longitude. Extra keys
        // are case-sensitive, so the sender must use these exact spellings.
        lat=shopintent.getStringExtra("shop_lat");

        System.out.println("value of lat:"+lat);
        lng=shopintent.getStringExtra("Shop_longitude");
        pt=shopintent.getStringExtra("Shop_point");
        shop_name=shopintent.getStringExtra("Shop_name");
        shop_number=shopintent.getStringExtra("shop_number");
        shop_address=shopintent.getStringExtra("shop_address");
        shop_slug=shopintent.getStringExtra("shop_slug");
        // Falls back to 0 when no shop_id extra is present.
        id=shopintent.getIntExtra("shop_id",0);
        System.out.println("the details of shop are as follows:-"+
                "lat="+lat+
                "lng="+lng+"pt="+pt+
                "shop name="+shop_name+
                "shop number"+shop_number+
                "shop address"+shop_address+
                "shop sl;ug"+shop_slug);
        // If either string is null or not a number, the exception is caught and the unparsed
        // values stay at 0.0, so the marker and directions then point at 0,0. A failure on lat
        // also skips the lng parse.
        try{
            shop_lat=Double.valueOf(lat.trim());

            shop_long=Double.valueOf(lng.trim());
            System.out.println("value of lat:"+lat);
            System.out.println("shop latitude;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;"+shop_lat);
            System.out.println("shop long:::::::::::::::::::::::::::::::::::::"+shop_long);

        }catch(Exception e){
            e.printStackTrace();
        }


        // Order matters: Addmarker needs googleMap from initilizeMap, so it is skipped while the
        // map is null. The drawer is set up either way.
        try {
            // Loading map
            initilizeMap();
            initDrawerLayout();
            if (googleMap != null) {
                Addmarker();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }






    }



    /**
     * Looks up the drawer views and fills them from the Intent extras, so it must run after
     * onCreate has read them. A null shop_name throws at toUpperCase, and onCreate's catch then
     * also skips the marker.
     */
    private void initDrawerLayout() {
        slidingDrawer=

                (WrappingSlidingDrawer)
                        findViewById(R.id.SlidingDrawer
                        );
        handleText=

                (TextView)
                        findViewById(R.id.handleText
                        );
        shopAddress=(TextView)findViewById(R.id.shopAddress);

        callStore=

                (Button)
                        findViewById(R.id.btn_call_store
                        );
        showDirections=

                (Button)
                        findViewById(R.id.btn_show_directions
                        );
        shareStore
                =(Button)findViewById(R.id.btn_share_store);


        slidingDrawer.setVisibility(View.VISIBLE);
        handleText.

                setText(shop_name.
                        toUpperCase()
                );
        shopAddress.

                setText(shop_address);
        // Opens the drawer at start so the shop name, address and buttons are visible without a
        // drag.
        slidingDrawer.

                open();

    }



    /**
     * Builds the same directions Intent as the showDirections branch of onMarkerButtonClick: a
     * maps URL with the user's stored position as saddr and the shop as daddr.
     */
    public void get_dir(){


        // Reads the static position fields in GlobalDataStore as they are at this moment; nothing
        // here refreshes them.
        userCurrentLat=GlobalDataStore.currentLatitude;
        userCurrentLng=GlobalDataStore.currentLongitude;

        Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="+ " "+userCurrentLat+ "," + userCurrentLng + "&daddr=" + shop_lat + "," + shop_long));

        startActivity(i);
    }
    /**
     * Adds the shop marker to the map and moves the camera to the shop.
     * */
    private void Addmarker() {

        MarkerOptions m = new MarkerOptions()
                .position(new LatLng(shop_lat, shop_long))
                .title(shop_name)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));

        // adding marker
        googleMap.addMarker(m);

        // Zero bearing and tilt give a north-up, flat view centred on the same point as the
        // marker.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(shop_lat, shop_long)).zoom(cameraZoom).bearing(0)
                .tilt(0).build();

        googleMap.animateCamera(CameraUpdateFactory
                .newCameraPosition(cameraPosition));
        // Turns on the map's own my-location layer alongside the shop marker.
        googleMap.setMyLocationEnabled(true);
    }

    private void initilizeMap() {

        // Looks the map up only once; later calls keep the existing instance. getMap can return
        // null, in which case a toast is shown and the callers skip the marker.
        if (googleMap == null) {
            googleMap = ((MapFragment) getFragmentManager().findFragmentById(
                    R.id.map)).getMap();

            // check if map is created successfully or not
            if (googleMap == null) {
                Toast.makeText(getApplicationContext(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records whether the map existed before the retry. The marker is then added only on the
        // call where the map first appears, and not again on every resume.
        boolean hadMap = googleMap != null;
        initilizeMap();
        if (!hadMap && googleMap != null) {
            try {
                Addmarker();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onMarkerButtonClick(View v) {
        // Buttons are told apart by identity against the fields set in initDrawerLayout, so a view
        // from any other source matches no branch.
        if(v==callStore){

            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL opens the dialer with the number filled in; no call starts until the
            // user confirms.
            callIntent.setData(Uri.parse("tel:"+ shop_number));
            startActivity(callIntent);
        }else if(v==showDirections){


            userCurrentLat = GlobalDataStore.currentLatitude;
            userCurrentLng = GlobalDataStore.currentLongitude;
            System.out.println("user current lat and long are"+userCurrentLat+"  "+userCurrentLng);
            // Builds a maps URL from the user's stored position to the shop, for example saddr=
            // 1.5,2.5&daddr=3.0,4.0, and lets the system pick an app to view it.
            Intent intentdir = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="+ " "+userCurrentLat+ "," + userCurrentLng + "&daddr=" + shop_lat + "," + shop_long));

            startActivity(intentdir);
        }else if (v==shareStore) {
            // The Flurry event carries the shop name. The smsto Intent is limited to the
            // com.whatsapp package and wrapped in a chooser, and any exception thrown while
            // starting it is caught and printed.
            try {


                FlurryAgent.logEvent("Clicked On Whats App button on Shop Activity with shop name :" + shop_name);
                String smsNumber = "+910000000000";

                Uri sms_uri = Uri.parse("smsto:" + smsNumber);
                Intent whatsappIntent = new Intent(Intent.ACTION_SENDTO, sms_uri);
                whatsappIntent.setPackage("com.whatsapp");
                startActivity(Intent.createChooser(whatsappIntent, ""));
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        else if(v==addtocart)
        {
        }
    }
}
