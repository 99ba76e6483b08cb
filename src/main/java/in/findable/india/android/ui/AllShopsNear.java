/*
 * Hosts a swipeable list of nearby shops. A pager is kept in step with six action-bar tabs, the
 * action-bar menu carries a cart badge, and a set of row handlers each take the clicked view.
 * Login state is read once from the "userdetails" preferences into fields that the menu, the cart
 * badge and the logout flow all consult; an empty user id means logged out. Cart counts are
 * fetched on a worker thread by CheckCartItems, which posts to main-thread handlers that write the
 * badge through updateHotCount. Each tab has its own handler set: no suffix for all shops, then 1
 * to 5 for the other tabs in tab order. These handlers read the shop model stored as the view's
 * tag to open details, dial, map or bookmark the shop.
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
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cyveria.CyveriaUI;
import com.cyveria.android.AVEnums;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

import in.findable.india.R;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.utils.BookMarkModel;
import in.findable.india.android.utils.SaveBookMarkSqlite;
import in.findable.india.cart.NewCartDetailActivity;

import org.json.JSONObject;

public class AllShopsNear extends FragmentActivity implements
		ActionBar.TabListener, ShopsNearHost {

	/**
	 * Filled by CheckCartItems on its worker thread with the parsed cart response; mainJson and
	 * jsonObject end up referring to the same object.
	 */
	JSONObject foundJsonObject, jsonObject, mainJson;

	SearchView mSearchView;
	AboutUsDialog aboutUsDialog;
	ProgressDialog pDialog;
	SharedPreferences userDetails;
	View action_cart;
	TextView tv;
	TextView ui_hot;
	/**
	 * Copied from GlobalDataStore once in onCreate and returned by getMyLat and getMyLng, so later
	 * changes to the global values are not seen by this activity.
	 */
	String mylat, mylng;
	/**
	 * Created during construction on the main thread, so the no-argument Handler runs its messages
	 * on the main looper. CheckCartItems posts here when the cart count is zero or below, so the
	 * badge shows 0.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hot_number = 0;
			updateHotCount(hot_number);
		}
	};
	/**
	 * Each message starts a new CheckCartItems thread, keeping the network call off the main
	 * thread; the result comes back through messageHandler or SendToCartDetail.
	 */
	private Handler messageHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CheckCartItems checkCartItems = new CheckCartItems();
			Thread t = new Thread(checkCartItems);
			t.start();

		}
	};

	/**
	 * Receives the positive-count case from CheckCartItems and shows cartItemCount, which the
	 * worker wrote just before sending the message.
	 */
	private Handler SendToCartDetail = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			updateHotCount(cartItemCount);
		}
	};
	/**
	 * Used when a logged-out user taps the cart badge: it shows a long toast and opens
	 * LoginPageActivity without finishing this activity, so Back returns here.
	 */
	public Handler LoginMessage = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(AllShopsNear.this, "Please Login First",
					Toast.LENGTH_LONG).show();
			Intent callloginpage = new Intent(AllShopsNear.this,
					LoginPageActivity.class);
			startActivity(callloginpage);

		}
	};
	String userName = "";
	String facebookID = "";
	String findableID = "";
	String token_rcvd = "";
	/**
	 * Last count parsed from the cart API. It can be negative, because it is stored before the
	 * zero-or-below check in CheckCartItems.
	 */
	int cartItemCount;
	int c;
	/**
	 * Sent both as the cart query parameter in CheckCartItems and as the cartid extra when the
	 * badge opens CartDetail.
	 */
	String cartID = "";
	ActionBarMethods actionBarMethods;
	/**
	 * Last value given to updateHotCount. It is kept even while the badge view does not exist yet,
	 * so onCreateOptionsMenu can show it once the menu is built.
	 */
	private int hot_number = 0;
	/**
	 * This activity, captured at construction; the logout worker thread and CheckCartItems use it
	 * to reach preferences and the network helper.
	 */
	Context context = this;
	String key = GlobalDataStore.keyforposttocart;

	ViewPager viewPager;
	private AllShopNearTabsPagerAdapter mAdapter;
	private ActionBar actionBar;
	// Tab titles
	private String[] tabs = { "ALL SHOPS", "GROCERY", "BEAUTY PRODUCTS",
			"BABY CARE", "ELECTRONICS", "GIFTS" };
	/**
	 * Google API client consulted only at logout, where it is signed out and reconnected if it is
	 * set and connected.
	 */
	GoogleApiClient mglogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_shops_near_swipeable);

		// Each key defaults to an empty string, so a missing value reads as logged out. findableID
		// comes from the userId key and is the field every login check below tests.
		userDetails = getSharedPreferences("userdetails", Context.MODE_PRIVATE);
		if (userDetails != null) {
			userName = userDetails.getString("username", "");
			facebookID = userDetails.getString("facebookId", "");
			findableID = userDetails.getString("userId", "");
			token_rcvd = userDetails.getString("token", "");

		}

		mylat = GlobalDataStore.GET_LAT;
		mylng = GlobalDataStore.GET_LNG;

		// Initilization
		viewPager = (ViewPager) findViewById(R.id.shops_pager);
		actionBar = getActionBar();
		// Pages and tabs are linked by index in both directions, so the adapter's page order must
		// match the tabs array.
		mAdapter = new AllShopNearTabsPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(mAdapter);

		actionBar.setHomeButtonEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Adding Tabs
		for (String tab_name : tabs) {
			// Tabs are added in array order: position 0 is ALL SHOPS and position 5 is GIFTS. This
			// activity is the listener for each of them.
			actionBar.addTab(actionBar.newTab().setText(tab_name)
					.setTabListener(this));
		}

		/**
		 * on swiping the viewpager make respective tab selected
		 * */
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Swiping the pager selects the matching tab; together with onTabSelected this keeps
			// tab and page on the same index.
			@Override
			public void onPageSelected(int position) {
				// on changing the page
				// make respected tab selected
				actionBar.setSelectedNavigationItem(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// The caller must pass the starting tab as a decimal string that is a valid tab position.
		// A missing or non-numeric extra makes parseInt throw, and onCreate fails. For example,
		// "2" opens on BEAUTY PRODUCTS.
		String index = getIntent().getStringExtra("index");

		// Selecting the tab calls onTabSelected, which moves the pager, so the starting page
		// follows from this one call.
		actionBar.setSelectedNavigationItem(Integer.parseInt(index));

		if (findableID.equals("")) {
		}

	}

	/**
	 * Returns the latitude string as GlobalDataStore held it when onCreate ran; getMyLng below
	 * does the same for longitude.
	 */
	public String getMyLat() {
		return mylat;

	}

	public String getMyLng() {
		return mylng;
	}

	/**
	 * Tapping a tab moves the pager to the same index. The fragment transaction is not used
	 * because the pager owns the fragments.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// on tab selected
		// show respected fragment view
		viewPager.setCurrentItem(tab.getPosition());

	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// The login item's title changes only when a user id exists, so logged-out users see the
		// title from the menu resource. With an id but no stored name, the item reads "Login".
		if (!findableID.equals("")) {
			MenuItem item = menu.findItem(R.id.action_login);

			if (!userName.equals("")) {
				item.setTitle(userName);
			} else {
				item.setTitle("Login");
			}
		}
		// Covers the case where both id and name are set, and gives the same title the block above
		// already set.
		if (!findableID.equals("") && !userName.equals("")) {
			MenuItem item = menu.findItem(R.id.action_login);
			item.setTitle(userName);
		}

		// The cart item uses a custom action view, so its taps go to the listener created below
		// rather than to onOptionsItemSelected.
		action_cart = menu.findItem(R.id.action_cart).getActionView();
		ui_hot = (TextView) action_cart
				.findViewById(R.id.actionbar_notifcation_textview);
		// Shows any count that arrived before the menu existed, since updateHotCount stores the
		// value even while ui_hot is null.
		updateHotCount(hot_number);
		// Creating the listener registers it on the cart view for click and long click; a long
		// click shows the CART hint.
		new MyMenuItemStuffListener(action_cart, "CART") {
			@Override
			public void onClick(View v) {

				// A logged-out tap goes through LoginMessage on the main handler; a logged-in tap
				// opens CartDetail with the current cartID.
				if (findableID.equals("")) {
					LoginMessage.sendEmptyMessage(0);
				} else {

					Intent callList = new Intent(AllShopsNear.this,
							CartDetail.class);
					callList.putExtra("cartid", cartID);
					startActivity(callList);

				}
			}
		};

		return true;
	}

	/**
	 * Stores the count first, then draws it only if the badge exists and the value is not
	 * negative. Example: 3 shows "3"; -1 stores -1 but leaves the badge text and visibility as
	 * they were.
	 */
	public void updateHotCount(final int new_hot_number) {

		hot_number = new_hot_number;
		if (ui_hot == null)
			return;
		if (new_hot_number >= 0) {
			ui_hot.setVisibility(View.VISIBLE);
			ui_hot.setText(Integer.toString(new_hot_number));
		}
		return;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A new dialog helper is created on every menu selection, though only the About Us case
		// uses it.
		aboutUsDialog = new AboutUsDialog();
		switch (item.getItemId()) {

		case R.id.search:
			FlurryAgent.logEvent(
					"Search Clicked On All Shops near Page on Action Bar");
			Intent searchAll = new Intent(this, productSearch.class);
			searchAll.putExtra("fromPage", "Home_Search");
			startActivity(searchAll);
			return true;
		case R.id.action_login:

			FlurryAgent.logEvent(
					"Login Clicked On All Shops near Page through Action Bar");

			// Here a stored name or a user id counts as logged in. Otherwise the login page opens
			// with an empty From_Page extra and this activity finishes, so it is rebuilt from
			// fresh preferences next time.
			if (!userName.equals("") || !findableID.equals("")) {
				SnackbarManager.show(Snackbar.with(AllShopsNear.this)
						.text("You are already logged in !!")
						.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
			} else {
				Intent loginPage = new Intent(context, LoginPageActivity.class);
				loginPage.putExtra("From_Page", "");
				startActivity(loginPage);
				finish();
			}
			return true;
		case R.id.action_cart_icon:
			FlurryAgent.logEvent(
					"Cart Clicked On All Shops near Page through Action Bar");
			// Opens the cart screen without a login check, unlike the badge tap, which requires a
			// user id.
			Intent cart = new Intent(context, NewCartDetailActivity.class);
			startActivity(cart);
			return true;
		case R.id.action_speedDial:
			FlurryAgent.logEvent(
					"Speed Dial Clicked On All Shops near Page through Action Bar");
			Intent i = new Intent(AllShopsNear.this, SpeedDialActivity.class);
			startActivity(i);
			return true;

		case R.id.action_orderhistory:
			FlurryAgent.logEvent("Order History Clicked On All Shops near Page through Action Bar");
			// Order history and the wishlist both need a user id; without one, the login prompt is
			// shown instead.
			if (findableID.equals("")) {
				showLoginAlertDialog();
			} else {
				try {
					Intent orderHistory = new Intent(AllShopsNear.this,
							Dummy.class);
					startActivity(orderHistory);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return true;
		case R.id.action_points:
			FlurryAgent.logEvent(
					"Points Clicked On All Shops near Page through Action Bar");
			// Points open only for logged-in users, and logged-out taps do nothing. Any failure of
			// the UI library call is printed and ignored.
			if (!findableID.equals("")) {
				try {
					CyveriaUI.showGrowthHack(AllShopsNear.this,
							AVEnums.GH.Word_of_Mouth);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;

		case R.id.action_wishList:
			FlurryAgent.logEvent(
					"Wishlist Clicked On All Shops near Page through Action Bar");
			if (findableID.equals("")) {
				showLoginAlertDialog();
			} else {

				Intent callwishlist = new Intent(AllShopsNear.this,
						WishlistActivity.class);
				callwishlist.putExtra("From_Page", "Wishlist");
				callwishlist.putExtra("search_string", "Wishlist");
				startActivity(callwishlist);

			}
			return true;

		case R.id.action_rateApp:
			FlurryAgent.logEvent(
					"Rate App Clicked On All Shops near Page through Action Bar");
			// The store URI is built from this app's own package name, so it needs no change if
			// the package is renamed.
			Uri uri = Uri.parse("market://details?id="
					+ getApplicationContext().getPackageName());
			Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
			// Only start if some activity can handle the market link
			if (getPackageManager().queryIntentActivities(rateAppIntent, 0)
					.size() > 0) {
				startActivity(rateAppIntent);
			}

			return true;

		case R.id.action_shareApp:
			FlurryAgent.logEvent(
					"Share App Clicked On All Shops near Page through Action Bar");
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			// The shared text is the download message and the app link from string resources,
			// joined by a newline.
			sendIntent.putExtra(Intent.EXTRA_TEXT,
					getResources().getString(R.string.downloadMessage) + "\n"
							+ getResources().getString(R.string.appLink));
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
			return true;

		case R.id.action_feedBack:
			FlurryAgent.logEvent(
					"Feedback Clicked On All Shops near Page through Action Bar");

			return true;

		case R.id.action_aboutUs:
			FlurryAgent.logEvent(
					"About Us Clicked On All Shops near Page through Action Bar");
			aboutUsDialog.showAboutUsDialog(this);
			return true;

		case R.id.action_logout:
			FlurryAgent.logEvent(
					"Logout Clicked On All Shops near Page through Action Bar");
			// Logout asks for confirmation first; nothing is cleared unless Yes is pressed.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					context);

			// set title
			alertDialogBuilder.setTitle("Findable");

			// set dialog message
			alertDialogBuilder
					.setMessage(userName + " are you sure you want to Logout?")
					.setCancelable(true)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									FlurryAgent.logEvent(
											"Yes Clicked On alert dialog on All Shops near Page through Action Bar");
									// The progress dialog is shown on the main thread before the
									// worker starts, and the worker dismisses it when it ends.
									pDialog = new ProgressDialog(
											AllShopsNear.this);
									pDialog.setMessage(userName
											+ " you are being logged out");
									pDialog.setCancelable(true);
									pDialog.show();

									// The clearing runs on a new thread so that the three-second
									// wait does not block the main thread.
									new Thread(new Runnable() {
										@Override
										public void run() {

											try {
												SharedPreferences userDetails = context
														.getSharedPreferences(
																"userdetails",
																Context.MODE_PRIVATE);
												// Editor.clear is applied before the puts in the
												// same commit. After commit the file holds only
												// these six keys, each an empty string, so
												// onCreate's reads see a logged-out user.
												SharedPreferences.Editor edit = userDetails.edit();
												edit.clear();
												edit.putString("username", "");
												edit.putString("facebookId", "");
												edit.putString("findableId", "");
												edit.putString("userId", "");
												edit.putString("token", "");
												edit.putString("email", "");
												// commit writes synchronously on this worker thread,
												// so the preference file is updated before the
												// globals are reset.
												edit.commit();

												// remove data from globaldatastore
												GlobalDataStore.numberOfItemInCart = 0;
												// The shared globals are reset so that other screens
												// reading GlobalDataStore also see a logged-out user
												// with an empty cart.
												GlobalDataStore.findableID = "";
												GlobalDataStore.token_rcvd = "";
												GlobalDataStore.username = "";

												// local variables
												findableID = "";
												// The fields are cleared too, because the menu and
												// cart checks in this activity read them rather than
												// the preferences.
												token_rcvd = "";
												userName = "";

												// Google sign-out happens only if a client is set
												// and connected: it clears the saved default account
												// and then cycles the connection.
												if (mglogin != null && mglogin.isConnected()) {
													Plus.AccountApi.clearDefaultAccount(mglogin);
													mglogin.disconnect();
													mglogin.connect();
												}
												// If any step above throws, the catch logs it and
												// skips the remaining steps
												// and the three second wait.
												Session session = Session
														.getActiveSession();
												if (session != null) {
													// Closing the active Facebook session this way also
													// erases its cached token, so the next launch does
													// not restore it.
													session.closeAndClearTokenInformation();
												}
												// Keeps the progress dialog visible for three
												// seconds after the clearing steps succeed.
												Thread.sleep(3000);
											} catch (Exception e) {
												e.printStackTrace();
											}
											// Runs after the catch as well, so a step that throws
											// still dismisses the dialog.
											pDialog.dismiss();

										}
									}).start();

								}
							})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// if this button is clicked, just close
									// the dialog box
									FlurryAgent.logEvent("No Clicked On dialog on All Shops near Page through Action Bar");
									dialog.cancel();
								}
							});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
			Window window = alertDialog.getWindow();
			// The dialog window is centred vertically before it is shown.
			window.setGravity(Gravity.CENTER_VERTICAL);

			// show it
			window.setGravity(Gravity.CENTER_VERTICAL);
			alertDialog.show();
			return true;

		default:

			break;
		}
		// Item ids with no case above are passed to the superclass.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Base for the cart action view's touch handling. The constructor wires the object to the
	 * view, subclasses supply onClick, and a long click shows the hint as a toast placed near the
	 * view.
	 */
	abstract static class MyMenuItemStuffListener implements View.OnClickListener, View.OnLongClickListener {
		private String hint;
		private View view;

		/**
		 * Because registration happens in the constructor, creating the object is enough, and
		 * callers need not keep a reference to it.
		 */
		MyMenuItemStuffListener(View view, String hint) {
			this.view = view;
			this.hint = hint;
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);
		}

		@Override
		abstract public void onClick(View v);

		@Override
		public boolean onLongClick(View v) {
			final int[] screenPos = new int[2];
			final Rect displayFrame = new Rect();
			view.getLocationOnScreen(screenPos);
			view.getWindowVisibleDisplayFrame(displayFrame);
			final Context context = view.getContext();
			final int width = view.getWidth();
			final int height = view.getHeight();
			// midy is the view's vertical centre in screen coordinates, compared below with the
			// visible frame height to pick a top or bottom placement.
			final int midy = screenPos[1] + height / 2;
			final int screenWidth = context.getResources()
					.getDisplayMetrics().widthPixels;

			Toast cheatSheet = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
			// Example: with a screen width of 1080, the view's left edge at x 980 and a width of
			// 100, the right offset is 1080 - 980 - 50 = 50. The toast's right edge then lines up
			// with the view's centre at x 1030, one view height below the top.
			if (midy < displayFrame.height()) {
				// Show along the top; follow action buttons
				cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT,
						screenWidth - screenPos[0] - width / 2, height);
			} else {
				// Show along the bottom center
				cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
			}
			cheatSheet.show();
			// Returning true consumes the long click, so no click follows it.
			return true;
		}

	}

	/**
	 * Asks before leaving for the login page. Yes starts login and finishes this activity; No only
	 * closes the dialog.
	 */
	public void showLoginAlertDialog() {

		FlurryAgent.logEvent("Clicked On show alert login on All Shops near Page through Show login alert");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("You need to login. Do you wish to login ??");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				FlurryAgent.logEvent("Yes Clicked On login alert All Shops near Page");
				dialog.dismiss();
				Intent i = new Intent(context, LoginPageActivity.class);
				startActivity(i);
				finish();
			}
		});
		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						FlurryAgent.logEvent("No Clicked On login alert All Shops near Page");
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	/**
	 * Runs off the main thread, started by messageHandler1, and reports back only through
	 * handlers, since views must not be touched here. Both branches build the same URL and parse
	 * the same count. They differ only in the helper method: one for a logged-in user, one for a
	 * guest cart.
	 */
	class CheckCartItems implements Runnable {

		@Override
		public void run() {
			if (!findableID.equals("")) {
				try {
					// With a cart id of 42, the request URL is the cart items API followed by
					// ?cart=42.
					String cartItemAPI = ApiListStorage.cartItemsAPI
							+ "?cart=" + cartID;
					System.out.println("URLLLL" + cartItemAPI);

					JSONObject foundJsonObject = new GetJSONAfterAuthentication(
							cartItemAPI, context).getJSONobjnew();

					// The response is serialised and parsed again, giving a separate JSONObject
					// that mainJson and jsonObject both refer to.
					String result = foundJsonObject.toString();
					mainJson = new JSONObject(result);
					jsonObject = mainJson;

					// Get count of the object
					String count = jsonObject.get("count").toString();
					// The count is read through toString, so a numeric or a string value both
					// parse. A missing key or a non-integer value throws, the catch prints it, and
					// the badge is left unchanged.
					cartItemCount = Integer.parseInt(count);
					// The global is set before the sign check, so it can hold a negative count
					// while the badge shows 0.
					GlobalDataStore.numberOfItemInCart = cartItemCount;

					// Example: a count of 3 posts to SendToCartDetail and the badge reads 3; a
					// count of 0 or -1 posts to messageHandler and the badge reads 0.
					if (cartItemCount <= 0) {
						messageHandler.sendEmptyMessage(0);
					} else {
						SendToCartDetail.sendEmptyMessage(0);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {

				try {
					String cartItemAPI = ApiListStorage.cartItemsAPI
							+ "?cart=" + cartID;
					System.out.println("URLLLL" + cartItemAPI);

					// Guest branch: the same request and parsing as above, through the helper
					// method that the logged-out path uses.
					JSONObject foundJsonObject = new GetJSONAfterAuthentication(
							cartItemAPI, context).getJSONResultnewforcart();

					String result = foundJsonObject.toString();
					mainJson = new JSONObject(result);
					jsonObject = mainJson;

					// Get count of the object
					String count = jsonObject.get("count").toString();
					cartItemCount = Integer.parseInt(count);
					GlobalDataStore.numberOfItemInCart = cartItemCount;
					if (cartItemCount <= 0) {
						messageHandler.sendEmptyMessage(0);
					} else {

						SendToCartDetail.sendEmptyMessage(0);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	////////All shops tab: shop detail, call, map, WhatsApp and bookmark handlers
	public void shopDetail(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for particular shop on all shops tab");
		try {
			// The clicked view's tag must be an AllShopModel. A tag of another type, a null tag or
			// a non-numeric id throws and is printed, and no screen opens.
			AllShopModel getInfo = (AllShopModel) v.getTag();
			////////////////get shop id
			String shop_id = getInfo.getItemDefination();
			System.out.println(shop_id + "idddddd");
			////////////////get shop slug
			String shop_slug = getInfo.getShopSlug();
			System.out.println("Click-----------" + shop_id);
			Intent intent = new Intent(AllShopsNear.this, Shop_Activity.class);
			intent.putExtra("shop_send_slug", shop_slug);
			// shop_id goes out as an int here, while the map handlers send it as a String, so each
			// receiving screen must read it with the matching getter.
			intent.putExtra("shop_id", Integer.parseInt(shop_id));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dials the tapped shop directly with ACTION_CALL, which needs the call permission. A refusal
	 * throws a SecurityException, which is printed like any other failure here.
	 */
	public void Call(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for call to particular shop on all shops tab");
		try {
			AllShopModel getContactnumber = (AllShopModel) v.getTag();
			////////////////get contact number
			String phnum = getContactnumber.getShopContactNumber();

			System.out.println("Click" + phnum);
			////////////////remove -, ( and ) symbols from contact number

			if (phnum.contains("-"))

				phnum = phnum.replaceAll("-", "");

			if (phnum.contains("("))

				phnum = phnum.replace("(", "");

			if (phnum.contains(")"))

				phnum = phnum.replace(")", "");

			// Only '-', '(' and ')' are removed, and spaces stay. Example: "(080) 1234-5678"
			// becomes "080 12345678" before it is put into the tel: URI.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + phnum));
			startActivity(callIntent);

			System.out.println("Click" + phnum);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Passes the tapped shop's coordinates and details to Shop_Map_Activity, all as strings; the
	 * shop name is sent under both Shop_name and shop_slug.
	 */
	public void openMap(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for open map for particular shop on all shops tab");
		try {
			AllShopModel getInfo =(AllShopModel) v.getTag();
			////////////////get latitude
			String lat = getInfo.getLat();
			////////////////get longitude
			String lng = getInfo.getLng();
			String shopName = getInfo.getShopName();
			////////////////get address
			String address =getInfo.getShopAddress();
			////////////////get contact number
			String phone = getInfo.getShopContactNumber();
			////////////////get shop id
			String shop_id = getInfo.getItemDefination();
			Intent intent = new Intent(AllShopsNear.this,Shop_Map_Activity.class);
			intent.putExtra("shop_lat", lat);
			intent.putExtra("Shop_longitude", lng);
			intent.putExtra("Shop_name", shopName);
			intent.putExtra("shop_address", address);
			intent.putExtra("shop_number", phone);
			intent.putExtra("shop_slug", shopName);
			intent.putExtra("shop_id", shop_id);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The tapped view is not read: every row opens a send-to conversation with the same fixed
	 * number. The intent is limited by setPackage to one app and wrapped in a chooser with an
	 * empty title.
	 */
	public void openWhatsApp(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for open whats app on particular shop on all shops tab");
		try {
			String number = "+15555550123";
			Uri uri = Uri.parse("smsto:" + number);
			Intent i = new Intent(Intent.ACTION_SENDTO, uri);
			i.setPackage("com.whatsapp");
			startActivity(Intent.createChooser(i, ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Unlike the other handlers, this one has no try block, so a wrong tag type or a non-numeric
	 * id on removal propagates out of the click.
	 */
	public void saveBookmark(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for saving particular shop in save bookmark on all shops tab");
		SaveBookMarkSqlite db = new SaveBookMarkSqlite(this);
		// A ToggleButton flips its state before the click is delivered, so isChecked is the state
		// the user just chose.
		boolean on = ((ToggleButton) v).isChecked();
		AllShopModel getInfo =(AllShopModel) v.getTag();
		////////////////get shop id
		String id = getInfo.getItemDefination();
		if (on) {
			////////////////get contact number
			String shopContactNumber = getInfo.getShopContactNumber();
			String shopDistance =getInfo.getShopDistance();
			String shopName =getInfo.getShopName();
			String shopAddress =getInfo.getShopAddress();
			System.out.println(id + "idddddd");
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.christmas_star));
			// The model's selected flag records the bookmark on the row data, alongside the
			// database and the star drawable.
			getInfo.setSelected(true);
			// Each bookmark row stores the id, name, distance, contact number and address, in that
			// constructor order.
			db.addBook(new BookMarkModel(id,shopName,  shopDistance,
					shopContactNumber,
					shopAddress));
			////////////////set notification
			SnackbarManager.show(Snackbar.with(this).text("Saved in Favourite")
					.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
		} else {
			System.out.println(id + "idddddd");
			// Deletion is by integer id, so the id string must be numeric here, while adding keeps
			// it as a string.
			int idd = Integer.parseInt(id);
			db.deleteBook(idd);
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparentstar));
			getInfo.setSelected(false);

			////////////////set notification
			SnackbarManager.show(Snackbar.with(this)
					.text("Delete From Favourite")
					.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));


		}

	}
	
	///////////////////////////////
	
	public void shopDetail1(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for particular shop on all grocery shops tab");
		try {
			// Grocery version of shopDetail: the tag must be a GroceryShopModel, so a row from
			// another tab wired to this handler fails the cast and nothing opens.
			GroceryShopModel getInfo = (GroceryShopModel) v.getTag();
			////////////////get shop id
			String shop_id = getInfo.getItemDefination();
			System.out.println(shop_id + "idddddd");
			////////////////get shop slug
			String shop_slug = getInfo.getShopSlug();
			System.out.println("Click-----------" + shop_id);
			Intent intent = new Intent(AllShopsNear.this, Shop_Activity.class);
			intent.putExtra("shop_send_slug", shop_slug);
			intent.putExtra("shop_id", Integer.parseInt(shop_id));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Grocery copy of Call with the same stripping. Example: "98-76(5)" becomes "98765" before
	 * dialing.
	 */
	public void Call1(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for call to particular shop on grocery shops tab");
		try {
			GroceryShopModel getContactnumber = (GroceryShopModel) v.getTag();

			////////////////get contact number
			String phnum = getContactnumber.getShopContactNumber();

			System.out.println("Click" + phnum);
			////////////////remove -, ( and ) symbols from contact number
			if (phnum.contains("-"))

				phnum = phnum.replaceAll("-", "");

			if (phnum.contains("("))

				phnum = phnum.replace("(", "");

			if (phnum.contains(")"))

				phnum = phnum.replace(")", "");

			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + phnum));
			startActivity(callIntent);

			System.out.println("Click" + phnum);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openMaps1(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for open map for particular shop on grocery shops tab");
		try {
			// Sends the same extras as openMap, read from a GroceryShopModel; shop_id again stays
			// a String.
			GroceryShopModel getInfo1 = (GroceryShopModel) v.getTag();
			////////////////get latitude
			String lat = getInfo1.getLat();
			////////////////get longitude
			String lng = getInfo1.getLng();
			////////////////get shop name
			String shopName =  getInfo1.getShopName();
			////////////////get address
			String address =  getInfo1.getShopAddress();
			////////////////get contact number
			String phone =  getInfo1.getShopContactNumber();
			////////////////get shop id
			String shop_id = getInfo1.getItemDefination();
			Intent intent = new Intent(AllShopsNear.this,
					Shop_Map_Activity.class);
			intent.putExtra("shop_lat", lat);
			intent.putExtra("Shop_longitude", lng);
			intent.putExtra("Shop_name", shopName);
			intent.putExtra("shop_address", address);
			intent.putExtra("shop_number", phone);
			intent.putExtra("shop_slug", shopName);
			intent.putExtra("shop_id", shop_id);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens the same fixed number as openWhatsApp; the grocery row's data plays no part.
	 */
	public void openWhatsApp1(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for open whats app on particular shop on grocery shops tab");
		try {
			String number = "+15555550123";
			Uri uri = Uri.parse("smsto:" + number);
			Intent i = new Intent(Intent.ACTION_SENDTO, uri);
			i.setPackage("com.whatsapp");
			startActivity(Intent.createChooser(i, ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveBookmark1(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for saving particular shop in save bookmark on grocery shops tab");
		SaveBookMarkSqlite db = new SaveBookMarkSqlite(this);
		// Grocery bookmark toggle. It goes through the same SaveBookMarkSqlite helper as every
		// other tab, keyed by the shop id string.
		boolean on = ((ToggleButton) v).isChecked();
		GroceryShopModel getInfo = (GroceryShopModel) v.getTag();
		String id = getInfo.getItemDefination();
		if (on) {
			////////////////get contact number
			String shopContactNumber = getInfo.getShopContactNumber();
			////////////////get shop distance
			String shopDistance = getInfo.getShopDistance();
			////////////////get shop name
			String shopName = getInfo.getShopName();
			////////////////get shop address
			String shopAddress = getInfo.getShopAddress();
			System.out.println(id + "idddddd");
			v.setBackgroundDrawable(getResources().getDrawable(

					R.drawable.christmas_star));
			getInfo.setSelected(true);
			db.addBook(new BookMarkModel(id, shopName, shopDistance,
				shopContactNumber, shopAddress));

			SnackbarManager.show(Snackbar.with(this).text("Saved in Favourite")
					.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
		} else {
			System.out.println(id + "idddddd");
			// parseInt throws on a non-numeric id before anything is deleted or redrawn, and with
			// no catch the click fails.
			int idd = Integer.parseInt(id);
			db.deleteBook(idd);
			v.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.transparentstar));
			getInfo.setSelected(false);

			SnackbarManager.show(Snackbar.with(this)
					.text("Delete From Favourite")
					.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));

		}

	}

	///////////////////////////////
	
	public void shopDetail2(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for particular shop on all beauty shops tab");
		try {
			// Beauty version of shopDetail: the tag must be a BeautyShopModel, whose id is parsed
			// to an int and whose slug is passed as shop_send_slug.
			BeautyShopModel getInfo =(BeautyShopModel) v.getTag();
			////////////////get shop id
			String shop_id = getInfo.getItemDefination();
			System.out.println(shop_id + "idddddd");
			////////////////get shop slug
			String shop_slug = getInfo.getShopSlug();
			System.out.println("Click-----------" + shop_id);
			Intent intent = new Intent(AllShopsNear.this, Shop_Activity.class);
			intent.putExtra("shop_send_slug", shop_slug);
			intent.putExtra("shop_id", Integer.parseInt(shop_id));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void Call2(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for call to particular shop on beauty shops tab");
		try {
			BeautyShopModel getContactnumber = (BeautyShopModel) v.getTag();
			////////////////get contact number
			String phnum = getContactnumber.getShopContactNumber();

			System.out.println("Click" + phnum);

			// The contains checks only skip work: replace leaves a string unchanged when the
			// character is absent.
			if (phnum.contains("-"))

				phnum = phnum.replaceAll("-", "");

			if (phnum.contains("("))

				phnum = phnum.replace("(", "");

			if (phnum.contains(")"))

				phnum = phnum.replace(")", "");

			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + phnum));
			startActivity(callIntent);

			System.out.println("Click" + phnum);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openMaps2(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for open map for particular shop on beauty shops tab");
		try {
			// Reads a BeautyShopModel and passes the same map extras as the other tabs, with the
			// name repeated under shop_slug.
			BeautyShopModel getInfo = (BeautyShopModel) v.getTag();
			////////////////get latitude
			String lat = getInfo.getLat();
			////////////////get longitude
			String lng = getInfo.getLng();
			////////////////get shop name
			String shopName =  getInfo.getShopName();
			////////////////get address
			String address =  getInfo.getShopAddress();
			////////////////get contact number
			String phone =  getInfo.getShopContactNumber();
			////////////////get shop id
			String shop_id = getInfo.getItemDefination();
			Intent intent = new Intent(AllShopsNear.this,
					Shop_Map_Activity.class);
			intent.putExtra("shop_lat", lat);
			intent.putExtra("Shop_longitude", lng);
			intent.putExtra("Shop_name", shopName);
			intent.putExtra("shop_address", address);
			intent.putExtra("shop_number", phone);
			intent.putExtra("shop_slug", shopName);
			intent.putExtra("shop_id", shop_id);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The beauty tab's copy of the fixed-number send-to intent; the tapped view is ignored.
	 */
	public void openWhatsApp2(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for open whats app on particular shop on beauty shops tab");
		try {
			String number = "+15555550123";
			Uri uri = Uri.parse("smsto:" + number);
			Intent i = new Intent(Intent.ACTION_SENDTO, uri);
			i.setPackage("com.whatsapp");
			startActivity(Intent.createChooser(i, ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveBookmark2(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for saving particular shop in save bookmark on beauty shops tab");
		SaveBookMarkSqlite db = new SaveBookMarkSqlite(this);
		// The beauty toggle swaps the star drawable itself on each change, so the button's look
		// follows the handler and not only the checked state.
		boolean on = ((ToggleButton) v).isChecked();
		BeautyShopModel getInfo = (BeautyShopModel) v.getTag();
		String id = getInfo.getItemDefination();
		if (on) {
			////////////////get contact number
			String shopContactNumber = getInfo.getShopContactNumber();
			String shopDistance = getInfo.getShopDistance();
			String shopName = getInfo.getShopName();
			String shopAddress = getInfo.getShopAddress();
			System.out.println(id + "idddddd");
			v.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.christmas_star));
			getInfo.setSelected(true);
			db.addBook(new BookMarkModel(id, shopName, shopDistance,
					shopContactNumber, shopAddress));

			SnackbarManager.show(Snackbar.with(this).text("Saved in Favourite")
					.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
		} else {
			System.out.println(id + "idddddd");
			int idd = Integer.parseInt(id);
			db.deleteBook(idd);
			v.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.transparentstar));
			getInfo.setSelected(false);

			SnackbarManager.show(Snackbar.with(this)
					.text("Delete From Favourite")
					.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));

		}

	}

	///////////////////////////////
	public void shopDetail3(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for particular shop on all baby care shops tab");
		try {
			// Baby care version of shopDetail, reading a BabyShopModel; any failure, including a
			// bad cast, is printed and no screen opens.
			BabyShopModel getInfo = (BabyShopModel) v.getTag();
			String shop_id = getInfo.getItemDefination();
			System.out.println(shop_id + "idddddd");
			String shop_slug = getInfo.getShopSlug();
			System.out.println("Click-----------" + shop_id);
			Intent intent = new Intent(AllShopsNear.this, Shop_Activity.class);
			intent.putExtra("shop_send_slug", shop_slug);
			intent.putExtra("shop_id", Integer.parseInt(shop_id));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If the stored contact number is null, the first contains call throws, the catch prints it,
	 * and no call starts.
	 */
	public void Call3(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for call to particular shop on baby care shops tab");
		try {
			BabyShopModel getContactnumber = (BabyShopModel) v.getTag();
			////////////////get contact number
			String phnum = getContactnumber.getShopContactNumber();

			System.out.println("Click" + phnum);

			if (phnum.contains("-"))

				phnum = phnum.replaceAll("-", "");

			if (phnum.contains("("))

				phnum = phnum.replace("(", "");

			if (phnum.contains(")"))

				phnum = phnum.replace(")", "");

			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + phnum));
			startActivity(callIntent);

			System.out.println("Click" + phnum);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openMaps3(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for open map for particular shop on baby care shops tab");
		try {
			// Reads a BabyShopModel for the map screen. Coordinates pass as strings unchanged, so
			// their format is whatever the model holds.
			BabyShopModel getInfo = (BabyShopModel) v.getTag();
			////////////////get latitude
			String lat = getInfo.getLat();
			////////////////get longitude
			String lng = getInfo.getLng();
			////////////////get shop name
			String shopName =  getInfo.getShopName();
			////////////////get address
			String address =  getInfo.getShopAddress();
			////////////////get contact number
			String phone =  getInfo.getShopContactNumber();
			////////////////get shop id
			String shop_id = getInfo.getItemDefination();
			Intent intent = new Intent(AllShopsNear.this,
					Shop_Map_Activity.class);
			intent.putExtra("shop_lat", lat);
			intent.putExtra("Shop_longitude", lng);
			intent.putExtra("Shop_name", shopName);
			intent.putExtra("shop_address", address);
			intent.putExtra("shop_number", phone);
			intent.putExtra("shop_slug", shopName);
			intent.putExtra("shop_id", shop_id);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Baby care copy of the fixed-number send-to intent; no shop data is sent.
	 */
	public void openWhatsApp3(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for open whats app on particular shop on baby care shops tab");
		try {
			String number = "+15555550123";
			Uri uri = Uri.parse("smsto:" + number);
			Intent i = new Intent(Intent.ACTION_SENDTO, uri);
			i.setPackage("com.whatsapp");
			startActivity(Intent.createChooser(i, ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveBookmark3(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for saving particular shop in save bookmark on baby care shops tab");
		SaveBookMarkSqlite db = new SaveBookMarkSqlite(this);
		boolean on = ((ToggleButton) v).isChecked();
		BabyShopModel getInfo =(BabyShopModel) v.getTag();
		// The id is read before the branch because both adding and removing the bookmark key on
		// it.
		String id = getInfo.getItemDefination();
		if (on) {
			String shopContactNumber =  getInfo.getShopContactNumber();
			String shopDistance =getInfo.getShopDistance();
			String shopName =getInfo.getShopName();
			String shopAddress =getInfo.getShopAddress();
			System.out.println(id + "idddddd");
			v.setBackgroundDrawable(getResources().getDrawable(

					R.drawable.christmas_star));
			getInfo.setSelected(true);
			db.addBook(new BookMarkModel(id,shopName, shopDistance, shopContactNumber,
					shopAddress));

			SnackbarManager.show(
					Snackbar.with(this)
							.text("Saved in Favourite")
							.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
		} else {
			System.out.println(id + "idddddd");
			int idd = Integer.parseInt(id);
			db.deleteBook(idd);
			v.setBackgroundDrawable(getResources().getDrawable(

					R.drawable.transparentstar));
			getInfo.setSelected(false);

			SnackbarManager.show(
					Snackbar.with(this)
							.text("Delete From Favourite")
							.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));

		}

	}

	///////////////////////////////
	
	public void shopDetail4(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for particular shop on electronic shops tab");
		try {

			// Electronics version of shopDetail, reading an ElectraShopModel tag; the parsed int
			// id and the slug are the only extras.
			ElectraShopModel getInfo = (ElectraShopModel) v.getTag();
			////////////////get shop id
			String shop_id = getInfo.getItemDefination();
			System.out.println(shop_id + "idddddd");
			////////////////get shop slug
			String shop_slug = getInfo.getShopSlug();
			System.out.println("Click-----------" + shop_id);
			Intent intent = new Intent(AllShopsNear.this, Shop_Activity.class);
			intent.putExtra("shop_send_slug", shop_slug);
			intent.putExtra("shop_id", Integer.parseInt(shop_id));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Electronics copy of Call. Example: "(011)-2345" becomes "0112345" before it is placed in the
	 * tel: URI.
	 */
	public void Call4(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for call to particular shop on electronic shops tab");
		try {

			ElectraShopModel getContactnumber = (ElectraShopModel) v.getTag();
			////////////////get contact number
			String phnum = getContactnumber.getShopContactNumber();

			System.out.println("Click" + phnum);

			if (phnum.contains("-"))

				phnum = phnum.replaceAll("-", "");

			if (phnum.contains("("))

				phnum = phnum.replace("(", "");

			if (phnum.contains(")"))

				phnum = phnum.replace(")", "");

			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + phnum));
			startActivity(callIntent);

			System.out.println("Click" + phnum);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openMaps4(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for open map for particular shop on electronic shops tab");
		try {
			// Reads an ElectraShopModel for the map screen; shop_id is sent as a String, unlike in
			// shopDetail4.
			ElectraShopModel getInfo = (ElectraShopModel) v.getTag();
			////////////////get latitude
			String lat = getInfo.getLat();
			////////////////get longitude
			String lng = getInfo.getLng();
			////////////////get shop name
			String shopName =  getInfo.getShopName();
			////////////////get address
			String address =  getInfo.getShopAddress();
			////////////////get contact number
			String phone =  getInfo.getShopContactNumber();
			////////////////get shop id
			String shop_id = getInfo.getItemDefination();
			Intent intent = new Intent(AllShopsNear.this,
					Shop_Map_Activity.class);
			intent.putExtra("shop_lat", lat);
			intent.putExtra("Shop_longitude", lng);
			intent.putExtra("Shop_name", shopName);
			intent.putExtra("shop_address", address);
			intent.putExtra("shop_number", phone);
			intent.putExtra("shop_slug", shopName);
			intent.putExtra("shop_id", shop_id);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Electronics copy of the fixed-number send-to intent; the chooser is shown even though
	 * setPackage narrows it to one app.
	 */
	public void openWhatsApp4(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for open whats app on particular shop on electronic shops tab");
		try {
			String number = "+15555550123";
			Uri uri = Uri.parse("smsto:" + number);
			Intent i = new Intent(Intent.ACTION_SENDTO, uri);
			i.setPackage("com.whatsapp");
			startActivity(Intent.createChooser(i, ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveBookmark4(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for saving particular shop in save bookmark on electronic shops tab");

		SaveBookMarkSqlite db = new SaveBookMarkSqlite(this);
		boolean on = ((ToggleButton) v).isChecked();
		// Electronics bookmark toggle. It needs a ToggleButton view with an ElectraShopModel tag,
		// and either cast failing propagates.
		ElectraShopModel getInfo = (ElectraShopModel) v.getTag();
		String id = getInfo.getItemDefination();
		if (on) {
			String shopContactNumber =
					getInfo.getShopContactNumber();
			String shopDistance =
					getInfo.getShopDistance();
			String shopName =
					getInfo.getShopName();
			String shopAddress =
					getInfo.getShopAddress();
			System.out.println(id + "idddddd");
			v.setBackgroundDrawable(getResources().getDrawable(

					R.drawable.christmas_star));
			getInfo.setSelected(true);
			db.addBook(new BookMarkModel(id,shopName, shopDistance,
					shopContactNumber, shopAddress));

			SnackbarManager.show(
					Snackbar.with(this)
							.text("Saved in Favourite")
							.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
		} else {
			System.out.println(id + "idddddd");
			int idd = Integer.parseInt(id);
			db.deleteBook(idd);
			v.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.transparentstar));
			getInfo.setSelected(false);

			SnackbarManager.show(
					Snackbar.with(this)
							.text("Delete From Favourite")
							.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));

		}

	}

	///////////////////////////////
	
	public void shopDetail5(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for particular shop on gift shops tab");
		try {

			// Gift shops version of shopDetail, reading a GiftShopModel; a non-numeric id stops
			// the parse and nothing opens.
			GiftShopModel getInfo = (GiftShopModel) v.getTag();
			////////////////get shop id
			String shop_id = getInfo.getItemDefination();
			System.out.println(shop_id + "idddddd");
			////////////////get shop slug
			String shop_slug = getInfo.getShopSlug();

			System.out.println("Click-----------" + shop_id);
			Intent intent = new Intent(AllShopsNear.this, Shop_Activity.class);
			intent.putExtra("shop_send_slug", shop_slug);
			intent.putExtra("shop_id", Integer.parseInt(shop_id));
			startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gift shops copy of Call; the number is dialed at once with no confirmation screen.
	 */
	public void Call5(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for call to particular shop on gift shops tab");
		try {
			GiftShopModel getContactnumber = (GiftShopModel) v.getTag();
			////////////////get contact number
			String phnum = getContactnumber.getShopContactNumber();

			System.out.println("Click" + phnum);

			if (phnum.contains("-"))

				phnum = phnum.replaceAll("-", "");

			if (phnum.contains("("))

				phnum = phnum.replace("(", "");

			if (phnum.contains(")"))

				phnum = phnum.replace(")", "");

			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + phnum));
			startActivity(callIntent);

			System.out.println("Click" + phnum);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openMaps5(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for open map for particular shop on gift shops tab");
		try {
			// Reads a GiftShopModel and passes the same seven map extras as the other tabs.
			GiftShopModel getInfo = (GiftShopModel) v.getTag();
			////////////////get latitude
			String lat = getInfo.getLat();
			////////////////get longitude
			String lng = getInfo.getLng();
			////////////////get shop name
			String shopName =  getInfo.getShopName();
			////////////////get address
			String address =  getInfo.getShopAddress();
			////////////////get contact number
			String phone =  getInfo.getShopContactNumber();
			////////////////get shop id
			String shop_id = getInfo.getItemDefination();
			Intent intent = new Intent(AllShopsNear.this,
					Shop_Map_Activity.class);
			intent.putExtra("shop_lat", lat);
			intent.putExtra("Shop_longitude", lng);
			intent.putExtra("Shop_name", shopName);
			intent.putExtra("shop_address", address);
			intent.putExtra("shop_number", phone);
			intent.putExtra("shop_slug", shopName);
			intent.putExtra("shop_id", shop_id);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Gift shops copy of the fixed-number send-to intent; the row tapped makes no difference.
	 */
	public void openWhatsApp5(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for open whats app on particular shop on gift shops tab");
		try {
			String number = "+15555550123";
			Uri uri = Uri.parse("smsto:" + number);
			Intent i = new Intent(Intent.ACTION_SENDTO, uri);
			i.setPackage("com.whatsapp");
			startActivity(Intent.createChooser(i, ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveBookmark5(View v) {
		////////////////flurry
		FlurryAgent.logEvent("click for saving particular shop in save bookmark on gift shops tab");
		SaveBookMarkSqlite db = new SaveBookMarkSqlite(this);
		boolean on = ((ToggleButton) v).isChecked();
		// Gift shops bookmark toggle, the last of the six. Turning it on inserts a new bookmark
		// row, and turning it off deletes by the numeric id.
		GiftShopModel getInfo = (GiftShopModel) v.getTag();
		String id = getInfo.getItemDefination();
		if (on) {
			String shopContactNumber =
					getInfo.getShopContactNumber();
			String shopDistance =
					getInfo.getShopDistance();
			String shopName =
					getInfo.getShopName();
			String shopAddress =
					getInfo.getShopAddress();
			System.out.println(id + "idddddd");
			v.setBackgroundDrawable(getResources().getDrawable(

					R.drawable.christmas_star));
			getInfo.setSelected(true);
			db.addBook(new BookMarkModel(id,shopName, shopDistance,
					shopContactNumber, shopAddress));

			SnackbarManager.show(
					Snackbar.with(this)
							.text("Saved in Favourite")
							.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
		} else {
			System.out.println(id + "idddddd");
			int idd = Integer.parseInt(id);
			db.deleteBook(idd);
			v.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.transparentstar));
			getInfo.setSelected(false);

			SnackbarManager.show(
					Snackbar.with(this)
							.text("Delete From Favourite")
							.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));

		}

	}

}
