/*
 * Shows a paged grid of one shop's products, fetched from a search service by shop id, and lets
 * the user open a product, add it to a wishlist or add it to a cart. MyTask runs each page request
 * off the UI thread and appends parsed rows to modelsArrayList, which MyAdapter draws; onScroll
 * starts the next page when the end of the grid is visible. Each grid cell tags its views with its
 * ProductInfoModel, and the click handlers read that model back. Wishlist and cart network calls
 * run on plain threads that write shared fields and report back to the UI through Handlers or
 * runOnUiThread. The cart is first kept in a local database and then mirrored to the server for
 * logged-in users.
 */
package in.findable.india.android.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flurry.android.FlurryAgent;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import in.findable.india.R;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.utils.CartManager;
import in.findable.india.android.utils.ProductInfoModel;
import in.findable.india.android.utils.TotalCartItem;
import in.findable.india.cart.CartModel;
import in.findable.india.cart.MyCartHelper;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the scroll listener itself so it can trigger paging. The listener is detached once
 * every result is shown or when no docs array was parsed.
 */
public class NewShopProdInfo extends Activity implements AbsListView.OnScrollListener {
	/**
	 * Page size. Each request asks for rows from offset start, and at most this many docs from one
	 * reply become grid items. ChangeUrl advances start by the same amount.
	 */
	private static final int MAX_ITEMS_PER_PAGE = 10;

	private MyAdapter adapter;
	private HeaderFooterGridView mGridView;
	private ArrayList<String> mArrayList = new ArrayList<String>();
	/**
	 * One-based running count of docs processed across all pages. A page is fetched only while
	 * TOTAL_ITEMS is greater than this, and a doc is added only while this is at most TOTAL_ITEMS.
	 */
	private int number = 1;

	private TextView header;
	private RelativeLayout footer;

	/**
	 * True while a page request is running. onScroll checks it so a second page is not started
	 * before onPostExecute clears it.
	 */
	private boolean isloading = false;
	private MyTask task;
	public ArrayList<String> imagelist = new ArrayList<String>();
	public String item = "";
	public String prod_name = "";
	JSONObject foundJsonObject;
	JSONArray jArray;
	public String prod_price = "";
	public String prod_image = "";
	JSONObject jsonObject;
	JSONObject mainJson;
	JSONObject response;
	public String shop_count = "";
	public String shop_item_pk = "";
	int cartCount, cartSize;
	private final Activity context = this;
	public String response_str = "";
	public String countr = "";
	GlobalDataStore globalData = (GlobalDataStore) getApplication();
	ProgressDialog pDialog;
	/**
	 * Starts at 2 so the first request runs, because 2 is greater than number's initial 1. The
	 * first successful reply replaces it with the server's numFound total, and later replies leave
	 * it alone.
	 */
	private int TOTAL_ITEMS = 2;
	private int shop_coun1 = 0;
	public String result = "";
	int hot_number = 0;
	public String wishAPI = "https://api3.marketplace.example/v1/wishlist/";
	String getid = "", getname = "";
	public String shop_slug = "";
	public String shop_lat = "";
	public String shop_long = "";
	/**
	 * Row offset sent with each page request: 0, then 10, 20 and so on.
	 */
	int start = 0;
	int Shop_id = 0;
	int item_pk1 = 0;
	String newUrl = "";
	int Shop_id1 = 0;
	public String url = ApiListStorage.nearByProductsAPI;
	public String getName = "";
	public String getPrice = "";
	public String getpk = "";
	public String getqty = "1";
	int responseCode = 0;
	int mall_id = 0;
	// SqLiteDatabase
	MyCartHelper db;
	// shared preferences
	SharedPreferences userDetails;
	/**
	 * Read from the userdetails preferences in onCreate. An empty findableID keeps cart changes
	 * local, and an empty findableID together with an empty userName brings up the login prompt
	 * for wishlists.
	 */
	public String findableID = "", facebookID = "", userName = "", token_rcvd = "";

	public String shopsAPI = ApiListStorage.shopsAPI;

	/**
	 * Dismisses whichever progress dialog pDialog currently holds. Posting to it lets background
	 * code close the dialog on the UI thread.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			pDialog.dismiss();
		}

		;
	};

	/**
	 * Reports the wishlist result after postdata's thread has stored the server reply in response.
	 * A null reply counts as failure, a reply with an __all__ key as already in the wishlist, and
	 * any other reply as added. It is created on the thread that builds the activity, so its
	 * messages run on the UI thread, where snackbars can be shown.
	 */
	Handler handler11 = new Handler() {
		public void handleMessage(Message msg) {

			if (response != null) {
				handler1.sendEmptyMessage(1);
				if (response.has("__all__")) {
					Alreadywishlistsnackbar();
				} else {
					Addedwishlistsnackbar();
				}
			} else {
				handler1.sendEmptyMessage(1);
				Nowishlistsnackbar();

			}

		}

	};

	/**
	 * Opens a cancelable cart progress dialog on the UI thread when it receives a message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			pDialog = new ProgressDialog(NewShopProdInfo.this);
			pDialog.setMessage("Adding product to Cart");
			pDialog.setCancelable(true);
			pDialog.show();
		}
	};

	/*
	 * Open the product detail screen for the product the user selected
	 */
	public void SendData(View v) {

		// MyAdapter.getView stores each cell's ProductInfoModel as the view tag, so the clicked
		// view carries the product to open.
		ProductInfoModel model = (ProductInfoModel) v.getTag();

		try {

			 getName = model.Name();
			 getPrice = model.Price();
			 getpk = model.pk();

			System.out.println("got the values" + getName + getPrice + getpk);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.out.println(" not accessible");
		}
		// The pk must be numeric text. A value that is not numeric throws NumberFormatException
		// here, and the detail screen is not opened.
		int intgpk = Integer.parseInt(getpk);
		try {
			// The selected pk is kept in a static field on GlobalDataStore as well as in the
			// productPK extra below.
			GlobalDataStore.selectedProductPK = intgpk;
		} catch (Exception e) {
			e.printStackTrace();
		}

		FlurryAgent.logEvent("User clicked on particular product with name :"
				+ getName + " on Shop Activity");
		// The detail screen receives name, price and pk as strings, plus an infoActivity extra
		// whose value is the same string.
		Intent intent = new Intent(this, ProductDetailScreen.class);
		intent.putExtra("name", getName);
		intent.putExtra("price", getPrice);
		intent.putExtra("productPK", getpk);
		intent.putExtra("infoActivity", "infoActivity");
		startActivity(intent);
	}

	/**
	 * Requires a login. When both the stored username and the user id are empty, it asks the user
	 * to log in. Otherwise it shows a progress dialog and posts the tagged product to the wishlist
	 * in the background.
	 */
	public void AddtoWishlist(View v) {

		FlurryAgent.logEvent("User clicked on add to wishlist from shop Activity");

		if (userName.equals("") && findableID.equals("")) {
			showLoginAlertDialog();
		} else {
			ProductInfoModel model = (ProductInfoModel) v.getTag();
			getpk = model.pk();

			System.out.println("hhdhhdh" + findableID);
			String get_name = model.Name();
			FlurryAgent.logEvent("User added this product name " + get_name
					+ "  to wishlist from shop Activity");

			// The dialog is kept in pDialog so that handler11 can close it through handler1 once
			// the post returns.
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Adding product to Wishlist");
			pDialog.setCancelable(true);
			pDialog.show();
			// pass products to the wishlist api here
			postdata();
		}

	}

	/**
	 * Posts a body of item pk and user id on a new thread. The reply is stored in the response
	 * field before handler11 is signalled, so the handler reads the reply to this post.
	 */
	private void postdata() {
		Thread thread1 = new Thread(new Runnable() {
			@Override
			public void run() {

				JSONObject jsonPostObject = new JSONObject();
				try {
					jsonPostObject.put("item", getpk);
					jsonPostObject.put("user", findableID);

				} catch (JSONException e) {

					// A null body skips the post. No message is then sent, and the progress dialog
					// stays open until the user cancels it.
					jsonPostObject = null;
					e.printStackTrace();
				}

				if (jsonPostObject != null) {
					WishManager wishManager = new WishManager();
					response = wishManager.Insertdata(NewShopProdInfo.this, wishAPI,
							jsonPostObject);
					System.out.println("Response from Post Order====" + response);
					handler11.sendEmptyMessage(1);
				} else {
					System.out.println("This one is creating problem");
				}
			}
		});
		thread1.start();

	}

	/**
	 * This helper and the next two show the three wishlist outcomes chosen in handler11.
	 */
	private void Addedwishlistsnackbar() {
		SnackbarManager.show(Snackbar
				.with(this) // context
				.text("Product added successfully to wishlist")
				.duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
				);
	}

	private void Nowishlistsnackbar() {
		SnackbarManager.show(Snackbar
				.with(this) // context
				.text("There was a problem in adding product to wishlist")
				.duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
				);
	}

	private void Alreadywishlistsnackbar() {
		SnackbarManager.show(Snackbar
				.with(this) // context
				.text("Already added in wishlist")
				.duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
				);
	}

	/*
	 * Adding product to cart and updating number of items in cart activity
	 */
	ProductInfoModel model;

	/**
	 * Server id of the user's cart, written by the cart sync threads. It comes from the
	 * create-cart reply when the user has no cart, or from the listed carts otherwise.
	 */
	public String cartID;

	/**
	 * Adds the tagged product to the local cart database and shows either "added" or "already in
	 * cart". For a logged-in user it also syncs the product to the server cart. The product fields
	 * are copied into activity fields first because the no-argument AddtoCart reads them.
	 */
	public void AddtoCart(View v) {

		model = (ProductInfoModel) v.getTag();
		getpk = model.pk();
		getPrice = model.Price();
		getshopid = String.valueOf(Shop_id);
		getName = model.Name();
		getImage = model.image();
		// look up the device's e-mail accounts
		String fid;
		// Looks for a device account whose name is an e-mail address. When several match, the last
		// one in the list is kept.
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(context).getAccounts();
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				fid = account.name;
			}
		}

		/*
		 * Store the product in the local cart database unless it is already
		 * there
		 */
		db = new MyCartHelper(context);
		// Duplicate check by item id over the stored cart rows. A match stops the scan and shows
		// the already-added snackbar, so this method does not store the same pk twice.
		boolean isMatch = false;
		for (int i = 0; i < db.getAllItems().size(); i++) {
			if (db.getAllItems().get(i).getItemId().equals(getpk)) {
				isMatch = true;
				System.out.println("Match");
				Already();
				break;
			}
			isMatch = false;
		}
		if (!isMatch) {
			System.out.println("Not Match");
			// The new row carries the product's name, pk, image and price, the shop id from the
			// intent, the current user id and a quantity of 1.
			db.addItem(new CartModel("cartid", "1", getName, getpk, getImage,
					getPrice, getshopid, findableID, "email", "apiid", "false"));

			succees();
			// Only logged-in users get a server copy. Without a user id the item stays in the
			// local database only.
			if (!findableID.equals("")) {
				// upload the item to the server-side cart
				AddtoCart();
			}
		}

	}

	/**
	 * Syncs the last tapped product to the server cart on background threads. It lists the user's
	 * carts. With none, it creates a cart and posts the item; with one or more, it takes a cart id
	 * from the list and posts the item only if that cart does not yet hold it. After a successful
	 * post it passes the server's item reply to the local database and bumps the global cart
	 * counter on the UI thread.
	 */
	public void AddtoCart() {
		// Values are captured in final locals before the thread starts. A later tap that
		// overwrites getpk, getPrice, getshopid or model therefore cannot change what this request
		// sends.
		final String itemPk = getpk;
		final String itemPrice = getPrice;
		final String itemShopId = getshopid;
		final ProductInfoModel itemModel = model;
		Thread threadAddCart = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					String cartAPI = "https://api3.marketplace.example/v1/cart/?user="
							+ findableID;
					JSONObject foundJsonObject = new GetJSONAfterAuthentication(
							cartAPI, NewShopProdInfo.this).getJSONobjnew();
					result = foundJsonObject.toString();
					System.out.println("MY CART RESULT---" + result);

					mainJson = new JSONObject(result);
					jsonObject = mainJson;
					// The count field of the cart list decides the branch below: 0 creates a cart,
					// more than 0 reuses one, and a negative value is only logged. If the call or
					// the parse fails, the outer catch logs it and nothing is sent.
					cartCount = Integer.parseInt(jsonObject.get("count").toString());
					System.out.println("count " + cartCount + "<<<<<<<count>>>>>>>>>>>>>");

					result = "success";

					if (cartCount == 0) {

						Thread thread1 = new Thread(new Runnable() {
							@Override
							public void run() {

								JSONObject jsonPostObject = new JSONObject();
								try {
									jsonPostObject.put("user", findableID);
									// The new cart is created inactive and not checked out.
									jsonPostObject.put("is_active", false);
									jsonPostObject.put("is_checked_out", false);

								} catch (JSONException e) {
									e.printStackTrace();
									jsonPostObject = null;
								}

								if (jsonPostObject != null) {

									CartManager cartManager = new CartManager();
									JSONObject cartProperties = cartManager
											.CreateCart(NewShopProdInfo.this,
													ApiListStorage.cartAPI, jsonPostObject);

									System.out.println("cartManager -----"
											+ cartProperties);
									try {
										// If the create reply has no id, the item post is
										// abandoned.
										cartID = cartProperties.get("id")
												.toString();
										System.out.println("cartIDDddddd -----"
												+ cartID);

									} catch (JSONException e) {
										e.printStackTrace();
										return;
									}

									// Cart item body: active, cart id, item pk, quantity 1, price
									// and shop id.
									JSONObject jsonPostObject1 = new JSONObject();
									try {
										jsonPostObject1.put("is_active", true);
										jsonPostObject1.put("cart", cartID);
										System.out.print(" CartIID--- "
												+ cartID);
										jsonPostObject1.put("item", itemPk);
										System.out.print(" itemID--- "
												+ itemPk);
										jsonPostObject1.put("qty", "1");
										jsonPostObject1.put("price", itemPrice);
										System.out.print(" price--- "
												+ itemPrice);
										jsonPostObject1.put("shop", itemShopId);
										System.out.print(" shopID--- "
												+ itemShopId);

										System.out.println("Data gona");

									} catch (JSONException e) {
										e.printStackTrace();
										jsonPostObject1 = null;
									}
									if (jsonPostObject1 != null) {

										GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(
												ApiListStorage.cartItemsAPI,
												NewShopProdInfo.this);
										JSONObject responseObject = json
												.getJSONResultAfterPostnew(jsonPostObject1);
										if (responseObject != null) {
											System.out
													.println(responseObject
															+ "Resposeobbbbbbbb---CONGGOOOOOO");
											String item;
											try {
												item = responseObject.getString("item");

												// Passes the server's item value and the captured
												// model to the local database's updateItem.
												db.updateItem(item, itemModel);

											} catch (JSONException e) {
												e.printStackTrace();
											}

											System.out
													.println("--------haha-----------");
											db.getAllItems();
											System.out
													.println("---------jaja----------");
											TotalCartItem totalCartItem = new TotalCartItem();
											totalCartItem.setValue(true,
													cartSize);

											cartSize = totalCartItem.getValue();
											/*
											 * runOnUiThread() is a method
											 * provided by Activity class, which
											 * allows the thread to update the UI
											 * with the message provided.
											 */
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													// On the UI thread, updateHotCount adds one to the
													// global cart counter for the posted item.
													updateHotCount(hot_number);

												}
											});

											System.out
													.println("=---Cart Size-----"
															+ cartSize);
										} else {
											if (responseObject == null) {
												NewShopProdInfo.this.runOnUiThread(new Runnable() {
													public void run() {

													}
												});
											}

											System.out.println(responseObject
													+ "null");
										}
									}
								}

							}
						});
						thread1.start();

						/*
						 * Adding items to the existing cart
						 */
					}
					if (cartCount > 0) {

						Thread threadCartCountGreater = new Thread(
								new Runnable() {
									@Override
									public void run() {
										System.out.println(cartCount
												+ "Greater than 0");

										try {
											// When the user has several carts, the loop keeps
											// overwriting cartID, so the id of the last entry in
											// results is the one used.
											JSONArray jArray = mainJson
													.getJSONArray("results");
											for (int i = 0; i < jArray.length(); i++) {
												JSONObject jsonValue = jArray
														.getJSONObject(i);
												cartID = jsonValue.get("id")
														.toString();
												System.out.println("MY CART ID"
														+ cartID);

												System.out
														.println("cartttt IDDD"
																+ cartID);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}

										// Only a positive id is used. The query asks the server
										// for rows of this cart that hold this item; for example,
										// cart 7 and item 42 give ?cart=7&item=42 on the cart
										// items endpoint.
										if (Integer.parseInt(cartID) > 0) {
											String cartItemsAPI = ApiListStorage.cartItemsAPI
													+ "?cart=" + cartID + "&item="
													+ itemPk;
											System.out.println(cartItemsAPI
													+ "URLLLL");
											try {
												GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(
														cartItemsAPI,
														NewShopProdInfo.this.context);
												JSONObject foundJsonObject = json
														.getJSONobjnew();
												result = foundJsonObject
														.toString();
												mainJson = new JSONObject(
														result);
												int countCart = Integer
														.parseInt(mainJson.get(
																"count")
																.toString());

												// A count of 0 means the item is not yet in the
												// server cart, so it is posted. Any other count
												// leaves the server cart unchanged.
												if (countCart == 0) {
													System.out
															.println("Count Cart 0--"
																	+ countCart);

													JSONObject jsonPostObject1 = new JSONObject();
													try {
														jsonPostObject1.put(
																"is_active",
																true);
														jsonPostObject1.put(
																"cart", cartID);
														System.out
																.print(" CartIID--- "
																		+ cartID);
														jsonPostObject1.put(
																"item", itemPk);
														System.out
																.print(" itemID--- "
																		+ itemPk);
														jsonPostObject1.put(
																"qty", "1");
														jsonPostObject1.put(
																"price",
																itemPrice);
														System.out
																.print(" price--- "
																		+ itemPrice);
														jsonPostObject1.put(
																"shop",
																itemShopId);
														System.out
																.print(" shopID--- "
																		+ itemShopId);

														System.out
																.println("Data gona");

													} catch (JSONException e1) {
														e1.printStackTrace();
														jsonPostObject1 = null;
													}

													if (jsonPostObject1 != null) {

														GetJSONAfterAuthentication jsonnSend = new GetJSONAfterAuthentication(
																ApiListStorage.cartItemsAPI,
																NewShopProdInfo.this);

														JSONObject responseObject = jsonnSend
																.getJSONResultAfterPostnew(jsonPostObject1);
														System.out
																.println("MY REsponse OBJECT"
																		+ responseObject);
														if (responseObject != null) {
															System.out
																	.println(responseObject
																			+ "Resposeobbbbbbbb---CONGGOOOOOO");
															String item;

															item = responseObject
																	.getString("item");

															db.updateItem(
																	item,
																	itemModel);

															System.out
																	.println("--------haha-----------");
															db.getAllItems();
															System.out
																	.println("---------jaja----------");
															TotalCartItem totalCartItem1 = new TotalCartItem();
															totalCartItem1
																	.setValue(
																			true,
																			cartSize);

															cartSize = totalCartItem1
																	.getValue();
															/*
															 * runOnUiThread()
															 * is a method
															 * provided by
															 * Activity class,
															 * which allows the
															 * thread to update
															 * the UI with the
															 * message
															 * provided.
															 */
															runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	updateHotCount(hot_number);

																}
															});

															System.out
																	.println("=---Cart Size-----"
																			+ cartSize);

														} else {
															// A null reply from the post shows a long toast on
															// the UI thread saying the product was not added.
															if (responseObject == null) {
																NewShopProdInfo.this
																		.runOnUiThread(new Runnable() {
																			public void run() {
																				Toast.makeText(
																						context,
																						"Product was not added to cart.Contact us for price of the Product",
																						Toast.LENGTH_LONG)
																						.show();

																			}
																		});
															}

															System.out
																	.println(responseObject
																			+ "null");
														}
													}
												}

												else {
													System.out
															.println("Already in Cart --"
																	+ countCart);
													NewShopProdInfo.this
															.runOnUiThread(new Runnable() {
																public void run() {
																}
															});
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								});
						threadCartCountGreater.start();
					}
					// Negative counts are only logged.
					if (cartCount < 0) {
						Thread threadforlesszero = new Thread(new Runnable() {
							@Override
							public void run() {
								System.out.println(cartCount + " less than 0");
							}
						});
						threadforlesszero.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		threadAddCart.start();

	}

	/**
	 * Adds one to the shared GlobalDataStore.numberOfItemInCart and keeps the new value in
	 * hot_number. Both sync branches call it through runOnUiThread.
	 */
	public void updateHotCount(int new_hot_number) {
		hot_number = GlobalDataStore.numberOfItemInCart;
		hot_number++;
		GlobalDataStore.numberOfItemInCart = hot_number;

		System.out.println("number of items in cart====" + GlobalDataStore.numberOfItemInCart);

	}

	/**
	 * This helper and the next two are the cart outcome snackbars.
	 */
	private void succees() {
		SnackbarManager.show(Snackbar
				.with(this) // context
				.text("Product Added to cart")
				.duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
				);
	}

	private void Already() {
		SnackbarManager.show(Snackbar
				.with(this) // context
				.text("Product has been already added in the cart")
				.duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
				);
	}

	private void NoSuccess() {
		SnackbarManager.show(Snackbar
				.with(this) // context
				.text("Product was not added to cart.Contact us for price of the Product")
				.duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
				);
	}


	/**
	 * Asks the user to log in. YES opens LoginPageActivity and finishes this screen; NO logs an
	 * analytics event and only closes the dialog.
	 */
	private void showLoginAlertDialog() {
		FlurryAgent.logEvent("Prompt of alert login to user from shop Activity");

		new MaterialDialog.Builder(this)
				.title("Marketplace")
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
				}).show();
	}

	/**
	 * Loads the stored user details and reads the shop_id extra, which is 0 when absent. It then
	 * sets up the grid with a progress footer and the adapter, registers itself for scroll
	 * callbacks and starts loading the first page.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prod_grid);
		

		System.out.println("intent reached");
		userDetails = context.getSharedPreferences( "userdetails",Context.MODE_PRIVATE );

		findableID = userDetails.getString("userId", "");
		facebookID = userDetails.getString("facebookId", "");
		userName = userDetails.getString("username", "");
		token_rcvd = userDetails.getString("token", "");

		System.out.println("data is :::::::::" + findableID+"//"+facebookID+"...."+userName);
		Shop_id = getIntent().getIntExtra("shop_id", 0);
		System.out.println("yaaaaaaaaaaaaaaaaaaa got the id in new shop prod"
				+ Shop_id);
		mGridView = (HeaderFooterGridView) findViewById(R.id.gridView12);
		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		footer = (RelativeLayout) mInflater.inflate(
				R.layout.footer_progressbar, null);

		// The footer's progress view stays at the end of the grid until onPostExecute removes it
		// when paging ends.
		mGridView.addFooterView(footer);

		adapter = new MyAdapter(this, R.layout.prod_grid_item);
		mGridView.setAdapter(adapter);
		mGridView.setOnScrollListener(this);
		task = new MyTask();
		task.execute();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Paging trigger: the next page is requested when the last visible position reaches the
		// total item count. This happens only if no request is flagged as running and the previous
		// task has finished.
		int loadedItems = firstVisibleItem + visibleItemCount;
		if ((loadedItems == totalItemCount)) {
			if (!isloading) {
				if ((task != null) && (task.getStatus() == AsyncTask.Status.FINISHED)) {

					ChangeUrl(url);

				}
			}
		}
	}

	/**
	 * Advances the offset by one page and starts a new MyTask. The task rebuilds the request URL
	 * from start and Shop_id, so the url value set here is replaced before it is used.
	 */
	private void ChangeUrl(String oldUrl) {
		String up;
		start = start + MAX_ITEMS_PER_PAGE;
		up = "";
		Log.v("old URL now", up);
		Log.v("New Url", newUrl);
		String up1 = "";
		Log.v("old URL now 1", up1);
		url = up;
		task = new MyTask();
		task.execute();
	}

	/**
	 * Fetches and parses one page off the UI thread in doInBackground. It then updates the grid
	 * and the paging state in onPostExecute on the UI thread.
	 */
	class MyTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... param) {
			System.out.println("enteruinh tttttttttttttttttttaaaaaaaaaaaaaasssssssssssssssssskkkkkkkkkkkkkkkkk");

			// The query asks for documents whose shop_id matches, as JSON, grouped by django_id.
			// It returns django_id, name, price and thumbnail, starting at offset start.
			url = "http://search.marketplace.example:8983/solr/catalog/select?q=shop_id:"
					+ Shop_id
					+ "&wt=json&json.nl=flat&indent=true&group.main=true&group=true&group.field=django_id&fl=django_id,name,price,thumbnail&start="
					+ start;
			newUrl=url;

				// Worked example with numFound 25. The first page sets TOTAL_ITEMS to 25 and adds
				// items 1 to 10, leaving number at 11. The pages at start 10 and 20 bring number
				// to 21 and then 26. After that, 25 > 26 fails and no further request is made.
				if (TOTAL_ITEMS > number) {
					isloading = true;

					DefaultHttpClient client = new DefaultHttpClient();
					HttpGet GET = new HttpGet(url);
					Log.v("My URL", url);
					System.out.println("--HTTP GET------" + GET);
					HttpResponse res = null;
					try {

						res = client.execute(GET);
						try {
							// If reading the status throws, responseCode keeps its previous value.
							responseCode = res.getStatusLine().getStatusCode();
							System.out.println("--responseCode-----"
									+ responseCode);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Only a 200 reply is parsed. Any other status leaves the list and the
						// totals unchanged for this page.
						if (responseCode == 200) {
							System.out.println("--responseCode-----"
									+ responseCode);

							Log.d("Res code", "response code is " + responseCode);
							response_str = EntityUtils.toString(res.getEntity());

							JSONObject json = new JSONObject(response_str);

							JSONObject resp = json.getJSONObject("response");

							countr = resp.getString("numFound");
							int count = Integer.parseInt(countr);
							if(TOTAL_ITEMS==2) {
								TOTAL_ITEMS=count;
							}
							jArray = resp.getJSONArray("docs");

							Log.i("jarray", jArray.toString());

							if (jArray == null) {

							} else {
								System.out.println(count+"Total Item is" + TOTAL_ITEMS);
								result = "success";

								// At most MAX_ITEMS_PER_PAGE docs are read, even if the reply
								// holds more.
								for (int i = 0; i < Math.min(MAX_ITEMS_PER_PAGE, jArray.length()); i++) {
									JSONObject jsonObject1 = jArray
											.getJSONObject(i);

									prod_name = jsonObject1.get("name")
											.toString();
									System.out.println("Product name is    "
											+ prod_name);

									// A doc without a price gets the text "0".
									if (jsonObject1.has("price")) {
										prod_price = jsonObject1.opt("price")
												.toString();

									} else {
										prod_price = "0";
									}
									System.out.println("product price is:"+prod_price);

									prod_image = jsonObject1.get("thumbnail")
											.toString();

									// The thumbnail field arrives as a JSON array, and its text
									// form is flattened to one path. Removing brackets, unescaping
									// slashes and removing quotes turns ["img\/p1.jpg"] into
									// img/p1.jpg.
									prod_image = prod_image.replaceAll("\\[",
											"").replaceAll("\\]", "");

									prod_image = prod_image.replace("\\/", "/");
									prod_image = prod_image.replace("\"", "");

									System.out.println("Prod image is"
											+ prod_image);

									shop_item_pk = jsonObject1
											.get("django_id").toString();

									System.out.println("item pk is "
											+ shop_item_pk);

									// Rows beyond the server total are skipped, but number still
									// advances for every doc read.
									if (number <= TOTAL_ITEMS) {

										System.out
												.println("data is" + prod_name
														+ "/" + prod_price
														+ "//" + shop_item_pk
														+ "///" + prod_image);
										modelsArrayList.add(new ProductInfoModel(
												prod_name, prod_price,
												shop_item_pk, prod_image));
									}

									number = number + 1;
								}
							}

					
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The connection manager is shut down after every request attempt, whether it
				// succeeded or not.
				client.getConnectionManager().shutdown();
			}
		}
		return null;
	}

		@Override
		protected void onPostExecute(Void result) {

			adapter.notifyDataSetChanged();

			isloading = false;
			if (jArray == null) {
				mGridView.setOnScrollListener(null);
				mGridView.removeFooterView(footer);
			}

			if (adapter.getCount() == TOTAL_ITEMS) {
				mGridView.setOnScrollListener(null);
				mGridView.removeFooterView(footer);
			}

		}
	}

	/**
	 * Backing list for MyAdapter. MyTask appends to it, and the adapter reads it directly.
	 */
	ArrayList<ProductInfoModel> modelsArrayList = new ArrayList<ProductInfoModel>();
	String getshopid = "";
	
	String getImage = "";

	/**
	 * Per-cell holder for the looked-up views and the cell's model, stored as the cell's tag.
	 */
	public class AdapterHolder {
		TextView name;
		TextView price;
		TextView pk;
		ImageView ionimage;
		ImageView itemRupeeSymbol;
		ImageView addtowishlist;
		ImageView addtocart;
		ProductInfoModel model;
		private ProgressBar itemProgressBar;
		
	}

	/**
	 * Overrides getCount and getItem to read modelsArrayList instead of the ArrayAdapter's own
	 * storage. As a result, notifyDataSetChanged after MyTask shows the appended rows.
	 */
	class MyAdapter extends ArrayAdapter<ProductInfoModel> {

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
		public ProductInfoModel getItem(int position) {
			return modelsArrayList.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each call inflates a new cell rather than using convertView.
			View f = context.getLayoutInflater().inflate(
					R.layout.prod_grid_item, null, true);

			AdapterHolder holder = new AdapterHolder();

			holder.model = modelsArrayList.get(position);
			holder.name = (TextView) f.findViewById(R.id.Prod_name);
			holder.itemProgressBar = (ProgressBar) f
					.findViewById(R.id.image_loading_progress);
			holder.price = (TextView) f.findViewById(R.id.prod_price);
			holder.ionimage = (ImageView) f.findViewById(R.id.prod_image);
			holder.itemRupeeSymbol = (ImageView) f.findViewById(R.id.productListingItem_rupeeSymbol);
			holder.addtowishlist = (ImageView) f.findViewById(R.id.addtowishlist);
			holder.addtocart = (ImageView) f.findViewById(R.id.addtocart);

			holder.itemProgressBar.setVisibility(View.VISIBLE);

			final ProgressBar progressBar = holder.itemProgressBar;
			// Picasso loads the thumbnail into the image view. The cell's progress spinner is
			// hidden on both success and error.
			Picasso.with(context).load(modelsArrayList.get(position).image().toString()).into(holder.ionimage, new Callback() {
				@Override
				public void onSuccess() {
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onError() {
					progressBar.setVisibility(View.GONE);
				}
			});

			holder.name.setText(modelsArrayList.get(position).Name());
			// The model is set as the tag on the wishlist, cart and image views, and on the price
			// view when a price is shown. The click handlers can then read the product from
			// whichever view was clicked.
			holder.addtowishlist.setTag(holder.model);

			holder.addtocart.setTag(holder.model);

			// A price that is null, the text "null" or "0.0" hides the rupee symbol and leaves the
			// price blank. Any other text is shown as it is.
			if (modelsArrayList.get(position).Price() == null ||
					modelsArrayList.get(position).Price().equals("null") ||
					modelsArrayList.get(position).Price() == "0.0" ||
					modelsArrayList.get(position).Price().equals("0.0")) {
				
				holder.itemRupeeSymbol.setVisibility(View.GONE);
				holder.price.setText("");

			} else {
				holder.itemRupeeSymbol.setVisibility(View.VISIBLE);
				holder.price.setText(modelsArrayList.get(position).Price());
				holder.price.setTag(holder.model);

			}
			holder.ionimage.setTag(holder.model);

			f.setTag(holder);
			return f;
		}

	}
	
	
	}
