/*
 * Shows malls near a position handed in by the caller. onCreate reads the stored login details and
 * the "mylat"/"mylong" extras, builds a Solr geo query URL from them, attaches MyAdapter to the
 * list and starts MyTask behind a progress dialog. MyTask fetches and parses the response off the
 * main thread, turning each document into an AllMallsModel. Its onPostExecute appends these to
 * modelsArrayList, the list MyAdapter reads for its count, items and rows. Each row carries its
 * model as a view tag, which shopDetail reads to open the chosen mall, and the action bar menu
 * adds navigation, sharing, rating and a logout that clears the stored login state.
 */
package in.findable.india.android.ui;

import ActionBarFunctions.AboutUsDialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.cyveria.CyveriaUI;
import com.cyveria.android.AVEnums;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.pnikosis.materialishprogress.ProgressWheel;

import in.findable.india.LatestCart.LatestCartDetail;
import in.findable.india.NewMall.NewMallActivityMaterial;
import in.findable.india.NewOrderHistory.OrderHistory;
import in.findable.india.R;
import in.findable.india.SearchforMallAndShops.SearchforShopsMalls;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearbyMalls extends AppCompatActivity {

	/**
	 * Set when the activity is constructed and used as the Context for intents and dialogs
	 * throughout, including inside the anonymous listeners and inner classes.
	 */
	Context context = this;
	AboutUsDialog aboutUsDialog;
	/**
	 * The login values default to "" so that the equals("") checks in the menu handlers treat a
	 * missing value and a logged-out user the same way; logout puts them back to "".
	 */
	String findableID = "";
	String facebookID = "";
	String userName = "";
	SharedPreferences userDetails;
	String token_rcvd = "";
    /**
     * Scratch fields that MyTask overwrites for every parsed document just before building that
     * document's model.
     */
    String pk,lat,lng,shopSlug="";
	String shopAddress;

	boolean favValue = false;
    String distance="",fontPath700 = GlobalDataStore.fontPath700,
            fontPath500 = GlobalDataStore.fontPath500;
	int responseCode;
	String shopName = "",shopContactnumber="", lat_lng="";
	Toolbar toolbar;
	GoogleApiClient mglogin;
	private MyTask task;
	private MyAdapter adapter;
	TextView name;
	ListView mListView;
	MaterialDialog pDialog;
	ProgressWheel pbar;
	Typeface tf;
	Typeface tf1;
	String url;
	String mylat,mylong;
	
	
	/**
	 * Backing list for MyAdapter; it only grows, through the addAll in onPostExecute.
	 */
	ArrayList<AllMallsModel> modelsArrayList = new ArrayList<AllMallsModel>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.near_by_malls);
		
		
		initUI();

		// getting user details
		userDetails = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
		if (userDetails != null) {
			findableID = userDetails.getString("userId", "");
			facebookID = userDetails.getString("facebookId", "");
			userName = userDetails.getString("username", "");
			token_rcvd = userDetails.getString("token", "");
		} else {
			System.out.println("User is not logged in.....");
		}

		
		// getView applies tf to the mall name and tf1 to the delivery text, so both must be set
		// before rows are drawn; rows only appear once the task started at the end of this method
		// finishes.
		tf=Typeface.createFromAsset(getAssets(),fontPath700);
		tf1=Typeface.createFromAsset(getAssets(), fontPath500);

		 // If either extra is absent, getStringExtra returns null and the query point becomes the
		 // text "null".
		 Intent intent=getIntent();
		 mylat=intent.getStringExtra("mylat");
		 mylong=intent.getStringExtra("mylong");
		 
		 // The query groups on market_id, so each market yields one document. It keeps markets
		 // within 100 km of the point pt, sorts them nearest first and returns at most 30 rows.
		 // Parsing reads only market_id, market_name and lat_lng from each one.
		 url="http://search.example:8983/solr/catalog/select?q=market_id%3A%5B1+TO+*%5D&fl=location_name,distance,phone,address,slug,category_name,category_split,market_name,lat_lng,city_name,market_id,distance:geodist()&d=100&rows=30&wt=json&indent=true&group=true&group.field=market_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D100%7D&pt="
			     +mylat+","+mylong+"&sfield=lat_lng&sort=geodist()%20asc";
		
		
		mListView = (ListView) findViewById(R.id.listViewmalls);
		// The adapter is attached before the task starts so that onPostExecute can notify it.
		adapter = new MyAdapter(this, R.layout.row_for_malls_all);
		mListView.setAdapter(adapter);


		// This dialog is cancelled in onPostExecute, whether or not the fetch produced any rows.
		pDialog = new MaterialDialog.Builder(context).content("Loading...")
				.progress(true, 0).widgetColorRes(R.color.orange).show();

		task = new MyTask();
		task.execute();

	}
	
	 /**
	  * Makes the toolbar the action bar, lets the back image finish the activity, and sets the
	  * title text. The local tf here shadows the field of the same name.
	  */
	 private void initUI()
	    {
	    	  toolbar = (Toolbar) findViewById(R.id.toolbar);
	          setSupportActionBar(toolbar);

	    	  ImageView imageback=(ImageView)findViewById(R.id.imageviewforallmalls);
	    	    imageback.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					NearbyMalls.this.finish();	
					}
				});
	    	    
	    	    name=(TextView) findViewById(R.id.TextView_For_All_malls);
	    	    Typeface tf=Typeface.createFromAsset(getAssets(),fontPath700);	
	    		name.setTypeface(tf);
	    		name.setText("Malls Around You");
	  	   
	    }
	 
	 /**
	  * Expects the clicked view's tag to be an AllMallsModel, which getView sets on the name text
	  * and the row layout. A missing or different tag throws inside the outer try, so the click
	  * only prints a stack trace.
	  */
	 public void shopDetail(View v) {

			try {
				AllMallsModel getInfo = (AllMallsModel) v.getTag();
				String shop_id = getInfo.getItemDefination();
				String mall_name=getInfo.getShopName();
				
				System.out.println(shop_id+"idddddd");
				System.out.println("Click-----------" + shop_id);
				
				Intent intent = new Intent(this, NewMallActivityMaterial.class);
				intent.putExtra("Mall_id", shop_id);
				intent.putExtra("Mall_name", mall_name);
				
				// A non-numeric id leaves GlobalDataStore.mall_id unchanged, but the activity is
				// still started with the string id.
				try {
					GlobalDataStore.mall_id=Integer.parseInt(shop_id);
					System.out.println("the mall id is"+GlobalDataStore.mall_id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				startActivity(intent);
				

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	// Action Bar
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, menu);

			// The login item shows the user's name whenever findableID is non-empty.
			MenuItem login = menu.findItem(R.id.action_login);
			if (!findableID.equals("")) {
				login.setTitle(userName);
			} else {
				login.setTitle("Login");
			}
			MenuItem filter = menu.findItem(R.id.filter);
			filter.setVisible(false);

			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Handle action bar item clicks here.
			switch (item.getItemId()) {
			case R.id.search: {
				FlurryAgent.logEvent("Search Clicked On Latest Landing Page with Tabs on Action Bar");
				Intent intent = new Intent(context, SearchforShopsMalls.class);
				intent.putExtra("fromPage", "AllMalls");
				startActivity(intent);
				return true;
			}
			case R.id.action_login: {
				FlurryAgent.logEvent("Login Clicked On Latest Landing Page with Tabs through Action Bar");

				// The login prompt appears only when both userName and findableID are empty; if
				// either one is set, the user counts as logged in.
				if (userName.equals("")
						&& (findableID.equals(""))) {
					
					showLoginAlertDialog();
				} else {
					SnackbarManager.show(Snackbar.with(this).text(
							"You are already logged in !!")
							.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
				}
				return true;
			}

			case R.id.action_cart_icon: {
				FlurryAgent.logEvent("Cart Clicked On Latest Landing Page with Tabs through Action Bar");
				Intent intent = new Intent(context, LatestCartDetail.class);
				startActivity(intent);
				return true;
			}
			case R.id.action_speedDial: {
				FlurryAgent.logEvent("Speed Dial Clicked On Latest Landing Page with Tabs through Action Bar");
				Intent i = new Intent(context, SpeedDialActivity.class);
				startActivity(i);
				return true;
			}

			case R.id.action_orderhistory: {
				FlurryAgent.logEvent("Order History Clicked On Latest Landing Page with Tabs through Action Bar");
				if (userName.equals("")
						&& (findableID.equals(""))) {
					
					showLoginAlertDialog();
				} else {

					try {
						Intent intent = new Intent(context, OrderHistory.class);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;

			}
			case R.id.action_points: {
				FlurryAgent.logEvent("Points Clicked On Latest Landing Page with Tabs through Action Bar");
				// Unlike the login, order history and wishlist cases, this one uses ||, so both
				// values must be non-empty. Otherwise it shows nothing at all.
				if (userName.equals("")
						|| (findableID.equals(""))) {
				} else {
					try {
						CyveriaUI.showGrowthHack(this, AVEnums.GH.Word_of_Mouth);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;
			}

			case R.id.action_wishList: {
				FlurryAgent.logEvent("Wishlist Clicked On Latest Landing Page with Tabs through Action Bar");
				if (userName.equals("")
						&& (findableID.equals(""))) {
					
					showLoginAlertDialog();
				} else {
					Intent intent = new Intent(context, WishlistActivity.class);
					intent.putExtra("From_Page", "Wishlist");
					intent.putExtra("search_string", "Wishlist");
					startActivity(intent);
				}
				return true;
			}

			case R.id.action_rateApp: {
				FlurryAgent.logEvent("Rate App Clicked On Latest Landing Page with Tabs through Action Bar");
				Uri uri = Uri.parse("market://details?id="
						+ getApplicationContext().getPackageName());
				Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
				// Starting the intent only when some activity resolves it keeps startActivity from
				// throwing ActivityNotFoundException on devices without a store app.
				if (getPackageManager().queryIntentActivities(rateAppIntent, 0)
						.size() > 0) {
					startActivity(rateAppIntent);
				}
				return true;
			}

			case R.id.action_shareApp: {
				FlurryAgent.logEvent("Share App Clicked On Latest Landing Page with Tabs through Action Bar");
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(
						Intent.EXTRA_TEXT,
						getResources().getString(R.string.downloadMessage)
								+ "\n"
								+ getResources().getString(R.string.appLink));
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
				return true;
			}

			case R.id.action_feedBack: {
				FlurryAgent.logEvent("Feedback Clicked On Latest Landing Page with Tabs through Action Bar");
				return true;
			}

			case R.id.action_aboutUs: {
				FlurryAgent.logEvent("About Us Clicked On Latest Landing Page with Tabs through Action Bar");

				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("About US");
				WebView wv = new WebView(context);
				wv.loadUrl("file:///android_asset/about_us.html");

				// Loading the URL in the same view and returning true keeps followed links inside
				// the dialog instead of handing them to another app.
				wv.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						view.loadUrl(url);

						return true;
					}
				});
				alert.setView(wv);
				alert.setNegativeButton("Close",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				alert.show();

				return true;
			}
			case R.id.action_logout: {
				FlurryAgent.logEvent("Logout Clicked On Latest Landing Page with Tabs through Action Bar");
				// Logout is offered only when userName is non-empty; otherwise a snackbar reports
				// that the user is not logged in.
				if (userName.equals("") == false) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);
					alertDialogBuilder.setTitle("MallFinder");
					alertDialogBuilder
							.setMessage(
									userName + " are you sure you want to Logout?")
							.setCancelable(true)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											
											FlurryAgent
													.logEvent("Yes Clicked On alert dialog on Latest Landing Page with Tabs through Action Bar");
											// Replaces the pDialog field, so the dismiss at the
											// end of the thread acts on this dialog.
											pDialog = new MaterialDialog.Builder(
													context).content("Loading...")
													.progress(true, 0)
													.widgetColorRes(R.color.orange)
													.show();
											// Clearing preferences, globals and sessions happens
											// on a separate thread while the progress dialog is
											// shown.
											new Thread(new Runnable() {
												@Override
												public void run() {
													try {
														SharedPreferences userDetails = context
																.getSharedPreferences(
																		"userdetails",
																		Context.MODE_PRIVATE);
														SharedPreferences.Editor edit = userDetails
																.edit();
														// clear() drops every key in the file, and the empty
														// strings written afterwards leave those keys
														// present as "" when commit runs.
														edit.clear();
														edit.putString(
																"username", "");
														edit.putString(
																"facebookId", "");
														edit.putString(
																"findableId", "");
														edit.putString("userId",
																"");
														edit.putString("token",
																"");
														edit.putString("email",
																"");
														edit.commit();

														// resetting the cart count and the global login state
														GlobalDataStore.numberOfItemInCart = 0;
														GlobalDataStore.findableID = "";
														GlobalDataStore.token_rcvd = "";
														GlobalDataStore.username = "";
														// Resetting the activity's own copies makes the menu
														// checks see a logged-out user. After the menu is
														// rebuilt, onCreateOptionsMenu titles the login item
														// "Login".
														findableID = "";
														token_rcvd = "";
														userName = "";

														// disconnecting the
														// google user
														if (mglogin != null
																&& mglogin
																.isConnected()) {
															Plus.AccountApi
																	.clearDefaultAccount(mglogin);
															mglogin.disconnect();
															mglogin.connect();
														}
														Session session = Session.getActiveSession();
														if (session != null) {
															session.closeAndClearTokenInformation();
														}
														// This sleep delays the dismissal below by 3
														// seconds. An exception earlier in the block skips
														// the sleep but still reaches the menu refresh and
														// dismissal.
														Thread.sleep(3000);

													} catch (Exception e) {
														e.printStackTrace();
													}
													try {
														// Makes the menu rebuild, so onCreateOptionsMenu
														// runs again with the cleared login values.
														supportInvalidateOptionsMenu();
														System.out
																.println("yes it has gone through findable id"
																		+ findableID);
													} catch (Exception e) {
														e.printStackTrace();
													}
													pDialog.dismiss();
													SnackbarManager.show(Snackbar.with(NearbyMalls.this).text(
															"You have logged out !!")
															.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
												}
											}).start();

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											
											FlurryAgent
													.logEvent("No Clicked On dialog on Latest Landing Page with Tabs through Action Bar");
											dialog.cancel();
										}

									});

					AlertDialog alertDialog = alertDialogBuilder.create();

					Window window = alertDialog.getWindow();
					window.setGravity(Gravity.CENTER_VERTICAL);
					window.setGravity(Gravity.CENTER_VERTICAL);
					alertDialog.show();
				} else {
					SnackbarManager.show(Snackbar.with(this).text(
							"You are not logged in !!")
							.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
				}
				return true;
			}
			default:
				return super.onOptionsItemSelected(item);
			}
		}

		/**
		 * Shared by the login, order history and wishlist actions whenever both userName and
		 * findableID are empty.
		 */
		private void showLoginAlertDialog() {
			
			new MaterialDialog.Builder(this)
					.title("MallFinder")
					.content("You need to login. Do you wish to login ??")
					.positiveText("YES")
					.positiveColorRes(R.color.orange)
					.negativeText("NO")
					.negativeColorRes(R.color.orange)
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							try {
								Intent intent = new Intent(context,
										LoginPageActivity.class);
								intent.putExtra("From_Page", "");
								// These flags clear the task so the login screen becomes its only
								// activity, and finish() ends this one too.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
								finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onNegative(MaterialDialog dialog) {
							
							FlurryAgent
									.logEvent("User clicked No button On exit confirmation on Latest Landing Page");
							dialog.cancel();
						}
					}).show();
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// swallow the hardware menu key
			return keyCode == KeyEvent.KEYCODE_MENU ? true : super.onKeyDown(
					keyCode, event);
		}

		/**
		 * Per-row container of view references; getView creates a fresh one on every call and
		 * stores it as the row's tag.
		 */
		class AdapterHolder {
			RelativeLayout shopLayout;
			TextView mShopName, mShopDistance, mShopContactNumber,
					mShopContactCall, mShopAddress, mdeliveryHour;
			ToggleButton fav;
			ImageView MapIcon, callIcon, mainimage, WhatsAppIcon, mclockicon;
			AllMallsModel model;

		}
		
		/**
		 * Fetches the query URL on a background thread and builds one AllMallsModel per returned
		 * document. Models stay in its own list until onPostExecute hands them to the adapter's
		 * list on the main thread.
		 */
		class MyTask extends AsyncTask<Void, Void, Void> {
			private ArrayList<AllMallsModel> results = new ArrayList<AllMallsModel>();

			@Override
			protected Void doInBackground(Void... params) {
				

				try {

					// Any failure here, such as a network error or a missing "response" or "docs"
					// key, jumps to the catch. results then stays empty, and onPostExecute still
					// cancels the dialog, leaving the list empty.
					JSONObject foundJsonObject = new GetJSONAfterAuthentication(url,
							NearbyMalls.this).getJSONobj();
					JSONObject jsonobj1;
					JSONArray FilterFields;
					JSONObject obj;
					 
					jsonobj1 = (JSONObject) foundJsonObject
							.get("response");
					FilterFields = (JSONArray) jsonobj1
							.get("docs");
					if (FilterFields != null) {
						int size = FilterFields.length();
						String str = "";
						
						for (int i = 0; i < size; i++) {
							obj = FilterFields.getJSONObject(i);
							System.out.println("III HAve reached inside");
							pk = obj.getString("market_id");
							str=obj.getString("market_name");
							// Lowercases the whole name; for example "CITY CENTRE mall" becomes
							// "city centre mall".
							if (!str.equals(""))
								str = String.valueOf(str.charAt(0)).toLowerCase()
										+ str.substring(1,str.length()).toLowerCase();
		
							shopName = "";

							// capitalize the first letter of every word
							if (!str.equals("")) {
								char ch = str.charAt(0);
								shopName += Character.toUpperCase(ch);
								for (int i1 = 1; i1 < str.length(); i1++) {
									ch = str.charAt(i1);
									char prev = str.charAt(i1 - 1);
									if (prev == ' ') {
										shopName += Character.toUpperCase(ch);
									} else {
										shopName += ch;
									}
								}
							}
                            lat_lng=obj.getString("lat_lng");
                            // For example "28.61,77.20" gives lat "28.61" and lng "77.20". A value
                            // without a comma makes items[1] throw, which ends the loop; rows
                            // collected earlier are kept and the remaining documents are dropped.
                            String[] items = lat_lng.split(",");

                            for (String item:items)
                            {
                                System.out.println("item = " + item);
                            }
                            lat=items[0];
                            lng=items[1];
                            System.out.println("My Lat Lng"+lat+"LnG"+lng);
							// The query does not fetch these fields, so every row gets false or ""
							// for them.
							favValue = false;
							shopSlug = "";
							distance="";
							shopContactnumber="";
							shopAddress="";
							// Rows are collected on the background thread and moved into
							// modelsArrayList, which the adapter reads directly, in
							// onPostExecute.
							results.add(new AllMallsModel(favValue,lat,lng,pk,shopSlug, shopName,distance,shopContactnumber,shopAddress));
						}
					} else {
						System.out.println("mall not found");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				// Runs on the main thread, after doInBackground has returned, even when it
				// returned early from its catch.
				modelsArrayList.addAll(results);
				adapter.notifyDataSetChanged();
			
				// The dialog is cancelled even when no rows were added.
				pDialog.cancel();

					if (responseCode != 200) {
						try {
							mListView.setOnScrollListener(null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

			}

		}

	
		
		
		/**
		 * Overrides getCount and getItem to read modelsArrayList instead of items added through
		 * ArrayAdapter's own add methods. That is why onPostExecute must call notifyDataSetChanged
		 * after its addAll for rows to appear.
		 */
		class MyAdapter extends ArrayAdapter<AllMallsModel> {
			
			private TextDrawable.IBuilder mDrawableBuilder;
			private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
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
			public AllMallsModel getItem(int position) {
				return modelsArrayList.get(position);
			}

			@SuppressLint("NewApi")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// convertView is ignored, so every call inflates a new row and creates a new
				// holder.
				AdapterHolder holder = new AdapterHolder();

				// The round letter-icon builder is rebuilt on every call.
				mDrawableBuilder = TextDrawable.builder().round();
				View view = inflater.inflate(
						R.layout.row_for_all_malls_material, null);
				
				holder.model = modelsArrayList.get(position);
				holder.shopLayout = (RelativeLayout) view
						.findViewById(R.id.shopData);
				holder.mShopName = (TextView) view.findViewById(R.id.shop_name);
				holder.mShopName.setTypeface(tf);
				holder.mainimage = (ImageView) view
						.findViewById(R.id.imageView);
				
				// Appending a space keeps charAt(0) valid for an empty name, which then shows a
				// blank letter. The colour is picked from the full name, so equal names get equal
				// colours.
				TextDrawable drawable = mDrawableBuilder.build(
						String.valueOf((modelsArrayList.get(position).getShopName() + " ").charAt(0)),
						mColorGenerator.getColor(modelsArrayList.get(position)
								.getShopName()));
				holder.mainimage.setImageDrawable(drawable);

				holder.mdeliveryHour = (TextView) view
						.findViewById(R.id.deliveryTime);
				holder.mdeliveryHour.setTypeface(tf1);

				holder.mclockicon = (ImageView) view.findViewById(R.id.clockicon);
				holder.mShopName.setText(modelsArrayList.get(position).getShopName()
						.toString());
				// The same model is also set on the row layout below, so shopDetail finds it
				// whichever of the two views is passed in.
				holder.mShopName.setTag(holder.model);
				
				
				// The first two characters of each coordinate string are compared. For example,
				// "28.61" gives "28" and "77.20" gives "77", which shows the delivery text. "-7.5"
				// gives "-7", which hides the clock icon. "8.5" gives "8.", which fails to parse,
				// and the catch then hides the clock icon.
				String lat=modelsArrayList.get(position).getLat().toString();
				lat = lat.substring(0, 2);
				String lng=modelsArrayList.get(position).getLng().toString();
				lng = lng.substring(0, 2);
				System.out.println("Latttttt issss"+lat);
				System.out.println("Lngggggggggg issss"+lng);
				
				// delivery time is only shown for malls around latitude 28 / longitude 77
				try {
					// When the delivery text is set, the clock icon stays visible. In the other
					// branches only the icon is hidden, and the delivery text keeps whatever the
					// layout gives it.
					if(Integer.parseInt(lat)==28 && Integer.parseInt(lng)==77){
						holder.mdeliveryHour.setText("Delivery in 180 minutes");
					}else{
						holder.mclockicon.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					holder.mclockicon.setVisibility(View.GONE);
					e.printStackTrace();
				}
				
							
				holder.shopLayout.setTag(holder.model);
				
				// The holder is stored on the row, but getView never reads it back.
				view.setTag(holder);

				
				return view;
			}

			
		}

}
