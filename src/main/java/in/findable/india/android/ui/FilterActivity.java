/*
 * Shows a filter screen where brand and category check boxes are collected into two lists and then
 * handed, with the page the user came from and the search text, to ShopNearMeSwipeableMaterial.
 * The clear control empties both lists and restarts the screen with the same extras. An
 * AppCompatDelegate gives this FragmentActivity a toolbar and options menu. User details read from
 * the "userdetails" preferences in onCreate decide the menu's login title and which menu actions
 * prompt for login. The logout action wipes those details on a background thread and also signs
 * out of Google and Facebook sessions.
 */
package in.findable.india.android.ui;

import ActionBarFunctions.AboutUsDialog;
import ActionBarFunctions.ActionBarMethods;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatCallback;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyveria.CyveriaUI;
import com.cyveria.android.AVEnums;
import com.facebook.Session;
import com.facebook.internal.Utility;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

import in.findable.india.LatestCart.LatestCartDetail;
import in.findable.india.NewOrderHistory.OrderHistory;
import in.findable.india.R;
import in.findable.india.UserProfile.UserProfileActivity;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.utils.FilterBrandModel;

import java.util.ArrayList;

public class FilterActivity extends FragmentActivity implements AppCompatCallback {

	/**
	 * Category ids ticked through onCheckBoxClick; setFilter sends them as "catlist", and an empty
	 * list here plus an empty brand list counts as no selection.
	 */
	ArrayList<String> catfilterList = new ArrayList<String>();
	/**
	 * Brand names ticked through onCheckBoxClick, each stored with spaces replaced by "%20", so a
	 * brand named "Blue Star" is kept as "Blue%20Star"; setFilter sends them as "brandlist".
	 */
	ArrayList<String> brandfilterList = new ArrayList<String>();
	/**
	 * Filled from the "fromPage" extra in onCreate and forwarded both to the results screen and to
	 * the restarted copy of this screen.
	 */
	String fromPageinside = "";
	String searchstring = "";
	RelativeLayout close;
	ImageView back;

	Toolbar toolbar;
	private AppCompatDelegate delegate;
	ActionBarMethods actionBarMethods;
	GoogleApiClient mglogin;
	SharedPreferences userDetails;
	/**
	 * Copied from preferences by getdata, with "" for any missing key; the menu handlers compare
	 * userName and findableID with "" to decide whether a user is logged in.
	 */
	String findableID = "", facebookID = "", userName = "", token_rcvd = "";
	String url = "";
	Context context = FilterActivity.this;
	MaterialDialog pDialog;
	ArrayList<String> sideList;
	AboutUsDialog aboutUsDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The delegate must be created, given its view factory and started before setContentView,
		// so that the filter_list views are inflated through AppCompat.
		delegate = AppCompatDelegate.create(this, this);
		delegate.installViewFactory();
		delegate.onCreate(savedInstanceState);
		delegate.setContentView(R.layout.filter_list);
		// getdata must run before the options menu is built, because onCreateOptionsMenu reads
		// findableID and userName; initUi must follow setContentView, because it looks up views in
		// that layout.
		getdata();
		initUi();


		System.out.println("fdsdsf");

		Intent i = getIntent();
		fromPageinside = i.getStringExtra("fromPage");
		searchstring = i.getStringExtra("search_string");

		ArrayList<String> sideList = GlobalDataStore.slideList;
		System.out.print("SIZE-------" + sideList.size());
		System.out.print("kkkkkkkkk-------");
		// The whitelayout view acts as the clear control for the current selection.
		close = (RelativeLayout) findViewById(R.id.whitelayout);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				/**
				 * Nothing has been selected on the filter page: tell the user
				 * after the cross icon is clicked
				 * */

				if (brandfilterList.size() == 0 && catfilterList.size() == 0) {
					SnackbarManager
							.show(Snackbar.with(FilterActivity.this)
									.text("No Selection has been made.")
									.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
				}

				/**
				 * Otherwise clear the selected data from the respective
				 * arraylists and reopen the filter page
				 */

				else {

					if (brandfilterList.size() > 0) {
						brandfilterList.clear();
					}

					if (catfilterList.size() > 0) {
						catfilterList.clear();
					}

					System.out.println("data is cleared" + catfilterList
							+ "////" + brandfilterList);

					// The screen finishes and then starts a fresh copy of itself with the same
					// fromPage and search_string extras, so the filter page is built again from
					// scratch.
					finish();
					Intent sub_catintent = new Intent(FilterActivity.this,
							FilterActivity.class);
					sub_catintent.putExtra("fromPage", fromPageinside);
					sub_catintent.putExtra("search_string", searchstring);
					startActivity(sub_catintent);

				}

			}
		});

	}

	/**
	 * Toggles the brand or category of the clicked check box in the filter lists
	 */

	public void onCheckBoxClick(View c) {
		// The clicked view's tag must hold a FilterBrandModel. Its isChecked state decides whether
		// the entry is removed or added, and setSelected stores the new state on the model.
		FilterBrandModel obj = (FilterBrandModel) c.getTag();

		if (obj.isChecked()) {
			obj.setSelected(false);
			// unChecked

			if (obj.isBrand()) {
				// Removal applies the same "%20" encoding as the add branch so that the strings
				// match; List.remove(Object) drops only the first equal entry.
				brandfilterList.remove(obj.getName().replace(" ", "%20"));
			}

			else if (obj.isCat()) {
				// Categories are tracked by id, not by their displayed name.
				catfilterList.remove(obj.getCatId());
			}

			System.out.println("cat-filter list" + catfilterList);
			System.out.println("brand-filter list" + brandfilterList);

		} else {
			// Checked
			obj.setSelected(true);
			// A model that is neither a brand nor a category only has its selected flag changed.
			if (obj.isBrand()) {
				brandfilterList.add(obj.getName().replace(" ", "%20"));
			}

			else if (obj.isCat()) {
				catfilterList.add(obj.getCatId());
			}

			System.out.println("cat-filter list" + catfilterList);
			System.out.println("brand-filter list" + brandfilterList);

		}

	}

	/**
	 * Handles the apply action. With both lists empty it only closes the screen. Otherwise either
	 * branch starts ShopNearMeSwipeableMaterial with "From_Page" set to "filteractivity", plus the
	 * original page, the search text and both lists. It then finishes, so pressing back from the
	 * results skips this screen.
	 */
	public void setFilter(View v) {

		if (catfilterList.size() == 0 && brandfilterList.size() == 0) { // no data

			finish();
		}

		else {
			if (fromPageinside.equals("Home_Screen")) {

				Intent i = new Intent(FilterActivity.this,
						ShopNearMeSwipeableMaterial.class);
				i.putExtra("From_Page", "filteractivity");
				i.putExtra("From_Page_Inside", fromPageinside);
				i.putExtra("sstring", searchstring);
				i.putStringArrayListExtra("catlist", catfilterList);
				i.putStringArrayListExtra("brandlist", brandfilterList);

				startActivity(i);
				finish();
			}

			else {
				Intent i = new Intent(FilterActivity.this,
						ShopNearMeSwipeableMaterial.class);
				i.putExtra("From_Page", "filteractivity");
				i.putExtra("From_Page_Inside", fromPageinside);
				i.putExtra("sstring", searchstring);
				i.putStringArrayListExtra("catlist", catfilterList);
				i.putStringArrayListExtra("brandlist", brandfilterList);
				startActivity(i);
				finish();
			}
		}
	}

	/*******
	 * initialize the toolbar
	 *************/

	private void initUi() {
		// The toolbar becomes the delegate's support action bar, so the menu built in
		// onCreateOptionsMenu appears on it.
		toolbar = (Toolbar) findViewById(R.id.toolbar_filter);
		delegate.setSupportActionBar(toolbar);
		back = (ImageView) findViewById(R.id.imageviewforfilters);
		// Back closes the screen without passing any selection on.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	private void getdata() {
		// Missing keys default to "", which the menu handlers read as a logged-out user.
		userDetails = context.getSharedPreferences("userdetails",

		Context.MODE_PRIVATE);

		if (userDetails != null) {

			findableID = userDetails.getString("userId", "");
			facebookID = userDetails.getString("facebookId", "");
			userName = userDetails.getString("username", "");
			token_rcvd = userDetails.getString("token", "");
		} else
			System.out.println("User is not logged in.....");

	}

	// Method To Show Login AlertDialog When User Is Not LoggedIn
	public void showLoginAlertDialog() {

		// Choosing YES opens LoginPageActivity with an empty "From_Page" and finishes this screen,
		// so the current selections are dropped. Choosing NO logs an analytics event and closes
		// the dialog.
		new MaterialDialog.Builder(this).title("Findable")
				.content("You need to login. Do you wish to login ??")
				.positiveText("YES").positiveColorRes(R.color.orange)
				.negativeText("NO").negativeColorRes(R.color.orange)
				.callback(new MaterialDialog.ButtonCallback() {

					@Override
					public void onPositive(MaterialDialog dialog) {

						try {
							Intent loginIntent = new Intent(context,

							LoginPageActivity.class);
							loginIntent.putExtra("From_Page", "");
							startActivity(loginIntent);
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
				}).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The menu comes from the delegate's inflater. The login item shows the user's name when
		// findableID is set, or "Login" otherwise, and the filter item is forced visible.
		delegate.getMenuInflater().inflate(R.menu.main, menu);

		MenuItem logintitle = menu.findItem(R.id.action_login);
		if (!findableID.equals("")) {
			logintitle.setTitle(userName);
		} else {
			logintitle.setTitle("Login");
		}

		MenuItem f = menu.findItem(R.id.filter);

		f.setVisible(true);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean returnVal = true;
		// Each listed id returns true after it is handled; any other id goes to the superclass.
		switch (item.getItemId()) {

			case R.id.filter:
				try {
					SnackbarManager
							.show(Snackbar.with(this)
									.text("You are already in filters !!")
									.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case R.id.search:
				FlurryAgent
						.logEvent("Search Clicked On shop near me through Action Bar");

				Intent searchIntent = new Intent(context,

				productSearch.class);
				searchIntent.putExtra("fromPage", "Home_Search");
				startActivity(searchIntent);
				break;

			case R.id.action_login:
				FlurryAgent
						.logEvent("Login Clicked On Latest Landing Page with Tabs through Action Bar");

				// The login prompt appears only when both the name and the id are empty; otherwise
				// the profile screen opens.
				if (userName.equals("") && findableID.equals("")) {
					showLoginAlertDialog();
				} else {
					Intent profileIntent = new Intent(context,

					UserProfileActivity.class);
					startActivity(profileIntent);
				}
				break;
			case R.id.action_cart_icon:
				FlurryAgent
						.logEvent("Cart Clicked On shop near me through Action Bar");

				Intent showInNextPage = new Intent(context, LatestCartDetail.class);
				startActivity(showInNextPage);
				break;
			case R.id.action_speedDial:
				FlurryAgent
						.logEvent("Speed dial Clicked On shop near me through Action Bar");

				Intent i = new Intent(context, SpeedDialActivity.class);
				startActivity(i);
				break;

			case R.id.action_orderhistory:
				FlurryAgent
						.logEvent("Order History Clicked On shop near me through Action Bar");

				if (userName.equals("") && findableID.equals("")) {
					showLoginAlertDialog();
				} else {
					try {
						Intent orderHistoryIntent = new Intent(context,
								OrderHistory.class);
						startActivity(orderHistoryIntent);

					} catch (Exception e) {

						e.printStackTrace();
					}
				}
				break;

			case R.id.action_points:
				FlurryAgent
						.logEvent("Points Clicked On shop near me through Action Bar");
				// Points needs both the name and the id to be set; otherwise nothing happens and
				// no login prompt is shown.
				if (!userName.equals("") && !findableID.equals("")) {

					try {
						CyveriaUI.showGrowthHack(this,
								AVEnums.GH.Word_of_Mouth);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case R.id.action_wishList:
				FlurryAgent
						.logEvent("Wishlist Clicked On shop near me through Action Bar");

				if (userName.equals("") && findableID.equals("")) {
					showLoginAlertDialog();
				} else {
					Intent wishlist = new Intent(context,

					WishlistActivity.class);
					wishlist.putExtra("From_Page", "Wishlist");
					wishlist.putExtra("search_string", "Wishlist");
					startActivity(wishlist);
				}
				break;
			case R.id.action_rateApp:
				FlurryAgent
						.logEvent("Rate App Clicked On shop near me through Action Bar");

				// The store URI is built from this app's package name and is launched only when
				// some activity can resolve it, so a device without a store app does nothing.
				Uri uri = Uri.parse("market://details?id="
						+ getApplicationContext().getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				if (getPackageManager().queryIntentActivities(goToMarket, 0)
						.size() > 0) {
					startActivity(goToMarket);
				}
				break;
			case R.id.action_shareApp:
				FlurryAgent
						.logEvent("Share App Clicked On shop near me through Action Bar");

				// Shares the download message and the app link as plain text, separated by a
				// newline.
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						getResources().getString(R.string.downloadMessage)
								+ "\n"
								+ getResources().getString(R.string.appLink));
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
				break;
			case R.id.action_feedBack:
				FlurryAgent
						.logEvent("Feedback Clicked On shop near me through Action Bar");

				// Feedback only records the analytics event.
				break;

			case R.id.action_aboutUs:
				FlurryAgent
						.logEvent("About Us Clicked On shop near me through Action Bar");
				try {
					aboutUsDialog.showAboutUsDialog(context);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case R.id.action_logout:
				FlurryAgent
						.logEvent("Logout Clicked On shop near me through Action Bar");

				// Logout is offered only when userName is non-empty; otherwise a snackbar says the
				// user is not logged in.
				if (!userName.equals("")) {
					AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(

					context);

					alertDialogBuilder2.setTitle("Findable");
					alertDialogBuilder2
							.setMessage(userName + " are you sure you want to Logout?")
							.setCancelable(true)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											FlurryAgent
													.logEvent("Yes Clicked On alert dialog on shop near me through Action Bar");

											// A non-cancelable, indeterminate progress dialog is
											// shown on the UI thread before the sign-out thread
											// starts; the thread dismisses it after the 3000 ms
											// sleep.
											pDialog = new MaterialDialog.Builder(

											context)
													.cancelable(false)
													.content(
															userName
																	+ " you are being logged out")
													.progress(true, 0)
													.widgetColorRes(
															R.color.orange)

													.show();
											new Thread(new Runnable() {

												@Override
												public void run() {
													try {
														SharedPreferences shared = context
																.getSharedPreferences(
																		"userdetails",

																		MODE_PRIVATE);
														SharedPreferences.Editor editorshared = shared
																.edit();
														// On commit, SharedPreferences applies clear()
														// before the puts, whatever order they were called
														// in. The result is these six keys stored as "" and
														// every other key removed.
														editorshared.clear();
														editorshared.putString(
																"username", "");
														editorshared.putString(
																"facebookId",
																"");
														editorshared.putString(
																"findableId",
																"");
														editorshared.putString(
																"userId", "");
														editorshared.putString(
																"token", "");
														editorshared.putString(
																"email", "");
														editorshared.commit();
														// The shared global store is reset as well,
														// including a cart count of zero, so code reading it
														// sees a logged-out user.
														GlobalDataStore.numberOfItemInCart = 0;
														GlobalDataStore.findableID = "";
														GlobalDataStore.token_rcvd = "";
														GlobalDataStore.username = "";
														// Resetting the fields makes later menu handlers on
														// this screen treat the user as logged out.
														findableID = "";
														token_rcvd = "";
														userName = "";
														// Any exception from here on skips the remaining
														// steps; the catch logs it, and pDialog is still
														// dismissed.
														if (mglogin != null && mglogin
																.isConnected()) {
															// For a connected Google client, the default account
															// is cleared and the client is then disconnected and
															// reconnected.
															Plus.AccountApi
																	.clearDefaultAccount(mglogin);
															mglogin.disconnect();
															mglogin.connect();
														}
														Session session = Session
																.getActiveSession();
														// An open Facebook session is closed with its token
														// cleared, its cookies are removed, and the active
														// session is set to null.
														if (session != null && session.isOpened()) {
															session.closeAndClearTokenInformation();
															session.close();
															Utility.clearFacebookCookies(context);
															Session
																	.setActiveSession(null);
														}
														Thread.sleep(3000);
													} catch (Exception e) {
														e.printStackTrace();
													}
													pDialog.dismiss();
													SnackbarManager
															.show(Snackbar
																	.with(
																			FilterActivity.this)
																	.text(
																			"You have logged out !!")
																	.duration(
																			Snackbar.SnackbarDuration.LENGTH_SHORT));
												}
											}).start();
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											FlurryAgent
													.logEvent("No Clicked On dialog on shop near me through Action Bar");
											dialog.cancel();
										}
									});
					AlertDialog alertDialog = alertDialogBuilder2.create();

					Window window = alertDialog.getWindow();

					// The dialog window is centred vertically before it is shown.
					window.setGravity(Gravity.CENTER_VERTICAL);

					window.setGravity(Gravity.CENTER_VERTICAL);

					alertDialog.show();

				} else {
					SnackbarManager
							.show(Snackbar.with(FilterActivity.this)
									.text("You are not logged in !!")
									.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
				}
				break;

			default:
				returnVal = super.onOptionsItemSelected(item);
		}
		return returnVal;
	}

	@Override
	public void onSupportActionModeStarted(ActionMode mode) {

	}

	@Override
	public void onSupportActionModeFinished(ActionMode mode) {

	}

	/**
	 * Returning null lets the delegate create its own action mode; the two callbacks above do
	 * nothing.
	 */
	@Nullable
	@Override
	public ActionMode onWindowStartingSupportActionMode(
			ActionMode.Callback callback) {
		return null;
	}

}
