/*
 * Shows the locally stored cart as a list with a rupee total, lets the user raise or lower each
 * line's quantity, and on Next packs every cart row into a JSON object for the checkout screens.
 * onCreate reads the login fields from the "userdetails" preferences and fills the adapter from
 * MyCartHelper. addProduct and removeProduct rewrite a row's quantity and line price in the
 * database, then reload the adapter and call showtotal. createobject publishes the JSON through
 * GlobalDataStore.objectFromCart and opens either the login page or the address page, depending on
 * whether a user id was stored. The options menu routes to search, profile, order history,
 * wishlist and other screens, and its logout entry clears the stored session on a background
 * thread.
 */
package in.findable.india.LatestCart;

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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyveria.CyveriaUI;
import com.cyveria.android.AVEnums;
import com.facebook.Session;
import com.facebook.internal.Utility;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

import in.findable.india.NewOrderHistory.OrderHistory;
import in.findable.india.R;
import in.findable.india.UserProfile.UserProfileActivity;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.ui.FindableAddress;
import in.findable.india.android.ui.LoginPageActivity;
import in.findable.india.android.ui.SpeedDialActivity;
import in.findable.india.android.ui.WishlistActivity;
import in.findable.india.android.ui.productSearch;
import in.findable.india.cart.CartModel;
import in.findable.india.cart.MyCartHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LatestCartDetail extends AppCompatActivity{
	TextView tv;
	ListView cartListView;
	MyCartHelper db;
	LatestCartAdapter nAdapter;
	/**
	 * Row taken from the tapped view's tag in removeProduct; the delete dialog's callback later
	 * reads this field rather than a local.
	 */
	CartModel item1;
	JSONObject obj;
	JSONArray jsonArr;
	Context context=this;
	/**
	 * Match flag shared by addProduct and removeProduct, set true when the tapped row's item id is
	 * found in the current database list.
	 */
	Boolean value=false;
	RelativeLayout listlayout,noresults;
	TextView totalnumbers;
	String getpricefromcart="";
	Typeface tf,tf1;
	String fontPath700 = GlobalDataStore.fontPath700;
	String fontPath500 = GlobalDataStore.fontPath500;
	String fontPath300 = GlobalDataStore.fontPath300;
	SharedPreferences userDetails;
	/**
	 * Filled from preferences in onCreate. An empty findableID counts as logged out for
	 * createobject, the menu and the wishlist and order-history routes, and logout resets all four
	 * to empty.
	 */
	String findableID="",facebookID="",userName="",token_rcvd = "";
	GoogleApiClient mglogin;
	AboutUsDialog aboutUsDialog;
	ProgressDialog pDialog;
	ActionBarMethods actionBarMethods;
	SearchView mSearchView;
	View action_cart;
	GlobalDataStore global;
	Toolbar toolbar;

	/**
	 * Has the public void (View) shape that a layout onClick attribute needs. It opens a fresh
	 * MyCartHelper because createobject reads rows through db and closes it when done.
	 */
	public void Next(View v){


		db = new MyCartHelper(context);

		// Create JSon Object to send all the items present in cart.
		createobject();

	}

	private void createobject() {

		// Builds {"results":[...]} with one entry per cart row carrying item, shop, price (the
		// stored line price as text), qty and an empty description. For example, a two-row cart
		// yields a two-element results array.
		obj=new JSONObject();
		jsonArr=new JSONArray();
		int i = 0;
		try {
			// getAllItems is called again for every field and every pass, so each value comes from
			// a new list fetch; the loop ends when the index reaches the current row count.
			while (i < db.getAllItems().size()) {
				JSONObject pnObj = new JSONObject();
				pnObj.put("item",db.getAllItems().get(i).getItemId());
				pnObj.put("shop", db.getAllItems().get(i).getShopId());
				String price = db.getAllItems().get(i).getPrice().toString();
				pnObj.put("price", price);
				pnObj.put("qty",db.getAllItems().get(i).getQty());
				pnObj.put("description", "");
				jsonArr.put(pnObj);
				i++;

			}


			// The helper is closed only after all rows are read. When an exception is thrown
			// earlier, the catch skips both the close and the results key.
			db.close();
			obj.put("results", jsonArr);




		}

		catch(Exception e){
			e.printStackTrace();
		}
		System.out.println("new json object is"+obj);
		// The object is stored for the next screen whether or not building succeeded, so after a
		// caught exception it may lack the results key.
		GlobalDataStore.objectFromCart=obj;

		FlurryAgent.logEvent("Next button clicked on cart detail ");
		// With no stored user id the login page opens, with CartDetail recorded in both
		// GlobalDataStore.Again_loginFrompage and the From_Page extra. Otherwise checkout
		// continues at the address page.
		if(findableID.equals("")){
			try {
				GlobalDataStore.Again_loginFrompage = "CartDetail";
				Intent intent1 = new Intent(this, LoginPageActivity.class);
				intent1.putExtra("From_Page", "CartDetail");
				startActivity(intent1);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		else{
			Intent intent=new Intent(this,FindableAddress.class);
			startActivity(intent);
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.latestcartdetails);

		// initui must run after setContentView, because it looks up the toolbar and back image in
		// the inflated layout.
		initui();
		noresults=(RelativeLayout)findViewById(R.id.Noresults);
		listlayout=(RelativeLayout)findViewById(R.id.mainlayout);
		totalnumbers=(TextView)findViewById(R.id.totalnumbers);

		// Missing keys default to empty strings, which the rest of the activity reads as logged
		// out.
		userDetails = context.getSharedPreferences("userdetails", MODE_PRIVATE);
		if (userDetails != null) {
			findableID = userDetails.getString("userId", "");
			facebookID = userDetails.getString("facebookId", "");
			userName = userDetails.getString("username","");
			token_rcvd = userDetails.getString("token","");
		}
		db = new MyCartHelper(context);

		db.getAllItems();
		System.out.println("the db is "+db.getAllItems().size());
		// With at least one row the list layout is shown and the adapter is filled. With none,
		// only the no-results layout shows and nAdapter stays null.
		if(db.getAllItems().size()>0){
			noresults.setVisibility(View.INVISIBLE);
			listlayout.setVisibility(View.VISIBLE);
			cartListView=(ListView)findViewById(R.id.cartListView);
			nAdapter=new LatestCartAdapter(context,db.getAllItems());
			cartListView.setAdapter(nAdapter);
			showtotal();
		}

		else{
			noresults.setVisibility(View.VISIBLE);
			listlayout.setVisibility(View.INVISIBLE);
		}


	}

	/**
	 * Sums the stored line prices, not unit price times quantity, because addProduct and
	 * removeProduct already store price as the line total. Each price is parsed as a double and
	 * cut to int before adding, so lines of 49.75 and 200 show Rs. 249.
	 */
	private void showtotal() {
		if(db.getAllItems().size()>0){
			int amount=0;
			for(int i=0;i<db.getAllItems().size();i++){
				Double price=Double.parseDouble(db.getAllItems().get(i)
						.getPrice());
				int toupdate = price.intValue();
				amount+=toupdate;
			}
			Typeface tf = Typeface.createFromAsset(getAssets(),
					fontPath500);
			totalnumbers.setTypeface(tf);
			totalnumbers.setText("Rs. "+amount);
		}
		else{
			// Reached after the last row is deleted: the total resets and the empty layout
			// replaces the list.
			totalnumbers.setText("Rs. 0");
			noresults.setVisibility(View.VISIBLE);
			listlayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Installs the cart toolbar as the action bar so onCreateOptionsMenu can populate it; the back
	 * image simply finishes the activity.
	 */
	private void initui() {

		toolbar = (Toolbar) findViewById(R.id.toolbar_cart);
		setSupportActionBar(toolbar);

		final ImageView imageback=(ImageView)findViewById(R.id.imageviewforcart);
		imageback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


	}

	/**
	 * The tapped view's tag must be the row's CartModel. A wrong tag or a non-numeric quantity
	 * throws, and the outer catch leaves the cart unchanged.
	 */
	public void removeProduct(View v){
		try {
			item1 = (CartModel) v.getTag();

			String itemid = item1.getItemId();
			String qty = item1.getQty();
			int old_qty = Integer.parseInt(qty);
			int new_qty = old_qty - 1;
			String price = item1.getPrice();
			db = new MyCartHelper(this);
			List<CartModel> sm = db.getAllItems();

			// Going from quantity 1 to 0 asks for confirmation instead of storing a zero. On YES
			// the row is deleted from the database and the adapter and the total is recomputed; on
			// NO nothing changes. A stored quantity of 0 or below gives a negative new_qty and
			// matches neither branch.
			if (new_qty == 0) {
				try {
					new MaterialDialog.Builder(this)
							.title("Shopwise")
							.content("Are you sure you want to delete this item from your cart?")
							.positiveText("YES")
							.positiveColorRes(R.color.orange)
							.negativeText("NO")
							.negativeColorRes(R.color.orange)
							.callback(new MaterialDialog.ButtonCallback() {
								@Override
								public void onPositive(MaterialDialog dialog) {
									try {
										db.deleteItem(item1);
										nAdapter.remove(item1);
										showtotal();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onNegative(MaterialDialog dialog) {

								}
							}).show();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (new_qty >= 1) {

				System.out.println("new quantity is" + new_qty);
				// Confirms the tapped row still exists in the database before updating. The loop
				// stops at the first id match; otherwise value ends false.
				for (int i = 0; i < sm.size(); i++) {

					if (sm.get(i).getItemId().equals(item1.getItemId())) {
						System.out.println("find");
						value = true;
						break;

					} else {
						System.out.println("not find");
						value = false;

					}
				}
				if (value) {

					System.out.println("Value---" + value);
					int amt = new_qty;
					old_qty = Integer.parseInt(item1.getQty());
					Double price_get = Double.parseDouble(item1.getPrice());
					double toupdate = price_get;

					// The unit price is recovered from the stored line total, and the new total is
					// stored to two decimals. For example, 300 at qty 3 gives 100, and qty 2 then
					// stores 200; 99.50 at qty 2 gives 49.75, so qty 1 stores 49.75.
					if (old_qty > 1) {
						toupdate = toupdate / old_qty;
						System.out.println("original price is" + toupdate);

					}

					toupdate = toupdate * amt;
					System.out.println("the values are" + amt + "////"
							+ toupdate);
					// setScale rounds to two places, and stripTrailingZeros with toPlainString
					// drops zero decimals, so 200.0 is stored as "200" and 49.750 as "49.75".
					String amountstring = BigDecimal.valueOf(toupdate).setScale(2, RoundingMode.HALF_UP)
						.stripTrailingZeros().toPlainString();
					String qtyString = String.valueOf(amt);
					// The adapter is reloaded only when the update reports exactly one changed
					// row; any other count leaves the list and total as they were.
					int a = db.updateQunatityprice(item1.getItemId(),
							qtyString, amountstring);
					if (a == 1) {
						System.out.println("Update value==" + a);
						// Called from a click handler on the UI thread, so runOnUiThread runs the
						// refresh at once. The adapter is rebuilt from a fresh database read
						// rather than edited in place.
						this.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								nAdapter.clear();
								nAdapter.addAll(db.getAllItems());
								nAdapter.notifyDataSetChanged();
								showtotal();
							}
						});

					}

				}

			}
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}

	}


	/**
	 * Follows removeProduct's update path without a lower bound: the quantity grows by one and the
	 * line price is rescaled from the stored total.
	 */
	public void addProduct(View v)
	{
		try {
			CartModel item = (CartModel) v.getTag();

			String itemid = item.getItemId();
			String qty = item.getQty();
			int old_qty = Integer.parseInt(qty);
			String price = item.getPrice();
			db = new MyCartHelper(this);
			List<CartModel> sm = db.getAllItems();
			for (int i = 0; i < sm.size(); i++) {
				if (sm.get(i).getItemId().equals(item.getItemId())) {
					System.out.println("find");
					value = true;
					break;

				} else {
					System.out.println("not find");
					value = false;

				}
			}
			if (value) {

				System.out.println("Value---" + value);
				int amt = Integer.parseInt(item.getQty()) + 1;
				Double price_get = Double.parseDouble(item.getPrice());
				double toupdate = price_get;
				// With old quantity 1 the stored price is already the unit price. For example, 150
				// at qty 2 gives a unit of 75, so qty 3 stores 225; 60 at qty 1 stores 120 at qty
				// 2.
				if (old_qty > 1) {
					toupdate = toupdate / old_qty;
					System.out.println("original price is" + toupdate);

				}
				toupdate = toupdate * amt;
				System.out.println("the values are" + amt + "////" + toupdate);
				String amountstring = BigDecimal.valueOf(toupdate).setScale(2, RoundingMode.HALF_UP)
					.stripTrailingZeros().toPlainString();
				String qtyString = String.valueOf(amt);
				// Same refresh rule as removeProduct: only a return of 1 rebuilds the adapter and
				// the total.
				int a = db.updateQunatityprice(item.getItemId(), qtyString,
						amountstring);
				if (a == 1) {
					System.out.println("Update value==" + a);
					this.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							nAdapter.clear();
							nAdapter.addAll(db.getAllItems());
							nAdapter.notifyDataSetChanged();
							showtotal();
						}
					});

				}

			}
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		// The login item doubles as the profile entry, so a logged-in user sees their stored name
		// as its title.
		MenuItem login = menu.findItem(R.id.action_login);
		if (!findableID.equals("")) {
			login.setTitle(userName);
		} else {
			login.setTitle("Login");
		}

		// The filter action from the shared main menu is hidden on this screen.
		menu.findItem(R.id.filter).setVisible(false);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		aboutUsDialog = new AboutUsDialog();
		switch (item.getItemId()) {

			case R.id.search:
				FlurryAgent.logEvent("Search Clicked on New Cart on Action Bar");
				Intent intent = new Intent(context, productSearch.class);
				intent.putExtra("fromPage", "Home_Search");
				startActivity(intent);

				return true;
			case R.id.action_login:
				FlurryAgent.logEvent("Login Clicked on New Cart through Action Bar");
				// The login dialog is shown only when both name and id are empty; if either is
				// stored, the profile screen opens.
				if (userName.equals("") && findableID.equals("")) {
					showLoginAlertDialog();
				}

				else {
					Intent intent1 = new Intent(context, UserProfileActivity.class);
					startActivity(intent1);
				}


				return true;
			// Choosing the cart icon here opens nothing and only shows a short snackbar.
			case R.id.action_cart_icon:
				SnackbarManager.show(
						Snackbar.with(this)
								.text("You are already in cart")
								.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));

				return true;
			case R.id.action_speedDial:
				FlurryAgent.logEvent("Speed Dial Clicked on New Cart through Action Bar");
				Intent i = new Intent(context, SpeedDialActivity.class);
				startActivity(i);
				return true;
			case R.id.action_orderhistory:
				FlurryAgent.logEvent("Order History Clicked on New Cart through Action Bar");
				if (findableID.equals("")) {
					showLoginAlertDialog();
				} else {
					try {
						Intent intent2 = new Intent(context, OrderHistory.class);
						startActivity(intent2);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;

			case R.id.action_points: {
				FlurryAgent.logEvent("Points Clicked on New Cart through Action Bar");
				// Unlike order history and wishlist, a logged-out user gets no login dialog here;
				// the points screen opens only with a stored id.
				if (!findableID.equals("")) {
					try {
						CyveriaUI.showGrowthHack(this, AVEnums.GH.Word_of_Mouth);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return true;
			case R.id.action_wishList: {
				FlurryAgent.logEvent("Wishlist Clicked on New Cart through Action Bar");
				if (findableID.equals("")) {
					showLoginAlertDialog();
				} else {
					Intent intentfav = new Intent(context,
							WishlistActivity.class);
					intentfav.putExtra("From_Page", "Wishlist");
					intentfav.putExtra("search_string", "Wishlist");
					startActivity(intentfav);

				}
			}
			return true;
			case R.id.action_rateApp:
				FlurryAgent.logEvent("Rate App Clicked on New Cart through Action Bar");
				Uri uri = Uri.parse("market://details?id="
						+ getApplicationContext().getPackageName());
				Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
				// The market intent is started only if some installed activity can handle it, so a
				// device without a store app does nothing instead of throwing
				// ActivityNotFoundException.
				if (getPackageManager().queryIntentActivities(rateAppIntent, 0)
						.size() > 0) {
					startActivity(rateAppIntent);

				}
				return true;
			case R.id.action_shareApp:
				FlurryAgent.logEvent("Share App Clicked on New Cart through Action Bar");
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// The shared text is the download message, a newline, then the app link, both from
				// string resources.
				sendIntent.putExtra(
						Intent.EXTRA_TEXT,
						getResources().getString(R.string.downloadMessage)
								+ "\n"
								+ getResources()
								.getString(R.string.appLink));
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
				return true;
			case R.id.action_feedBack:
				FlurryAgent.logEvent("Feedback Clicked on New Cart through Action Bar");
				// Feedback only records the event and opens nothing.
				return true;
			case R.id.action_aboutUs:
				FlurryAgent.logEvent("About Us Clicked on New Cart through Action Bar");
				android.app.AlertDialog.Builder alert   = new android.app.AlertDialog.Builder(context);
				alert.setTitle("About US");
				// The about page is a bundled asset. Links clicked inside it load in the same
				// WebView rather than an external browser.
				WebView wv=new WebView(context);
				wv.loadUrl("file:///android_asset/about_us.html");
				wv.setWebViewClient(new WebViewClient(){

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
															String url) {
						view.loadUrl(url);
						return true;
					}
				});
				alert.setView(wv);
				alert.setNegativeButton("Close", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int id) {
					}
				});
				alert.show();


				return true;

			case R.id.action_logout:
				FlurryAgent.logEvent("Logout Clicked On on New Cart through Action Bar");
				// Logout confirmation needs a stored user name; with none, a snackbar reports that
				// the user is not logged in.
				if (!userName.equals("")) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);
					alertDialogBuilder.setTitle("Shopwise");
					alertDialogBuilder
							.setMessage(userName + " are you sure you want to Logout?")
							.setCancelable(true)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int id) {
											FlurryAgent
													.logEvent("Yes Clicked On alert dialog on New Cart through Action Bar");
											pDialog = new ProgressDialog(context);
											pDialog.setMessage(userName + " you are being logged out");
											pDialog.setCancelable(true);
											pDialog.show();
											// Clearing runs off the UI thread while the progress
											// dialog shows. It wipes the userdetails preferences,
											// the GlobalDataStore and activity login fields, the
											// Google client's default account and any open
											// Facebook session, then waits three seconds before
											// the menu is rebuilt so the login item returns to
											// Login.
											new Thread(new Runnable() {

												@Override
												public void run() {
													try {
														SharedPreferences userDetails = context
																.getSharedPreferences("userdetails",
																		MODE_PRIVATE);
														SharedPreferences.Editor edit = userDetails.edit();
														edit.clear();
														edit.putString("username", "");
														edit.putString("facebookId", "");
														edit.putString("findableId", "");
														edit.putString("userId", "");
														edit.putString("token", "");
														edit.putString("email", "");
														edit.commit();
														global.numberOfItemInCart = 0;
														GlobalDataStore.findableID = "";
														GlobalDataStore.token_rcvd = "";
														global.username = "";
														findableID = "";
														token_rcvd = "";
														userName = "";
														// The default account is cleared and the connection
														// cycled only when a connected client exists.
														if (mglogin != null && mglogin.isConnected()) {

															Plus.AccountApi
																	.clearDefaultAccount(mglogin);
															mglogin.disconnect();
															mglogin.connect();

														}
														Session session = Session
																.getActiveSession();
														// The Facebook session is closed, its token and
														// cookies cleared, and the active session unset only
														// if one is open.
														if (session != null && session.isOpened()) {
															session.closeAndClearTokenInformation();
															session.close();
															Utility.clearFacebookCookies(context);
															Session.setActiveSession(null);

														}
														Thread.sleep(3000);
													}

													catch (Exception e) {

													}

													// Any failure in the clearing block above is ignored
													// silently, and this menu refresh and the dismissal
													// below still run.
													try {
														supportInvalidateOptionsMenu();
														System.out
																.println("yes it has gone through shopwise id"
																		+ findableID);
													} catch (Exception e) {
														e.printStackTrace();
													}
													pDialog.dismiss();
													SnackbarManager.show(
															Snackbar.with(LatestCartDetail.this)
																	.text("You have logged out !!")
																	.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));

												}
											}).start();
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int id) {
											FlurryAgent
													.logEvent("No Clicked On dialog on New Cart through Action Bar");
											dialog.cancel();
										}
									});
					AlertDialog alertDialog = alertDialogBuilder
							.create();
					Window window = alertDialog
							.getWindow();
					// Centers the confirmation dialog vertically on screen.
					window.setGravity(Gravity.CENTER_VERTICAL);
					window.setGravity(Gravity.CENTER_VERTICAL);
					alertDialog.show();
				} else {
					SnackbarManager.show(
							Snackbar.with(this)
									.text("You are not logged in !!")
									.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
				}

				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Used by the login, order-history and wishlist menu items when no user is stored. YES starts
	 * the login page as the root of a new task, clearing the back stack, and finishes this
	 * activity; unlike createobject, it passes an empty From_Page.
	 */
	private void showLoginAlertDialog() {
		new MaterialDialog.Builder(this)
				.title("Shopwise")
				.content("You need to login. Do you wish to login ??")
				.positiveText("YES")
				.positiveColorRes(R.color.orange)
				.negativeText("NO")
				.negativeColorRes(R.color.orange)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						try {
							Intent intent = new Intent(context, LoginPageActivity.class);
							intent.putExtra("From_Page", "");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onNegative(MaterialDialog dialog) {
						FlurryAgent.logEvent("User clicked No button On exit confirmation on Latest Landing Page");
						dialog.cancel();
					}
				})
				.show();
	}

	// Swallow the hardware menu key.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys, back included, get the default handling, so back still finishes the
		// activity.
		if(keyCode == KeyEvent.KEYCODE_MENU)
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}




}
