/*
 * Shows bookmarked shops and saved groups (split into store and brand lists) read from local
 * SQLite, with each list stretched to its full content height, and routes row taps to a phone
 * call, shop details or group management. Login state comes from the "userdetails" preferences in
 * onCreate; the action bar menu then uses findableID and userName to gate the cart, order history,
 * points, wishlist and logout actions. The cart badge works through ui_hot and hot_number:
 * updateHotCount stores the count and shows it once onCreateOptionsMenu has found the badge view.
 * CheckCartItems fetches the count on a worker thread and hands the result to main-thread
 * handlers. Logout clears preferences, GlobalDataStore fields and the Facebook session on a worker
 * thread behind a progress dialog.
 */
package in.findable.india.android.ui;

import ActionBarFunctions.AboutUsDialog;
import ActionBarFunctions.ActionBarMethods;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyveria.CyveriaUI;
import com.cyveria.android.AVEnums;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;

import in.findable.india.Group;
import in.findable.india.GroupAdapter;
import in.findable.india.MySQLiteHelper;
import in.findable.india.R;
import in.findable.india.UserMainGroupActivity;
import in.findable.india.android.adapters.SpeedDialAdapter;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.utils.BookMarkModel;
import in.findable.india.android.utils.SaveBookMarkSqlite;
import in.findable.india.cart.NewCartDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class SpeedDialActivity extends Activity {
	/**
	 * Read only to seed hot_number; it is declared earlier and never set, so the badge count
	 * starts at 0.
	 */
	int initialHotCount;
	Context context;
	ListView myFavouriteStoresList;
	ListView groupBrandList;
	SharedPreferences userDetails;
	SaveBookMarkSqlite db;
	MySQLiteHelper groupDatabase;
	List<BookMarkModel> bookmarkList;
	/**
	 * groupList holds every stored group; onCreate copies groups with author "store" into sList
	 * and "brand" into bList.
	 */
	List<Group> groupList, bList, sList, gList;
	String contactNumber, shopID, shopName;
	String key = GlobalDataStore.keyforposttocart;
	JSONObject jsonObject, foundJsonObject, mainJson;
	BookMarkModel getBookmarkInfo;
	View action_cart;

	ListView groupStoresList;
	TextView tv;
	GlobalDataStore globalDataStore;
	/**
	 * cartID starts empty and is sent both as the cart query parameter and as the "cartid" extra
	 * for the cart screen.
	 */
	String cartID = "", facebookId = "", findableID, userName = "",
			token_rcvd = "";
	AboutUsDialog aboutUsDialog;
	ActionBarMethods actionBarMethods;
	ProgressDialog pDialog;

	/**
	 * Sums the measured height of every adapter row plus one divider between each pair, and sets
	 * that as the list's height, so the list shows all rows instead of scrolling. Example: three
	 * rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px. Returns without changes if no
	 * adapter is set.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		View view = null;
		// This spec is used as the width measure spec for every row and, on the first pass, as the
		// row's layout width.
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// The previous row is passed back as convertView, so the adapter may reuse one view;
			// each row is measured before the next call replaces it.
			view = listAdapter.getView(i, view, listView);
			if (i == 0) {
				view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// Measuring height with UNSPECIFIED lets each row report its natural, unconstrained
			// height.
			view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));

		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speed_dial);
		// Must run before the adapter is set below, because it assigns myFavouriteStoresList.
		initializeComponent();
		context = this;
		groupBrandList = (ListView) findViewById(R.id.groupBrandList);
		db = new SaveBookMarkSqlite(this);
		groupDatabase = new MySQLiteHelper(this);

		// Both lists are read synchronously from SQLite on the main thread.
		bookmarkList = db.getAllBooks();
		groupList = groupDatabase.getAllGroups();
		SpeedDialAdapter speedDialAdapter = new SpeedDialAdapter(this,
				bookmarkList);
		myFavouriteStoresList.setAdapter(speedDialAdapter);

		bList = new ArrayList<Group>();
		sList = new ArrayList<Group>();
		gList = new ArrayList<Group>();
		// Groups whose author is neither "store" nor "brand" are left out of both displayed lists.
		for (int i = 0; i < groupList.size(); i++) {
			System.out.println("List-data--" + groupList.get(i));

			if (groupList.get(i).getAuthor().equals("store")) {
				sList.add(groupList.get(i));
			} else if (groupList.get(i).getAuthor().equals("brand"))
				bList.add(groupList.get(i));
		}
		groupStoresList = (ListView) findViewById(R.id.groupStoresList);
		GroupAdapter gadapter = new GroupAdapter(this, sList);
		GroupAdapter gadapter1 = new GroupAdapter(this, bList);
		groupStoresList.setAdapter(gadapter);
		groupBrandList.setAdapter(gadapter1);
		// Heights are fixed only after the adapters are set, since the helper does nothing when a
		// list has no adapter.
		setListViewHeightBasedOnChildren(myFavouriteStoresList);
		setListViewHeightBasedOnChildren(groupStoresList);
		setListViewHeightBasedOnChildren(groupBrandList);

		// This local shadows the userDetails field; only findableID and userName keep what is read
		// here.
		SharedPreferences userDetails = context.getSharedPreferences(
				"userdetails", Context.MODE_PRIVATE);
		// An empty userId is treated as logged out. The cart, order history, wishlist and
		// points actions all check this value.
		findableID = userDetails.getString("userId", "");
		userName = userDetails.getString("username", "");
		if (findableID.equals("")) {
		} else {
		}
	}

	private void initializeComponent() {
		myFavouriteStoresList = (ListView) findViewById(R.id.myFavouriteStoresList);

	}

	public void addgroup(View v) {
		Intent i = new Intent(this, UserMainGroupActivity.class);
		startActivity(i);
	}

	/**
	 * Expects the clicked view's tag to hold a BookMarkModel. ACTION_CALL places the call directly
	 * rather than opening the dialer, which requires the CALL_PHONE permission.
	 */
	public void CallToShop(View v) {
		getBookmarkInfo = (BookMarkModel) v.getTag();
		contactNumber = getBookmarkInfo.getShopContactNumber();
		System.out.println("Get Shop Number" + contactNumber);
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		String phoneNumber = contactNumber.toString();
		callIntent.setData(Uri.parse("tel:" + phoneNumber));
		startActivity(callIntent);
	}

	public void shopDetail(View v) {
		getBookmarkInfo = (BookMarkModel) v.getTag();
		shopID = getBookmarkInfo.getShopID();

		Intent i = new Intent(this, Shop_Activity.class);
		// The stored shop ID must be a decimal integer; anything else makes parseInt throw
		// NumberFormatException.
		i.putExtra("shop_id", Integer.parseInt(shopID));
		startActivity(i);
	}
	/**
	 * Expects a Group tag. The shop IDs "idisbrand" and "group" open nothing; any other value is
	 * parsed as an integer and opens Shop_Activity.
	 */
	public void shopDetail1(View v) {
		Group getInfo = (Group) v.getTag();
		shopID = getInfo.getShopID();
		System.out.println("shopID---"+shopID);
		System.out.println("shopName---"+getInfo.getName());
		System.out.println("Group-Name---"+getInfo.getGName());
		System.out.println("Author-Name---"+getInfo.getAuthor());
		
		if (shopID.equals("idisbrand")) {
			String bName=getInfo.getName();
			System.out.println("b-name-"+bName);
			
		} else if (shopID.equals("group")) {
			
		}else{
			Intent i = new Intent(this, Shop_Activity.class);
			i.putExtra("shop_id", Integer.parseInt(shopID));
			startActivity(i);
		}


	}
	private int hot_number = initialHotCount;
	TextView ui_hot;

	/**
	 * Stores the count even before the badge view exists, so onCreateOptionsMenu can show it later
	 * from hot_number. The UI change goes through runOnUiThread, so any thread may call this. A
	 * count of 0 still makes the badge visible and shows "0".
	 */
	public void updateHotCount(final int new_hot_number) {
		hot_number = new_hot_number;
		if (ui_hot == null)
			return;
		runOnUiThread(new Runnable() {
			public void run() {
				ui_hot.setVisibility(View.VISIBLE);
				ui_hot.setText(Integer.toString(new_hot_number));
			}
		});
	}

	/**
	 * Handlers built in field initializers bind to the main looper, so their handleMessage runs on
	 * the UI thread. This one resets the badge when the cart is empty.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hot_number = 0;
			updateHotCount(hot_number);
		}
	};
	/**
	 * Starts a fresh CheckCartItems thread for every message received.
	 */
	private Handler messageHandler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CheckCartItems checkCartItems = new CheckCartItems();
			(new Thread(checkCartItems)).start();
		}
	};

	/**
	 * Fetches the cart over the network off the main thread, reads its "count" field, records it
	 * in GlobalDataStore and posts to the matching handler. Example: a count of "2" goes to
	 * SendToCartDetail and the badge shows 2. A network error, a missing field or a non-numeric
	 * count is caught and printed, and the badge stays as it was.
	 */
	class CheckCartItems implements Runnable {

		public void run() {
			try {

				String foundString = "";

				String get_item_url = ApiListStorage.cartItemsAPI + "?cart="
						+ cartID;
				System.out.println("URLLLL" + get_item_url);

				GetJSONAfterAuthentication gAuthen;
				gAuthen = new GetJSONAfterAuthentication(get_item_url, context);
				JSONObject foundJsonObject = gAuthen.getJSONobj();
				foundString = foundJsonObject.toString();

				// The response is re-parsed from its string form; mainJson and jsonObject then
				// refer to the same object.
				mainJson = new JSONObject(foundString);
				jsonObject = mainJson;

				cartItemCount = Integer.parseInt(jsonObject.get("count")
						.toString());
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

	/**
	 * Written on the CheckCartItems worker thread and read by SendToCartDetail on the main thread
	 * after the message is posted.
	 */
	int cartItemCount;

	private Handler SendToCartDetail = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			updateHotCount(cartItemCount);

		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Depends on findableID, which onCreate sets before the menu is created.
		getMenuInflater().inflate(R.menu.main, menu);
		if (!findableID.equals("")) {

			SharedPreferences userDetails = getSharedPreferences(
					"userdetails", Context.MODE_PRIVATE);
			String userName = userDetails.getString("username", "");

			MenuItem loginItem = menu.findItem(R.id.action_login);
			loginItem.setTitle(userName);
		}

		// The cart menu item must have an action view containing the badge TextView. ui_hot is
		// assigned before updateHotCount so the stored count appears at once.
		action_cart = menu.findItem(R.id.action_cart).getActionView();
		ui_hot = ((TextView) action_cart
				.findViewById(R.id.actionbar_notifcation_textview));
		updateHotCount(hot_number);
		// The listener registers itself on the view in its constructor, so no reference needs to
		// be kept.
		new MyMenuItemStuffListener(action_cart, "CART") {
			@Override
			public void onClick(View v) {
				if (findableID.equals("")) {
					LoginMessage.sendEmptyMessage(0);
				} else {
					Intent cartIntent = new Intent(SpeedDialActivity.this,
							CartDetail.class);
					cartIntent.putExtra("cartid", cartID);
					startActivity(cartIntent);
				}
			}
		};
		return true;
	}

	/**
	 * Shows a toast and opens the login screen; used when a logged-out user taps the cart badge.
	 */
	public Handler LoginMessage = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(SpeedDialActivity.this, "Please Login First",
					Toast.LENGTH_LONG).show();
			Intent intent = new Intent(SpeedDialActivity.this,
					LoginPageActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * Each listed ID reports the item as handled; only unknown IDs fall through to the framework.
	 * FlurryAgent logs an analytics event for each action.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle action bar item clicks here
		boolean handled = true;
		aboutUsDialog = new AboutUsDialog();
		switch (item.getItemId()) {
		case R.id.search:
			FlurryAgent.logEvent("Search Clicked On favourite stores on Action Bar");
			
			Intent sintent = new Intent(context, productSearch.class);
			startActivity(sintent);
			break;

		case R.id.action_login:
			FlurryAgent.logEvent("Login Clicked On favourite stores through Action Bar");
			// Login opens only when both name and ID are empty. finish() removes this screen, so
			// Back does not return to it.
			if (userName.equals("") && findableID.equals("")) {
				Intent lintent = new Intent(context, LoginPageActivity.class);
				lintent.putExtra("From_Page", "");
				startActivity(lintent);
				finish();
			}
			else {
				SnackbarManager.show(Snackbar.with(this)
						.text("You are already logged in !!")
						.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
			}
			
			break;
		case R.id.action_cart_icon:
			FlurryAgent.logEvent("Cart Clicked On favourite stores through Action Bar");
			
			Intent cIntent = new Intent(context, NewCartDetailActivity.class);
			startActivity(cIntent);
			break;
		case R.id.action_speedDial:
			FlurryAgent.logEvent("Speed Dial Clicked On favourite stores through Action Bar");
			// Starts another instance of this same screen.
			Intent i = new Intent(context, SpeedDialActivity.class);
			startActivity(i);
			break;
		case R.id.action_orderhistory:
			FlurryAgent.logEvent("Order History Clicked On favourite stores through Action Bar");
			 
			if(findableID.equals("")) {
				Intent lintent = new Intent(context, LoginPageActivity.class);
				lintent.putExtra("From_Page", "");
				startActivity(lintent);
				finish();
			} else {
				try {
					Intent intent = new Intent(context, LatestLandingPageWithTabs.class);
					// The index is passed as the string "3"; the flags discard the current task so
					// the landing page becomes the new root.
					intent.putExtra("index", "3");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		case R.id.action_points:
			FlurryAgent.logEvent("Points Clicked On favourite stores through Action Bar");
			
			// When logged out, the points action does nothing.
			if(!(findableID.equals(""))) {
				try {
					CyveriaUI.showGrowthHack(this, AVEnums.GH.Word_of_Mouth);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.action_wishList:
			FlurryAgent.logEvent("Wishlist Clicked On favourite stores through Action Bar");
			
			if(findableID.equals("")) {
				Intent lintent = new Intent(context, LoginPageActivity.class);
				lintent.putExtra("From_Page", "");
				startActivity(lintent);
				finish();
			} else {
				Intent wishAct = new Intent(context, WishlistActivity.class);
				wishAct.putExtra("From_Page", "Wishlist");
				wishAct.putExtra("search_string", "Wishlist");
				startActivity(wishAct);
			}
			
			break;
		case R.id.action_rateApp:
			FlurryAgent.logEvent("Rate App Clicked On favourite stores through Action Bar");
			
			Uri uri = Uri.parse("market://details?id="
					+ this.getApplicationContext().getPackageName());
			Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// Checking for an activity that can handle the store link prevents
			// ActivityNotFoundException when no store app is installed.
			if (getPackageManager().queryIntentActivities(myAppLinkToMarket, 0)
					.size() > 0) {
				startActivity(myAppLinkToMarket);
			}
			break;
		case R.id.action_shareApp:
			FlurryAgent.logEvent("Share App Clicked On favourite stores through Action Bar");
			
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(
					Intent.EXTRA_TEXT,
					getResources().getString(R.string.downloadMessage) + "\n"
							+ getResources().getString(R.string.appLink));
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
			break;
		case R.id.action_feedBack:
			FlurryAgent.logEvent("Feedback Clicked On favourite stores through Action Bar");
			break;
		case R.id.action_aboutUs:
			FlurryAgent.logEvent("About Us Clicked On favourite stores through Action Bar");
			aboutUsDialog.showAboutUsDialog(context);
			break;

		case R.id.action_logout:

			FlurryAgent.logEvent("Logout Clicked On favourite stores through Action Bar");
			// Logout is gated on userName rather than findableID.
			if(!userName.equals("")) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						context);

				alertDialogBuilder.setTitle("Findable");

				// set dialog message
				alertDialogBuilder
						.setMessage(
								userName
										+ " are you sure you want to Logout?")
						.setCancelable(true)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										
										FlurryAgent.logEvent("Yes Clicked On alert dialog on favourite stores through Action Bar");
										
										// The dialog is shown on the main thread before the worker
										// starts; the worker dismisses it afterwards.
										pDialog = new ProgressDialog(context);
										pDialog.setMessage(userName
												+ " you are being logged out");
										pDialog.setCancelable(true);
										pDialog.show();
										new Thread(new Runnable() {
											public void run() {
												try {
													SharedPreferences userDetails = context
															.getSharedPreferences(
																	"userdetails",
																	Context.MODE_PRIVATE);
													SharedPreferences.Editor edit = userDetails
															.edit();
													// After clear(), each key is written back as an
													// empty string, so readers that use "" as their
													// default see the same logged-out state either way.
													edit.clear();
													edit.putString("username",
															"");
													edit.putString("facebookId",
															"");
													edit.putString("findableId",
															"");
													edit.putString("userId", "");
													edit.putString("token", "");
													edit.putString("email", "");
													edit.commit();
													GlobalDataStore.numberOfItemInCart = 0;
													GlobalDataStore.findableID= "";		
													GlobalDataStore.token_rcvd= "";		
													GlobalDataStore.username="";		
													// Resetting these fields makes the checks on this
													// screen treat the user as logged out without
													// recreating the activity.
													findableID="";
													token_rcvd="";
													userName="";
													// Local and stored login state is cleared before
													// this call. An exception here is logged and does not
													// undo that clearing.
													Session session = Session.getActiveSession();
													if (session != null) {
														session.closeAndClearTokenInformation();
													}
													// The 3 s sleep keeps the progress dialog visible.
													// The dismiss below runs even when an exception was
													// caught.
													Thread.sleep(3000);
												} catch (Exception e) {
													e.printStackTrace();
												}
												pDialog.dismiss();
											}
										}).start();
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										
										FlurryAgent.logEvent("No Clicked On dialog on favourite stores through Action Bar");
										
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
			}  else {
				SnackbarManager.show(Snackbar.with(this)
						.text("You are not logged in !!")
						.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
			}
			
			

			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Wires one view's click and long click to itself in the constructor. Subclasses supply
	 * onClick, and a long click shows the hint as a toast placed near the view.
	 */
	static abstract class MyMenuItemStuffListener implements
			View.OnClickListener, View.OnLongClickListener {
		private String hint;
		private View view;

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
			final int[] screenPos = new int[2]; // origin is device display
			final Rect displayFrame = new Rect();
			view.getLocationOnScreen(screenPos);
			view.getWindowVisibleDisplayFrame(displayFrame);

			final Context context = view.getContext();
			final int width = view.getWidth();
			final int height = view.getHeight();
			final int midy = screenPos[1] + height / 2; // vertical middle
			final int screenWidth = context.getResources()
					.getDisplayMetrics().widthPixels;

			final Toast cheatSheet = Toast.makeText(context, hint,
					Toast.LENGTH_SHORT);
			// A view whose vertical middle lies inside the visible frame gets a top-right toast
			// just below it. The x offset is measured from the right edge: screen width 1080, view
			// left 900 and width 100 give 1080 − 900 − 50 = 130 px. Otherwise the toast sits at
			// the bottom centre.
			if (midy < displayFrame.height()) {
				// Show along the top; follow action buttons
				cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT, screenWidth
						- screenPos[0] - width / 2, height);
			} else {
				// Show along the bottom center
				cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
						0, height);
			}
			cheatSheet.show();
			// Returning true consumes the long press, so no click fires after it.
			return true;
		}

	}

}
