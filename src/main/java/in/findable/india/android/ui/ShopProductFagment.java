/*
 * Shows a paged grid of products fetched from a search service, using a base query URL supplied by
 * the host activity. onCreateView reads the saved user details and the host's query settings,
 * builds the grid with a progress footer, and starts MyTask for the first page. When the user
 * scrolls to the end of the grid and no fetch is running, ChangeUrl advances the offset by
 * MAX_ITEMS_PER_PAGE and starts a new MyTask. Each task fetches and parses one page of JSON docs
 * in the background. On the UI thread it then appends the rows to modelsArrayList, which backs
 * MyAdapter, and removes the footer and scroll listener once results run out or a request does not
 * return 200.
 */
package in.findable.india.android.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.ShopProductFragmentModel;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own scroll listener so the grid can ask for the next page. Several fields below are
 * written by MyTask's background work and read on the UI thread.
 */
public class ShopProductFagment extends Fragment implements AbsListView.OnScrollListener {

	DefaultHttpClient shopClient;
	HttpResponse shopResponse;
	DefaultHttpClient client;
	HttpResponse response;
	/**
	 * Holds numFound from the last response; a page shorter than MAX_ITEMS_PER_PAGE instead sets
	 * it to that page's length, see MyTask.
	 */
	private int TOTAL_ITEMS;
	/**
	 * Counts the rows parsed so far; onPostExecute compares it with TOTAL_ITEMS to decide whether
	 * paging is over.
	 */
	private int number = 0;
	private final int MAX_ITEMS_PER_PAGE = 10;
	/**
	 * Set in doInBackground and cleared in onPostExecute, so onScroll does not start a second
	 * fetch while one is running.
	 */
	private boolean isloading = false;
	private MyTask task;
	/**
	 * Kept across tasks: if a request throws before a status is read, the previous value stays,
	 * and that is 0 before any response.
	 */
	int responseCode;
	String prod_image;
	private RelativeLayout footer;

	String shopName = "", shopSlug, shopAddress;
	JSONArray shopNearBy;

	Typeface tfname;
	String fontPath500 = GlobalDataStore.fontPath500;

	HeaderFooterGridView mListView;
	int position;
	String count = "", getShopCount, pk, name = "", distance = "", price, shop_id, shopContactnumber = "", lat,
			lng = "";
	String myLat, myLng = "";
	String findableID = "",url="";
	String facebookID = "",fromsubpage="";
	String userName = "";

	String token_rcvd = "";

	/**
	 * Offset of the current page in the result list; it grows by MAX_ITEMS_PER_PAGE with each
	 * fetch that scrolling triggers.
	 */
	int start;

	Context context;
	String fromPage;

	SharedPreferences userDetails;

	/**
	 * Base query URL without a start parameter; each page URL is this plus "&start=" and the
	 * offset.
	 */
	String newUrl = "";

	private ArrayList<String> mArrayList = new ArrayList<String>();
	/**
	 * MyAdapter's getCount and getItem read this list, so rows must be added here and followed by
	 * notifyDataSetChanged.
	 */
	ArrayList<ShopProductFragmentModel> modelsArrayList = new ArrayList<ShopProductFragmentModel>();
	private MyAdapter adapter;

	String shopCountUrl = "http://search.example:8983/solr/collection1/select?"
			+ "wt=json"
			+ "&indent=true&"
			+"fq=loc=current%7B%21geofilt+sfield%3Dlat_lng+d%3D100%7D"
			+"&sfield=lat_lng"
			+"&fl=django_id,price,name,thumbnail,shop_id,distance:geodist()"
			+"&sort=geodist()%20asc"
			+"&group.main=true"
			+"&group.field=django_id"
			+ "&group=true";

	String oldShopCountUrl = shopCountUrl;

	ProgressDialog pDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.shop_product_fragment,
				container, false);

		userDetails = getActivity().getSharedPreferences("userdetails",
				getActivity().MODE_PRIVATE);
		// Keys that are missing come back as empty strings.
		findableID = userDetails.getString("userId", "");
		facebookID = userDetails.getString("facebookId", "");
		userName = userDetails.getString("username", "");
		token_rcvd = userDetails.getString("token", "");

		tfname = Typeface.createFromAsset(getActivity().getAssets(),
				fontPath500);

		// The host activity must be a ShopNearMeHost (ShopNearMeSwipeable or its Material twin), or this cast throws
		// ClassCastException.
		ShopNearMeHost activity = (ShopNearMeHost) getActivity();
		url = activity.getMyData();
		fromPage = activity.getfromPage();

		// fromsubpage stays empty unless the fragment came from the filter screen. MyTask checks
		// both values for Home_Screen when it picks a parsing branch. A null fromPage would throw
		// here.
		if(fromPage.equals("filteractivity")){
			fromsubpage = activity.getfromfilterPage();
		}

		getShopCount = activity.getShopCount();
		myLat = activity.getMyLat();
		myLng = activity.getMyLng();


		newUrl = url;


		// start is 0 when the fragment is first created, so the first request asks for the first
		// page.
		url = url + "&start=" + start;
		Log.v("URL", url);


		mListView = (HeaderFooterGridView) rootView
				.findViewById(R.id.listView1);

		footer = (RelativeLayout) inflater.inflate(
				R.layout.footer_progressbar, null);

		// The footer holds a progress bar that stays visible until onPostExecute removes it at the
		// end of the results.
		mListView.addFooterView(footer);

		adapter = new MyAdapter(getActivity(),
				R.layout.row_shop_product_fragment);
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(this);

		shopCountUrl = shopCountUrl + "+pt%3D" + myLat + "%2C" + myLng;
		task = new MyTask();
		task.execute();

		return rootView;
	}

	/**
	 * Shown only when the first page comes back empty. Pressing OK finishes the host activity, and
	 * the catch absorbs a failure such as getActivity() returning null after the fragment is
	 * detached.
	 */
	private void showAlert() {

		new MaterialDialog.Builder(getActivity())
				.title("Findable")
				.content("We're sorry! We don't have any products available for these filter choices. Try using fewer filters.")
				.positiveText("OK").positiveColorRes(R.color.orange)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(final MaterialDialog dialog) {
						try {

							getActivity().finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).show();

	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// lastInScreen equals totalItemCount once the last item is visible. With firstVisibleItem
		// 5, visibleItemCount 6 and totalItemCount 11 it is 11, so a fetch starts.
		int lastInScreen = firstVisibleItem + visibleItemCount;

		if ((lastInScreen == totalItemCount) && !(isloading)) {
			// Requiring FINISHED as well as !isloading blocks a new fetch until the previous task
			// has finished onPostExecute; task is null only before onCreateView runs.
			if (task != null && task.getStatus() == AsyncTask.Status.FINISHED) {

				ChangeUrl(url);

			}
		}
	}

	/**
	 * Builds the next page URL from newUrl rather than the current url, so offsets do not pile up:
	 * the second call gives newUrl + "&start=20".
	 */
	public void ChangeUrl(String url1) {
		start = start + MAX_ITEMS_PER_PAGE;
		Log.v("old URL now", "");
		Log.v("New Url", newUrl);
		String nextUrl = newUrl + "&start=" + start;
		Log.v("old URL now 1", nextUrl);
		url = nextUrl;
		task = new MyTask();
		task.execute();

	}

	/**
	 * Fetches the page at url and turns its docs into ShopProductFragmentModel rows. Rows collect
	 * in the task's own list and reach the adapter only in onPostExecute, on the UI thread.
	 */
	class MyTask extends AsyncTask<Void, Void, Void> {
		ArrayList<ShopProductFragmentModel> rows = new ArrayList<ShopProductFragmentModel>();

		@Override
		protected Void doInBackground(Void... params) {
			try {
				isloading = true;


				// A new client is made for each page; the finally block shuts its connection
				// manager down whether or not the request succeeds.
				client = new DefaultHttpClient();

				HttpGet httpget = new HttpGet(url);

				System.out.println("--HTTP GET------ of product details in shop product fragmnet in asynctask"
								+ httpget);

				try {
					response = client.execute(httpget);

					try {

						responseCode = response.getStatusLine()
								.getStatusCode();

					} catch (Exception e) {
						e.printStackTrace();
					}


					// Any other status skips parsing; onPostExecute then sees responseCode != 200
					// and stops paging.
					if (responseCode == 200) {
						Log.d("Res code", "response code is " + responseCode);
						String res = EntityUtils.toString(response.getEntity());
						JSONObject jsonResponse = new JSONObject(res);
						JSONObject resultResponse = jsonResponse.getJSONObject("response");

						// numFound is the hit total across all pages, not the size of this page.
						count = resultResponse.getString("numFound");
						TOTAL_ITEMS = Integer.parseInt(count);

						shopNearBy = resultResponse.getJSONArray("docs");

						int shopData = shopNearBy.length();

						// An empty docs array on the first page (start 0) brings up showAlert; an
						// empty later page adds nothing.
						if (shopData > 0) {
							// start is never negative, so rows are parsed here for every page.
							if (start >= 0) {

								// The Runnable is run in place, so doInBackground waits for it.
								// Rows are collected in rows and reach modelsArrayList in
								// onPostExecute on the UI thread.
								new Thread(new Runnable() {
									public void run() {
										// a potentially time consuming task

										try {
											if (fromPage
													.equals("Home_Screen") || fromsubpage.equals("Home_Screen")) {


											// The loop always tries MAX_ITEMS_PER_PAGE entries. On
											// a shorter page, getJSONObject throws at index
											// length, and the outer catch ends the loop, keeping
											// the rows already read.
											for (int i = 0; i < MAX_ITEMS_PER_PAGE; i++) {

												JSONObject jsonObject = shopNearBy
														.getJSONObject(i);

												System.out.println("TOTAL_ITEMS-"
														+ TOTAL_ITEMS
														+ "Json Array-lenght shop product fragment"
														+ shopNearBy.length()
														+ "number--"
														+ number);

												// On a short page this pushes number past
												// TOTAL_ITEMS and then shrinks TOTAL_ITEMS to the
												// page length, so paging stops. Example with number
												// 20, numFound 23 and 3 docs: number becomes 43 and
												// TOTAL_ITEMS 3, then 44 after the row. Each later
												// entry repeats this, ending at 52, well over 3.
												if (shopNearBy.length() < MAX_ITEMS_PER_PAGE) {
													number = number
															+ TOTAL_ITEMS;
													TOTAL_ITEMS = shopNearBy
															.length();
												}

												/* product ID */
												pk = jsonObject
														.optString("django_id");
												Log.v("product ID--",
														pk.toString());


												try {

													// A missing price and both spellings of zero all
													// become "0.0", which MyAdapter shows as N/A.
													if (jsonObject
															.has("price")) {
														price = jsonObject
																.optString("price");

														if (price.equals("0.0")
																|| price.equals("0")) {
															price = "0.0";
														}

													} else {
														price = "0.0";
													}

													shop_id = jsonObject
															.optString("shop_id");

												} catch (Exception e) {
													e.printStackTrace();
												}

												try {
													String product = jsonObject
															.optString("name");
													name = "";


													// Lower-cases the whole name; the loop below then
													// upper-cases the first letter and each letter after
													// a space, so "RED cotton shirt" becomes "Red Cotton
													// Shirt". An empty name makes charAt(0) throw, and
													// the catch then leaves name empty.
													String name_fcUpper = String.valueOf(product.charAt(0)).toLowerCase()
															+ product.substring(1, product.length()).toLowerCase();

													name = "";
													if (!name_fcUpper.equals("")) {
														name += Character.toUpperCase(name_fcUpper.charAt(0));
														for (int i1 = 1; i1 < name_fcUpper.length(); i1++) {
															if (name_fcUpper.charAt(i1 - 1) == ' ') {
																name += Character.toUpperCase(name_fcUpper.charAt(i1));
															} else {
																name += name_fcUpper.charAt(i1);
															}
														}
													}

												} catch (Exception e) {
													e.printStackTrace();
												}

												/* product image */
												prod_image = jsonObject
														.get("thumbnail")
														.toString();
												prod_image = prod_image
														.replaceAll(
																"\\[", "")
														.replaceAll("\\]",
																"");
												prod_image = prod_image
														.replace("\\/", "/");
												prod_image = prod_image
														.replace("\"", "");

												String prod_desc = "0";

												rows
														.add(new ShopProductFragmentModel(
																pk,
																name,
																price,
																prod_image,
																prod_desc,
																shop_id));
												Log.v("Items ..", pk + ".."+number);
												// Advanced once per parsed row; onPostExecute
												// compares it with TOTAL_ITEMS.
												number = number + 1;

											}}


											else{
												// Parses each entry exactly as the Home_Screen
												// branch above does.
												for (int i = 0; i < MAX_ITEMS_PER_PAGE; i++) {

													JSONObject jsonObject = shopNearBy
															.getJSONObject(i);

													System.out.println("TOTAL_ITEMS-"
															+ TOTAL_ITEMS
															+ "Json Array-lenght shop product fragment"
															+ shopNearBy.length()
															+ "number--"
															+ number);

													if (shopNearBy.length() < MAX_ITEMS_PER_PAGE) {
														number = number
																+ TOTAL_ITEMS;
														TOTAL_ITEMS = shopNearBy
																.length();
													}

													/* product ID */
													pk = jsonObject
															.optString("django_id");
													Log.v("product ID--",
															pk.toString());


													try {

														if (jsonObject
																.has("price")) {
															price = jsonObject
																	.optString("price");

															if (price.equals("0.0")
																	|| price.equals("0")) {
																price = "0.0";
															}

														} else {
															price = "0.0";
														}

														shop_id = jsonObject
																.optString("shop_id");

													} catch (Exception e) {
														e.printStackTrace();
													}

													try {
														String product = jsonObject
																.optString("name");
														name = "";


														String name_fcUpper = String.valueOf(product.charAt(0)).toLowerCase()
																+ product.substring(1, product.length()).toLowerCase();

														name = "";
														if (!name_fcUpper.equals("")) {
															name += Character.toUpperCase(name_fcUpper.charAt(0));
															for (int i1 = 1; i1 < name_fcUpper.length(); i1++) {
																if (name_fcUpper.charAt(i1 - 1) == ' ') {
																	name += Character.toUpperCase(name_fcUpper.charAt(i1));
																} else {
																	name += name_fcUpper.charAt(i1);
																}
															}
														}

													} catch (Exception e) {
														e.printStackTrace();
													}

													/* product image */
													prod_image = jsonObject
															.get("thumbnail")
															.toString();
													prod_image = prod_image
															.replaceAll(
																	"\\[", "")
															.replaceAll("\\]",
																	"");
													prod_image = prod_image
															.replace("\\/", "/");
													prod_image = prod_image
															.replace("\"", "");

													String prod_desc = "0";

													rows
															.add(new ShopProductFragmentModel(
																	pk,
																	name,
																	price,
																	prod_image,
																	prod_desc,
																	shop_id));
													Log.v("Items ..", pk + ".."+number);
													number = number + 1;

												}
											}

										} catch (Exception e) {
											// a missing or malformed entry silently ends the loading
										}
									}

								}).run();

							}

						} else if (start == 0) {
							// doInBackground runs off the UI thread, so the dialog is posted to
							// the UI thread; if the fragment is detached, getActivity() is null
							// and the outer catch absorbs the error.
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showAlert();
								}
							});

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					client.getConnectionManager().shutdown();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				// Runs on the UI thread, so the list backing the adapter changes only here, right
				// before the adapter is notified.
				modelsArrayList.addAll(rows);
				adapter.notifyDataSetChanged();
				isloading = false;

				// Paging ends on any of three checks: every row counted, a non-200 or missing
				// response, or the adapter already holding TOTAL_ITEMS rows. Each check removes
				// the scroll listener, so onScroll never fetches again, and removes the progress
				// footer.
				if (number >= TOTAL_ITEMS) {
					try {
						mListView.setOnScrollListener(null);
						mListView.removeFooterView(footer);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				try {
					if (responseCode != 200) {
						try {
							mListView.setOnScrollListener(null);
							mListView.removeFooterView(footer);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (number >= TOTAL_ITEMS) {
						try {
							mListView.setOnScrollListener(null);
							mListView.removeFooterView(footer);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (adapter.getCount() >= TOTAL_ITEMS) {
						mListView.setOnScrollListener(null);
						mListView.removeFooterView(footer);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}//ENd of ASync Task


	/**
	 * Reads rows from modelsArrayList instead of ArrayAdapter's own list; getCount and getItem are
	 * overridden for that.
	 */
	class MyAdapter extends ArrayAdapter<ShopProductFragmentModel> {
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
		public ShopProductFragmentModel getItem(int position) {
			return modelsArrayList.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {


			// A new row view is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.row_shop_product_fragment, null,
					true);

			final AdapterHolder holder = new AdapterHolder();


			holder.model = modelsArrayList.get(position);

			holder.productLayout = (RelativeLayout) view
					.findViewById(R.id.ForImageAndName_forlisting);

			holder.name = (TextView) view
					.findViewById(R.id.prod_name_forlisting);
			holder.name.setTypeface(tfname);

			holder.ionimage = (ImageView) view
					.findViewById(R.id.prod_image_forlisting);

			holder.price = (TextView) view.findViewById(R.id.prod_price_forlisting);

			holder.name.setTypeface(tfname);

			holder.ionimage = (ImageView) view
					.findViewById(R.id.prod_image_forlisting);

			holder.Addtocart = (RelativeLayout) view
					.findViewById(R.id.ForCart_forlisting);

			holder.Addtowish = (RelativeLayout) view
					.findViewById(R.id.Wish_forlisting);

			// Picasso loads the thumbnail URL in the background; an exception from load is only
			// logged, and the row then keeps no image.
			try {
				Picasso.with(getContext())
						.load(modelsArrayList.get(position).getImage().toString())
						.into(holder.ionimage);
			} catch (Exception e) {
				e.printStackTrace();
			}

			String prdName = modelsArrayList.get(position).getName();
			// Names longer than 23 characters are cut to 21 and given "..", so a 30-character name
			// shows as 23 characters; names of 22 or 23 are left whole.
			if (prdName.length() > 23) {

				prdName = prdName.substring(0, 21);
				prdName = prdName + "..";
			}
			holder.name.setText(prdName);

			// A missing price, the text "null" and "0.0" all show N/A; any other value shows with
			// the "Rs. " prefix.
			if (modelsArrayList.get(position).getPrice() != null && !modelsArrayList.get(position).getPrice().equals("null") && modelsArrayList.get(position).getPrice() != "0.0" && !modelsArrayList.get(position).getPrice().equals("0.0")) {
				holder.price.setText("Rs. " + modelsArrayList.get(position).getPrice());
			} else {
				holder.price.setText("N/A");
			}

			// The row's model goes on each view as its tag, so a listener given any of these views
			// can read it with getTag().
			holder.ionimage.setTag(holder.model);

			holder.Addtocart.setTag(holder.model);
			holder.Addtowish.setTag(holder.model);

			holder.price.setTag(holder.model);
			holder.name.setTag(holder.model);

			holder.productLayout.setTag(holder.model);


			view.setTag(holder);
			return view;
		}

	}

	/**
	 * Holds the views of one row and the model drawn into them; getView makes a fresh holder per
	 * row and stores it as the row view's tag.
	 */
	class AdapterHolder {
		ShopProductFragmentModel model;
		ImageView ionimage;

		TextView name,pk, price,shop_id;

		TextView mShopName, mShopDistance, mShopAddress, mShopContactNumber, mShopContactCall;
		RelativeLayout Addtocart, Addtowish, productLayout;

	}


}
