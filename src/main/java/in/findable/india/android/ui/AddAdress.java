/*
 * Collects a delivery address for the current cart, checks that the pincode can be served, and
 * then opens the final order screen with the address and the cart contents. At start it reads the
 * saved login details, builds an order number and date, and starts background requests: one
 * resolves the user's cart and its item count for the cart badge, and another copies the cart's
 * items and their shops' addresses into the list fields. Pressing the add button runs validation,
 * then a pincode lookup on a worker thread. The result comes back through a chain of main-thread
 * handlers that ends in starting the next activity. The action bar menu provides cart, call, chat,
 * login, wishlist, rating, sharing, about and logout actions.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import in.findable.india.R;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background threads write to the cart and list fields, and Handler instances created here carry
 * results back to the main thread, where the views and the badge are changed.
 */
public class AddAdress extends Activity{
	TextView name,address,pin,city,state,Contactno;
	EditText editTextname,editaddress,editpincode,editcityname,editcontactno;
	Spinner selectstate;
	/**
	 * The spinner shows these names in array order, and the chosen name is stored as text in
	 * user_stte.
	 */
	private String[] statesArray = new String[]{"Andhra Pradesh", "Arunachal Pradesh", "Assam", "BIhar", "Chhattisgarh", "Delhi",
			"Goa", "Gujarat", "Haryana", "Himachal Pradesh", "Jammu and Kashmir", "Jharkhand", "Karnataka",
			"Kerala", "Madhya Pradesh", "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Nagaland", "Odisha",
			"Punjab", "Rajasthan", "Sikkim", "Tamil Nadu", "Telangana", "Tripura", "Uttar Pradesh", "Uttarakhand",
			"West Bengal"};
	Button addbutton;
	Context context = this;
	/**
	 * Set from the "count" field of the most recent cart-items or shop response in getemail, so
	 * both lookups overwrite the same value.
	 */
	int count=0;
	public String msg="",create_date ="";
	/**
	 * user_stte starts empty and stays empty until the state spinner reports a selection.
	 */
	public String user_nme,user_add,user_pcode,user_cty,user_stte="",user_cno,order="",payment_done="false",is_closed="false";
	/**
	 * Values that no shown code reassigns, apart from item, qty, price, shop and shop_address, are
	 * sent as fixed extras with every order.
	 */
	public String item=" ",qty=" ",price=" ",shop=" ",shop_address=" ",shop_city="na",shop_state="na",shop_pin="000000",weight="11",is_cod="false",delivery_order="false",is_refund="false ";
	String pincodesAPI="http://api.store.example/v1/pincodes/?pin=pcode";
	String ordersitemAPI="http://api.store.example/v1/ordersitem/";
	AboutUsDialog aboutUsDialog;
	View action_cart;
	ActionBarMethods actionBarMethods;
	JSONObject jsonObject;
	public int cartid =0;
	/**
	 * Starts as the "cartid" intent extra and may later be replaced by the id found in the user's
	 * cart response.
	 */
	public String cartID = "";
	final Activity mActivity=null;
	public int cartItemCount;
	SharedPreferences userDetails;
	String findableID="",facebookID="",userName="",token_rcvd="";
	ProgressDialog pDialog;
	public String findableId = null;
	final String txn = "TXN";
	public ArrayList<String> listProductID = new ArrayList<String>();
	public ArrayList<String> itemlist = new ArrayList<String>();
	public ArrayList<String> qtylist = new ArrayList<String>();
	public ArrayList<String> shoplist = new ArrayList<String>();
	GlobalDataStore globalData = (GlobalDataStore) getApplication();
	public ArrayList<String> pricelist = new ArrayList<String>();
	JSONObject mainJson = null;
	public ArrayList<String> shopaddresslist = new ArrayList<String>();
	/**
	 * ok is cleared when a required field is blank and ok1 when a filled field has the wrong
	 * format; the pincode lookup runs only if both stay true.
	 */
	public boolean ok=true;
	public boolean ok1=true;
	public String email=null;
	/**
	 * Set to true only when the pincode lookup returns exactly one match; the result handler
	 * checks it before it moves on to the order screen.
	 */
	public boolean b=false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_address);

		// Missing keys read as empty strings, so an empty findableID means no user is logged in
		// throughout this class.
		userDetails = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
		findableID = userDetails.getString("userId", "");
		facebookID = userDetails.getString("facebookId", "");
		userName = userDetails.getString("username", "");
		token_rcvd = userDetails.getString("token","");
		email=userDetails.getString("email","");

		cartID = getIntent().getStringExtra("cartid");
		// Dividing milliseconds by 100 gives tenths of a second, so 123456789 ms becomes 1234567
		// and the order reads "TXN-1234567-" followed by the user id.
		Long tsLong = System.currentTimeMillis()/100;
		String ts = tsLong.toString();
		order=txn+"-"+ts+"-"+findableID;
		
		// Only the day is kept, as in "yyyy-MM-dd", and it is sent as create_date.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		create_date = (dateFormat.format(date));
		
		name=(TextView)findViewById(R.id.name);
		address=(TextView)findViewById(R.id.adadress);
		pin=(TextView)findViewById(R.id.pin);
		city=(TextView)findViewById(R.id.city);
		state=(TextView)findViewById(R.id.state);
		Contactno=(TextView)findViewById(R.id.Contactno);
		editTextname=(EditText)findViewById(R.id.editTextname);
		editaddress=(EditText)findViewById(R.id.editaddress);
		editpincode=(EditText)findViewById(R.id.editpincode);
		editcityname=(EditText)findViewById(R.id.editcityname);
		editcontactno=(EditText)findViewById(R.id.editcontactno);
		
		statesetup();
		// Must run after cartID is read from the intent, because it queries that cart's items.
		getemail();


	addbutton=(Button)findViewById(R.id.addbutton);
	addbutton.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Pincheck();
		}
		});
		
		// A logged-out user gets a zero badge and no cart request.
		if(findableID.equals("")){
			hot_number = 0;
			updateHotCount(hot_number);

		}else{

			// Network calls are not allowed on the main thread, so the cart lookup runs here, and
			// results go back through handlers.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						String cartAPI = ApiListStorage.cartAPI+"?user="+findableID;
						JSONObject foundJsonObject = new GetJSONAfterAuthentication(cartAPI, context).getJSONobjnew();
						String result = foundJsonObject.toString();
						mainJson = new JSONObject(result);
						jsonObject = mainJson;
						// The "count" field holds the number of carts the user has, and it decides
						// which of the two branches below runs.
						int cartCount = Integer.parseInt(jsonObject.get("count").toString());
						System.out.println("count"+" " + cartCount+"<<<<<<<count>>>>>>>>>>>>>" );
						result = "success";
						System.out.println("count"+" " + result+"<<<<<<<count>>>>>>>>>>>>>" );
						if(cartCount == 0){
							updateMessageHandler.sendEmptyMessage(0);
						}
						if(cartCount > 0){
							try{
								JSONArray objectArray = mainJson.getJSONArray("results");
								// Each result overwrites cartID and posts a separate item-count
								// request, so with several carts the last id read is the one used
								// by later requests.
								for (int i = 0; i < objectArray.length(); i++) {
									JSONObject objectInArray = objectArray.getJSONObject(i);
									cartID = objectInArray.get("id").toString();
									System.out.println("Cart Already create with ID===" + cartID);
                                    checkCartHandler.sendEmptyMessage(0);
								}
							}catch(JSONException e){
								e.printStackTrace();
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}).start();
		}
	}	

	/**
	 * Runs on the main thread and resets the badge to zero when no cart or no items are found.
	 */
	private Handler updateMessageHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hot_number = 0;
			updateHotCount(hot_number);
		}
	};

	// Loads the items of the current cart on a background thread
	private Handler checkCartHandler = new Handler(){

		// Leaves the main thread again, because CheckCartItems makes a network call.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CheckCartItems checkCartItems = new CheckCartItems();
			Thread thread = new Thread(checkCartItems);
			thread.start();
		}
	};



     /**
      * Fetches the items of the current cartID and stores their count in cartItemCount, then posts
      * either the zero-badge handler or updateHotCount to show the number.
      */
     class CheckCartItems implements Runnable{

		@Override
		public void run() {
			      try {
				          String cartItemAPI= ApiListStorage.cartItemsAPI+"?cart="+cartID;
				          System.out.println(">>>>>>???????"+cartItemAPI);
                          JSONObject foundJsonObject = new GetJSONAfterAuthentication(cartItemAPI, context).getJSONobjnew();
                          System.out.println(">>>>>>>>>>>>>>"+foundJsonObject);
                          String result = foundJsonObject.toString();
                          System.out.println(">>>>>>>>>>>>>>"+result);
                          mainJson= new JSONObject(result);
                          System.out.println(">>>>>>>>>>>>>>"+mainJson);
                          jsonObject=mainJson;
                          // The count is stored in a field and not passed in the message, because
                          // the updateHotCount handler reads cartItemCount when it runs.
                          cartItemCount =  Integer.parseInt(jsonObject.get("count").toString());
                        System.out.println(">>>>>>>>>>>>>>"+cartItemCount);

                          System.out.println("gggggggggggggg"+cartItemCount);
                          // A count of zero or less takes the reset path, so the badge never shows
                          // a negative number.
                          if(cartItemCount<= 0){

                              updateMessageHandler.sendEmptyMessage(0);
                          }else {
                              updateHotCount.sendEmptyMessage(0);
                          }

              }catch (Exception e){
                  e.printStackTrace();
                  }

		}
	}
    /**
     * Shows cartItemCount on the badge and copies it into the shared GlobalDataStore counter so
     * other screens can read it.
     */
    private Handler updateHotCount = new Handler(){

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            updateHotCount(cartItemCount);
            GlobalDataStore.numberOfItemInCart = cartItemCount;
            System.out.println("donenennenen"+cartItemCount);

			System.out.print(cartItemCount);
			System.out.println("from global data"+GlobalDataStore.numberOfItemInCart);
		}
	};



	/**
	 * Posted when the cart icon is tapped while logged out; it shows a prompt and opens the login
	 * screen.
	 */
	public Handler LoginMessage = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Toast.makeText(AddAdress.this, "Please Login First", Toast.LENGTH_LONG).show();
			Intent login = new Intent(AddAdress.this,LoginPageActivity.class);
			startActivity(login);
		}
	};

	TextView tv,ui_hot;
	/**
	 * The login item's title is set to the user name, or "Login" when no name is saved, but only
	 * when a user id is present.
	 */
	public boolean onCreateOptionsMenu(final Menu menu){

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);

		if(!findableID.equals("")){
			MenuItem mItem = menu.findItem(R.id.action_login);
			if(!userName.equals("")){
				mItem.setTitle(userName);
			}
			else{
				mItem.setTitle("Login");
			}
		}

		// The cart item uses a custom action view, so its clicks are handled by
		// MyMenuItemStuffListener rather than onOptionsItemSelected.
		action_cart = menu.findItem(R.id.action_cart).getActionView();
		ui_hot = (TextView) action_cart.findViewById(R.id.actionbar_notifcation_textview);

		// Earlier badge updates return early while ui_hot is null, so the stored hot_number is
		// shown here once the view exists.
		updateHotCount(hot_number);

		new AddAdress.MyMenuItemStuffListener(action_cart,"CART" ) {
			public void onClick(View v) {
				if(findableID.equals("")) {
					LoginMessage.sendEmptyMessage(0);
				}
				else {
					Intent nextActivity = new Intent(AddAdress.this ,CartDetail.class);
					nextActivity.putExtra("cartid", cartID);
					startActivity(nextActivity);
				}
			}
		};
		return true;
	}

	/**
	 * Registers itself for both click and long click on the given view; subclasses supply the
	 * click action, and a long click shows the hint as a toast.
	 */
	abstract static class MyMenuItemStuffListener implements View.OnClickListener, View.OnLongClickListener {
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
			final Rect displayFrame = new Rect(); // includes decorations (e.g. status bar)
			view.getLocationOnScreen(screenPos);
			view.getWindowVisibleDisplayFrame(displayFrame);

			final Context context = view.getContext();
			final int width = view.getWidth();
			final int height = view.getHeight();
			// Vertical centre of the view in screen pixels, compared with the visible frame height
			// to pick where the toast appears.
			final int midy = screenPos[1] + height / 2;
			final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

			Toast cheatSheet = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
			// For a view at x 980 and 100 wide on a 1080 screen, the right offset is 1080 - 980 -
			// 50 = 50, so the toast lines up under the view's centre.
			if (midy < displayFrame.height()) {
				// Show along the top; follow action buttons
				cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT,
						screenWidth - screenPos[0] - width / 2, height);
			} else {
				// Show along the bottom center
				cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
			}
			cheatSheet.show();
			return true;
		}
	}
	private int hot_number=0;
	/**
	 * Stores the value first, so that a call made before the menu exists is not lost, and posts
	 * the text change with runOnUiThread so worker threads can call it.
	 */
	public void updateHotCount(final int new_hot_number) {
		hot_number = new_hot_number;
		if (ui_hot == null) return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ui_hot.setVisibility(View.VISIBLE);
				ui_hot.setText(Integer.toString(new_hot_number));

			}
		});

	}
	/**
	 * Same as updateHotCount but also writes the value to the shared GlobalDataStore counter.
	 */
	public void updateHotCount1(final int new_hot_number) {
		hot_number = new_hot_number;
        GlobalDataStore.numberOfItemInCart = hot_number;
		updateHotCount(hot_number);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result;
		Intent intent;
		aboutUsDialog = new AboutUsDialog();

		// Every listed item returns true to mark the selection as handled; unknown ids fall
		// through to the superclass.
		switch (item.getItemId()) {


			case R.id.action_cart:
				Toast.makeText(context,"CARTTTT",Toast.LENGTH_SHORT).show();
				result = true;
				break;

			case R.id.action_call:

				actionBarMethods = new ActionBarMethods();
				System.out.print("Click on Call");
				// ACTION_CALL dials at once and does not open the dialer first.
				String phoneNumber = actionBarMethods.CallToFindable();
				System.out.println(phoneNumber);
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + phoneNumber));
				System.out.println(phoneNumber);
				startActivity(callIntent);
				result = true;
				break;

			case R.id.action_chat:

				try {
					String mobile = "+910000000000";
					Uri uri = Uri.parse("smsto:" + mobile);
					Intent i = new Intent(Intent.ACTION_SENDTO, uri);
					// Limits the SMS intent to one package; if nothing can handle it, the
					// exception is caught and only printed.
					i.setPackage("com.whatsapp");
					startActivity(Intent.createChooser(i, ""));
				} catch (Exception e) {
					e.printStackTrace();
				}
				result = true;
				break;
			case R.id.action_login:
				if(userName.equals("") && findableID.equals("")){

					intent = new Intent(context, LoginPageActivity.class);

					startActivity(intent);
					finish();
				}
				else{
					Toast.makeText(AddAdress.this, "You are already logged in !!", Toast.LENGTH_SHORT).show();
				}
				result = true;
				break;
			case R.id.action_wishList:
				if(findableID.equals("")){
					intent = new Intent(context, LoginPageActivity.class);
					startActivity(intent);
					finish();
					System.out.println("hhddhfdhd");
				}
				else{
					intent = new Intent(AddAdress.this ,NewProductListingActivity.class);
					intent.putExtra("From_Page", "Wishlist");
					startActivity(intent);
				}
				result = true;
				break;
			case R.id.action_rateApp:
				Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
				Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
				// The store page opens only when some activity can handle the market URI, so no
				// exception is thrown on devices that have none.
				if (getPackageManager().queryIntentActivities(rateIntent, 0).size() > 0) {
					startActivity(rateIntent);
				}
				result = true;
				break;
			case R.id.action_shareApp:
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.downloadMessage)  + "\n" +getResources().getString(R.string.appLink));
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
				result = true;
				break;
			case R.id.action_feedBack:

				result = true;
				break;
			case R.id.action_aboutUs:

				aboutUsDialog.showAboutUsDialog(AddAdress.this);
				result = true;
				break;

			case R.id.action_logout:
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						context);

				//setting dialog title
				alertDialogBuilder.setTitle("Storefront");

				// set dialog message

				alertDialogBuilder
						.setMessage(userName +" are you sure you want to Logout?")
						.setCancelable(true)
						.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
							// Logout runs on a worker thread while a progress dialog is shown, and
							// the dialog is dismissed after the 3-second pause even if a step
							// throws.
							public void onClick(DialogInterface dialog,int id) {
								pDialog = new ProgressDialog(AddAdress.this);
								pDialog.setMessage(userName+" you are being logged out");
								pDialog.setCancelable(true);
								pDialog.show();
								new Thread(new Runnable() {
									public void run() {
										try{

											// Clears every saved key, then writes empty user id,
											// name and token, so later reads see a logged-out
											// user.
											SharedPreferences userDetails = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
											SharedPreferences.Editor edit = userDetails.edit();
											edit.clear();
											edit.putString("userId", "");
											edit.putString("username", "");
											edit.putString("token","");
											edit.commit();
											hot_number = 0;
											updateHotCount(hot_number);
                                            // The shared GlobalDataStore fields are reset together
                                            // with this activity's copies, so other screens also
                                            // see the logout.
                                            GlobalDataStore.numberOfItemInCart = 0;

											GlobalDataStore.findableID = "";
											GlobalDataStore.token_rcvd = "";
											GlobalDataStore.username = "";
											findableID = "";
											token_rcvd = "";
											userName = "";

											Thread.sleep(3000);

										} catch (Exception e) {
										}
										pDialog.dismiss();
									}
								}).start();
							}
						})
						.setNegativeButton("No",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								// if this button is clicked, just close
								// the dialog box and do nothing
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
				result = true;
				break;

			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;

	}
	
	/**
	 * Runs only for a logged-in user with a known cart; on a worker thread it fills itemlist,
	 * qtylist, pricelist and shoplist from the cart items, then looks up each shop's address.
	 */
	private void getemail(){
		
		if(!findableID.equals("")) {
		
		if(!cartID.equals("")){

			new Thread(new Runnable() {

				public void run() {
					try {
						String cartitemsAPI="https://api.store.example/v1/cartitems/?cart="+cartID;
						JSONObject foundJsonObject = new GetJSONAfterAuthentication(cartitemsAPI, AddAdress.this).getJSONobjnew();
						String result = foundJsonObject.toString();
						JSONObject mainJson;
						mainJson = new JSONObject(result);
						// A count of zero skips the results array, which leaves the lists empty.
						count = Integer.parseInt(mainJson.get("count").toString());
						System.out.println(b);
						if(count != 0){
							JSONArray objectArray = mainJson.getJSONArray("results");
							int size = objectArray.length();

							// The four lists are appended in the same loop, so index i in each
							// list describes the same cart line.
							for (int i = 0; i < size; i++) {
								JSONObject objectInArray = objectArray.getJSONObject(i);
								item = objectInArray.get("item").toString();
								System.out.println("item is :"+item);
								itemlist.add(objectInArray.get("item").toString());
								qty = objectInArray.get("qty").toString();
								System.out.println("qty is :"+qty);
								qtylist.add(objectInArray.get("qty").toString());
								price = objectInArray.get("price").toString();
								System.out.println("price is :"+price);
								pricelist.add(objectInArray.get("price").toString());
								shop = objectInArray.get("shop").toString();
								System.out.println("shop is :"+shop);
								shoplist.add(objectInArray.get("shop").toString());
							}
						}
						// shop starts as " " and is never set to null here, so the address lookups
						// always run over shoplist, which is empty when the cart had no items.
						if(shop!=null){
							for(final String shop1:shoplist){

								// run() is called directly instead of start(), so these shop
								// requests run one after another on the enclosing worker thread.
								new Thread(new Runnable() {

									public void run() {
										try {
											String shopAPI="https://api.store.example/v1/shop/?id="+shop1;
											JSONObject foundJsonObject = new GetJSONAfterAuthentication(shopAPI, AddAdress.this).getJSONobjnew();
											String result = foundJsonObject.toString();
											JSONObject mainJson;
											mainJson = new JSONObject(result);
											count = Integer.parseInt(mainJson.get("count").toString());
											System.out.println(b);
											if(count != 0){
												JSONArray objectArray = mainJson.getJSONArray("results");
												int size = objectArray.length();

												for (int i = 0; i < size; i++) {
													JSONObject objectInArray = objectArray.getJSONObject(i);
													shop_address = objectInArray.get("address").toString();
													// Every address of every shop is appended in request
													// order; a shop returning several results adds
													// several entries.
													shopaddresslist.add(objectInArray.get("address").toString());
												}
											}
											System. out.println(shop_address);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).run();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		}
		
	}
	
	
/**
 * Binds the state names to the spinner, using the platform's simple layouts for the closed and the
 * dropdown views.
 */
private void statesetup(){
		
		Spinner selectstate=(Spinner)findViewById(R.id.selectstate);
		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, statesArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectstate.setAdapter(adapter);
		selectstate.setOnItemSelectedListener(new mySpinnerListener());
	}

class mySpinnerListener implements AdapterView.OnItemSelectedListener {
	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		
		// The stored value is the displayed state name, which is later sent as the user_state
		// extra.
		user_stte = parent.getItemAtPosition(position).toString();
	}
}

/**
 * Validation runs synchronously on the main thread first, and the pincode lookup starts only if no
 * field error was found.
 */
public void Pincheck(){

			validate();
			if(ok && ok1){

			new Thread(new Runnable() {

			public void run() {
				try {
					// The pincode is URL-encoded because it is user input placed into a query
					// string.
					String pincodesAPI="https://api.store.example/v1/pincodes/?pin="+URLEncoder.encode(user_pcode, "UTF-8");
					JSONObject foundJsonObject = new GetJSONAfterAuthentication(pincodesAPI, AddAdress.this).getJSONobjnew();
					String result = foundJsonObject.toString();
					JSONObject mainJson;
					mainJson = new JSONObject(result);
					int count = Integer.parseInt(mainJson.get("count").toString());
					// Exactly one match means the pin is served; zero or several take the other
					// branch.
					if(count == 1){
						b=true;
						System.out.println("delivery can be provided");
						// Only the presence of the "delivery can be provided" key tells the
						// handler the pin was accepted; the other branch uses a different key.
						Message msgObj = handler.obtainMessage();
						Bundle b = new Bundle();
						b.putString("delivery can be provided",msg);
						msgObj.setData(b);
						handler.sendMessage(msgObj);
					}
					else{
						System.out.println("delivery cannot be provided");
						Message msgObj = handler.obtainMessage();
						Bundle b = new Bundle();
						b.putString(" ",msg);
						msgObj.setData(b);
						handler.sendMessage(msgObj);
					}	    				  
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(AddAdress.this, "Unable to check pincode, please try again", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
			}
	}

/**
 * Runs on the main thread with the pincode result; an accepted pin with b set moves on to the
 * order screen, and otherwise the pincode field shows an error.
 */
public final Handler handler = new Handler(){
	@Override
	public void handleMessage(Message msg ) {
		// getString returns null when the key is absent, which is how a rejected pin is detected.
		String aResponse=msg.getData().getString("delivery can be provided");
		if((null != aResponse)){

					if(b==true){
						handleraddresspost.sendEmptyMessage(0);
					}
		}else{
			editpincode.setError("Delivery cannot be provided to this address");
		}
	}
};

/**
 * Builds the order intent from the current field texts, the chosen state and the cart data
 * gathered in the background, and opens Finalorder.
 */
private Handler handleraddresspost = new Handler(){
	@Override
	public void handleMessage(Message msg) {
		Intent intent = new Intent(AddAdress.this,Finalorder.class);
		intent.putExtra("number", order.toString());
		intent.putExtra("user_name",editTextname.getText().toString());
		intent.putExtra("user_address",editaddress.getText().toString());
		intent.putExtra("user_city",editcityname.getText().toString());
		intent.putExtra("user_state",user_stte);
		intent.putExtra("user_pin",editpincode.getText().toString());
		intent.putExtra("user_mobile",editcontactno.getText().toString());
		// The lists are sent as they are when the button is handled, so they hold only the items
		// and addresses that getemail has added by then.
		intent.putStringArrayListExtra("shop",shoplist);
		intent.putStringArrayListExtra("shop_address",shopaddresslist);
		intent.putExtra("shop_city",shop_city);
		intent.putExtra("shop_state",shop_state);
		intent.putExtra("shop_pin",shop_pin);
		intent.putExtra("weight",weight);
		intent.putExtra("delivery_order",delivery_order);
		intent.putExtra("is_refund",is_refund);
		intent.putExtra("is_cod",is_cod);
		intent.putExtra("email",email);
		intent.putExtra("create_date",create_date);
		intent.putExtra("payment_done",payment_done);
		intent.putExtra("is_closed",is_closed);
		intent.putStringArrayListExtra("item",itemlist);
		intent.putStringArrayListExtra("qty",qtylist);
		intent.putStringArrayListExtra("price",pricelist);
		startActivity(intent);
	}
};
		
/**
 * Resets both flags, reads all fields and marks each failing field with an error, so several
 * problems can be shown at once.
 */
private void validate() {
	
	try {
	
ok = true;
ok1 = true;
user_nme = editTextname.getText().toString();
user_add = editaddress.getText().toString();
user_pcode = editpincode.getText().toString();
user_cty = editcityname.getText().toString();
user_cno = editcontactno.getText().toString();

						if(user_nme.equals("") ){
							editTextname.setError("Name cannot be blank");
							ok=false;
							}

						if (user_add.equals("") ){
							editaddress.setError("Address cannot be blank");
							ok = false;
							}		
						
						if(user_pcode.equals("")){
							editpincode.setError("Pincode cannot be blank");
							ok = false;
						}
						else if(!isValidPincode(user_pcode)){
							editpincode.setError("Pincode cannot be more than six digits");
							ok1 = false;
							}
						
						if(user_cty.equals("")){
							editcityname.setError("City cannot be blank");
							ok = false;
						}
						
						if(user_cno.equals("")){
							editcontactno.setError("Number cannot be blank");
							ok = false;
						}
						else if(!isValidnumber(user_cno)){
							editcontactno.setError("Pincode cannot be more than ten digits");
							ok1 = false;
							}
						else if(!isValidnumber1(user_cno)){
							editcontactno.setError("Pincode can be only in numerical digits");
							ok1 = false;
							}

	} catch (Exception e) {
		e.printStackTrace();
	}

}

	/**
	 * Checks length only: "56001" and "abc" both pass, and "5600011" fails.
	 */
	private boolean isValidPincode(String user_pcode) {
		if (user_pcode != null && user_pcode.length() <= 6) {
			return true;
		}
		return false;
	}
	/**
	 * Accepts any string of up to ten characters, digits or not.
	 */
	private boolean isValidnumber(String user_cno){
		if(user_cno != null && user_cno.length() <=10){
			return true;
		}
		return false;
	}
	/**
	 * Requires one or more ASCII digits and nothing else, so "98-76" and "" both fail.
	 */
	private boolean isValidnumber1(String user_cno){
		if(!user_cno.matches("[0-9]+")){
			return false;
		}
		return true;
	}
	}
