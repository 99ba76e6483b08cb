/*
 * Shows the signed-in user's past orders as a list and lets any order be re-added to a shopping
 * cart. onCreate reads the saved user fields, shows a loading dialog and starts getdata, whose
 * worker thread fetches the orders and passes them to handler, which builds DummyModel rows for
 * MyAdapter. A parallel worker looks up the user's cart (or a key-based cart when no user id is
 * saved) to set cartID and the cart badge. A Repeat click runs a chain of main-looper Handlers and
 * worker threads: fetch each product of the order, find or create a cart, post the products as
 * cart items, then open CartDetail. Most state lives in activity fields that worker threads write
 * and Handlers later read, so the order in which messages are sent is what keeps the steps in
 * sequence.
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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyveria.CyveriaUI;
import com.cyveria.android.AVEnums;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;

import in.findable.india.R;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.utils.CartManager;
import in.findable.india.cart.NewCartDetailActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dummy extends Activity {
	AboutUsDialog aboutUsDialog;
	Drawable drawable;
	ActionBarMethods actionBarMethods;
	ListView list;
	/**
	 * These strings start as "" so the equals checks elsewhere never meet null; an empty
	 * findableID is the test for "no signed-in user" in onCreate, the menu code and the action
	 * handlers.
	 */
	String email = "", id = "", order_id = "", phone = "", timestamp = "", status = "", address = "", timestamp1 = "", time2 = "", findableID="",facebookID = "",
			userName = "",token_rcvd="";
	JSONObject jsonObject;
	public JSONObject objectInArray, objectInArrayForProd;
	SharedPreferences userDetails;
	JSONObject response;
	ProgressDialog pDialog;
	/**
	 * responseCode is written by both getdata's worker and the product fetch worker. idea holds
	 * the order id parsed in Next and keeps its last value (initially 0) if parsing fails.
	 */
	int productcount, prod_count,responseCode = 0,idea=0;
	/**
	 * jsonObject1 holds the "results" array of the orders response, jsonarrarproduct the product
	 * id array of the order being repeated, and jsonArrayforcart the items already in the chosen
	 * cart.
	 */
	public JSONArray jsonObject1, jsonarrayproddetails, jsonarrarproduct,jsonArrayforcart;
	/**
	 * Order count reported by the server; handler decrements it once to turn it into the last
	 * index it reads.
	 */
	int count1;
	TextView tv;
	private MyAdapter adapter;
	/**
	 * cartID is overwritten by every cart lookup or creation and is what CartDetail receives; key
	 * identifies the cart used when no user id is saved.
	 */
	String response_str = "", getId = "",ts="",cartID="",key=GlobalDataStore.keyforposttocart,desc_fromcart,id_fromcart;
	final Context context = this;
	JSONObject mainJson,mainJson1;
	String failedProductName = "",result="";
	String repeat_address="",repeat_number="";
	/**
	 * The repeat_* lists are parallel: index i of each list describes the same product, so items
	 * are appended together in handlercount and removed together before posting.
	 */
	ArrayList<String> repeat_desclist = new ArrayList<String>();
	ArrayList<String> repeat_idlist = new ArrayList<String>();
	ArrayList<String> repeat_qtylist = new ArrayList<String>();
	ArrayList<String> repeat_pricelist = new ArrayList<String>();
	ArrayList<String> repeat_instlist = new ArrayList<String>();
	ArrayList<String> repeat_photolist = new ArrayList<String>();
	/**
	 * Descriptions of items already in the chosen cart, compared against repeat_desclist to skip
	 * duplicates.
	 */
	ArrayList<String> desc_fromcartlist = new ArrayList<String>();
	String descforrepeat,idforrepeat,qtyforrepeat,priceforrepeat,instforrepeat,photoforrepeat,prodforrepeat,brandforrepeat;
	/**
	 * cartItemCount is the item count from CheckCartItems and feeds the badge; cartCount is the
	 * cart lookup count that handlerforpost uses to choose between creating a cart and reusing
	 * one.
	 */
	int cartItemCount,cartCount;
	View action_cart;
	/**
	 * Click handler for a row's order button: the row's DummyModel comes from the view tag set in
	 * getView, and its id is parsed to an int before opening the detail screen with the user's
	 * email. If parsing throws, the intent still fires with the previous idea.
	 */
	public void Next(View v) {
		DummyModel model = (DummyModel) v.getTag();
		try {
			getId = model.Id();
			idea = Integer.parseInt(getId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(Dummy.this, OrderDetailView.class);
		intent.putExtra("id", idea);
		intent.putExtra("email", email);
		startActivity(intent);
	}
	/**
	 * Copies the row's address, phone and product id array into fields that the repeat chain reads
	 * later, then starts that chain. An exception here is swallowed, so postdata runs with
	 * whatever those fields already held.
	 */
	public void Repeat(View v) {
		DummyModel model = (DummyModel) v.getTag();
		try {
			repeat_address = model.Address();
			repeat_number = model.Number();
			jsonarrarproduct = model.Jsonarray();
		} catch (Exception e) {

		}
		postdata();
	}
	/**
	 * Fetches the items of the cart in cartID and routes the count to a main-looper handler: zero
	 * or less clears the badge, anything else shows the count. It runs on a worker thread started
	 * by checkCartHandler because it performs network calls.
	 */
	class CheckCartItems implements Runnable
	{
		@Override
		public void run() {
			try {
				String cartItemAPI = ApiListStorage.cartAPI + "?cart=" + cartID;
				JSONObject foundJsonObject = new GetJSONAfterAuthentication(cartItemAPI, context). getJSONobjnew();
				String result = foundJsonObject.toString();
				mainJson = new JSONObject(result);

				jsonObject = mainJson;
				//count get total item in cart.
				cartItemCount = Integer.parseInt(jsonObject.get("count").toString());
				if(cartItemCount <= 0)
				{
					updateMessageHandler.sendEmptyMessage(0);
				}
				else{
					updateHotCount.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Resets the stored badge value to 0 and shows it; sent when a lookup finds an empty cart.
	 */
	private Handler updateMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hot_number = 0;
			updateHotCount(hot_number);
		}
	};
	
	/**
	 * Created during field initialisation on the main thread, so its messages run there; it moves
	 * the cart item lookup onto a new thread because that lookup does network I/O.
	 */
	private Handler checkCartHandler= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			CheckCartItems updateCheckCart = new CheckCartItems();
			Thread thread =  new Thread(updateCheckCart);
			thread.start();

		}
	};
	/**
	 * Shows cartItemCount and rebuilds the options menu; the rebuild runs onCreateOptionsMenu,
	 * which re-binds ui_hot and calls updateHotCount(hot_number), and since hot_number was just
	 * set to cartItemCount the new badge shows the same number.
	 */
	private Handler updateHotCount = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			updateHotCount(cartItemCount);
			invalidateOptionsMenu();
			System.out.print(cartItemCount);

		}
	};
	/**
	 * Sent from the cart action view's click listener when no user id is saved.
	 */
	public Handler LoginMessage = new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(Dummy.this, "Please Login First", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(Dummy.this, LoginPageActivity.class);
			startActivity(intent);
		}
	};
	/**
	 * Last badge value, kept so that a badge view created later by onCreateOptionsMenu can show
	 * it.
	 */
	private int hot_number = 0;
	private void succees() {
		SnackbarManager.show(Snackbar
				.with(this)
				.text("Product Added to cart")
				.duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
				);
	}
	private void Already() {
		SnackbarManager.show(Snackbar
				.with(this)
				.text("Product has been already added in the cart")
				.duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
				);
	}
	/**
	 * Shows the name held in failedProductName, which the posting loops set just before scheduling
	 * this call on the UI thread.
	 */
	private void NoSuccess() {
		SnackbarManager.show(Snackbar.with(this)
				.text("Product"+failedProductName+" was not added to cart. ")
				.duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
				);
	}


	/**
	 * Both messages go to handlers bound to the main looper, which handles them first-in
	 * first-out, so the progress dialog exists before handlercount starts the product fetch.
	 */
	private void postdata() {
		handlerstart.sendEmptyMessage(0);
		handlercount.sendEmptyMessage(0);
	}
	/**
	 * On the main thread, empties the repeat lists, then starts a worker that requests each
	 * product of the chosen order, appends its fields to the parallel lists, and finally signals
	 * handlerforpost. A product whose request fails, throws or returns a status other than 200
	 * adds nothing to any list.
	 */
	Handler handlercount = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// Clearing happens here, before the worker starts, so each repeat begins with
				// empty lists rather than adding to a previous run.
				repeat_desclist.clear();
				repeat_idlist.clear();
				repeat_qtylist.clear();
				repeat_pricelist.clear();
				repeat_photolist.clear();
				repeat_instlist.clear();
				
				new Thread(new Runnable() {
					@Override
					public void run() {
						productcount = jsonarrarproduct.length();
						System.out.println("the count is "+ productcount);
						System.out.println("Array is"+jsonarrarproduct);
					
						for (int i = 0; i < productcount; i++) {
							try {
								// Each array element is used directly as the product id in the
								// request path.
								String prodID = jsonarrarproduct.get(i).toString();
								String productsAPI = "https://www.shop.example/orders/products/"+prodID+"/";
								// A new client is made for each product; its connection manager is
								// shut down after the request whatever the outcome, because the
								// inner catch absorbs every exception from the request and
								// parsing.
								DefaultHttpClient client = new DefaultHttpClient();
								HttpGet get = new HttpGet(productsAPI);
								Log.v("My URL", productsAPI);
								System.out.println("--HTTP GET------" + get);
								try {
									HttpResponse response = client.execute(get);
									try{
										responseCode = response.getStatusLine().getStatusCode();
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (responseCode == 200) {
										System.out.println("--responseCode-----" + responseCode);
										Log.d("Res code", "response code is " + responseCode);
										String response_str1 = EntityUtils.toString(response.getEntity());
										
										JSONObject mainJson = new JSONObject(response_str1);
										JSONObject jsonObject1 = mainJson;
										System.out.println("jsonobject1"+ jsonObject1);
										prodforrepeat = jsonObject1.get("product").toString();
 										brandforrepeat = jsonObject1.get("brand").toString();
										// Description is product and brand joined by an
										// underscore, e.g. product "Tea" and brand "Gold" give
										// "Tea_Gold"; this exact string is what the duplicate
										// check later compares with the descriptions of items
										// already in the cart.
										descforrepeat = prodforrepeat+"_"+brandforrepeat;
										repeat_desclist.add(descforrepeat);
										idforrepeat = jsonObject1.get("id").toString();
										repeat_idlist.add(idforrepeat);
										qtyforrepeat = jsonObject1.get("quantity").toString();
										repeat_qtylist.add(qtyforrepeat);
										priceforrepeat = jsonObject1.get("price").toString();
										// A JSON null prints as "null", so a product without a
										// price is posted with "0.00".
										if(priceforrepeat.equals("null")||priceforrepeat=="null")
										{
											priceforrepeat = "0.00";
										}
										repeat_pricelist.add(priceforrepeat);
										instforrepeat = jsonObject1.get("instructions").toString();
										repeat_instlist.add(instforrepeat);
										photoforrepeat = jsonObject1.get("photo").toString();
										repeat_photolist.add(photoforrepeat);
										
									}

								} catch (Exception e) {
									e.printStackTrace();
								}	
								client.getConnectionManager().shutdown();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						System.out.println("description list"+repeat_desclist);
						System.out.println("qty list"+repeat_qtylist);
						System.out.println("price list"+repeat_pricelist);
						// Sent only after the loop ends, so handlerforpost sees the complete
						// lists; the message crosses from this worker to the main looper.
						handlerforpost.sendEmptyMessage(0);
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	/**
	 * Starts a worker that looks up the user's carts, then branches on the count: with none it
	 * creates a cart and posts every product; with some it takes a cart id, drops products already
	 * in that cart and posts the rest. Each posting branch runs on its own thread and finishes
	 * with handler1, which opens the cart screen.
	 */
	private Handler handlerforpost = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					try {
						String cartItemAPI = "https://api3.shop.example/v1/cart/?user=" + findableID;
						JSONObject foundJsonObject = new GetJSONAfterAuthentication(cartItemAPI, Dummy.this). getJSONobjnew();
						result = foundJsonObject.toString();
						System.out.println("MY CART RESULT---"+result);
						mainJson1 = new JSONObject(result);
						jsonObject = mainJson1;
						//count get total item in cart.
						cartCount = Integer.parseInt(jsonObject.get("count").toString());
						System.out.println("count  of the cart for the" + findableID + " user " + cartCount);
						result = "success";
						if(cartCount == 0)
						{
							// New cart body: the user id with both flags false;
							// CartManager.CreateCart sends it, and the returned object's "id"
							// becomes cartID for every item posted below.
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									
									JSONObject jsonObject = null;
									try {
										JSONObject jsonPostObject = new JSONObject();
										jsonPostObject.put("user", findableID);
										jsonPostObject.put("is_active", false);
										jsonPostObject.put("is_checked_out", false);
										jsonObject = jsonPostObject;
								
									} catch (JSONException e) {
										e.printStackTrace();
										jsonObject = null;
									}
									if (jsonObject!=null) {
										CartManager cartManager = new CartManager();
										JSONObject cartProperties = cartManager.CreateCart(Dummy.this, ApiListStorage.cartAPI, jsonObject);
										System.out.println("cartManager -----"+cartProperties);
										try {
											// If the returned object has no "id", the
											// JSONException is only logged and cartID keeps its
											// previous value (initially "").
											cartID = cartProperties.get("id").toString();
											System.out.println("cartIDDddddd -----"+cartID);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										// One POST per product, reading qty and price at the same
										// index as the description, which depends on the lists
										// staying aligned; every item carries the cart id and the
										// same fixed shop value.
										for (int i=0;i<repeat_desclist.size();i++) {
											JSONObject jsonPostObject = new JSONObject();
											try {
												jsonPostObject.put("is_active", true);
												jsonPostObject.put("cart", cartID);
												System.out.print(" CartIID--- " + cartID);
												jsonPostObject.put("description", repeat_desclist.get(i));
												System.out.print(" description--- " + repeat_desclist.get(i));
												jsonPostObject.put("qty", repeat_qtylist.get(i));
												System.out.print(" qty--- " + repeat_qtylist.get(i));
												jsonPostObject.put("price", repeat_pricelist.get(i));
												System.out.print(" price--- " + repeat_pricelist.get(i));
												jsonPostObject.put("shop", "16509");
												System.out.print(" shopID--- " + "16509");
												System.out.println("Data gona");
												if (jsonPostObject != null) {
													GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(ApiListStorage.cartItemsAPI, Dummy.this);
													// A null response counts as a failed item: its
													// description is stored and the dialog dismissal
													// plus failure snackbar run on the UI thread, while
													// the loop goes on with the next product.
													JSONObject responseObject = json.getJSONResultAfterPostnew(jsonPostObject);
													if (responseObject!=null) {
														System.out.println(responseObject+"Resposeobbbbbbbb---CONGGOOOOOO");
													}
													else if(responseObject==null){
														failedProductName = repeat_desclist.get(i);
														runOnUiThread(new Runnable() {

															@Override
															public void run() {
																handler13.sendEmptyMessage(1);
																NoSuccess();
															}

														});
														
														System.out.println(responseObject+"response when it is null");
													}
													
												}

											} catch (JSONException e) {
												e.printStackTrace();
												jsonPostObject = null;
											}
											
										}
										// Sent after the loop whether or not any item failed, so
										// the cart screen always opens once this branch finishes.
										handler1.sendEmptyMessage(1);
										
									}
									
								}
							}).start();
						}
						if(cartCount > 0){
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									
									System.out.println(cartCount+ "Greater than 0");
									try {
										
										// Each pass overwrites cartID, so with several carts the
										// last one listed wins; for results with ids 12 and 40 the
										// cart used is "40".
										JSONArray jsonArray = mainJson1.getJSONArray("results");
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject jsonValue = jsonArray.getJSONObject(i);
											//get Cart ID.
											cartID = jsonValue.get("id").toString();
											System.out.println("MY CART ID"+cartID);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									
									// Only a positive numeric id leads to the item lookup and
									// posting; for any other id nothing is posted and handler1 is
									// not sent from this branch.
									if(Integer.parseInt(cartID) > 0)
									{
										String cartItemsAPI = ApiListStorage.cartItemsAPI+"?cart="+cartID;
										JSONObject foundJsonObject = new GetJSONAfterAuthentication(cartItemsAPI, context). getJSONobjnew();
										result = foundJsonObject.toString();
										try {
										mainJson1 = new JSONObject(result);

										int Cartcount = Integer.parseInt(mainJson1.get("count").toString());
										
										jsonArrayforcart = mainJson1.getJSONArray("results");
										
										// A non-empty cart means products may already be in it, so
										// their descriptions are collected first and matching
										// products are removed before posting.
										if (Cartcount!=0) {
										int araycount = jsonArrayforcart.length();
										desc_fromcartlist.clear();
										
										for (int i = 0; i <araycount; i++) {
											
											JSONObject aa = jsonArrayforcart.getJSONObject(i);
											
											desc_fromcart = aa.getString("description");
											desc_fromcartlist.add(desc_fromcart);
										}
										// drop products already in the cart, keeping quantities and prices aligned
										for (int j = repeat_desclist.size() - 1; j >= 0; j--) {
											// Walking from the end means a removal only shifts
											// indexes already visited; with repeat descriptions A,
											// B, C and B in the cart, j=2 keeps C, j=1 removes B
											// and j=0 keeps A, leaving A, C.
											if (desc_fromcartlist.contains(repeat_desclist.get(j))) {
												repeat_desclist.remove(j);
												repeat_qtylist.remove(j);
												repeat_pricelist.remove(j);
											}
										}
											
											// Same item body and failure handling as the new-cart
											// branch, applied only to products that survived the
											// duplicate filter.
											for (int i=0;i<repeat_desclist.size();i++) {
												JSONObject jsonPostObject = new JSONObject();
												try {
													jsonPostObject.put("is_active", true);
													jsonPostObject.put("cart", cartID);
													System.out.print(" CartIID--- " + cartID);
													jsonPostObject.put("description", repeat_desclist.get(i));
													System.out.print(" description--- " + repeat_desclist.get(i));
													jsonPostObject.put("qty", repeat_qtylist.get(i));
													System.out.print(" qty--- " + repeat_qtylist.get(i));
													jsonPostObject.put("price", repeat_pricelist.get(i));
													System.out.print(" price--- " + repeat_pricelist.get(i));
													jsonPostObject.put("shop", "16509");
													System.out.print(" shopID--- " + "16509");
													System.out.println("Data gona");
													if (jsonPostObject != null) {
														GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(ApiListStorage.cartItemsAPI, Dummy.this);
														JSONObject responseObject = json.getJSONResultAfterPostnew(jsonPostObject);
														System.out.println("MY REsponse OBJECT"+responseObject);
														if (responseObject!=null) {
															System.out.println(responseObject+"Resposeobbbbbbbb---CONGGOOOOOO");
														}
														else if(responseObject==null){
															failedProductName = repeat_desclist.get(i);
															runOnUiThread(new Runnable() {

																@Override
																public void run() {
																	handler13.sendEmptyMessage(1);
																	NoSuccess();
																}

															});
															
															System.out.println(responseObject+"response when it is null");
														}
														
													}

												} catch (JSONException e) {
													e.printStackTrace();
													jsonPostObject = null;
												}
												
											}
											
											handler1.sendEmptyMessage(1);
						                    
										}
										else if(Cartcount==0){
													
													for (int i=0;i<repeat_desclist.size();i++) {
														JSONObject jsonPostObject = new JSONObject();
														try {
															jsonPostObject.put("is_active", true);
															jsonPostObject.put("cart", cartID);
															System.out.print(" CartIID--- " + cartID);
															jsonPostObject.put("description", repeat_desclist.get(i));
															System.out.print(" description--- " + repeat_desclist.get(i));
															jsonPostObject.put("qty", repeat_qtylist.get(i));
															System.out.print(" qty--- " + repeat_qtylist.get(i));
															jsonPostObject.put("price", repeat_pricelist.get(i));
															System.out.print(" price--- " + repeat_pricelist.get(i));
															jsonPostObject.put("shop", "16509");
															System.out.print(" shopID--- " + "16509");
															System.out.println("Data gona");
															if (jsonPostObject != null) {
																GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(ApiListStorage.cartItemsAPI, Dummy.this);
																JSONObject responseObject = json.getJSONResultAfterPostnew(jsonPostObject);
																System.out.println("MY REsponse OBJECT"+responseObject);
																if (responseObject!=null) {
																	System.out.println(responseObject+"Resposeobbbbbbbb---CONGGOOOOOO");
																}
																else if(responseObject==null){
																	failedProductName = repeat_desclist.get(i);
																	runOnUiThread(new Runnable() {

																		@Override
																		public void run() {
																			handler13.sendEmptyMessage(1);
																			NoSuccess();
																		}

																	});
																	
																	System.out.println(responseObject+"response when it is null");
																}
																
															}

														} catch (JSONException e) {
															e.printStackTrace();
															jsonPostObject = null;
														}
														
													}
													
												handler1.sendEmptyMessage(1);

										}
										} catch (JSONException e) {
										e.printStackTrace();
										}
									
									}
									
								}
							}).start();
						}
						// A negative count only logs; no cart is created, nothing is posted and
						// the cart screen is not opened.
						if(cartCount < 0){
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									
									System.out.println(cartCount+ " less than 0");
									
								}
							}).start();
						}
						// Runs as soon as the branch threads have been started, so the progress
						// dialog can close while items are still being posted; handler1 and the
						// failure path dismiss the same dialog again later, each inside a try.
						handler13.sendEmptyMessage(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	};
	/**
	 * Reads the saved user fields, starts the order fetch behind a loading dialog, attaches the
	 * list adapter and shows the stored cart count, then looks up the cart on a worker thread: by
	 * user id when one is saved, otherwise by key.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dummy);
		// These keys are the ones the logout action resets to empty strings, which match the ""
		// defaults used here.
		userDetails = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
		findableID = userDetails.getString("userId", "");
		facebookID = userDetails.getString("facebookId", "");
		userName = userDetails.getString("username", "");
		token_rcvd = userDetails.getString("token", "");
		email = userDetails.getString("email", "");
		try {
			// The order fetch starts before the adapter exists, but handler's message is handled
			// on the main thread only after onCreate returns, so adapter is already set when it
			// calls notifyDataSetChanged.
			onprexcute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		list = (ListView) findViewById(R.id.orderslist);
		adapter = new MyAdapter(this, R.layout.activity_dummy_list_row);
		list.setAdapter(adapter);
		updateHotCount(GlobalDataStore.numberOfItemInCart);
		if (!findableID.equals("")) {
			// For a signed-in user the stored count is replaced by 0 until the lookup below
			// reports the real value.
			updateHotCount(0);
			new Thread(new Runnable() {

				@Override
				public void run() {


					try {
						String cartAPI = ApiListStorage.cartAPI+"?user="+findableID;

						JSONObject foundJsonObject = new GetJSONAfterAuthentication(cartAPI,context).getJSONobjnew();
						String result = foundJsonObject.toString();
						mainJson = new JSONObject(result);
						jsonObject = mainJson;
						//count get total item in cart.
						int cartCount = Integer.parseInt(jsonObject.get("count").toString());
						System.out.println("count " + cartCount + "<<<<<<<count>>>>>>>>>>>>>");
						result = "success";

						System.out.println("count " + result + "<<<<<<<count>>>>>>>>>>>>>");
						if(cartCount == 0)
						{
							updateMessageHandler.sendEmptyMessage(0);
						}
						// For each cart in the results, cartID is overwritten and an item lookup
						// is queued; each CheckCartItems reads the shared cartID when its thread
						// runs, not the value it held when queued.
						if(cartCount > 0){
							try {
								JSONArray jsonArray = mainJson.getJSONArray("results");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonValue = jsonArray.getJSONObject(i);
									//get Cart ID.
									cartID = jsonValue.get("id").toString();
									System.out.println("Cart Already create with ID===" + cartID);
									checkCartHandler.sendEmptyMessage(0);

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {

						e.printStackTrace();
					}


				}
			}).start();

		}
		else
		{
			// The key-based lookup sets cartID when a cart exists and clears the badge when none
			// does, but starts no item count, so the badge keeps the stored value when a cart is
			// found.
			new Thread(new Runnable() {

				@Override
				public void run() {


					try {
						String cartAPI = "https://api3.shop.example/v1/cart/?key="+key;

						JSONObject foundJsonObject = new GetJSONAfterAuthentication(cartAPI,context).getJSONResultnewforcart();
						String result = foundJsonObject.toString();
						System.out.println("My Cart API-----------"+ cartAPI);
						System.out.println("My Result--------"+ result);
						mainJson = new JSONObject(result);
						jsonObject = mainJson;
						//count get total item in cart.
						int cartCount = Integer.parseInt(jsonObject.get("count").toString());
						System.out.println("count " + cartCount + "<<<<<<<count>>>>>>>>>>>>>");
						result = "success";

						System.out.println("count " + result + "<<<<<<<count>>>>>>>>>>>>>");
						if(cartCount == 0)
						{
							updateMessageHandler.sendEmptyMessage(0);
						}
						if(cartCount > 0){
							try {
								JSONArray jsonArray = mainJson.getJSONArray("results");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonValue = jsonArray.getJSONObject(i);
									//get Cart ID.
									cartID = jsonValue.get("id").toString();
									System.out.println("Cart Already create with ID===" + cartID);

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {

						e.printStackTrace();
					}


				}
			}).start();

		}
	}

	/**
	 * Backed by modelsArrayList rather than the ArrayAdapter's own storage, which is why getCount
	 * and getItem are overridden; rows appear after handler adds models and calls
	 * notifyDataSetChanged.
	 */
	class MyAdapter extends ArrayAdapter<DummyModel> {

		LayoutInflater inflater;

		public MyAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);

			inflater = LayoutInflater.from(context);
		}

		/**
		 * Built for every row and stored as the view's tag; because getView never reuses
		 * convertView, the tag is never read back in this adapter.
		 */
		public class AdapterHolder {
			DummyModel model;
			TextView timestamp;
			TextView order_id;
			TextView number;
			TextView address;
			TextView time;
			TextView array;
			Button orderButton;
			Button repeatButton;
			ImageView icon;
		}

		@Override
		public int getCount() {
			return modelsArrayList.size();
		}

		@Override
		public DummyModel getItem(int position) {
			return modelsArrayList.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a new row on every call, ignoring convertView; each child view is then
			// tagged with the row's DummyModel so click handlers such as Next and Repeat can
			// recover the order from v.getTag().
			View view = ((Activity) context).getLayoutInflater().inflate(R.layout.activity_dummy_list_row, null, true);
			final AdapterHolder holder = new AdapterHolder();
			holder.model = modelsArrayList.get(position);
			holder.timestamp = (TextView) view.findViewById(R.id.edtimestamp);
			holder.order_id = (TextView) view.findViewById(R.id.phonetext);
			holder.number = (TextView) view.findViewById(R.id.number);
			holder.address = (TextView) view.findViewById(R.id.address);
			holder.orderButton = (Button) view.findViewById(R.id.Order);
			holder.repeatButton = (Button) view.findViewById(R.id.Repeat);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.array = (TextView) view.findViewById(R.id.array);
			holder.timestamp.setText(modelsArrayList.get(position).Timestamp());
			holder.order_id.setText(modelsArrayList.get(position).OrderId());
			holder.time.setText(modelsArrayList.get(position).Time());
			holder.number.setText(modelsArrayList.get(position).Number());
			holder.address.setText(modelsArrayList.get(position).Address());

			holder.timestamp.setTag(holder.model);
			holder.order_id.setTag(holder.model);
			holder.orderButton.setTag(holder.model);
			holder.number.setTag(holder.model);
			holder.address.setTag(holder.model);
			holder.array.setTag(holder.model);
			holder.repeatButton.setTag(holder.model);
			holder.time.setTag(holder.model);

			holder.icon = (ImageView) view.findViewById(R.id.icon);

			// The icon is the status drawable chosen in handler when the model was created.
			holder.icon.setImageDrawable(modelsArrayList.get(position).getIcon());
			view.setTag(holder);

			return view;
		}

	}
	/**
	 * Written only by handler and read only by the adapter, both on the main thread.
	 */
	ArrayList<DummyModel> modelsArrayList = new ArrayList<DummyModel>();
	/**
	 * Turns the stored orders array into DummyModel rows, walking indexes from count1-1 down to 0,
	 * so count1 = 3 yields indexes 2, 1, 0 and the list shows the server's order reversed. Each
	 * order gets a status icon, a reformatted date and time, its phone, address and product id
	 * array.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				jsonObject1.length();
				count1 = count1 -1;
				for (int i = count1; i >= 0; i--) {
					objectInArray = jsonObject1.getJSONObject(i);
					id = objectInArray.get("id").toString();
					order_id = objectInArray.get("order_id").toString();
					phone = objectInArray.get("phone").toString();
					System.out.println("addesd numbers"+phone);
					address = objectInArray.get("address").toString();
					System.out.println("address"+address);
					status = objectInArray.get("status").toString();
					// The product ids are kept in the model so a later Repeat on this row can
					// fetch each product.
					jsonarrayproddetails = objectInArray.getJSONArray("products");
					System.out.println("json array for products"+jsonarrayproddetails);
					
					// Each known status selects one icon; a status matching none of them leaves
					// drawable as it was for the previous order (null for the first).
					if(status.equals("active")||status =="active")
					{
						System.out.println("status"+ status);
						drawable = context.getResources().getDrawable(R.drawable.order1);
					}
					else if(status.equals("processing")||status =="processing")
					{
						System.out.println("status"+ status);
						drawable = context.getResources().getDrawable(R.drawable.order2);
					}
					else if(status.equals("dispatched")||status =="dispatched")
					{
						System.out.println("status"+ status);
						drawable = context.getResources().getDrawable(R.drawable.order3);
					}
					else if(status.equals("delivered")||status =="delivered")
					{
						System.out.println("status"+ status);
						drawable = context.getResources().getDrawable(R.drawable.order4);
					}
					else if(status.equals("cancel")||status =="cancel")
					{
						System.out.println("status"+ status);
						drawable = context.getResources().getDrawable(R.drawable.order5);
					}
					
					timestamp = objectInArray.get("timestamp").toString();
					// The timestamp is parsed in the device's default zone and formatted again in
					// the zone with ID "IST"; characters 11 to 15 of that output are the HH:mm
					// time, while the first ten characters of the raw string become the date in
					// "dd MMM,yyyy" form.
					if (timestamp != "") {
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
							// A timestamp that does not match the pattern throws here; the outer
							// catch ends the loop, so that order and all lower indexes are left
							// out.
							Date date = sdf.parse(timestamp);
							sdf.setTimeZone(TimeZone.getTimeZone("IST"));
							System.out.println("time new" + sdf.format(date));
							time2 = sdf.format(date);
							time2 = time2.substring(11, 16);
							timestamp = timestamp.substring(0, 10);
							System.out.println("Sub-Time" + timestamp);
							try {
								
								DateFormat df3 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
								Date d3 = df3.parse(timestamp);
								SimpleDateFormat dateformatyyyyMMdd = new SimpleDateFormat("dd MMM,yyyy", Locale.ENGLISH);
								timestamp = dateformatyyyyMMdd.format(d3);
								System.out.println("date into yyyyMMdd format: " + timestamp);
							}
							catch (Exception e) {
								e.printStackTrace();
							}
					}

					System.out.println("Model-array-list" + id + " / " + timestamp + " / " + status
							+ " / " + order_id);
					// The adapter is notified after each addition, so rows appear one by one
					// within this single message.
					modelsArrayList.add(new DummyModel(id, timestamp, status, order_id,drawable,time2,phone,address,jsonarrayproddetails));
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};


	/**
	 * Final step of a successful repeat chain: closes the progress dialog, then asks handlerstop
	 * to open the cart screen.
	 */
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				pDialog.dismiss();
				handlerstop.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Passes the cart id and the repeated order's address and number to CartDetail, so that screen
	 * shows the cart the items were posted to.
	 */
	Handler handlerstop = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
						Intent intent = new Intent(Dummy.this, CartDetail.class);
						intent.putExtra("cartid", cartID);
						intent.putExtra("re_address", repeat_address);
						intent.putExtra("re_number", repeat_number);
						startActivity(intent);
					
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Only closes whichever dialog pDialog currently refers to; used after the order load, after
	 * the repeat branches start and on each failed item post.
	 */
	Handler handler13=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			try {
				pDialog.dismiss(); 
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Replaces pDialog with a new "adding" dialog, so later dismiss calls act on this one rather
	 * than the loading dialog.
	 */
	Handler handlerstart = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {


				pDialog = new ProgressDialog(Dummy.this);
				pDialog.setMessage("Adding Products to Cart...");
				pDialog.setCancelable(true);
				pDialog.show();
				System.out.println("entered,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,");

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	/**
	 * Runs on first display and after every invalidateOptionsMenu; it re-binds ui_hot, so badge
	 * updates made before the menu existed show up through hot_number.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// With a saved user id the login item shows the user name, or "Login" when no name is
		// saved.
		if(!findableID.equals(""))
		{
			MenuItem menuItem = menu.findItem(R.id.action_login);
			if(userName != "")
				menuItem.setTitle(userName);
			else
				menuItem.setTitle("Login");
		}

	
		action_cart=menu.findItem(R.id.action_cart).getActionView();
		ui_hot = (TextView) action_cart.findViewById(R.id.actionbar_notifcation_textview);
		updateHotCount(hot_number);
		// Creating the listener registers it on the cart action view for both click and long
		// click, so the instance needs no variable.
		new MyMenuItemStuffListener(action_cart, "CART") {
			@Override public void onClick(View v) { 
				if(findableID.equals(""))
					LoginMessage.sendEmptyMessage(0);
				else
				{
					Intent intent = new Intent(Dummy.this,CartDetail.class);
					intent.putExtra("cartid", cartID);
					startActivity(intent);
					finish();
				}
				}
			};
		
		

		return true;
	}
	/**
	 * Stays null until onCreateOptionsMenu runs; updateHotCount checks for that.
	 */
	TextView ui_hot;

	/**
	 * Always stores the value, then updates the badge only if it exists; the view change goes
	 * through runOnUiThread so worker threads can call this, and on the main thread it runs at
	 * once.
	 */
	public void updateHotCount(final int new_hot_number) {
		hot_number = new_hot_number;
		if (ui_hot == null)
			return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ui_hot.setVisibility(View.VISIBLE);
				ui_hot.setText(Integer.toString(new_hot_number));
			}
		});
	}

	/**
	 * Registers itself as both click and long-click listener of the given view in its constructor;
	 * subclasses supply the click action, and a long press shows the hint text as a toast placed
	 * near the view.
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
			// Vertical centre of the view in screen coordinates, compared with the visible frame
			// height to choose where the toast goes.
			final int midy = screenPos[1] + height / 2;
			final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

			Toast cheatSheet = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
			// When the centre lies within the visible frame, the toast is anchored to the top
			// right with an x offset that lines its right edge up with the view's centre: a 1080
			// px wide screen and a 120 px view at x 900 give 1080 - 900 - 60 = 120.
			if (midy < displayFrame.height()) {
				// Show along the top; follow action buttons
				cheatSheet.setGravity(Gravity.TOP|Gravity.RIGHT,
						screenWidth - screenPos[0] - width / 2, height);
			} else {
				// Show along the bottom center
				cheatSheet.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, height);
			}
			cheatSheet.show();
			return true;
		}
	}

	/**
	 * Each branch logs an analytics event and then acts; items not matched here go to the
	 * superclass, and all others report the event as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		aboutUsDialog = new AboutUsDialog();
		
		switch (item.getItemId()) {
		case R.id.search:{

			FlurryAgent.logEvent("Search Clicked On Order history on Action Bar");
			Intent intent = new Intent(this, productSearch.class);
			intent.putExtra("fromPage", "Home_Search");
			startActivity(intent);
			break;
		}
		case R.id.action_login:
		{

			FlurryAgent.logEvent("Login Clicked On Order history through Action Bar");
			// Opens login only when both the name and the user id are empty; otherwise a snackbar
			// says the user is signed in.
			if(userName.equals("") && findableID.equals(""))
			{
				Intent intent = new Intent(context, LoginPageActivity.class);
				intent.putExtra("From_Page", "");
				startActivity(intent);
				finish();
			}
			else{
				SnackbarManager.show(Snackbar
						.with(Dummy.this)
						.text("You are already logged in !!")
						.duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
						);
			}
			
			break;
		}
		case R.id.action_cart_icon:
		{

			FlurryAgent.logEvent("Cart Clicked On Order history through Action Bar");
			Intent intent = new Intent(context,NewCartDetailActivity.class);
			startActivity(intent);
			
			break;
		}
		case R.id.action_speedDial: {
			FlurryAgent.logEvent("Speed Dial Clicked On Order history through Action Bar");
				Intent i = new Intent(context, SpeedDialActivity.class);
				startActivity(i);
			break;
		}

		case R.id.action_orderhistory:
		{
			FlurryAgent.logEvent("Order History Clicked On Order history through Action Bar");
			// Without a user id this item leads to login; with one it only notes that this screen
			// is already open.
			if(findableID.equals(""))
			{
				Intent intent = new Intent(context, LoginPageActivity.class);
				
				startActivity(intent);
				finish();
			}else
			{
				SnackbarManager.show(Snackbar
						.with(Dummy.this)
						.text("You are already in Order History !!")
						.duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
						);
			}
			break;
		}
		case R.id.action_points:
		{
			FlurryAgent.logEvent("Points Clicked On Order history through Action Bar");
			// Only a signed-in user gets the points screen; any exception from it is logged and
			// ignored.
			if(!findableID.equals(""))
			{
				try {
					CyveriaUI.showGrowthHack(this, AVEnums.GH.Word_of_Mouth);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		case R.id.action_wishList:
		{

			FlurryAgent.logEvent("Wishlist Clicked On Order history through Action Bar");
			if(findableID.equals(""))
			{
				Intent intent = new Intent(context, LoginPageActivity.class);
				intent.putExtra("From_Page", "");
				startActivity(intent);
				finish();
			}
			else{
				Intent intent = new Intent(context,WishlistActivity.class);
				intent.putExtra("From_Page", "Wishlist");
				intent.putExtra("search_string", "Wishlist");
				startActivity(intent);
			}break;
		}
		case R.id.action_rateApp:
		{

			FlurryAgent.logEvent("Rate App Clicked On Order history through Action Bar");
			Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
			Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
			// The store intent starts only when some installed activity can handle it, which
			// avoids an ActivityNotFoundException on devices without a store app.
			if (getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0) {
				startActivity(rateAppIntent);
			}
			break;
		}
		case R.id.action_shareApp:
		{
			FlurryAgent.logEvent("Share App Clicked On Order history through Action Bar");
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			// Share text is built from two string resources separated by a newline.
			sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.downloadMessage)+"\n"+getResources().getString(R.string.appLink));
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
			break;
		}
		case R.id.action_feedBack:
		{
			FlurryAgent.logEvent("Feedback Clicked On Order history through Action Bar");
			break;
		}
		case R.id.action_aboutUs:
		{
			FlurryAgent.logEvent("About Us Clicked On Order history through Action Bar");
			aboutUsDialog.showAboutUsDialog(Dummy.this);
			break;
		}
		case R.id.action_logout:
		{
			FlurryAgent.logEvent("Logout Clicked On Order history through Action Bar");
			// Logout asks for confirmation first; Yes shows a progress dialog and clears the saved
			// and in-memory user state on a worker thread.
			if(!userName.equals("")){
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				alertDialogBuilder.setTitle("Shop");
				alertDialogBuilder.setMessage(userName+" are you sure you want to Logout?").setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						FlurryAgent.logEvent("Yes Clicked On alert dialog on Order history through Action Bar");
						pDialog = new ProgressDialog(context);
						pDialog.setMessage(userName+" you are being logged out");
						pDialog.setCancelable(true);
						pDialog.show();
						
						new Thread(new Runnable() {

							@Override
							public void run() {
								
									try {
										SharedPreferences userDetails = context.getSharedPreferences("userdetails",Context.MODE_PRIVATE);
										SharedPreferences.Editor edit = userDetails.edit();
										// After clear, the keys are written back as empty strings,
										// so later reads get "" either way, matching the defaults
										// onCreate uses.
										edit.clear();
										edit.putString("username", "");
										edit.putString("facebookId", "");
										edit.putString("findableId", "");
										edit.putString("userId", "");
										edit.putString("token", "");
										edit.putString("email", "");
										edit.commit();
										// The shared GlobalDataStore values and this activity's
										// own fields are reset too, so later checks on findableID
										// here treat the user as signed out.
										GlobalDataStore.numberOfItemInCart = 0;
										GlobalDataStore.findableID = "";
										GlobalDataStore.token_rcvd = "";
										GlobalDataStore.username = "";
										findableID = "";
										token_rcvd = "";
										userName = "";
										Session session = Session.getActiveSession();
										if (session != null) {
											session.closeAndClearTokenInformation();
										}
										// The three-second pause keeps the logout dialog on screen
										// for that long before it is dismissed.
										Thread.sleep(3000);
										
									} catch (Exception e) {
										e.printStackTrace();
									}
								pDialog.dismiss();
									}
								}).start();
								
							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								FlurryAgent.logEvent("No Clicked On dialog on Order history through Action Bar");
								dialog.cancel();
							}
						});

						AlertDialog alertDialog = alertDialogBuilder.create();
						Window window = alertDialog.getWindow();
						window.setGravity(Gravity.CENTER_VERTICAL);
						window.setGravity(Gravity.CENTER_VERTICAL);
						alertDialog.show();
			}
			else{
				SnackbarManager.show(Snackbar
						.with(Dummy.this)
						.text("You are not logged in !!")
						.duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
						);
			}
			
			break;
		}
		default:
			returnValue = super.onOptionsItemSelected(item);
		}
		return returnValue;
	}
	/**
	 * Shows the loading dialog that handler13 later dismisses, then starts the order fetch.
	 */
	private void onprexcute() {
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(true);
		try {
			pDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		getdata();
	}
	/**
	 * On a worker thread, requests up to 2000 orders for the saved email with the saved token as
	 * the Authorization header. A 200 response with a non-zero count stores the results and
	 * signals handler to build rows; any completed request then signals handler13 to close the
	 * loading dialog.
	 */
	private void getdata() {
		new Thread(new Runnable() {

			@Override
			public void run() {

					// Uri.encode escapes characters such as @ and + in the email so the query
					// parameter is passed intact.
					String viewordersAPI = "https://api3.shop.example/v1/ordernow/?email="+Uri.encode(email)+"&page_size=2000";
					DefaultHttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(viewordersAPI);
					get.setHeader("Authorization", token_rcvd);
					Log.v("My URL", viewordersAPI);
					System.out.println("--HTTP GET------" + get);
					try {
						HttpResponse response = client.execute(get);
						try{
							responseCode = response.getStatusLine().getStatusCode();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (responseCode == 200) {
							System.out.println("--responseCode-----" + responseCode);
							Log.d("Res code", "response code is " + responseCode);
							response_str = EntityUtils.toString(response.getEntity());
							JSONObject mainJson = new JSONObject(response_str);
							JSONObject jsonObject = mainJson;
							System.out.println("rsulyyyyyyyy"+jsonObject);
							count1 = Integer.parseInt(jsonObject.get("count").toString());
							System.out.println("here the count is"+count1);
							// A count of 0 adds no rows; the list stays empty and only the dialog
							// is closed.
							if(count1 != 0)
							{
								jsonObject1 = jsonObject.getJSONArray("results");
								handler.sendEmptyMessage(1);
								System.out.println("reached again");
							}
						}
						handler13.sendEmptyMessage(0);
					} catch (Exception e) {

						e.printStackTrace();
					}
			}
		}).start();
	}
}
