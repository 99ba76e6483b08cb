/*
 * Runs the email sign-in screen: it checks the typed email and password on the device, posts them
 * as JSON on a worker thread, then hands the server reply to two main-thread handlers in turn.
 * handler2 reads the token, user id and name from the reply, stores them in the application's
 * GlobalDataStore and in the "userdetails" preferences, and then signals handler1. handler1
 * dismisses the progress dialog. If a token arrived, it starts a background cart sync that finds
 * or creates the user's server cart and posts every locally stored cart item to it, and it moves
 * to the next screen at once. The "From_Page" intent extra, held in from_page, decides which
 * screen comes next; only "" and "CartDetail" lead anywhere. validate must run before onprexcute
 * because it fills usr_name and usr_pwd, which the worker thread and handler2 read.
 */
package in.findable.india.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveria.android.CyveriaAPI;
import com.flurry.android.FlurryAgent;

import in.findable.india.R;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.CartManager;
import in.findable.india.cart.MyCartHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Signinscreen extends Activity {
	GlobalDataStore globalData;
	TextView signup, forgot;
	EditText editmail, editpswd;
	/**
	 * Filled by validate from the two input fields. The worker thread reads both to build the
	 * request, and handler2 reads usr_name to store it as the email.
	 */
	public String usr_name = "", usr_pwd = "";
	ProgressDialog pDialog;
	JSONObject response;
	/**
	 * Result of the latest validate call; it is true only when the email and the password both
	 * pass.
	 */
	public boolean yes = false;
	String signinAPI = "https://api3.shop.example/v1/users/login/";
	/**
	 * token_rcvd1 stays empty until handler2 parses a login reply. handler1 checks for an empty
	 * value to decide between only closing the dialog and syncing the cart and navigating.
	 */
	String token_rcvd1 = "", name_rcvd = "";
	final Context context = this;
	SharedPreferences userDetails;
	/**
	 * Server cart id. It is set from the create-cart reply or from the last entry in the cart
	 * list, and it is sent with every posted cart item.
	 */
	String cartID = "";
	/**
	 * User id from the login reply; it is used in the cart query and in the local cart updates.
	 */
	public String id;
	String from_page = GlobalDataStore.Again_loginFrompage;
	SharedPreferences cartIdPrefrences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent fromBookNow = getIntent();
		// Replaces the field's initial value. signup, forgot and handler1 all call
		// from_page.equals, so this screen needs the extra to be present.
		from_page = fromBookNow.getStringExtra("From_Page");
		setContentView(R.layout.activity_sign_in);

		/**
		 * Initialising global data variable.
		 */
		globalData = (GlobalDataStore) getApplication();
		signup = (TextView) findViewById(R.id.reg);
		forgot = (TextView) findViewById(R.id.forgot);
		editmail = (EditText) findViewById(R.id.etUserName);
		editpswd = (EditText) findViewById(R.id.etPass);
	}

	/**
	 * Opens sign-up only when from_page is "" or "CartDetail", and passes from_page on so the next
	 * screen knows the route; any other value leaves this screen as it is.
	 */
	public void signup(View v) {

		if (from_page.equals("")) {
			FlurryAgent
					.logEvent("Sign Up TextView Clicked on Sign in Screen through normal route");
			Intent i = new Intent(Signinscreen.this, SignUpScreen.class);
			i.putExtra("From_Page", from_page);
			startActivity(i);
			finish();
		}
		if (from_page.equals("CartDetail")) {
			FlurryAgent
					.logEvent("Sign Up TextView Clicked on Sign in Screen through Cart Detail");
			Intent i = new Intent(Signinscreen.this, SignUpScreen.class);
			i.putExtra("From_Page", from_page);
			startActivity(i);
			finish();
		}
	}

	/**
	 * Same routing rule as signup, but the target is Signinupscreen.
	 */
	public void forgot(View v) {
		if (from_page.equals("")) {
			FlurryAgent
					.logEvent("Forgot Password TextView Clicked on Sign in Screen through normal route");
			Intent i = new Intent(Signinscreen.this, Signinupscreen.class);
			i.putExtra("From_Page", from_page);
			startActivity(i);
			finish();
		}
		if (from_page.equals("CartDetail")) {
			FlurryAgent
					.logEvent("Forgot Password TextView Clicked on Sign in Screen through Cart Detail");
			Intent i = new Intent(Signinscreen.this, Signinupscreen.class);
			i.putExtra("From_Page", from_page);
			startActivity(i);
			finish();
		}
	}

	public void signin(View v) {
		FlurryAgent
				.logEvent(" Sign In Button(via email) clicked on Sign in screen");

		// Must come first, because it both reads the fields into usr_name and usr_pwd and sets
		// yes.
		validate();

		if (yes == true) {

			onprexcute();

		}
	}

	public void alert(String msg) {
		// Builds a one-button dialog whose OK listener is empty, so tapping OK only closes the
		// dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		// Setting Dialog Title
		alertDialog.setTitle("Marketly");

		// Setting Dialog Message
		alertDialog.setMessage(msg);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	/** Post data to Server **/
	private void onprexcute() {
		// The dialog is shown before postdata starts the thread, so the result path through
		// handler2 and handler1 always has a dialog to dismiss.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		// The dialog can be dismissed by the user. Otherwise handler1 dismisses it when the login
		// finishes.
		pDialog.setCancelable(true);
		pDialog.show();
		postdata();
	}

	private void postdata() {
		// The network call runs on a new thread, and its result reaches the main thread through
		// handler2 as message 1. If building the JSON fails, nothing is sent and no handler fires,
		// so the dialog stays until the user cancels it.
		if (usr_name != "" && usr_pwd != "") {

			new Thread(new Runnable() {
				public void run() {
					JSONObject jsonPostObject = new JSONObject();
					try {

						jsonPostObject.put("email", usr_name);
						jsonPostObject.put("password", usr_pwd);

					} catch (JSONException e) {
						e.printStackTrace();
						jsonPostObject = null;
					}
					if (jsonPostObject != null) {

						System.out.print("Got the values to be posted");
						// Execute a POST call
						SupManager supManager = new SupManager();
						// Writes the shared response field before sending the message, so handler2
						// sees the reply, or null, when it runs.
						response = supManager.Insertdata(Signinscreen.this,
								signinAPI, jsonPostObject);
						System.out.println("Response from Post Order===="
								+ response);
						handler2.sendEmptyMessage(1);
					}
				}
			}).start();
		}
	}

	private void validate() {
		yes = false;
		usr_name = editmail.getText().toString();

		if (!isValidEmail(usr_name)) {
			editmail.setError("Invalid Email");
		} else {
			yes = true;
		}

		usr_pwd = editpswd.getText().toString();

		if (!isValidPassword(usr_pwd)) {
			editpswd.setError("Invalid Password");
			yes = false;
		}

	}

	// validating email id
	private boolean isValidEmail(String usr_name) {
		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
				+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(usr_name);
		return matcher.matches();
	}

	// validating password length
	private boolean isValidPassword(String pass) {
		// A null password fails, and the length must be above 4, so at least five characters are
		// needed.
		if (pass != null && pass.length() > 4) {
			return true;
		}
		return false;
	}

	/**
	 * Created during activity construction, so it runs on the main thread's looper and may touch
	 * views and start activities.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			// The progress dialog is dismissed in every outcome, success or failure.
			pDialog.dismiss();
			if (token_rcvd1 != "") {

				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// Asks for the carts of the signed-in user through the authenticated
							// helper.
							String cartAPI = "https://api3.shop.example/v1/cart/?user="+ id;
							GetJSONAfterAuthentication jsonObj = new GetJSONAfterAuthentication(cartAPI, Signinscreen.this);
							JSONObject cartObj = jsonObj.getJSONobjnew();
							String responseString = cartObj.toString();
							System.out.println("MY CART RESULT---"+ responseString);
							
							try {
								JSONObject json2 = new JSONObject(responseString);

								try {
									// The "count" field picks the path: 0 creates a new cart, and
									// a value above 0 reuses an existing cart from "results".
									int count = Integer.parseInt(json2.get("count").toString());
									System.out.println("count " + count + "<<<<<<<count>>>>>>>>>>>>>");

									if (count == 0) {

										JSONObject jsonPostObject = new JSONObject();
										// A new cart is created as not active and not checked out,
										// and it is tied to the user id.
										jsonPostObject.put("user", id);
										jsonPostObject.put("is_active",false);
										jsonPostObject.put("is_checked_out",false);
										if (jsonPostObject != null) {
											CartManager cartManager = new CartManager();
											JSONObject availableCarts = cartManager.CreateCart(Signinscreen.this, ApiListStorage.cartAPI,jsonPostObject);
											System.out.println("cartManager -----" + availableCarts);
											cartID = availableCarts.get("id").toString();
											System.out.println("cartIDDddddd -----" + cartID);
											// Saves the new cart id together with the user id in
											// the "cartIdPrefrences" preferences.
											cartIdPrefrences = getSharedPreferences("cartIdPrefrences", Context.MODE_PRIVATE);
											SharedPreferences.Editor editor = cartIdPrefrences.edit();
											editor.putString("cartid", cartID);
											editor.putString("findable",id);
											editor.commit();
											MyCartHelper cartDB = new MyCartHelper(context);

											// Calls updateUid once for each local item, each time
											// with the same cart id and user id.
											for (int i = 0; i <cartDB.getAllItems().size(); i++) {
												System.out.println("--data--"+ cartDB.getAllItems().get(i).getCartID());
												cartDB.updateUid(cartID,id);
											}

											// Posts each local item to the cart-items endpoint as
											// active, with cart, item, qty, price and shop. When a
											// reply arrives, its "item" value is passed to
											// cartDB.updateItem.
											for (int i = 0; i < cartDB.getAllItems().size(); i++) {
												System.out.println("---MY-DATA"+ String.valueOf(cartDB.getAllItems().get(i)));

												JSONObject jsonPostObject2 = new JSONObject();
												try {

													jsonPostObject2.put("is_active", true);
													jsonPostObject2.put("cart",cartID);
													System.out.print(" CartIID--- " + cartID);
													jsonPostObject2.put("item",cartDB.getAllItems().get(i).getItemId());
													System.out.print(" itemID--- "+ cartDB.getAllItems().get(i).getItemId());
													jsonPostObject2.put("qty",cartDB.getAllItems().get(i).getQty());
													jsonPostObject2.put("price",cartDB.getAllItems().get(i).getPrice());
													System.out.print(" price--- "+ cartDB.getAllItems().get(i).getPrice());
													jsonPostObject2.put("shop",cartDB.getAllItems().get(i).getShopId());
													System.out.print(" shopID--- "+ cartDB.getAllItems().get(i).getShopId());

													System.out.println("Data gona");

												} catch (JSONException e) {
													e.printStackTrace();
													jsonPostObject2 = null;
												}
												if (jsonPostObject2 != null) {

													// Execute a POST call
													GetJSONAfterAuthentication cartItemsJSON = new GetJSONAfterAuthentication(ApiListStorage.cartItemsAPI,Signinscreen.this);
													JSONObject ItemsResponse = cartItemsJSON.getJSONResultAfterPostnew(jsonPostObject2);
													if (ItemsResponse != null) {
														System.out.println(ItemsResponse+ "Resposeobbbbbbbb---CONGGOOOOOO");

														try {
															String item = ItemsResponse.getString("item");
															cartDB.updateItem(item);
														} catch (JSONException e) {
															e.printStackTrace();
														}
														System.out.println("--------haha-----------");
														cartDB.getAllItems();
														System.out.println("---------jaja----------");

													}
												}
											}
										}

									} else {
										if (count > 0) {

											try {
												// Getting Array named "results" From MAIN Json Object

												JSONArray contacts = json2.getJSONArray("results");

												// When there are several carts, cartID ends up
												// holding the last entry's id; for example, ids 7
												// then 9 leave 9.
												for (int i = 0; i < contacts.length(); i++) {
													JSONObject c = contacts.getJSONObject(i);

													// Storing each json item in
													// variable
													cartID = c.get("id").toString();
													System.out.println("MY CART ID" + cartID);
													System.out.println("cartttt IDDD" + cartID);
												}

											} catch (JSONException e) {

												e.printStackTrace();
											}
											// cartID must parse as an integer. A value that does
											// not parse throws, and the outer catch at the end of
											// this thread handles it, so no items are posted.
											if (Integer.parseInt(cartID) > 0) {

												try
												{
												MyCartHelper cartDB;
												cartDB = new MyCartHelper(context);
													for (int i = 0; i < cartDB.getAllItems().size(); i++) {
														System.out.println("--data--"+ cartDB.getAllItems().get(i).getCartID());
														cartDB.updateUid(cartID, id);
													}

													for (int i = 0; i < cartDB.getAllItems().size(); i++) {
														System.out.println("---MY-DATA"+ String.valueOf(cartDB.getAllItems().get(i)));

														JSONObject jsonPostObject2 = new JSONObject();
														try {

															jsonPostObject2.put("is_active", true);
															jsonPostObject2.put("cart",cartID);
															System.out.print(" CartIID--- " + cartID);
															jsonPostObject2.put("item",cartDB.getAllItems().get(i).getItemId());
															System.out.print(" itemID--- "+ cartDB.getAllItems().get(i).getItemId());
															jsonPostObject2.put("qty",cartDB.getAllItems().get(i).getQty());
															jsonPostObject2.put("price",cartDB.getAllItems().get(i).getPrice());
															System.out.print(" price--- "+ cartDB.getAllItems().get(i).getPrice());
															jsonPostObject2.put("shop",cartDB.getAllItems().get(i).getShopId());
															System.out.print(" shopID--- "+ cartDB.getAllItems().get(i).getShopId());

															System.out.println("Data gona");

														} catch (JSONException e) {
															e.printStackTrace();
															jsonPostObject2 = null;
														}
														if (jsonPostObject2 != null) {

															// Execute a POST call
															GetJSONAfterAuthentication cartItemsJSON = new GetJSONAfterAuthentication(
																	ApiListStorage.cartItemsAPI,Signinscreen.this);
															JSONObject ItemsResponse = cartItemsJSON
																	.getJSONResultAfterPostnew(jsonPostObject2);
															if (ItemsResponse != null) {
																System.out.println(ItemsResponse+ "Resposeobbbbbbbb---CONGGOOOOOO");

																try {
																	String item = ItemsResponse.getString("item");
																	cartDB.updateItem(item);
																} catch (JSONException e) {
																	e.printStackTrace();
																}
																System.out.println("-------check updated-----------");
																for (int i1 = 0; i1 < cartDB.getAllItems().size(); i1++) {

																	System.out.println("----"+ String.valueOf(cartDB.getAllItems().get(i1)));

																}
																System.out.println("---------updated----------");

															}
														}

													}
												} catch (Exception e) {
													// failures while syncing cart items are ignored
												}
											}
										}
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
				// Navigation does not wait for the cart thread. That thread keeps running after
				// finish() and still uses this activity as its context.
				System.out.println("---------jaja-------");

				// from_page "" goes to the tabbed landing page and "CartDetail" goes to the
				// address screen; any other value stays on this screen.
				if (from_page.equals("")) {
					Intent i = new Intent(Signinscreen.this,LatestLandingPageWithTabs.class);

					startActivity(i);
					finish();
				}
				if (from_page.equals("CartDetail")) {
					Intent i = new Intent(Signinscreen.this, FindableAddress.class);

					startActivity(i);
					finish();
				}

			}

		}
	};
	/**
	 * Runs on the main thread after the login POST. A non-null reply is treated as success, and
	 * the call to handler1 is always followed by an alert when the reply is null.
	 */
	Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (response != null) {
					// The reply must contain "token", "user" and "name". If a key is missing, a
					// JSONException jumps to the catch below before handler1 is signalled, so the
					// dialog is not dismissed.
					token_rcvd1 = response.get("token").toString();
					id = response.get("user").toString();
					name_rcvd = response.get("name").toString();
					// The stored form is "JWT " plus the raw token; for example, "abc" becomes
					// "JWT abc".
					token_rcvd1 = "JWT" + " " + token_rcvd1;
					System.out.println("token for user is :" + token_rcvd1);
					globalData.token_rcvd = token_rcvd1;
					if (id != null) {
						globalData.findableID = id;
						userDetails = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = userDetails.edit();
						// Clearing first removes any earlier user's entries before the four new
						// keys are written.
						editor.clear();
						editor.putString("userId", id);
						editor.putString("username", name_rcvd);
						editor.putString("token", token_rcvd1);
						editor.putString("email", usr_name);
						editor.commit();
						// Passes the email and name to the external user-details builder; every
						// other field gets a fixed literal string.
						CyveriaAPI.UserDetails
								.setInstance(getApplicationContext())
								.setUserEmail(usr_name).setUserName(name_rcvd)
								.setUseridInStore("storeId")
								.setProfileImage("userProfileUrl")
								.setCountry("Country").setState("State")
								.setCity("City").isExistingUser(false).Update();
					}

					System.out.println("done");
					handler1.sendEmptyMessage(1);
				} else {
					// Clearing the token makes handler1 only dismiss the progress dialog and skip the
					// cart sync and navigation.
					token_rcvd1 = "";
					handler1.sendEmptyMessage(1);
					// The dismiss message is queued before this alert, so the dialog closes and
					// the alert stays on screen.
					alert("Enter valid Email and Password");
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}

		}

	};

}
