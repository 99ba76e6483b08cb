/*
 * Shows the stored cart as a list, lets the user remove rows, and on Next turns the cart into a
 * JSON payload for checkout. onCreate reads the saved user fields from the "userdetails"
 * preferences and fills the list from MyCartHelper. Next rebuilds the payload, stores it in
 * GlobalDataStore.objectFromCart, and opens either the login page or the address page, depending
 * on whether a user id is stored. The options menu uses the same user fields to decide between
 * navigating, redirecting to login, or showing a snackbar, and logout clears those fields on a
 * background thread.
 */
package in.findable.india.cart;

import ActionBarFunctions.AboutUsDialog;
import ActionBarFunctions.ActionBarMethods;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.cyveria.CyveriaUI;
import com.cyveria.android.AVEnums;
import com.facebook.Session;
import com.facebook.internal.Utility;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.Snackbar.SnackbarDuration;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.ui.FindableAddress;
import in.findable.india.android.ui.LatestLandingPageWithTabs;
import in.findable.india.android.ui.LoginPageActivity;
import in.findable.india.android.ui.SpeedDialActivity;
import in.findable.india.android.ui.WishlistActivity;
import in.findable.india.android.ui.productSearch;

import org.json.JSONArray;
import org.json.JSONObject;

// Shows the details of the items inside the cart.
public class NewCartDetailActivity extends AppCompatActivity {
	
	/**
	 * Rebuilt from scratch on every Next click, so a payload never carries rows from an earlier
	 * click.
	 */
	JSONObject obj;
	JSONArray jsonArr;
	Context context = this;
    TextView tv;
	
	SearchView mSearchView;
	
	GoogleApiClient mglogin;
	
	RelativeLayout noresults, listlayout;
	ProgressDialog pDialog;
	AboutUsDialog aboutUsDialog;
	
	View action_cart;
	
	Typeface tf, tf1;
	String getpricefromcart="";
	ActionBarMethods actionBarMethods;
	GlobalDataStore global;
	String fontPath700 = global.fontPath700;
	String fontPath500 = global.fontPath500;
	
	/**
	 * An empty findableID means "not logged in" throughout this class. The fields are loaded in
	 * onCreate and reset to empty by logout.
	 */
	String findableID = "", facebookID = "", userName = "", token_rcvd = "";
	SharedPreferences userDetails;
	NewCartAdapter nAdapter;
	
	/**
	 * Replaces cartHelper with a fresh helper before building the payload, so the JSON reflects
	 * what is stored when the button is pressed.
	 */
	public void Next(View v)
	{
		cartHelper = new MyCartHelper(context);
		createobject();
	}
	
    /**
     * Builds {"results":[{item, shop, price, qty, description:""}, ...]} with one entry per stored
     * cart row. For example, a cart with two rows gives a two-element array, and an empty cart
     * gives "results":[]. It then routes the user on.
     */
    private void createobject()
    {
    	obj = new JSONObject();
	    jsonArr = new JSONArray();
	    
	    try
        {
    		for(int i=0;i<cartHelper.getAllItems().size();i++)
    		{
        		JSONObject pnObj = new JSONObject();
        		pnObj.put("item", cartHelper.getAllItems().get(i).getItemId());
        		pnObj.put("shop", cartHelper.getAllItems().get(i).getShopId());
        		
        		// The price is converted with toString, so the payload carries it as a JSON string
        		// rather than a number.
        		String price = cartHelper.getAllItems().get(i).getPrice().toString();
        		
        		pnObj.put("price", price);
        		pnObj.put("qty", cartHelper.getAllItems().get(i).getQty());
        		pnObj.put("description", "");
        		jsonArr.put(pnObj);
    		}
        	
    		// This runs only after the loop finishes. If any put throws, the helper is not closed,
    		// and obj is published without a "results" key.
    		cartHelper.close();
    		obj.put("results", jsonArr);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	    
	    System.out.println("new json object is" + obj);
	    // The payload is passed to the next screen through the shared GlobalDataStore field, not
	    // through the Intent.
	    global.objectFromCart = obj;
	    

		FlurryAgent.logEvent("Next button clicked on cart detail ");
		// A user who is not logged in goes to login with both the Intent extra and
		// Again_loginFrompage set to "CartDetail". A logged-in user goes straight to the address
		// page.
		if(findableID.equals(""))
		{
			try
	    	{
	    		global.Again_loginFrompage = "CartDetail";
		    	Intent intent1 = new Intent(this, LoginPageActivity.class);
				intent1.putExtra("From_Page","CartDetail");
				startActivity(intent1);
	    	}
	    	catch(Exception e)
	    	{
	    		e.printStackTrace();
	    	}
		}
		else
	    {
	    	Intent intent = new Intent(this, FindableAddress.class);
			startActivity(intent);
	    }
    }

	Toolbar toolbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initui, because initui looks up views with findViewById.
		setContentView(R.layout.cart_detail);

		initui();
		
		
		noresults = (RelativeLayout)findViewById(R.id.Noresults);
		
		listlayout = (RelativeLayout)findViewById(R.id.mainlayout);
		
		// Missing keys fall back to "", so a fresh install is treated as logged out.
		userDetails = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
		
		if(userDetails != null)
		{
			findableID = userDetails.getString("userId", "");
			facebookID = userDetails.getString("facebookId", "");
			userName = userDetails.getString("username", "");
			token_rcvd = userDetails.getString("token", "");
		}
		
		cartHelper = new MyCartHelper(context);
		
		cartHelper.getAllItems();
		
		System.out.println("the db is "+cartHelper.getAllItems().size());
		// An empty cart shows the Noresults layout and never creates the adapter, so nAdapter
		// stays null in that case.
		if (cartHelper.getAllItems().size() > 0) {
			noresults.setVisibility(View.INVISIBLE);
			listlayout.setVisibility(View.VISIBLE);
			cartListView = (ListView)findViewById(R.id.cartListView);
			nAdapter = new NewCartAdapter(context, cartHelper.getAllItems());
			cartListView.setAdapter(nAdapter);
		} else {
			noresults.setVisibility(View.VISIBLE);
			listlayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Installs the cart toolbar as the action bar and makes the back image close this screen.
	 */
	private void initui() {
		toolbar = (Toolbar)findViewById(R.id.toolbar_cart);
        setSupportActionBar(toolbar);


        ImageView imageback = (ImageView) findViewById(R.id.imageviewforcart);
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
		
	}
	
	
	ListView cartListView;
	MyCartHelper cartHelper;
	/**
	 * The login item's title shows the stored username when a user id exists, and "Login"
	 * otherwise. Logout calls supportInvalidateOptionsMenu so this runs again.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		
		MenuItem login = menu.findItem(R.id.action_login);
		
		if (!findableID.equals(""))
		{
			login.setTitle(userName);
		}
		else
		{
			login.setTitle("Login");
		}
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A new dialog helper is created on every selection, although only the About Us case uses
		// it.
		aboutUsDialog = new AboutUsDialog();
        switch (item.getItemId()) {
        case R.id.search:
        	
        	FlurryAgent.logEvent("Search Clicked on New Cart on Action Bar");
        	Intent intent = new Intent(context, productSearch.class);
			intent.putExtra("fromPage","Home_Search");
			startActivity(intent);
			
            break;
            
        case R.id.action_login:
        	
        	FlurryAgent.logEvent("Login Clicked on New Cart through Action Bar");
        	
        	// Login opens only when both the username and the id are empty. Otherwise the user
        	// just sees a snackbar.
        	if(userName.equals("") && findableID.equals(""))
        	{
        		Intent intent1 = new Intent(context, LoginPageActivity.class);
        		intent1.putExtra("From_Page","");
        		startActivity(intent1);
        		finish();
        	}
        	else
        	{
        		SnackbarManager.show(
        				Snackbar.with(this)
        			    .text("You are already logged in !!")
        			    .duration(SnackbarDuration.LENGTH_SHORT));
        	}
            
            break;
            
        case R.id.action_cart_icon:
        	
        	SnackbarManager.show(
    				Snackbar.with(this)
    			    .text("You are already in cart")
    			    .duration(SnackbarDuration.LENGTH_SHORT));
            
            break;
            
        case R.id.action_speedDial:
        	
        	FlurryAgent.logEvent("Speed Dial Clicked on New Cart through Action Bar");
        	Intent i = new Intent(context, SpeedDialActivity.class);
			startActivity(i);
			
            break;
            
        case R.id.action_orderhistory:
        	
        	FlurryAgent.logEvent("Order History Clicked on New Cart through Action Bar");
			// A logged-out user is sent to login and this screen closes. A logged-in user opens
			// the landing page with tab index "3", and the NEW_TASK and CLEAR_TASK flags drop the
			// existing back stack.
			if(findableID.equals(""))
			{
				Intent intent2 = new Intent(context, LoginPageActivity.class);
        		intent2.putExtra("From_Page","");
        		startActivity(intent2);
            	finish();
			}
			else
			{
        	
        	try
        	{

				Intent intent2 = new Intent(context, LatestLandingPageWithTabs.class);
				intent2.putExtra("index", "3");
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent2);
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        	}
			}
            break;
            
        case R.id.action_points:

        	FlurryAgent.logEvent("Points Clicked on New Cart through Action Bar");
        	//////////////////////////////POINTS//////////////////////////////////
        	
        	if (!findableID.equals(""))
			{
        		try
            	{
        			CyveriaUI.showGrowthHack(this, AVEnums.GH.Word_of_Mouth);
            	}
            	catch(Exception e)
            	{
            		e.printStackTrace();
            	}
			}
        	
			break;
			
            ///////////////////////WISHLIST///////////////////////////////////
        case R.id.action_wishList:

        	
        	FlurryAgent.logEvent("Wishlist Clicked on New Cart through Action Bar");
			
			if(findableID.equals(""))
			{
				Intent intent1 = new Intent(context, LoginPageActivity.class);
        		intent1.putExtra("From_Page","");
        		startActivity(intent1);
            	finish();
			}
			else
			{
				Intent intent3 = new Intent(context, WishlistActivity.class);
				intent3.putExtra("From_Page","Wishlist");
				intent3.putExtra("search_string", "Wishlist");
				startActivity(intent3);
			}
            break;
            
        case R.id.action_rateApp:

        	FlurryAgent.logEvent("Rate App Clicked on New Cart through Action Bar");
        	
        	Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
    		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
    		// The market Intent is started only if some activity resolves it, which avoids a crash
    		// on devices without a store app.
    		if (getPackageManager().queryIntentActivities(goToMarket, 0).size() > 0) {
    		    startActivity(goToMarket);
    		}
    		
            break;
            
        case R.id.action_shareApp:

        	FlurryAgent.logEvent("Share App Clicked on New Cart through Action Bar");
        	
        	Intent sendIntent = new Intent();
    	    sendIntent.setAction(Intent.ACTION_SEND);
    	    // The share text is the download message and the app link, joined by a newline.
    	    sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.downloadMessage)+"\n"+getResources().getString(R.string.appLink));
    	    sendIntent.setType("text/plain");
    	    startActivity(sendIntent);
            break;
            
        case R.id.action_feedBack:
        	
        	// This case only records the analytics event.
        	FlurryAgent.logEvent("Feedback Clicked on New Cart through Action Bar");
        	
            break;
            
        case R.id.action_aboutUs:

        	FlurryAgent.logEvent("About Us Clicked on New Cart through Action Bar");
        	
        	aboutUsDialog.showAboutUsDialog(context);
            
            break;
            
        case R.id.action_logout:

        	FlurryAgent.logEvent("Logout Clicked On on New Cart through Action Bar");
        	
        	// The confirmation dialog appears only when a username is stored. Otherwise a "not
        	// logged in" snackbar is shown.
        	if(!userName.equals(""))
        	{
        	
        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

			// set title
			alertDialogBuilder.setTitle("Storely");

			// set dialog message
			alertDialogBuilder
					.setMessage(userName+" are you sure you want to Logout?")
					.setCancelable(true)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									
									FlurryAgent.logEvent("Yes Clicked On alert dialog on New Cart through Action Bar");
									// The progress dialog is shown before the worker thread
									// starts, and the thread dismisses it as its last step.
									pDialog = new ProgressDialog(context);

									pDialog.setMessage(userName
											+ " you are being logged out");

									pDialog.setCancelable(true);
									pDialog.show();
									
									
									
									// The preference commit, sign-outs and sleep run off the UI
									// thread. Any exception in the first try block is logged,
									// and the menu refresh, dialog dismissal and snackbar still
									// run.
									new Thread(new Runnable() {
										public void run() {
											try
							                {
												SharedPreferences userDetails = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
							                	SharedPreferences.Editor edit = userDetails.edit();
												
												// The editor is cleared and each key is then written
												// back as "", so later reads with "" defaults return
												// empty either way.
												edit.clear();
												edit.putString("username", "");
												edit.putString("facebookId", "");
												edit.putString("findableId", "");
												edit.putString("userId", "");
												edit.putString("token", "");
												edit.putString("email", "");
												edit.commit();
												
							                	// Resets the global cart count and identity, plus
							                	// this activity's own copies, so the menu and Next
							                	// treat the user as logged out.
							                	global.numberOfItemInCart = 0;
												global.findableID = "";
												global.token_rcvd = "";
												global.username = "";
												
												findableID = "";
												token_rcvd  = "";
												userName = "";
												// Google sign-out runs only when a client exists and
												// is connected. It clears the default account, then
												// disconnects and reconnects.
												if (mglogin != null && mglogin.isConnected())
												{
													
													Plus.AccountApi.clearDefaultAccount(mglogin);
													mglogin.disconnect();
													mglogin.connect();
												}
												
												
		                    					Session session = Session.getActiveSession();
		                    			        // The Facebook session, its token and the Facebook
		                    			        // cookies are cleared only when an active session is
		                    			        // open.
		                    			        if (session != null && session.isOpened()) 
		                    			        {
		                    					
		                    			        	session.closeAndClearTokenInformation();
		                    					
		                    			        	session.close();
		                    			        	Utility.clearFacebookCookies(context);
		                    					
		                    			        	Session.setActiveSession(null);
		                    			        }
												// Holds the progress dialog on screen for three
												// seconds after the sign-outs.
												Thread.sleep(3000);
							                }
							                catch (Exception e)
							                {
												e.printStackTrace();
											}
	                    					
	                    					try
							                {
	                    						supportInvalidateOptionsMenu();
							                	System.out.println("yes it has gone through storely id"+findableID);
							                }
							                catch (Exception e)
							                {
												e.printStackTrace();
											}
	                    					  
											    pDialog.dismiss();
											    
											    SnackbarManager.show(
								        				Snackbar.with(NewCartDetailActivity.this)
								        			    .text("You have logged out !!")
								        			    .duration(SnackbarDuration.LENGTH_SHORT));
									}
								}).start();
								}
							})
							
					.setNegativeButton("No",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											
											FlurryAgent.logEvent("No Clicked On dialog on New Cart through Action Bar");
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
			
			
        	}
        	else
        	{
        		SnackbarManager.show(
        				Snackbar.with(this)
        			    .text("You are not logged in !!")
        			    .duration(SnackbarDuration.LENGTH_SHORT));
        	}
        	
        	break;
        	

        default:
            return super.onOptionsItemSelected(item);
        }
		return true;


		
	}
	
	/**
	 * Expects the clicked view's tag to hold a CartModel. It deletes the row from storage first
	 * and then from the adapter, so the list and the database stay in step.
	 */
	public void RemoveCartItem(View v) {
		CartModel model = (CartModel)v.getTag();
		cartHelper.deleteItem(model);
		nAdapter.remove(model);
	}
	
	
}
