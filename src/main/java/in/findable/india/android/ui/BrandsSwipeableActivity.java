/*
 * Shows brands in two action-bar tabs over a ViewPager and turns taps on brand rows into launches
 * of listing screens. Selecting a tab moves the pager to the page with the same index. The
 * layout's click handlers read a model stored in each tapped view's tag. checkItem records the
 * checked brand in GlobalDataStore, and searchAllBrands later reads it from there. Login state is
 * read from the "userdetails" preferences in onCreate and drives the menu title and several menu
 * actions; logout clears those preferences, the static login fields and the cached fields.
 */
package in.findable.india.android.ui;

import ActionBarFunctions.AboutUsDialog;
import ActionBarFunctions.ActionBarMethods;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyveria.CyveriaUI;
import com.cyveria.android.AVEnums;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.utils.AllBrandModel;
import in.findable.india.android.utils.BrandsPagerAdapter;
import in.findable.india.android.utils.PopularBrandModel;
import in.findable.india.cart.NewCartDetailActivity;

import java.util.ArrayList;

/**
 * Acts as its own ActionBar.TabListener, so every tab added in onCreate reports selection back to
 * onTabSelected here.
 */
@SuppressWarnings("unchecked")
public class BrandsSwipeableActivity extends FragmentActivity implements
ActionBar.TabListener  {

GlobalDataStore global;
/**
 * Stays null until checkItem runs for the first time; searchAllBrands tests for that null before
 * reading the selection.
 */
GlobalDataStore globalDataStore;

/**
 * Array order fixes the tab positions, 0 and 1, which onTabSelected passes straight to the pager,
 * so the adapter's page order must match this order.
 */
private String [] tabs={ "POPULAR BRANDS","BRANDS"};

ProgressDialog pDialog;	
SharedPreferences userDetails;
View action_cart;
SearchView mSearchView;
ViewPager mViewPager;
BrandsPagerAdapter brandsPagerAdapter;
/**
 * Copied from the static fields when the activity object is constructed, so later changes to
 * GlobalDataStore.GET_LAT or GET_LNG are not seen here; both values go into the "pt" parameter of
 * every search URL built below.
 */
String mylat=GlobalDataStore.GET_LAT;
String mylong=GlobalDataStore.GET_LNG;
String fromfunc="";

/**
 * Holds at most one brand, because checkItem clears it before adding; the same list object is also
 * assigned to GlobalDataStore fields.
 */
ArrayList <String> selectedBrand = new ArrayList<String>();
TextView tv;
AboutUsDialog aboutUsDialog;
ActionBarMethods actionBarMethods;
Context context = this;
/**
 * An empty findableID, read from the "userId" key, is what the menu handlers treat as logged out.
 */
String findableID = "";
String facebookID = "";
String userName = "";
String token_rcvd = "";


@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);



setContentView(R.layout.activity_brands_swipeable);
ActionBar bar=getActionBar();
brandsPagerAdapter=new BrandsPagerAdapter(getSupportFragmentManager());	


// Preferences are read only here, so a login done elsewhere shows up only once the activity is
// created again; the login and order-history paths call finish() for that reason.
userDetails = context.getSharedPreferences("userdetails",
Context.MODE_PRIVATE);

findableID = userDetails.getString("userId", "");
facebookID = userDetails.getString("facebookId", "");
userName = userDetails.getString("username", "");
token_rcvd = userDetails.getString("token", "");

mViewPager=(ViewPager) findViewById(R.id.brandsPager);

// The adapter is set before the tabs are added, so the pager already has pages when the first tab
// is selected.
mViewPager.setAdapter(brandsPagerAdapter);
bar.setDisplayShowTitleEnabled(false);
bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);


for (String tab_name: tabs) {
bar.addTab(bar.newTab().setText(tab_name)
.setTabListener(this));
}

if (!findableID.equals("")) {
	
	 
}
else {
	
	   
}

}

@Override
public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
// Tab position is used directly as the page index.
mViewPager.setCurrentItem(tab.getPosition());
}

@Override
public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

}

@Override
public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
}

public void onBackPressed(){
finish();
}

/**
 * Click handler for a brand checkbox; the view's tag must be an AllBrandModel. Because the list is
 * cleared first, only the last tapped brand survives: check A gives [A], then check B gives [B],
 * then uncheck B gives [].
 */
public void checkItem(View v){
// A new store object on every tap replaces whatever the previous one held.
globalDataStore = new GlobalDataStore();
boolean on = ((CheckBox) v).isChecked();

AllBrandModel getInfo = (AllBrandModel) v.getTag();
String getBrand = getInfo.getBrandName();
selectedBrand.clear();
if (on)
{	

System.out.println("Checked" +getBrand );
selectedBrand.add(getBrand);

getInfo.setSelected(true);


// The instance field and the static field now refer to the same list object, so later edits to
// selectedBrand show through both.
globalDataStore.exploredSelected = selectedBrand;
GlobalDataStore.exploredBrandSelected = selectedBrand;

for (int i =0; i <globalDataStore.exploredSelected.size(); i++){
System.out.println(globalDataStore.exploredSelected.get(i));
}

}
else
{
System.out.println("UnChecked" +getBrand );
selectedBrand.remove(getBrand);
getInfo.setSelected(false);
globalDataStore.exploredSelected = selectedBrand;
GlobalDataStore.exploredBrandSelected = selectedBrand;
for (int i =0; i <globalDataStore.exploredSelected.size(); i++){
System.out.println(globalDataStore.exploredSelected.get(i));
}
}

}

/**
 * Click handler for a row in the all-brands tab. It builds a product query and a shop query from
 * the brand name and hands both to ShopNearMeSwipeable together with the location.
 */
public void selectBrand(View v) {

AllBrandModel getInfo = (AllBrandModel) v.getTag();
String getBrand = getInfo.getBrandName();

if(getBrand.contains(" "))
{	
// A space-separated name becomes an AND group; for example "Blue Star" gives "+(Blue+AND+Star)".
// Spaces are replaced before any escaping, so the inserted '+' signs are never re-encoded.
getBrand= getBrand.replaceAll(" ", "+AND+");
getBrand= "+("+getBrand+")";
}


if(getBrand.contains("'"))
{	
// Percent-encoding stops these characters from breaking the query string; for example "A&B"
// becomes "A%26B" instead of starting a new parameter "B".
getBrand= getBrand.replace("'","%27");
}
getBrand= getBrand.replace("&","%26");


String fromPage = "home";


// Queries the brand_name field and sorts by geodist() ascending, returning the distance as a
// field. Results are grouped by django_id with group.main, so each product appears once.
String produrl = "http://search.shop.example:8983/solr/catalog/select?q=brand_name:";

produrl += getBrand+"&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=250&rows=10&wt=json&json.nl=flat&indent=true&d=250&rows=10&group=true&group.main=true&group.field=django_id";


// The pt point is the origin both for the geodist() sort and for the encoded geographic filter
// appended next.
produrl+="&pt="+mylat+","+mylong;
produrl += "&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D";

System.out.println("from brand main URL is--"+produrl);





// Same query as above, but grouped by shop_id so each shop appears once; the filter and pt are
// appended in the opposite order, which does not matter because they are separate parameters.
String shopurl = "http://search.shop.example:8983/solr/catalog/select?q=brand_name:";

shopurl += getBrand+"&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=250&rows=10&wt=json&json.nl=flat&indent=true&d=250&rows=10&group=true&group.main=true&group.field=shop_id";
shopurl += "&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D";
shopurl+="&pt="+mylat+","+mylong;
System.out.println("from brand main shopUrl is--"+shopurl);


Intent intent = new Intent(BrandsSwipeableActivity.this,
ShopNearMeSwipeable.class);
// The brand name is read again from the model, so the title gets the unescaped name rather than
// the query form.
intent.putExtra("catname", getInfo.getBrandName());
intent.putExtra("From_Page", fromPage);
intent.putExtra("myLat", mylat);
intent.putExtra("myLng", mylong);
intent.putExtra("url", produrl);
intent.putExtra("from_fun", "brand");
intent.putExtra("shopUrl", shopurl);
startActivity(intent);
// Analytics event carrying the unescaped brand name.
FlurryAgent.logEvent("particular brand clicked On All brands tab with brand name :"+getInfo.getBrandName());

}

// To search popular brand
public void selectPopularBrand(View v) {

// The popular-brand model already carries both query URLs; only the location point and the
// geographic filter are appended here. Any exception on the way is printed, and no screen is
// opened.
PopularBrandModel getInfo = (PopularBrandModel) v.getTag();
try {

String produrl = getInfo.getbrandprodurl();
produrl+="&pt="+mylat+","+mylong;
produrl += "&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D";
System.out.println("from brand URL is--"+produrl);
String shopurl = getInfo.getbrandshopurl();
shopurl += "&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D";
shopurl+="&pt="+mylat+","+mylong;
System.out.println("from brand shopUrl is--"+shopurl);

Intent intent = new Intent(BrandsSwipeableActivity.this,
ShopNearMeSwipeable.class);
String fromPage = "home";
intent.putExtra("From_Page", fromPage);
intent.putExtra("url", produrl);
intent.putExtra("shopUrl", shopurl);
intent.putExtra("myLat", mylat);
intent.putExtra("myLng", mylong);
intent.putExtra("from_fun", "brand");
intent.putExtra("catname", getInfo.getbrandname());
startActivity(intent);
FlurryAgent.logEvent("particular brand clicked On Popular brands tab with brand name :"+getInfo.getbrandname());
} catch (Exception e) {
e.printStackTrace();
}
}



/**
 * Starts a product listing for the brand left checked by checkItem; only the first entry is used,
 * and checkItem keeps at most one.
 */
public void searchAllBrands(View v) {



// The intent is built before the guard below, so an early return simply discards it.
Intent intent = new Intent(BrandsSwipeableActivity.this, NewProductListingActivity.class);
if (globalDataStore == null || globalDataStore.exploredSelected == null || globalDataStore.exploredSelected.size() == 0) {
return;
}
for(int i=0; i<globalDataStore.exploredSelected.size(); i++ ){

System.out.println(globalDataStore.exploredSelected.get(i));
}
// A search starts only when checkItem has run in this activity and left a brand checked; the check
// above returns early otherwise.
intent.putExtra("search_string", globalDataStore.exploredSelected.get(0));
String fromPage = "BRAND";
intent.putExtra("From_Page", fromPage);
startActivity(intent);


}


/**
 * When a userId is stored, the login item shows the username, or "Login" if no username is stored.
 * Without a userId it keeps the title from the menu resource.
 */
public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu items for use in the action bar
MenuInflater inflater = getMenuInflater();
inflater.inflate(R.menu.main, menu);
if (!findableID.equals("")) {
	MenuItem item = menu.findItem(R.id.action_login);
	if (!userName.equals("")) {
		item.setTitle(userName);
	}
	else {
		item.setTitle("Login");
	}
}

	 if (!findableID.equals("") && !userName.equals("")) {
		 MenuItem item = menu.findItem(R.id.action_login);
		 item.setTitle(userName);
		}	


return true;
}

/**
 * Registers itself as both the click and the long-click listener of the given view in its
 * constructor; subclasses supply onClick, and a long press shows the hint as a toast near the
 * view.
 */
static abstract class MyMenuItemStuffListener implements View.OnClickListener,
View.OnLongClickListener {
private String hint;
private View view;

MyMenuItemStuffListener(View view, String hint) {
this.view = view;
this.hint = hint;
view.setOnClickListener(this);
view.setOnLongClickListener(this);
}

@Override abstract public void onClick(View v); 

@Override public boolean onLongClick(View v) {
final int[] screenPos = new int[2]; // origin is device display
final Rect displayFrame = new Rect(); // includes decorations

view.getLocationOnScreen(screenPos);
view.getWindowVisibleDisplayFrame(displayFrame);

final Context context = view.getContext();
final int width = view.getWidth();
final int height = view.getHeight();
// Vertical centre of the view on screen; comparing it with the visible frame height chooses
// between placing the toast at the top and placing it at the bottom.
final int midy = screenPos[1] + height / 2;
final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

Toast cheatSheet = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
if (midy < displayFrame.height()) {
// Show along the top; follow action buttons
cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT, 
screenWidth - screenPos[0] - width / 2, height);
} else {
// Show along the bottom center
cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 
0, height);
}
cheatSheet.show();
// Returning true consumes the long press, so no click follows it.
return true;
}
}

/**
 * Every handled item returns true, and unknown ids fall through to the superclass; a fresh
 * AboutUsDialog is created on each call.
 */
public boolean onOptionsItemSelected(MenuItem item) {
aboutUsDialog = new AboutUsDialog();

switch (item.getItemId()) {
case R.id.search:
	FlurryAgent.logEvent("Search Clicked On All Brands Activity on Action Bar");
		Intent intent2 = new Intent(context, productSearch.class);
		intent2.putExtra("fromPage", "Home_Search");
		startActivity(intent2);
		return true;
		case R.id.action_login:
			FlurryAgent.logEvent("Login Clicked On All Brands Activity through Action Bar");
			// The login screen opens only when both the username and the id are empty; this
			// activity then finishes, so returning recreates it and reads the preferences again.
			if (userName.equals("") && findableID.equals("")) {
				Intent intent = new Intent(context, LoginPageActivity.class);
				intent.putExtra("From_Page", "");
				startActivity(intent);
				finish();
				return true;
			} else {
				SnackbarManager.show(
			     Snackbar.with(BrandsSwipeableActivity.this) // context
			     .text("You are already logged in !!") // text to display
			     .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)); // set how long to show the Snackbar
				return true;
			}

			case R.id.action_cart_icon:
				FlurryAgent.logEvent("Cart Clicked On All Brands Activity through Action Bar");
				Intent intent4 = new Intent(context, NewCartDetailActivity.class);
				startActivity(intent4);
				return true;
				case R.id.action_speedDial:
					FlurryAgent.logEvent("Speed Dial Clicked On All Brands Activity through Action Bar");
					Intent i = new Intent(context, SpeedDialActivity.class);
					startActivity(i);
					return true;
					case R.id.action_orderhistory:
						FlurryAgent.logEvent("Order History Clicked On All Brands Activity through Action Bar");
						// Without a stored id the user is sent to login and this activity
						// finishes; otherwise the next screen is started, and any exception is
						// only printed.
						if (findableID.equals("")) {
							Intent intent = new Intent(context, LoginPageActivity.class);
							intent.putExtra("From_Page", "");
							startActivity(intent);
							finish();}
						else {try {
							Intent intent = new Intent(context, Dummy.class);
							startActivity(intent);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						}

						return true;
						case R.id.action_points:
							FlurryAgent.logEvent("Points Clicked On All Brands Activity through Action Bar");
							// The growth-hack screen is shown only to logged-in users; others get
							// no response, though the tap is still consumed.
							if (!findableID.equals("")) {
								try {
									CyveriaUI.showGrowthHack(BrandsSwipeableActivity.this, AVEnums.GH.Word_of_Mouth);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else
							{
							}
							return true;


							case R.id.action_wishList:
								FlurryAgent.logEvent("Wishlist Clicked On All Brands Activity through Action Bar");
								if (findableID.equals("")) {
									Intent intent = new Intent(context, LoginPageActivity.class);
									intent.putExtra("From_Page", "");
									startActivity(intent);
									finish();
								}
								else {
									Intent intent = new Intent(context, WishlistActivity.class);
									intent.putExtra("From_Page", "Wishlist");
									intent.putExtra("search_string", "Wishlist");
									startActivity(intent);
								}
								return true;
								case R.id.action_rateApp:
									FlurryAgent.logEvent("Rate App Clicked On All Brands Activity through Action Bar");
									Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
									Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
									// Starts the store link only when some activity can resolve
									// it, because startActivity with no matching handler throws
									// ActivityNotFoundException.
									if (getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0) {
										startActivity(rateAppIntent);
									}
									return true;
									case R.id.action_shareApp:
										FlurryAgent.logEvent("Share App Clicked On All Brands Activity through Action Bar");
										Intent sendIntent = new Intent();
										sendIntent.setAction(Intent.ACTION_SEND);
										sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.downloadMessage) + "\n"+ getResources().getString(R.string.appLink));
										sendIntent.setType("text/plain");
										startActivity(sendIntent);
										return true;
										case R.id.action_feedBack:
											FlurryAgent.logEvent("Feedback Clicked On All Brands Activity through Action Bar");
											// Only logs the event; no screen is opened.
											return true;
											case R.id.action_aboutUs:
												FlurryAgent.logEvent("About Us Clicked On All Brands Activity through Action Bar");
												aboutUsDialog.showAboutUsDialog(context);
												return true;
												case R.id.action_logout:
													FlurryAgent.logEvent("Logout Clicked On All Brands Activity through Action Bar");
													// Logout is offered only when a username is cached,
													// whatever the id holds.
													if (!userName.equals("")) {
														AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
																context);

														// set title
														alertDialogBuilder.setTitle("Nearby Shops");

														// set dialog message
														alertDialogBuilder.setMessage(userName + " are you sure you want to Logout?")
														.setCancelable(true)
														.setPositiveButton("Yes",
														new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int id) {
																FlurryAgent.logEvent("Yes Clicked On alert dialog on All Brands Activity through Action Bar");
																pDialog = new ProgressDialog(context);
																pDialog.setMessage(userName + " you are being logged out");
																pDialog.setCancelable(true);
																pDialog.show();

																// Preference writes and the delay run on a
																// background thread so the progress dialog stays
																// responsive while it is shown.
																new Thread(new Runnable() {
																	public void run() {
																		try {
																			SharedPreferences userDetails = context
																					.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
																			SharedPreferences.Editor edit = userDetails.edit();
																			// clear() is applied before the puts at commit time,
																			// so each listed key ends up stored as an empty
																			// string, which reads the same as a missing key with
																			// the "" defaults used in onCreate.
																			edit.clear();
																			edit.putString("username", "");
																			edit.putString("facebookId", "");
																			edit.putString("findableId", "");
																			edit.putString("userId", "");
																			edit.putString("token", "");
																			edit.putString("email", "");
																			edit.commit();
																			// Resets the shared static login state and cart
																			// count so that other screens also see the user as
																			// logged out.
																			GlobalDataStore.numberOfItemInCart=0;
																			GlobalDataStore.findableID = "";
																			GlobalDataStore.token_rcvd =  "";
																			GlobalDataStore.username = "";
																			// Resetting the cached fields makes later menu
																			// actions in this same activity treat the user as
																			// logged out.
																			findableID = "";
																			token_rcvd = "";
																			userName = "";
																			// Closes the Facebook SDK session and clears its
																			// token when one is active.
																			Session session = Session.getActiveSession();
																			if (session != null) {
																				session.closeAndClearTokenInformation();
																			}
																			// Keeps the progress dialog up for about three
																			// seconds after the writes finish.
																			Thread.sleep(3000L);

																		} catch (Exception e) {
																			e.printStackTrace();
																		}
																		// This runs even if anything above throws, because
																		// the catch only logs it and the dismiss comes after it.
																		pDialog.dismiss();
																	}
																}).start();
															}
														})
														.setNegativeButton("No",
														new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int id) {
																FlurryAgent.logEvent("No Clicked On dialog on All Brands Activity through Action Bar");
																dialog.cancel();
															}
														});

														// create alert dialog
														AlertDialog alertDialog = alertDialogBuilder.create();
														Window window = alertDialog.getWindow();
														window.setGravity(Gravity.CENTER_VERTICAL);
														window.setGravity(Gravity.CENTER_VERTICAL);
														// show it
														alertDialog.show();
														return true;
													} else {
														SnackbarManager.show(
													     Snackbar.with(BrandsSwipeableActivity.this) // context
													     .text("You are not logged in !!") // text to display
													     .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)); // set how long to show the Snackbar
														return true;
													}

													default:
														// Unhandled items, such as ones added by the system,
														// go to the superclass.
														return super.onOptionsItemSelected(item);
}
}


}
