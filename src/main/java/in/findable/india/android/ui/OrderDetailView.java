/*
 * Shows one past order, loaded by the integer "id" intent extra, as a header (address, status,
 * order id, date) above a list of its products, and lets the user copy those products into their
 * cart. It also keeps a cart-count badge in the action bar and handles the options menu. Network
 * work runs on plain background threads. Results reach the screen through Handler fields created
 * with the activity, so their handleMessage code runs on the main thread. Threads and handlers
 * share state only through instance fields such as mainJson1, jsonarrayproddetails, the repeat_*
 * lists and cartID. Copying to the cart relies on the order having loaded first, because
 * handlercount builds the lists to post from jsonarrayproddetails.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyveria.CyveriaUI;
import com.cyveria.android.AVEnums;

import in.findable.india.R;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.utils.CartManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailView extends Activity{
	/**
	 * id is the order id taken from the intent; when it is 0, getlistdata starts no request.
	 * responseCode keeps the HTTP status of the last order request.
	 */
	public int id=0, responseCode=0;
	final Context context = this;
	SharedPreferences userDetails;
	/**
	 * cust_add, order_status, order_id and order_date are filled from the order response by
	 * getlistdata and shown by handler12. cust_add is also forwarded to CartDetail.
	 */
	String email="",response_str="",cust_add="",order_status="",order_id="",order_date="";
	String timsetamp_value="",prd_id="",brand="",product="",qtty="",price="";
	/**
	 * failedItemDescription holds the last product whose cart post returned null, for the snackbar
	 * text. repeat_number is the order's "phone" value, forwarded to CartDetail as "re_number".
	 */
	String failedItemDescription="",repeat_number="";
	private MyAdapter adapter;
	/**
	 * The cart lookup in onCreate sends this key when no user id is stored.
	 */
	String key=GlobalDataStore.keyforposttocart;
	public JSONArray jsonArrayforcart,mainJson1;
	public JSONObject objectInArray, objectInArrayForProd,jsonObject,mainJson12;
	String findableID="",facebookID="",userName="", token_rcvd="",cartID="",result="";
	/**
	 * These six lists run in parallel: index i in each describes the same order product, in the
	 * order of the "products" array. The post loops read only the description, quantity and price
	 * lists, and when items already in the cart are dropped, those three lists lose the same index
	 * together.
	 */
	ArrayList<String> repeat_desclist = new ArrayList<String>();
	ArrayList<String> repeat_idlist = new ArrayList<String>();
	ArrayList<String> repeat_qtylist = new ArrayList<String>();
	ArrayList<String> repeat_pricelist = new ArrayList<String>();
	ArrayList<String> repeat_instlist = new ArrayList<String>();
	ArrayList<String> repeat_photolist = new ArrayList<String>();
	/**
	 * Descriptions of the items already in the existing cart. postdata compares them against
	 * repeat_desclist to skip duplicates.
	 */
	ArrayList<String> desc_fromcartlist = new ArrayList<String>();
	public JSONArray jsonarrayproddetails;
	String descforrepeat, idforrepeat, qtyforrepeat, priceforrepeat, instforrepeat,brandforrepeat,prodforrepeat,photoforrepeat,desc_fromcart;
	/**
	 * count is the number of products in the loaded order and drives handler's loop. productcount
	 * is the same length as read by handlercount. cartCount is the number of carts returned for
	 * the user in postdata.
	 */
	int count, productcount, cartCount;
	TextView orderid, orderdate,address,status;	
	JSONObject mainJson;
	ProgressDialog pDialog;
	TextView tv, ui_hot;
	View action_cart;
	ListView list;
	/**
	 * Last badge value requested. It is kept even when the badge view does not exist yet, so
	 * onCreateOptionsMenu can apply it later.
	 */
	private int hot_number = 0;
	/**
	 * Backing data for MyAdapter. The adapter overrides getCount and getItem to read this list, so
	 * rows appear by adding here and calling notifyDataSetChanged.
	 */
	ArrayList<ViewOrderModel> modelsArrayList = new ArrayList<ViewOrderModel>();
	int cartItemCount;
	ActionBarMethods actionBarMethods;
	AboutUsDialog aboutUsDialog;
	/**
	 * Rebuilds the repeat_* lists from jsonarrayproddetails. The lists are cleared first, so
	 * posting again starts fresh. Each product's description key is its product and brand joined
	 * by an underscore: product "Rice" with brand "Gold" gives "Rice_Gold". If the order never
	 * loaded, jsonarrayproddetails is null, the exception is caught, and the lists stay empty.
	 */
	Handler handlercount = new Handler() {
		public void handleMessage(Message msg) {
			try {				
				repeat_desclist.clear();
				repeat_idlist.clear();
				repeat_qtylist.clear();
				repeat_pricelist.clear();
				repeat_instlist.clear();
				repeat_photolist.clear();
				productcount = jsonarrayproddetails.length();
				System.out.println("the count is "+productcount);
				for (int i = 0; i < productcount; i++) 
				{
					objectInArrayForProd = jsonarrayproddetails.getJSONObject(i);
					prodforrepeat = objectInArrayForProd.get("product").toString();
					brandforrepeat = objectInArrayForProd.get("brand").toString();
					descforrepeat = prodforrepeat+"_"+brandforrepeat;
					repeat_desclist.add(descforrepeat);
					idforrepeat = objectInArrayForProd.get("id").toString();
					repeat_idlist.add(idforrepeat);
					qtyforrepeat = objectInArrayForProd.get("quantity")
							.toString();
					repeat_qtylist.add(qtyforrepeat);
					priceforrepeat = objectInArrayForProd.get("price").toString();
					// A JSON null price prints as the text "null". It is sent to the cart as 0.00
					// rather than as that text.
					if(priceforrepeat.equals("null") || priceforrepeat=="null")
					{
						priceforrepeat = "0.00";
					}					
					repeat_pricelist.add(priceforrepeat);
					instforrepeat = objectInArrayForProd.get("instructions").toString();
					repeat_instlist.add(instforrepeat);
					photoforrepeat = objectInArrayForProd.get("photo").toString();
					repeat_photolist.add(photoforrepeat);
				}				
				System.out.println("description list"+repeat_desclist);
				System.out.println("qty list"+repeat_qtylist);
				System.out.println("price list"+repeat_pricelist);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Marks the end of a cart-posting run: it hides the progress dialog and then chains to
	 * handlerstop, which opens the cart screen.
	 */
	Handler handler1 = new Handler() {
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
	 * Opens CartDetail for cartID and passes the order's address and phone. This activity is not
	 * finished, so Back returns to the order.
	 */
	Handler handlerstop = new Handler() {
		public void handleMessage(Message msg) {
			try {
				Intent dashboardreturn = new Intent(OrderDetailView.this, CartDetail.class);
				dashboardreturn.putExtra("cartid", cartID);				
				dashboardreturn.putExtra("re_address", cust_add);
				dashboardreturn.putExtra("re_number", repeat_number);
				startActivity(dashboardreturn);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
		
	/**
	 * Shared "hide progress" step, used by the order load, the failure paths and postdata. If no
	 * dialog was ever created, the exception is caught.
	 */
	Handler handler13 = new Handler() {
		public void handleMessage(Message msg) {
			try {				
				pDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Creates a new progress dialog each time and replaces the pDialog reference that handler13
	 * and handler1 later dismiss.
	 */
	Handler handlerstart = new Handler() {
		public void handleMessage(Message msg) {
			try {			
				pDialog = new ProgressDialog(OrderDetailView.this);
				pDialog.setMessage("Adding Products to Cart...");
				pDialog.setCancelable(true);		
				pDialog.show();
				System.out.println("entered,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Turns each object in mainJson1 into a ViewOrderModel row. A null price is shown as N/A here,
	 * while the cart path uses 0.00. Each message appends rows without clearing modelsArrayList,
	 * so one message is expected per order load.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				
				for(int i=0; i< count; i++){
				objectInArray = mainJson1.getJSONObject(i);
				prd_id = objectInArray.get("id").toString();
				brand = objectInArray.get("brand").toString();
				product = objectInArray.get("product").toString();				
				qtty = objectInArray.get("quantity").toString();
				price = objectInArray.getString("price").toString();
				if(price.equals("null") || price=="null"){
					price= "N/A";
				}
				System.out.println("data is"+prd_id+" / "+brand+" / "+product+" / "+qtty);				
				modelsArrayList.add(new ViewOrderModel(prd_id, brand, product, qtty, price));
				adapter.notifyDataSetChanged();
				// The list is resized after every row, so its height always matches the rows added
				// so far.
				setListViewHeightBasedOnChildren(list); 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Fills the header TextViews from the fields getlistdata parsed. It runs on the main thread
	 * because views may only be touched there, then hides the loading dialog.
	 */
	Handler handler12 = new Handler() {
		public void handleMessage(Message msg) {
			try {			
				address = (TextView) findViewById(R.id.textdeladd);
				status = (TextView) findViewById(R.id.textstatus);
				orderid = (TextView) findViewById(R.id.textorderid);
				orderdate = (TextView) findViewById(R.id.textorderdate);				
				address.setText(cust_add);
				status.setText(order_status);
				orderid.setText(order_id);
				orderdate.setText(order_date);			
				handler13.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Takes a View so it can serve as a click handler. Finishing the activity keeps this order
	 * screen off the back stack after moving to the landing page.
	 */
	public void gotolanding(View v){
		Intent intent = new Intent(this, LatestLandingPage.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Click entry point for copying the order's products into the cart.
	 */
	public void addtocart(View v){
		System.out.println("arary of data to be sent "+jsonarrayproddetails );
		postdata();
	}
	
	/**
	 * Queues the progress dialog and the rebuild of the repeat lists, then fetches the user's
	 * carts on a new thread. It branches on the returned "count": 0 creates a cart and posts every
	 * item; above 0 reuses a cart, skips items whose description it already holds, and posts the
	 * rest; below 0 only logs. Each branch runs on its own thread, and handler1 opens the cart
	 * once the posting loop ends.
	 */
	private void postdata() {		
		handlerstart.sendEmptyMessage(0);
		handlercount.sendEmptyMessage(0);
		Thread passData = new Thread(new Runnable(){
			public void run() {
				try{
					String cartAPI = "https://api3.store.example/v1/cart/"+"?user="+findableID;

					GetJSONAfterAuthentication json=new GetJSONAfterAuthentication(cartAPI, OrderDetailView.this);
					JSONObject foundJsonObject = json.getJSONobjnew();
					result = foundJsonObject.toString();
					System.out.println("MY CART RESULT---"+result);
					mainJson12 = new JSONObject(result);
					jsonObject = mainJson12;
					// "count" is the number of carts for this user, not the number of items in a
					// cart.
					cartCount = Integer.parseInt(jsonObject.get("count").toString());
					System.out.println("count  of the cart for the"+findableID+" user "+cartCount);
					result="success";
					if(cartCount==0)
					{
						// No cart exists, so one is created as inactive and not checked out, and
						// the order's items are posted into it.
						Thread x = new Thread(new Runnable() 
						{
							public void run() 
							{
								JSONObject jsonPostObject = new JSONObject();
								try 
								{
									jsonPostObject.put("user", findableID);
									jsonPostObject.put("is_active", false);
									jsonPostObject.put("is_checked_out", false);
								} 
								catch (JSONException e)
								{
									e.printStackTrace();
									// A null body means the cart is neither created nor filled,
									// and handler1 is never sent from this branch.
									jsonPostObject = null;
								}
								JSONObject cartManager;
								if (jsonPostObject != null) 
								{
									CartManager CartMan = new CartManager();
									cartManager = CartMan.CreateCart(OrderDetailView.this, ApiListStorage.cartAPI, jsonPostObject);
									System.out.println("cartManager -----"+cartManager);
									try
									{
										// If the create response has no "id", cartID keeps
										// whatever value it held before.
										cartID=cartManager.get("id").toString();
										System.out.println("cartIDDddddd -----"+cartID);
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
									// One POST per remaining product, linking it to cartID with
									// its description, quantity, price and a fixed shop value.
									int listcount = repeat_desclist.size();
									for (int i = 0; i < listcount; i++) {
										JSONObject jsonPostObject1 = new JSONObject();
										try 
										{
											jsonPostObject1.put("is_active", true);
											jsonPostObject1.put("cart", cartID);
											System.out.print(" CartIID--- "+cartID);
											jsonPostObject1.put("description", repeat_desclist.get(i));
											System.out.print(" description--- "+repeat_desclist.get(i));
											jsonPostObject1.put("qty", repeat_qtylist.get(i));
											System.out.print(" qty--- "+repeat_qtylist.get(i));
											jsonPostObject1.put("price", repeat_pricelist.get(i));
											System.out.print(" price--- "+repeat_pricelist.get(i));
											jsonPostObject1.put("shop", "16509");
											System.out.print(" shopID--- 16509");
											System.out.println("Data gona");
										} catch (JSONException e) {
											e.printStackTrace();
											jsonPostObject1 = null;
										}
										if (jsonPostObject1 != null) 
										{
											JSONObject response;
											GetJSONAfterAuthentication json= new GetJSONAfterAuthentication(ApiListStorage.cartItemsAPI, OrderDetailView.this);
											response = json.getJSONResultAfterPostnew(jsonPostObject1);
											// A null response counts as a failure. The item's
											// description is recorded and a snackbar is shown on
											// the UI thread, and the loop goes on with the next
											// item.
											if (response != null)
											{
												System.out.println(response+"Resposeobbbbbbbb---CONGGOOOOOO");												
											}
											else if(response==null)
											{
												failedItemDescription=repeat_desclist.get(i);
												runOnUiThread(new Runnable() 
												{
													public void run() 
													{
														handler13.sendEmptyMessage(1);
														NoSuccess();
													}
												});
												System.out.println(response+"response when it is null");
											}
										}
									}
									// Reached after the loop even when some items failed, so the
									// cart screen opens either way.
									handler1.sendEmptyMessage(1);
								}
							}
						});
						x.start();
					}
					if(cartCount>0)
					{
						Thread x = new Thread(new Runnable() 
						{
							public void run() 
							{
								System.out.println(cartCount+"Greater than 0");
								try {
									// When several carts are returned, cartID ends as the id of
									// the last one in "results".
									JSONArray jsonArray = mainJson12.getJSONArray("results");
									for(int i = 0; i < jsonArray.length(); i++)
									{
										JSONObject jsonValue = jsonArray.getJSONObject(i);
										cartID = jsonValue.get("id").toString();
										System.out.println("MY CART ID"+cartID);
									}
								} catch (JSONException e) 
								{
									e.printStackTrace();
								}
								// Items are only posted when the chosen id parses to a positive
								// number.
								if(Integer.parseInt(cartID)>0)
								{
									String cartItemAPI = ApiListStorage.cartItemsAPI+"?cart="+cartID;
									GetJSONAfterAuthentication json=new GetJSONAfterAuthentication(cartItemAPI, OrderDetailView.this.context);
									JSONObject foundJsonObject = json.getJSONobjnew();
									result = foundJsonObject.toString();
									int Cartcount=0;
									try {
										mainJson12 = new JSONObject(result);
										// Here "count" is the number of items already in the
										// chosen cart.
										Cartcount  = Integer.parseInt(mainJson12.get("count").toString());
										jsonArrayforcart = mainJson12.getJSONArray("results");
										// With items present, order products already in the cart
										// are dropped by exact description match. Example: the
										// cart holds "Rice_Gold" and the order has "Rice_Gold" and
										// "Oil_Sun", so only "Oil_Sun" is posted.
										if (Cartcount!=0)
										{						
											JSONObject aa;
											int araycount = jsonArrayforcart.length();
											for (int i = 0;i < araycount; i++)
											{
												aa = jsonArrayforcart.getJSONObject(i);
												desc_fromcart  = aa.getString("description");
												desc_fromcartlist.add(desc_fromcart);
											}
											// Walking backwards means each removal only shifts
											// entries that have already been checked.
											for (int k = repeat_desclist.size() - 1; k >= 0; k--) {
												if (desc_fromcartlist.contains(repeat_desclist.get(k))) {
													repeat_desclist.remove(k);
													repeat_qtylist.remove(k);
													repeat_pricelist.remove(k);
												}
											}
											int listcount = repeat_desclist.size();
											for (int i = 0; i < listcount; i++) {
												JSONObject jsonPostObject1 = new JSONObject();
												try 
												{
													jsonPostObject1.put("is_active", true);
													jsonPostObject1.put("cart", cartID);
													System.out.print(" CartIID--- "+cartID);
													jsonPostObject1.put("description", repeat_desclist.get(i));
													System.out.print(" description--- "+repeat_desclist.get(i));
													jsonPostObject1.put("qty", repeat_qtylist.get(i));
													System.out.print(" qty--- "+repeat_qtylist.get(i));
													jsonPostObject1.put("price", repeat_pricelist.get(i));
													System.out.print(" price--- "+repeat_pricelist.get(i));
													jsonPostObject1.put("shop", "16509");
													System.out.print(" shopID--- 16509");
													System.out.println("Data gona");
												} catch (JSONException e) {
													e.printStackTrace();
													jsonPostObject1 = null;
												}
												if (jsonPostObject1 != null) 
												{
													JSONObject response;
													json= new GetJSONAfterAuthentication(ApiListStorage.cartItemsAPI, OrderDetailView.this);
													response = json.getJSONResultAfterPostnew(jsonPostObject1);
													System.out.println("MY REsponse OBJECT"+response);
													if (response != null)
													{
														System.out.println(response+"Resposeobbbbbbbb---CONGGOOOOOO");												
													}
													else if(response==null)
													{
														failedItemDescription=repeat_desclist.get(i);
														runOnUiThread(new Runnable() 
														{
															public void run() 
															{
																handler13.sendEmptyMessage(1);
																NoSuccess();
															}
														});
														System.out.println(response+"response when it is null");
													}
												}
											}
											handler1.sendEmptyMessage(1);
										}
										else
										{
											int listcount = repeat_desclist.size();
											for (int i = 0; i < listcount; i++) {
												JSONObject jsonPostObject1 = new JSONObject();
												try 
												{
													jsonPostObject1.put("is_active", true);
													jsonPostObject1.put("cart", cartID);
													System.out.print(" CartIID--- "+cartID);
													jsonPostObject1.put("description", repeat_desclist.get(i));
													System.out.print(" description--- "+repeat_desclist.get(i));
													jsonPostObject1.put("qty", repeat_qtylist.get(i));
													System.out.print(" qty--- "+repeat_qtylist.get(i));
													jsonPostObject1.put("price", repeat_pricelist.get(i));
													System.out.print(" price--- "+repeat_pricelist.get(i));
													jsonPostObject1.put("shop", "16509");
													System.out.print(" shopID--- 16509");
													System.out.println("Data gona");
												} catch (JSONException e) {
													e.printStackTrace();
													jsonPostObject1 = null;
												}
												if (jsonPostObject1 != null) 
												{
													JSONObject response1;
													json= new GetJSONAfterAuthentication(ApiListStorage.cartItemsAPI, OrderDetailView.this);
													response1 = json.getJSONResultAfterPostnew(jsonPostObject1);
													System.out.println("MY REsponse OBJECT"+response1);
													if (response1 != null)
													{
														System.out.println(response1+"Resposeobbbbbbbb---CONGGOOOOOO");												
													}
													else if(response1==null)
													{
														failedItemDescription=repeat_desclist.get(i);
														runOnUiThread(new Runnable() 
														{
															public void run() 
															{
																handler13.sendEmptyMessage(1);
																NoSuccess();
															}
														});
														System.out.println(response1+"response when it is null");
													}
												}
											}
											
											handler1.sendEmptyMessage(1);
										}
									} catch (JSONException e1) 
									{
										e1.printStackTrace();
									}
								}
							}
						});
						x.start();
					}
				
					if(cartCount<0)
					{
						Thread x = new Thread(new Runnable() {
							public void run() {
								System.out.println(cartCount+" less than 0");
							}
						});
						x.start();
					}
					// This hides the dialog once the branch threads have been started, not when
					// they finish. The posting branches later close it again through handler1.
					handler13.sendEmptyMessage(0);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
		
			}
		});
		passData.start(); 
	}
	/**
	 * Must run on the main thread, which is why the post loops call it through runOnUiThread. The
	 * description is appended straight after the word "Product".
	 */
	private void NoSuccess() 
	{
			SnackbarManager.show(
					Snackbar.with(OrderDetailView.this) // context
					.text("Product"+failedItemDescription+" was not added to cart. ")
					.duration(Snackbar.SnackbarDuration.LENGTH_SHORT)); 

	}
	
	/**
	 * Safe to call from the loading thread: dismissal goes through handler13 and the toast through
	 * runOnUiThread.
	 */
	private void orderLoadFailed() {
		handler13.sendEmptyMessage(1);
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(OrderDetailView.this, "Could not load order details", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orders_detail_view);
		userDetails = context.getSharedPreferences("userdetails",
				Context.MODE_PRIVATE);
		findableID = userDetails.getString("userId", "");
		facebookID = userDetails.getString("facebookId", "");
		userName = userDetails.getString("username", "");
		token_rcvd = userDetails.getString("token", "");
		email = userDetails.getString("email", "");
		Intent myIntent = getIntent();
		this.id = myIntent.getIntExtra("id", 0);
		email = myIntent.getStringExtra("email");
		startgola();
		list = (ListView) findViewById(R.id.orderListView);
		adapter = new MyAdapter(this, R.layout.view_order_details_row);
		list.setAdapter(adapter);

		// Shows the last known global cart count until a lookup updates it.
		updateHotCount(GlobalDataStore.numberOfItemInCart);
		// No stored user id: the cart is looked up by key. A zero count clears the badge, and an
		// existing cart only sets cartID, without counting its items.
		if(findableID.equals("")){
			Thread createCartforid = new Thread(new Runnable() {
				public void run() {
					try {
						String cartAPI = "https://api3.store.example/v1/cart/" + "?key="+key;
						GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(cartAPI, context);
						JSONObject foundJsonObject = json.getJSONResultnewforcart();
						String result = foundJsonObject.toString();										
						System.out.println("My Cart API-----------"+cartAPI);
						System.out.println("My Result--------"+result);
						mainJson = new JSONObject(result);
						jsonObject = mainJson;
						int cartCount = Integer.parseInt(jsonObject.get("count").toString());
						System.out.println("count " + cartCount
								+ "<<<<<<<count>>>>>>>>>>>>>");
						result = "success";
						System.out.println("count " + result + "<<<<<<<count>>>>>>>>>>>>>");
						if (cartCount == 0){
							updateMessageHandler.sendEmptyMessage(0);
				
						}
							
						if (cartCount > 0) {
							try {
								JSONArray jsonArray = mainJson.getJSONArray("results");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonValue = jsonArray.getJSONObject(i);
									cartID = jsonValue.get("id").toString();
									System.out.println("Cart Already create with ID==="+ cartID);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
	
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			createCartforid.start();
		}else{
			updateHotCount(0);
		    Thread createCartforuser = new Thread(new Runnable() {
				public void run() {
					try {
						String cartAPI = ApiListStorage.cartAPI + "?user=" + findableID;
						GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(cartAPI, context);
						JSONObject foundJsonObject = json.getJSONobjnew();
						String result = foundJsonObject.toString();					
						mainJson = new JSONObject(result);
						jsonObject = mainJson;
						int cartCount = Integer.parseInt(jsonObject.get("count").toString());
						System.out.println("count " + cartCount + "<<<<<<<count>>>>>>>>>>>>>");
						result = "success";
						System.out.println("count " + result + "<<<<<<<count>>>>>>>>>>>>>");
						if (cartCount == 0){
							updateMessageHandler.sendEmptyMessage(0);
				
						}
							
						if (cartCount > 0) {
							try {
								JSONArray jsonArray = mainJson.getJSONArray("results");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonValue = jsonArray.getJSONObject(i);
									cartID = jsonValue.get("id").toString();
									System.out.println("Cart Already create with ID==="+ cartID);
									checkCartHandler.sendEmptyMessage(0);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
	
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			createCartforuser.start();
	
		}
	}
	/**
	 * Only delegates to getlistdata.
	 */
	private void startgola(){
		getlistdata();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);

		// User is logged in then we have to change the menu
		if (!findableID.equals("")) {
			MenuItem login = menu.findItem(R.id.action_login);
			if (!userName.equals("")) {
				login.setTitle(userName);
			} else {
				login.setTitle("Login");
			}
		}
		action_cart = menu.findItem(R.id.action_cart).getActionView();
		ui_hot = (TextView) action_cart.findViewById(R.id.actionbar_notifcation_textview);
		this.updateHotCount(this.hot_number);
		
		// The listener attaches itself to the cart view in its constructor, so the object needs no
		// reference.
		new MyMenuItemStuffListener(action_cart, "CART") {
	        @Override public void onClick(View v) {
	            // Guests get a login prompt. Logged-in users go to their cart, and this activity
	            // closes.
	            if (findableID.equals("")) {
					LoginMessage.sendEmptyMessage(0);
						}else{
							Intent cartPage = new Intent(OrderDetailView.this, CartDetail.class);
                            cartPage.putExtra("cartid", cartID);                           				
				            startActivity(cartPage);
				            OrderDetailView.this.finish();
						}
	        }
	    };
		return true;
	}
	
	// method used to update the hot number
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
		 * Applies the item count fetched by CheckCartItems. invalidateOptionsMenu rebuilds the
		 * menu, which reapplies hot_number to the new badge view.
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
         * Shows a login prompt and opens the login screen without finishing this one.
         */
        public Handler LoginMessage = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Toast.makeText(OrderDetailView.this, "Please Login First", Toast.LENGTH_LONG).show();
                Intent login = new Intent(OrderDetailView.this, LoginPageActivity.class);
                startActivity(login);
            }
        };

        /**
		 * Fetches the number of items in the current cart and updates the cart badge.
		 */
		class CheckCartItems implements Runnable {
			/**
			 * Asks for the items of cartID and stores their "count" in cartItemCount. A count of
			 * zero or less resets the badge; otherwise updateHotCount shows the count. Both go
			 * through handlers because this runs off the main thread.
			 */
			@Override
			public void run() {
				try {
					String cartItemAPI = ApiListStorage.cartItemsAPI+"?cart="+cartID;
					GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(cartItemAPI, context);
					JSONObject foundJsonObject = json.getJSONobjnew();
					String result = foundJsonObject.toString();
					mainJson = new JSONObject(result);
					jsonObject = mainJson;
					cartItemCount = Integer.parseInt(jsonObject.get("count").toString());				
					if (cartItemCount  <= 0)
						updateMessageHandler.sendEmptyMessage(0);
					else
						updateHotCount.sendEmptyMessage(0);															
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Starts CheckCartItems on a new thread, because Android refuses network calls on the main
		 * thread.
		 */
		private Handler checkCartHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				CheckCartItems update = new CheckCartItems();
				Thread myThread = new Thread(update);
				myThread.start();												
			}
		};
		
		/**
		 * Sets the badge to 0 from the main thread.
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
		 * Sent by the order-loading thread so the "Loading..." dialog is built and shown on the
		 * main thread. It replaces pDialog, which handler13 later dismisses.
		 */
		private Handler updateMessagestart = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				pDialog = new ProgressDialog(OrderDetailView.this);
				pDialog.setMessage("Loading...");
				pDialog.setCancelable(true);		
				pDialog.show();
													
			}
		};
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean retValue = true;

			aboutUsDialog = new AboutUsDialog();
			switch (item.getItemId()) {

			case R.id.search:
				Intent searchPageIntent = new Intent(this, productSearch.class);
				searchPageIntent.putExtra("fromPage", "Home_Search");
				startActivity(searchPageIntent);
				break;

			case R.id.action_login:
				// The login screen opens only when both the user name and the user id are empty;
				// otherwise the user is told they are already logged in.
				if (userName.equals("") && findableID.equals("")) {
					Intent ologin = new Intent(context,
							LoginPageActivity.class);
					ologin.putExtra("From_Page", "");
					startActivity(ologin);
					finish();
				} else {
					SnackbarManager.show(
							Snackbar.with(OrderDetailView.this) // context
							.text("You are already logged in !!")
							.duration(Snackbar.SnackbarDuration.LENGTH_SHORT)); 
				}
				break;
			case R.id.action_orderhistory:
				// Order history and wishlist both send guests to the login screen and finish this
				// activity first.
				if (findableID.equals("")) {
					Intent intent = new Intent(context, LoginPageActivity.class);
					startActivity(intent);
					finish();
				} else {
					try {
						Intent revieworder = new Intent(this, Dummy.class);
						startActivity(revieworder);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.action_wishList:
				if (findableID.equals("")) {
					Intent intent = new Intent(context, LoginPageActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent wishList = new Intent(context,
							WishlistActivity.class);
					wishList.putExtra("From_Page", "Wishlist");
					wishList.putExtra("search_string", "Wishlist");
					startActivity(wishList);
				}
				break;
			case R.id.action_points:
				// This action is offered only to users with a stored id; failures are caught.
				if (!findableID.equals("")) {
					try {
						CyveriaUI.showGrowthHack(this,AVEnums.GH.Word_of_Mouth);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.action_rateApp:
				// The market intent starts only when some installed activity can handle it, so
				// devices without a store app do nothing.
				Uri uri = Uri.parse("market://details?id="+ getApplicationContext().getPackageName());
				Intent rateApp = new Intent(Intent.ACTION_VIEW, uri);
				if (getPackageManager().queryIntentActivities(rateApp, 0).size() > 0) {
					startActivity(rateApp);
				}
				break;
			case R.id.action_shareApp:

				// Shares plain text made of the download message and the app link from string
				// resources.
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						getResources().getString(R.string.downloadMessage)+ "\n"+ getResources().getString(R.string.appLink));
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
				break;
			case R.id.action_feedBack:
				break;
			case R.id.action_aboutUs:
				aboutUsDialog.showAboutUsDialog(this);
				break;
			case R.id.action_logout:
				// Asks for confirmation first. On Yes, a background thread wipes the stored
				// session, the global state and this activity's copies, then rebuilds the menu so
				// it shows the logged-out state.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				alertDialogBuilder.setTitle("Storefront");
				alertDialogBuilder.setMessage(userName + " are you sure you want to Logout?").setCancelable(true).setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								pDialog = new ProgressDialog(OrderDetailView.this);
								pDialog.setMessage(userName + " you are being logged out");
								pDialog.setCancelable(true);
								pDialog.show();
								Thread logOutThread = new Thread(
										new Runnable() {
											@Override
											public void run() {
												try {
													SharedPreferences userDetails= context.getSharedPreferences("userdetails",Context.MODE_PRIVATE);
													SharedPreferences.Editor edit = userDetails.edit();
													// Clearing and then writing empty strings leaves
													// every session key present but blank, which the
													// equals("") checks in this class treat as logged
													// out.
													edit.clear();
													edit.putString("username", "");
													edit.putString("facebookId","");
													edit.putString("findableId","");
													edit.putString("userId", "");
													edit.putString("token", "");
													edit.putString("email", "");
													edit.commit();
													hot_number = 0;
													updateHotCount(hot_number);
													GlobalDataStore.numberOfItemInCart = 0;
													GlobalDataStore.findableID = "";
													GlobalDataStore.token_rcvd = "";
													GlobalDataStore.username = "";
													findableID = "";
													token_rcvd = "";
													userName = "";
													// Keeps the logout dialog on screen for three
													// seconds before it is dismissed.
													Thread.sleep(3000);
												} catch (Exception e) {
												}
												invalidateOptionsMenu();
												pDialog.dismiss();
											}
										});
								logOutThread.start();
							}
						}).setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						});
				AlertDialog alertDialog = alertDialogBuilder.create();
				Window window = alertDialog.getWindow();
				alertDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
				window.setGravity(Gravity.CENTER_VERTICAL);
				alertDialog.show();
				break;
			default:
				retValue = super.onOptionsItemSelected(item);
				break;
			}
			return retValue;
		}
		/**
		 * Sets a ListView's height to the total height of all its rows plus the dividers between
		 * them, so the whole list is laid out at once. Example: three rows of 100 px with 2 px
		 * dividers give 3×100 + 2×2 = 304 px. Returns without change when the list has no adapter.
		 */
		public static void setListViewHeightBasedOnChildren(ListView listView) {
		    ListAdapter listAdapter = listView.getAdapter(); 
		    if (listAdapter == null) {
		        // pre-condition
		        return;
		    }

		    int totalHeight = 0;
		    // The list's current width is used as the size in an UNSPECIFIED spec, so rows are
		    // measured without a width limit.
		    int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		    View listItem = null;
		    for (int i = 0; i < listAdapter.getCount(); i++) {
		        // The previous row is passed back as the view to reuse, and only the first row
		        // gets explicit layout params. MyAdapter inflates a new view on each call anyway.
		        listItem = listAdapter.getView(i, listItem, listView);
		        if(i==0)
		        	{
		        	listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		        	}
		        listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
		        totalHeight += listItem.getMeasuredHeight();
		    }

		    ViewGroup.LayoutParams params = listView.getLayoutParams();
		    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));		
		    listView.setLayoutParams(params);		    
		    listView.requestLayout();
		}
	
	/**
	 * Fetches the order on a new thread, but only when an id was given. On HTTP 200 it stores the
	 * "products" array, queues the row building, reads the header fields, reformats the date and
	 * queues the header update. Any other status or any exception goes to orderLoadFailed.
	 */
	private void getlistdata(){
		if(this.id!=0)
		{
			Thread upDown = new Thread(new Runnable(){
	
				public void run() {
					updateMessagestart.sendEmptyMessage(0);
					String orderitemAPI ="http://www.store.example/orders/orders/"+id+"/";
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(orderitemAPI);
					Log.v("My URL", orderitemAPI);
					System.out.println("--HTTP GET------"+httpGet);
					try {
						HttpResponse response = httpClient.execute(httpGet);
						try {
							responseCode = response.getStatusLine().getStatusCode();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// responseCode stays 0 if the status could not be read, which is then
						// handled like any non-200 response.
						if(responseCode == 200){
							System.out.println("--responseCode-----"+responseCode);
							Log.d("Res code", "response code is " + responseCode);
							response_str = EntityUtils.toString(response.getEntity());
							JSONObject jObj = new JSONObject(response_str);
							String result = jObj.toString();
							jObj = new JSONObject(result);
							mainJson1 = jObj.getJSONArray("products");
							// The same array backs both the displayed rows (mainJson1) and the
							// later cart copy (jsonarrayproddetails).
							jsonarrayproddetails = mainJson1;
							count = mainJson1.length();
							System.out.println("the length is +"+count);
							// Queued before the header fields are parsed. handler only needs
							// mainJson1 and count, and both are already set.
							handler.sendEmptyMessage(0);
							cust_add = jObj.get("address").toString();								
							order_status = jObj.get("status").toString();
							order_id = jObj.get("order_id").toString();
							repeat_number = jObj.get("phone").toString();
							order_date = jObj.get("timestamp").toString();
							// Keeps the first 10 characters (the yyyy-MM-dd part) and rewrites
							// them as a two-digit day, three-letter English month, comma and
							// four-digit year. If parsing fails, the 10-character text is shown. A
							// timestamp shorter than 10 characters throws, and the outer catch
							// reports the load as failed.
							if(order_date!=""){
								order_date = order_date.substring(0,10);
								try {
									DateFormat df3 = new SimpleDateFormat(
											"yyyy-MM-dd", Locale.ENGLISH);
									Date d3 = df3.parse(order_date);
									SimpleDateFormat dateformatyyyyMMdd3 = new SimpleDateFormat(
											"dd MMM,yyyy", Locale.ENGLISH);
									String timestamp1 = dateformatyyyyMMdd3.format(d3);
									order_date = timestamp1;
									System.out
											.println("date into yyyyMMdd format: "
													+ timestamp1);

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							
							handler12.sendEmptyMessage(0);
						} else {
							orderLoadFailed();
						}
					} catch (Exception e) {
						e.printStackTrace();
						orderLoadFailed();
					} finally {
						// The connection manager is shut down on every path, since each load
						// creates its own client.
						httpClient.getConnectionManager().shutdown();
					}
		
				}
				
			});
			upDown.start();
		}
	}
	/**
	 * Ignores ArrayAdapter's own storage: count and items come from modelsArrayList, so the
	 * adapter shows whatever that list holds.
	 */
	class MyAdapter extends ArrayAdapter<ViewOrderModel> {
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
		public ViewOrderModel getItem(int position) {
			return modelsArrayList.get(position);
		}

		/**
		 * Holds a row's views and its model, and is stored as the row's tag.
		 */
		public class AdapterHolder {
			TextView qty;
			TextView Product;
			TextView brand;
			TextView price;
			Button button;
			ViewOrderModel model;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {             

			View rowview = ( (Activity)context).getLayoutInflater().inflate(R.layout.view_order_details_row, null,true);
			AdapterHolder holder = new AdapterHolder();             
			holder.model = modelsArrayList.get(position); 
			holder.qty = (TextView) rowview.findViewById(R.id.itemQty);   
			holder.Product = (TextView) rowview.findViewById(R.id.itemName);   
			holder.brand = (TextView) rowview.findViewById(R.id.itemPrice); 
			holder.price = (TextView) rowview.findViewById(R.id.price);
			
			holder.qty.setText(modelsArrayList.get(position).Qty());
			holder.Product.setText(modelsArrayList.get(position).Product());
			holder.brand.setText(modelsArrayList.get(position).Brand());
			holder.price.setText(modelsArrayList.get(position).Price());
			
			holder.qty.setTag(holder.model); 
			holder.Product.setTag(holder.model);
			holder.brand.setTag(holder.model);
			holder.price.setTag(holder.model);
				
			rowview.setTag(holder);

		 return rowview;
		        }                               
		}
	/**
	 * Registers itself as both click and long-click listener on the given view when constructed.
	 * Subclasses supply the click action, and a long press shows the hint text as a toast placed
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
	        // Centers the toast horizontally under the view when the view's vertical middle is
	        // above the bottom of the visible frame. Example: a 1080 px wide screen and a 96 px
	        // view starting at x = 960 give a right offset of 1080 − 960 − 48 = 72 px, one view
	        // height below the top. Otherwise the toast sits at the bottom center.
	        final int[] screenPos = new int[2];
	        final Rect displayFrame = new Rect();
	        view.getLocationOnScreen(screenPos);
	        view.getWindowVisibleDisplayFrame(displayFrame);
	        final Context context = view.getContext();
	        final int width = view.getWidth();
	        final int height = view.getHeight();
	        final int midy = screenPos[1] + height / 2;
	        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	        Toast cheatSheet = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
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
	
}
