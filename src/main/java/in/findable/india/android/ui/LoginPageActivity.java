/*
 * Runs the sign-in screen, which offers email and password login against a REST endpoint, Facebook
 * login and Google Plus login. The From_Page value read in onCreate selects one of two set-ups,
 * and later decides whether a successful login leads to the landing tabs or to the address screen.
 * An email login goes through validate, then onprexcute, then postdata on a worker thread, then
 * handler2 and handler1 on the main thread. handler1 also starts a thread that merges the local
 * cart database into the server cart. Facebook and Google logins instead post the profile through
 * UserProfileAsyncTask or GUserProfile, and write the same "userdetails" preferences.
 */
package in.findable.india.android.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyveria.android.CyveriaAPI;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import in.findable.india.R;
import in.findable.india.android.data.GUserProfile;
import in.findable.india.android.downloader.UserProfileAsyncTask;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.CartManager;
import in.findable.india.cart.MyCartHelper;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * This is the Login Page Activity class
 */
public class LoginPageActivity extends AppCompatActivity implements View.OnClickListener,
LoginButton.UserInfoChangedCallback,GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener
{
	/* Google Api Client, We define this here as it can be used anywhere in this class */
	public GoogleApiClient mGoogleApiClient;
	private static final String CATEGORY_LABEL = "Login Screen";
	/* Request code used to invoke sign in user interactions. */
	private static final int RC_SIGN_IN = 0;
	/* Activity Identifier through Tag */
	public static final String TAG = "LoginPageActivity";
	/* Layout Elements */
	private LinearLayout signinFrame, profileFrame;
	/**
	 * skipButton is used on the normal route and continueguest on the cart route; onClick tells
	 * them apart by comparing object identity.
	 */
	private Button skipButton, signinButton,continueguest;
	private ImageView image;
	private TextView emailLabel, username;
	/* Login through Facebook requires a user registered button, here it is facebookLoginButton */
	private LoginButton facebookLoginButton;
	/* User permissions to be requested during the user log in using facebook */
	private static final List<String> PERMISSIONS = Arrays.asList("email","user_birthday");
	/* Permissions needed to post on the user's timeline */
	private static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");
	/* Handles lifecycle of the facebook session */
	private UiLifecycleHelper helper;
	/* True while a Google Plus sign-in resolution intent is in progress */
	private boolean mIntentInProgress;
	/* Store the connection result from onConnectionFailed callbacks so that we can
	 * resolve them when the user clicks sign-in.
	 */
	private ConnectionResult mConnectionResult;
	/* Set when the user clicks the Google Plus sign-in button, so that connection
	 * failures get resolved.
	 */
	private boolean signedInUser;
	/* Naming the profile when a user signs in through Google Plus Account */
	Person currentPerson;
	/**
	 * Display name of the Google Plus user, filled in by getProfileInformation.
	 */
	String personName;

	/**
	 * The application object cast to GlobalDataStore; the Facebook and Google paths write
	 * findableID through it.
	 */
	GlobalDataStore globalData ;
	private Button login;

	/**
	 * Either "CartDetail" or "", set in onCreate; registerWithFindable, forgot and handler1 branch
	 * on it to choose the next screen and whether to finish.
	 */
	public String from_page = "";

	/**
	 * Shown in onResume while a Facebook session is open, then handed to the profile tasks, which
	 * are expected to close it; it may still be null when GToken passes it on.
	 */
	private MaterialDialog progressDialog;
	/**
	 * Kept so that onDestroy can cancel a Facebook profile upload that is still running.
	 */
	private UserProfileAsyncTask userProfileTask;
	/**
	 * Filled by validate from the input fields; postdata sends them and handler2 stores usr_name
	 * as the email.
	 */
	public String usr_name = "";
	public String usr_pwd = "";
	/**
	 * The progress dialog of the email login, created in onprexcute and dismissed by handler1.
	 */
	MaterialDialog pDialog;
	EditText editmail,editpswd;

	/**
	 * Login endpoint that postdata posts the email and password object to.
	 */
	String signinAPI = "https://api3.shop.example/v1/users/login/";
	/**
	 * Server cart id, either taken from the cart list or created by the sync thread in handler1.
	 */
	String cartID = "";
	SharedPreferences cartIdPrefrences;
	/**
	 * Token from the login response with the "JWT " prefix; the failure paths reset it to the
	 * empty literal so that handler1 skips cart sync and navigation.
	 */
	String token_rcvd1 = "";
	String name_rcvd = "";
	String phone_number = "";
	TextView signup;
	TextView forgot;
	SharedPreferences userDetails;
	/**
	 * Result of the last validate call; signinemail posts only while it is true.
	 */
	public boolean yes = false;
	/**
	 * Written by the postdata worker thread and read by handler2 on the main thread; the message
	 * sent after the write is what orders the two.
	 */
	JSONObject response;
	/**
	 * Chooses the screen set-up from From_Page. Only "CartDetail" and "" build the Google client,
	 * the Facebook lifecycle helper and the view references; onStart, onResume and the other
	 * lifecycle methods use mGoogleApiClient and helper directly.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login_screen);
		Intent i = getIntent();
		// A missing extra falls back to the static GlobalDataStore.Again_loginFrompage, so a
		// relaunch without an intent extra keeps the route that was last stored there.
		if(i.getStringExtra("From_Page")==null)
		{
			from_page = GlobalDataStore.Again_loginFrompage ;
			System.out.println("in if part"+from_page);
		}
		else
		{
			from_page = i.getStringExtra("From_Page");
			System.out.println("in else part"+from_page);
		}

		// Cart route: skip is hidden and continue-as-guest is shown, so the user can go on to the
		// address screen without logging in.
		if (from_page.equals("CartDetail"))
		{
			signinButton = (Button) findViewById(R.id.signin);// this is google+
			signinButton.setOnClickListener(this);
			mGoogleApiClient = new GoogleApiClient.Builder(this)
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this).addApi(Plus.API, Plus.PlusOptions.builder().build())
			.addScope(Plus.SCOPE_PLUS_LOGIN).build();// google plus log in button ends here
			// callback is a field initializer, so it already holds a value when the helper is
			// built here.
			globalData = (GlobalDataStore)getApplication();

			// Create the Helper
			helper = new UiLifecycleHelper(this,callback);
			// Call the 'onCreate' method of the helper
			helper.onCreate(savedInstanceState);
			//facebook button
			globalData = (GlobalDataStore)getApplication();
			facebookLoginButton =(LoginButton) findViewById(R.id.fb_login);
			skipButton =(Button) findViewById(R.id.skip_for_now);
			// INVISIBLE keeps the skip button's space in the layout while hiding it.
			skipButton.setVisibility(View.INVISIBLE);
			continueguest = (Button) findViewById(R.id.continue_as_guest);
			continueguest.setVisibility(View.VISIBLE);					
			continueguest.setOnClickListener(this);
			facebookLoginButton.setTypeface(GlobalDataStore.quattcentroBold);
			facebookLoginButton.setReadPermissions(Arrays.asList("user_birthday", "email"));
			facebookLoginButton.setUserInfoChangedCallback(this);
			//Facebook button ends here
			
			forgot=(TextView)findViewById(R.id.forgot);
			editmail=(EditText)findViewById(R.id.etUserName);
			editpswd=(EditText)findViewById(R.id.etPass);
		}


		// Normal route: skip leads to the landing tabs, and continue-as-guest is hidden.
		if (from_page.equals(""))
		{
			signinButton = (Button) findViewById(R.id.signin);
			signinButton.setOnClickListener(this);
			mGoogleApiClient = new GoogleApiClient.Builder(this)
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this).addApi(Plus.API, Plus.PlusOptions.builder().build())
			.addScope(Plus.SCOPE_PLUS_LOGIN).build();// google plus log in button ends here
			
			// Create the Helper
			globalData = (GlobalDataStore)getApplication();
			helper = new UiLifecycleHelper(this,callback);
			// Call the 'onCreate' method of the helper
			helper.onCreate(savedInstanceState);
			//facebook button
			globalData = (GlobalDataStore)getApplication();
			facebookLoginButton =(LoginButton) findViewById(R.id.fb_login);
			skipButton =(Button) findViewById(R.id.skip_for_now);
			facebookLoginButton.setTypeface(GlobalDataStore.quattcentroBold);
			skipButton.setOnClickListener(this);
			
			{
				continueguest = (Button) findViewById(R.id.continue_as_guest);
				continueguest.setVisibility(View.INVISIBLE);
			}
			
			facebookLoginButton.setReadPermissions(Arrays.asList("user_birthday", "email"));
			facebookLoginButton.setUserInfoChangedCallback(this);
			//Facebook button ends here
			
			forgot=(TextView)findViewById(R.id.forgot);
			editmail=(EditText)findViewById(R.id.etUserName);
			editpswd=(EditText)findViewById(R.id.etPass);
		}

	}// end of onCreate method


	/**
	 * Both routes open SignUpScreen with the same From_Page, but only the cart route finishes this
	 * screen, so on the normal route Back returns here.
	 */
	public void registerWithFindable(View view)
	{
		if (from_page.equals(""))
		{
			FlurryAgent.logEvent("Sign Up TextView Clicked on Sign in Screen through normal route");
			Intent intent = new Intent(this, SignUpScreen.class);
			intent.putExtra("From_Page", from_page);
			startActivity(intent);	
		}

		if(from_page.equals("CartDetail"))
		{
			FlurryAgent.logEvent("Sign Up TextView Clicked on Sign in Screen through Cart Detail");
			Intent intent = new Intent(this, SignUpScreen.class);
			intent.putExtra("From_Page", from_page);
			startActivity(intent);
			finish();
		}
	}


	/**
	 * Click handler for the email sign-in button; validate runs first and marks any bad field, and
	 * the network call starts only when both fields pass.
	 */
	public void signinemail(View view)

	{
		FlurryAgent.logEvent(" Sign In Button(via email) clicked on Sign in screen");
		validate();
		if(yes)
		{
			onprexcute();	
		}


	}

	/**
	 * The dialog cannot be cancelled by the user. handler1 dismisses it, and handler2 sends to
	 * handler1 when the response is null, when all fields are read and when a field is missing.
	 */
	private void onprexcute() {

		// context is the final field set to this, so the dialog is tied to this activity.
		pDialog = new MaterialDialog.Builder(context)
		.cancelable(false)
		.content("Loading...")
		.progress(true, 0)
		.widgetColorRes(R.color.orange).show();
		postdata();

	}

	/**
	 * Builds the JSON object with email and password and posts it off the main thread, because the
	 * network call blocks; handler2 then takes the result back to the main thread.
	 */
	private void postdata() {

		if(usr_name!="" && usr_pwd!="")
		{
			Thread thread = new Thread(new Runnable() 
			{
				@Override
				public void run() 
				{
					JSONObject loginPostObject = new JSONObject();		
					try 
					{
						loginPostObject.put("email", usr_name);
						loginPostObject.put("password", usr_pwd);
					}
					catch(JSONException e1) 
					{
						e1.printStackTrace();
						// When the object cannot be built, no request is made and handler2 is not
						// messaged.
						loginPostObject = null;
					}
					if(loginPostObject != null)
					{
						//insert data                    									
						System.out.print("Got the values to be posted");
						SupManager sup = new SupManager();
						// The parsed reply goes into the response field rather than a local
						// variable, because handler2 reads it there.
						response = sup.Insertdata(LoginPageActivity.this, signinAPI, loginPostObject);
						System.out.println("Response from Post Order===="+(response != null));
						// The message sent after the assignment makes handler2 see the response
						// that was just written.
						handler2.sendEmptyMessage(1);		

					}
				}
			});
			thread.start();
		}


	}




	/**
	 * Shows a one-button dialog with the given text; the OK callback is empty, so any exception
	 * while building the dialog is only printed.
	 */
	public void alert(String msg)
	{
		try 

		{        	               
			new MaterialDialog.Builder(this)
			.title("ShopApp")
			.content(msg)
			.positiveText("OK")
			.positiveColorRes(R.color.orange)
			.callback(new MaterialDialog.ButtonCallback()
			{
				@Override        
				public void onPositive(MaterialDialog dialog) 
				{           
				}
			}).show();
		}
		catch (Exception e) 
		{

			e.printStackTrace();
		}
	}

	/* Reads the email and password fields and sets 'yes' when both are valid */
	private void validate()
	{
		// Both fields are checked even when the email fails, so both error markers can appear
		// together.
		yes = true;
		usr_name = editmail.getText().toString();
		if(!isValidEmail(usr_name))
		{
			editmail.setError("Invalid Email");
			yes = false;
		}
		usr_pwd = editpswd.getText().toString();
		if(!isValidPassword(usr_pwd))
		{
			editpswd.setError("Invalid Password");
			yes = false;
		}
	}

	private boolean isValidEmail(String usr_name)
	{
		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(usr_name);
		return matcher.matches();
	}

	/**
	 * Needs at least five characters: "abcde" passes and "abcd" fails.
	 */
	private boolean isValidPassword(String usr_pwd)
	{
		return usr_pwd != null && usr_pwd.length() > 4;
	}

	/**
	 * Both routes open Signinupscreen with the current From_Page and finish this screen.
	 */
	public void forgot(View view)
	{
		if (from_page.equals(""))
		{
			FlurryAgent.logEvent("Forgot Password TextView Clicked on Sign in Screen through normal route");
			Intent intent = new Intent(this, Signinupscreen.class);
			intent.putExtra("From_Page", from_page);
			startActivity(intent);
			finish();
		}

		if(from_page.equals("CartDetail"))
		{
			FlurryAgent.logEvent("Forgot Password TextView Clicked on Sign in Screen through Cart Detail");
			Intent intent = new Intent(this, Signinupscreen.class);
			intent.putExtra("From_Page", from_page);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Created on the main thread during construction, so handleMessage runs there and may touch
	 * views and dialogs. It reads token, user, name and mobile; a missing key throws
	 * JSONException, which is caught below and sends handler1 with an empty token.
	 */
	Handler handler2 = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// A null response means the post returned nothing usable; the else branch shows an
			// alert and lets handler1 close the dialog.
			if(response != null)
			{
				try
				{
					// get throws JSONException when a key is missing, so a reply without token,
					// user, name or mobile ends in the catch below.
					token_rcvd1 = response.get("token").toString();
					id = response.get("user").toString();
					name_rcvd = response.get("name").toString();
					// The token is stored with the scheme prefix, so "abc" becomes "JWT abc" in
					// the globals and the preferences alike.
					token_rcvd1 = "JWT "+token_rcvd1;
					phone_number = response.get("mobile").toString();
					// org.json returns JSONObject.NULL for a JSON null, and its toString is
					// "null", so an absent mobile number is saved as an empty string.
					if(phone_number.equals("null") || phone_number == "null")
						phone_number = "";
					System.out.println("token for user received");
					GlobalDataStore.token_rcvd=token_rcvd1;
					// id comes from toString and is not null here, so the preferences are always
					// written on this path.
					if(id!=null)
					{
						GlobalDataStore.findableID=id;
						userDetails = context.getSharedPreferences("userdetails",MODE_PRIVATE);
						SharedPreferences.Editor e = userDetails.edit();
						// clear removes every earlier value, including those left by a Facebook or
						// Google login, before the five email-login keys are written.
						e.clear();
						e.putString("userId", id);
						e.putString("username", name_rcvd);
						e.putString("token", token_rcvd1);
						e.putString("email",usr_name);
						e.putString("number", phone_number);
						e.commit();
	                    try
	                    {
	                      // The user-details builder is sent the real email and name together with
	                      // fixed placeholder strings, and any exception it throws is only
	                      // printed.
	                      CyveriaAPI.UserDetails.setInstance(getApplicationContext())
	                        .setUserEmail(usr_name)
	                        .setUserName(name_rcvd)
	                        .setUseridInStore("storeId")
	                        .setProfileImage("userProfileUrl")
	                        .setCountry("Country")
	                        .setState("State")
	                        .setCity("City")
	                        .isExistingUser(false)  // Use False for New User and True for Existing User
	                      .Update();
	                    }
	                    catch (Exception e5)
	                    {
	                       e5.printStackTrace();
	                    }
					}

					System.out.println("done");
					// handler1 runs after this message and uses token_rcvd1 and id to sync the
					// cart and leave the screen.
					handler1.sendEmptyMessage(1);


				}
				catch (JSONException e)
				{
					e.printStackTrace();
					token_rcvd1="";
					handler1.sendEmptyMessage(1);
				}
			}
			else
			{
				// With an empty token, handler1 only dismisses the dialog; the alert is shown at
				// once, before the queued handler1 message runs.
				token_rcvd1="";
				handler1.sendEmptyMessage(1);
				alert("Enter valid Email and Password");
			}
		}
	};
	/**
	 * Always dismisses the email-login dialog. With a token, it starts the cart-sync thread and
	 * then moves to the next screen right away without waiting for the thread, which keeps working
	 * after finish.
	 */
	Handler handler1 = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			pDialog.dismiss();
			if(token_rcvd1 != "")
			{
				Thread t1 = new Thread((new Runnable()
				{

					public void run()
					{
						try
						{

							// Asks the server for the carts of the user id that handler2 stored.
							String mycart_api = "https://api3.shop.example/v1/cart/?user="+id;

							GetJSONAfterAuthentication get_cart_data=new GetJSONAfterAuthentication(mycart_api, LoginPageActivity.this);
							JSONObject json = get_cart_data.getJSONobjnew();
							String mycartDATA = json.toString();
							System.out.println("MY CART RESULT---"+mycartDATA);
							try 
							{

								JSONObject mycart1 = new JSONObject(mycartDATA);
								// count decides the path: 0 creates a new server cart, more than 0
								// reuses one from results. A reply without count throws, and the
								// catch skips the whole sync.
								String countcart =  mycart1.get("count").toString();

								int cartCount = Integer.parseInt(countcart);
								System.out.println("count "+cartCount+"<<<<<<<count>>>>>>>>>>>>>");

								// A new cart is created inactive and not checked out for this
								// user, and its id becomes cartID.
								if(cartCount == 0)
								{
									JSONObject cartPostObject = new JSONObject();		
									try 
									{
										cartPostObject.put("user", id);
										cartPostObject.put("is_active",false);
										cartPostObject.put("is_checked_out",false);
									}
									catch(JSONException e1) 
									{
										e1.printStackTrace();
										cartPostObject = null;
									}
									if(cartPostObject != null)
									{

										CartManager cm = new CartManager();
										// A null return makes the get("id") below throw; the outer
										// catch then ends the sync.
										JSONObject cartobject = cm.CreateCart(LoginPageActivity.this, ApiListStorage.cartAPI,cartPostObject);

										System.out.println("cartManager -----"+cartobject);

										cartID = cartobject.get("id").toString();
										System.out.println("cartIDDddddd -----"+cartID);

										// The new cart id and the user id are saved so that other
										// screens can find the server cart.
										cartIdPrefrences = getSharedPreferences("cartIdPrefrences", MODE_PRIVATE);
										SharedPreferences.Editor cartIdPositionEditor = cartIdPrefrences.edit();
										cartIdPositionEditor.putString("cartid", cartID);
										cartIdPositionEditor.putString("findable", id);
										cartIdPositionEditor.commit();

										MyCartHelper cartDB= new MyCartHelper(context);



										// updateUid gets the same arguments on every pass, so the
										// loop attaches local items to cartID and the user id no
										// matter how many times it runs.
										for(int i=0; i<cartDB.getAllItems().size(); i++)
										{
											System.out.println("--data--"+(cartDB.getAllItems().get(i)).getCartID());
											cartDB.updateUid(cartID,id);
												
										}
										// Each local item is posted to the cart-items endpoint as
										// active with its cart, item, quantity, price and shop;
										// getAllItems is read again on every access.
										for(int i=0; i<cartDB.getAllItems().size(); i++)
										{
											System.out.println("---MY-DATA"+(cartDB.getAllItems().get(i)));
											JSONObject jo_postnew = new JSONObject();
											try 
											{
												jo_postnew.put("is_active", true);
												jo_postnew.put("cart", cartID);
												System.out.print(" CartIID--- "+cartID);
												jo_postnew.put("item", cartDB.getAllItems().get(i).getItemId());
												System.out.print(" itemID--- "+cartDB.getAllItems().get(i).getItemId());
												jo_postnew.put("qty", cartDB.getAllItems().get(i).getQty());
												jo_postnew.put("price", cartDB.getAllItems().get(i).getPrice());					
												System.out.print(" price--- "+cartDB.getAllItems().get(i).getPrice());
												jo_postnew.put("shop", cartDB.getAllItems().get(i).getShopId());
												System.out.print(" shopID--- "+cartDB.getAllItems().get(i).getShopId());
												System.out.println("Data gona");


											}
											catch(JSONException e1) 
											{
												e1.printStackTrace();
												jo_postnew = null;
											}

											if (jo_postnew != null) 
											{

												GetJSONAfterAuthentication gjaaplogin = new GetJSONAfterAuthentication(ApiListStorage.cartItemsAPI,LoginPageActivity.this);
												// A null reply skips the local update for that item;
												// the next item is still posted.
												JSONObject jop2 = gjaaplogin.getJSONResultAfterPostnew(jo_postnew);
												if(jop2 != null)
												{
													System.out.println(jop2+"Resposeobbbbbbbb---CONGGOOOOOO");

													try {

														// The item id from the server reply is passed to
														// updateItem; a reply without "item" is printed and
														// skipped.
														String itemNewPost = jop2.getString("item");									
														cartDB.updateItem(itemNewPost);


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
								}
								// countcart is parsed again; after a new cart has been created
								// above, count is still 0, so this branch does not also run.
								int count = Integer.parseInt(countcart);
								
								if(count>0)
								{
									try {
										JSONArray mycart_array = mycart1.getJSONArray("results");
										// When results holds several carts, cartID ends as the id
										// of the last one: ids 12 and 15 leave cartID as "15".
										for(int j = 0; j<mycart_array.length(); j++)
										{
											JSONObject val = mycart_array.getJSONObject(j);
											cartID = val.get("id").toString();
											System.out.println("MY CART ID"+cartID);
											System.out.println("cartttt IDDD"+cartID);


										}

									} catch (JSONException e) {
										e.printStackTrace();
									}



									
									try
									{
										// A cartID that is not a number throws
										// NumberFormatException, which the catch below prints, and
										// the sync is skipped.
										if(Integer.parseInt(cartID) >0)
										{
											try
											{
													// Same merge as the new-cart path, but into the
													// existing cart; exceptions inside are dropped
													// without a trace.
													MyCartHelper cartDB= new MyCartHelper(context);
													{
													for(int k=0; k<cartDB.getAllItems().size(); k++)
													{
														System.out.println("--data--"+(cartDB.getAllItems().get(k)).getCartID());
														cartDB.updateUid(cartID,id);
															
													}
													for(int m=0; m<cartDB.getAllItems().size(); m++)
													{
														System.out.println("---MY-DATA"+(cartDB.getAllItems().get(m)));
														JSONObject jo_postnewExist = new JSONObject();
														try 
														{
															jo_postnewExist.put("is_active", true);
															jo_postnewExist.put("cart", cartID);
															System.out.print(" CartIID--- "+cartID);
															jo_postnewExist.put("item", cartDB.getAllItems().get(m).getItemId());
															System.out.print(" itemID--- "+cartDB.getAllItems().get(m).getItemId());
															jo_postnewExist.put("qty", cartDB.getAllItems().get(m).getQty());
															jo_postnewExist.put("price", cartDB.getAllItems().get(m).getPrice());					
															System.out.print(" price--- "+cartDB.getAllItems().get(m).getPrice());
															jo_postnewExist.put("shop", cartDB.getAllItems().get(m).getShopId());
															System.out.print(" shopID--- "+cartDB.getAllItems().get(m).getShopId());
															System.out.println("Data gona");


														}
														catch(JSONException e1) 
														{
															e1.printStackTrace();
															jo_postnewExist = null;
														}

														if (jo_postnewExist != null) 
														{

															GetJSONAfterAuthentication gjaaplogin = new GetJSONAfterAuthentication(ApiListStorage.cartItemsAPI,LoginPageActivity.this);
															JSONObject jop2 = gjaaplogin.getJSONResultAfterPostnew(jo_postnewExist);
															if(jop2 != null)
															{
																System.out.println(jop2+"Resposeobbbbbbbb---CONGGOOOOOO");

																try {

																	String itemNewPost = jop2.getString("item");									
																	cartDB.updateItem(itemNewPost);


																} catch (JSONException e) {

																	e.printStackTrace();

																}

																System.out.println("-------check updated-----------");
																for(int g=0; g<cartDB.getAllItems().size(); g++)
																{
																System.out.println("----"+(cartDB.getAllItems().get(g)));
																}
																System.out.println("---------updated----------");
																
																

															}


														}
													}
												}
											}
											catch(Exception e)
											{
												// failures while syncing the local cart are ignored
											}


										}
									}

									catch(Exception e)
									{
										e.printStackTrace();
									}

								}


							} catch (JSONException e) {

								e.printStackTrace();
							}




						}
						catch (Exception e)
						{e.printStackTrace();}



					}
				}));t1.start();

				System.out.println("---------jaja-------");

				// These run on the main thread right after the sync thread starts; only "" and
				// "CartDetail" lead anywhere, and both finish this screen.
				if (from_page.equals(""))
					
				{
					Intent i = new Intent(LoginPageActivity.this,LatestLandingPageWithTabs.class);
					i.putExtra("index", "");
					startActivity(i);
					finish();
				}

				if(from_page.equals("CartDetail"))
				{
					Intent i = new Intent(LoginPageActivity.this,FindableAddress.class);
					i.putExtra("index", "");
					startActivity(i);
					finish();
				}
			}
		}
	};
	/**
	 * The Facebook helper needs a status callback; state changes are handled in onResume through
	 * onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() 
	{
		@Override
		public void call(Session session, SessionState state, Exception exception)
		{
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * email and token are filled by the Google Plus path; id is shared by handler2, the cart-sync
	 * thread and both social logins.
	 */
	String email="";
	String token=null;
	String id = "";
	/**
	 * Holds this activity for dialogs, toasts and preferences inside anonymous classes and
	 * handlers.
	 */
	final Context context = this;

	/* Post image on user's timeline
	 * Check for Publish permission
	 */
	public void postImageClicked(View view)
	{
		// Check for publish permissions
		if(checkPermissions())
		{
			// The clicked view's id is used as the drawable resource id for the photo.
			Bitmap img =BitmapFactory.decodeResource(getResources(),view.getId());
			Request uploadRequest = Request.newUploadPhotoRequest(Session.getActiveSession(), 
					img, new Request.Callback() 
			{
				@Override
				public void onCompleted(Response response)
				{
					if(response.getError() == null)
					{
						Toast.makeText(context,"Photo uploaded successfully", Toast.LENGTH_LONG).show();
					}
				}
			});
			uploadRequest.executeAsync();
		}
		else
		{
			// Permission not granted, request permissions.
			requestPermissions();
		}
	}

	public void updateStatusClicked(View view)
	{
		if(checkPermissions())
		{
			// Posts fixed text as a status; success gives a toast and an error is not reported.
			Request request = Request.newStatusUpdateRequest(Session.getActiveSession(), "alex posted this....", 
					new Request.Callback() 
			{
				@Override
				public void onCompleted(Response response)
				{
					if(response.getError() == null)
					{
						Toast.makeText(context, "Status updated successfully", Toast.LENGTH_LONG).show();
					}
				}
			});
			request.executeAsync();
		}
		else
		{
			requestPermissions();
		}
	}

	/* Check to see if we have publish permissions */	
	public boolean checkPermissions()
	{
		// True only when an active session holds every permission in PUBLISH_PERMISSIONS.
		Session s = Session.getActiveSession();
		if(s!=null)
		{
			return s.getPermissions().containsAll(PUBLISH_PERMISSIONS);
		}
		else
		{
			return false;
		}
	}

	/* Request for publish permissions */
	public void requestPermissions()
	{
		// requestNewPublishPermissions runs only on an opened session.
		Session s = Session.getActiveSession();
		if(s!=null && s.isOpened())
		{
			// Does nothing when there is no open session.
			s.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, PUBLISH_PERMISSIONS));
		}
	}

	/**
	 * Connecting here and disconnecting in onStop ties the Google client to the visible period of
	 * the screen; a failure comes back through onConnectionFailed.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		mGoogleApiClient.connect();
	}

	// For the user interaction with the app
	@Override
	public void onResume()
	{
		super.onResume();
		// For scenarios where the main activity is launched and user session is not null,
		// the session state change notification may not be triggered. Trigger it if it's open/closed.
		Session session = Session.getActiveSession();
		// A new non-cancelable dialog is made on every resume while a session is open; it is
		// passed to UserProfileAsyncTask and cancelled here if no user comes back.
		if(session!=null && session.isOpened())
		{
			progressDialog = new MaterialDialog.Builder(context).cancelable(false).content("Logging User...").progress(true, 0).widgetColorRes(R.color.orange).show();
		}
		// A closed session also reaches onSessionStateChange, which does nothing for it.
		if(session!=null && (session.isOpened() || session.isClosed()))
		{
			onSessionStateChange(session,session.getState(),null);
		}
		// Call the 'onResume' method of the Helper
		helper.onResume();
	}

	// For the user interaction with the app
	@Override
	public void onPause()
	{
		super.onPause();
		// Call the 'onPause' method of the helper
		helper.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if (mGoogleApiClient.isConnected())
		{
			mGoogleApiClient.disconnect();
		}
	}

	/* Release resource handles and perform other cleanup. */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Call the 'onDestroy' method of the helper
		helper.onDestroy();
		// Cancelling stops a profile upload that would otherwise report to a destroyed activity.
		if(userProfileTask!=null)
		{
			userProfileTask.cancel(true);
		}
	}

	/* Check for the user session and manage the session states accordingly */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) 
	{
		// Fetches the Facebook user asynchronously; the callback writes the preferences, then
		// posts the profile.
		if (session.isOpened()) 
		{
			Request.executeMeRequestAsync(session, new Request.GraphUserCallback() 
			{
				@Override
				public void onCompleted(GraphUser user, Response response) 
				{
					System.out.println("User---"+user);
					if(user != null)
					{
						System.out.println("User---"+user);
						// clear wipes any email-login token, leaving only the Facebook name and
						// id.
						SharedPreferences userDetails = context.getSharedPreferences("userdetails",MODE_PRIVATE);
						SharedPreferences.Editor e = userDetails.edit();
						e.clear();
						e.putString("username", user.getName());
						e.putString("userId", user.getId());
						e.commit();
						id = user.getId();
						globalData.findableID = id;
						// Check for the user data.
						if (user != null)
						{
							// Create a post object with the user details
							JSONObject jo_post = new JSONObject();
							try 
							{
								jo_post.put("first_name", user.getFirstName());
								jo_post.put("last_name", user.getLastName());
								jo_post.put("email", user.getProperty("email"));
								jo_post.put("id", user.getId());
								jo_post.put("birthday", user.getBirthday());
							}
							catch(JSONException e1) 
							{
								e1.printStackTrace();
								jo_post = null;
							}
							if (jo_post != null) 
							{
								System.out.println("Json Post-object"+jo_post);
								// Create the async task for accessing the server data.
								userProfileTask = new UserProfileAsyncTask(LoginPageActivity.this,jo_post,user, progressDialog,context);
								// The task is given the progress dialog from onResume, and it
								// holds the server request for the profile.
								userProfileTask.execute(new String[]{ApiListStorage.profilesAPI});
							}
						}
					}
				    else
				    {
                        // A null user means the request failed, so the loading dialog is cancelled
                        // here.
                        if(progressDialog!=null && progressDialog.isShowing())
                        {
                           progressDialog.cancel();
                        }
				    }
				}
			});
		}
		else if (session.isClosed())
		{
			
		}
	}

	/* Profile information is updated on this callback */
	@Override
	public void onUserInfoFetched(GraphUser user)
	{			
	}

	/* Called when the Google API client has connected */
	@Override
	public void onConnected(Bundle arg0)
	{
		// Clearing the flag stops later connection failures from starting a resolution on their
		// own.
		signedInUser = false;
		getProfileInformation();
		System.out.println("jjjjjjjjjjjj");
		try
		{
			// The token is only logged as present or absent, and any exception from getToken is
			// dropped.
			String token = GoogleAuthUtil.getToken(this, "" + Plus.AccountApi.getAccountName(mGoogleApiClient),
					"oauth2:https://www.googleapis.com/auth/plus.mehttps://www.googleapis.com/auth/userinfo.profile");
			Log.d("AccessToken", token != null ? "token received" : "no token");
		}
		catch(Exception e)
		{
		}
	}

	private void getProfileInformation()
	{
		try 
		{
			// Without a current person nothing is stored and GToken does not start.
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null)
			{
				currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
				personName = currentPerson.getDisplayName();
				System.out.println("-pNameeeeeeeeee"+personName);
				currentPerson.getImage().getUrl();
				email = Plus.AccountApi.getAccountName(mGoogleApiClient);
				System.out.println("-emaillllllllllllll"+email);
				// GToken fetches the OAuth token on a separate thread because getToken blocks.
				GToken g = new GToken();
				Thread t1 = new Thread(g);		
				t1.start();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reconnects at once when the client is suspended.
	 */
	@Override
	public void onConnectionSuspended(int arg0)
	{
		mGoogleApiClient.connect();
		updateProfile(false);
	}

	/**
	 * Does nothing unless connected. It clears the default account, reconnects, and blanks the
	 * stored user details and the static login globals, including the cart item count.
	 */
	public void googlePlusLogout()
	{
		if (mGoogleApiClient.isConnected())
		{
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			mGoogleApiClient.disconnect();
			mGoogleApiClient.connect();
			updateProfile(false);
			SharedPreferences userDetails = context.getSharedPreferences("userdetails",MODE_PRIVATE);
			SharedPreferences.Editor e = userDetails.edit();
			e.clear();
			e.putString("userId", "");
			e.putString("username", "");
			e.putString("token", "");
			e.commit();
			GlobalDataStore.numberOfItemInCart=0;
			GlobalDataStore.findableID="";
			GlobalDataStore.token_rcvd = "";
			GlobalDataStore.username = "";
		}
	}

	private void updateProfile(boolean isSignedIn)
	{
	}

	/**
	 * RC_SIGN_IN results come from the resolution started in resolveSignInError; every other
	 * request code goes to the Facebook helper.
	 */
	@Override
	public void onActivityResult(int requestCode,int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) 
		{
		case RC_SIGN_IN:
			if (resultCode == RESULT_OK)
			{
				// A successful resolution clears the click flag, so the reconnect does not start a
				// second resolution.
				signedInUser = false;
			}
			mIntentInProgress = false;
			// Reconnecting after a resolution either succeeds into onConnected or fails again into
			// onConnectionFailed.
			if (!mGoogleApiClient.isConnecting())
			{
				mGoogleApiClient.connect();
			}
			break;
			// Then forward the event to the Facebook session.
		default:
			helper.onActivityResult(requestCode, resultCode, intent);
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		// Call the 'onSaveInstanceState' method of the helper
		helper.onSaveInstanceState(savedInstanceState);
	}

	/* Click handler for the skip, guest and Google Plus sign-in buttons */
	@Override
	public void onClick(View v)
	{
		// The buttons are told apart by identity, so only the listeners set in onCreate can reach
		// these branches.
		if (v == skipButton)
		{
			Intent intent = new Intent(context,LatestLandingPageWithTabs.class);
			intent.putExtra("index", "");
			startActivity(intent);
			finish();
			FlurryAgent.logEvent("Skip button clicked on Login Page Activity ");
		}
		
		if (v == continueguest)
		{
			Intent intent = new Intent(context,FindableAddress.class);
			startActivity(intent);
			finish();
			FlurryAgent.logEvent("Continue Guest button clicked on Login Page Activity from Cart Detail ");
		}

		if (v == signinButton)
		{
			googlePlusLogin();
		}

	}

	/**
	 * While the client is still connecting, the click is ignored; otherwise the flag marks that
	 * the user asked to sign in.
	 */
	private void googlePlusLogin()
	{
		if (!mGoogleApiClient.isConnecting())
		{
			signedInUser = true;
			resolveSignInError();
		}
	}

	/**
	 * Starts the resolution stored by onConnectionFailed. If no failure has come yet,
	 * mConnectionResult is null, and the outer catch prints the exception.
	 */
	private void resolveSignInError()
	{
		try {
			if (mConnectionResult.hasResolution())
			{
				try
				{
					mIntentInProgress = true;
					// mIntentInProgress is set first, so failures that arrive during the
					// resolution are not stored or resolved again.
					mConnectionResult.startResolutionForResult(this,RC_SIGN_IN);
				}
				catch (IntentSender.SendIntentException e)
				{
					mIntentInProgress = false;
					mGoogleApiClient.connect();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		// A failure without a resolution shows the Play services error dialog, and nothing is
		// stored.
		if (!result.hasResolution())
		{
			try
			{
				GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, 0).show();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return;
		}
		// A resolvable failure is kept for the next sign-in click, and is resolved at once if the
		// user has already clicked.
		if (!mIntentInProgress)
		{
			// Store the ConnectionResult for later usage
			mConnectionResult = result;
			if (signedInUser)
			{
				resolveSignInError();
			}
		}
	}

	/**
	 * Fetches a Google OAuth token off the main thread, then posts the Google Plus profile on the
	 * UI thread. It relies on email and currentPerson as set by getProfileInformation.
	 */
	class GToken implements Runnable
	{
		@Override
		public void run()
		{
			String SCOPES = "https://www.googleapis.com/auth/plus.login ";
			try {

				// The token is stored in the token field; a failure here skips the profile post,
				// and the exception is printed.
				token = GoogleAuthUtil.getToken(context, email,"oauth2:" + SCOPES);
				System.out.println("---Token received---");
				// Now we have the token, register the Google Plus user on the UI thread
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						if(currentPerson != null)
						{
							System.out.println("User---"+currentPerson);
							// Preferences are cleared and refilled with the given name and the
							// Google id, as the Facebook path does.
							SharedPreferences userDetails = context.getSharedPreferences("userdetails",MODE_PRIVATE);
							SharedPreferences.Editor e = userDetails.edit();
							e.clear();
							e.putString("username", currentPerson.getName().getGivenName());
							e.putString("userId", currentPerson.getId());
							e.commit();
							id = currentPerson.getId();
							globalData.findableID = id;
							// Check for the user data.
							if (currentPerson != null)
							{
								// Create a post object with the user details
								JSONObject jo_post = new JSONObject();
								try 
								{
									jo_post.put("first_name", currentPerson.getName().getGivenName());
									System.out.println("frst-name"+currentPerson.getName().getGivenName());
									jo_post.put("last_name", currentPerson.getName().getFamilyName());
									System.out.println("last-name"+currentPerson.getName().getFamilyName());
									jo_post.put("email",email );
									System.out.println("email"+email);
									jo_post.put("id", currentPerson.getId());
									System.out.println("idd--"+currentPerson.getId());
									jo_post.put("birthday", currentPerson.getBirthday());
									System.out.println("brday--"+currentPerson.getBirthday());

								}
								catch(JSONException e1) 
								{
									e1.printStackTrace();
									jo_post = null;
								}
								if (jo_post != null) 
								{
									System.out.println("Json Post-object"+jo_post);
									// Create the async task for accessing the server data.
									GUserProfile google_user=new GUserProfile(LoginPageActivity.this, jo_post,currentPerson, progressDialog,email);
									// GUserProfile posts the same profile fields as the Facebook
									// path to the profiles endpoint, together with the account
									// email.
									google_user.execute(new String[]{ApiListStorage.profilesAPI});
								}
							}
						}
						else
						{
                            // A null currentPerson cancels any loading dialog instead of posting.
                            if(progressDialog!=null && progressDialog.isShowing())
                            {
                               progressDialog.cancel();
                            }
						}

					}
				});




			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

}
