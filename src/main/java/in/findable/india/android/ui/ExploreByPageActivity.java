/*
 * Shows a screen of brands or categories, chosen by the EXTRA_TEXT value (BRAND or CATEGORY).
 * Brands go into a multi-choice indexed list and categories into a grid; both are copied from the
 * shared list managers and filtered through the search box. When a cached list is empty, the
 * matching manager is asked to fetch it. The result arrives as a broadcast, which FindableReceiver
 * posts to updateUI on the main thread. fromPage holds the current mode and is read by the filter,
 * the search icon, the receiver and the JSON parser. Category taps open ShopNearMeSwipeable with
 * distance-sorted search URLs, and the search icon opens ProductListingActivity.
 */
package in.findable.india.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import in.findable.india.R;
import in.findable.india.android.adapters.BrandListItemAdapter;
import in.findable.india.android.adapters.CategoryGridAdapter;
import in.findable.india.android.adapters.ExploreListCommonAdapter;
import in.findable.india.android.data.BrandDAO;
import in.findable.india.android.data.CategoryDao;
import in.findable.india.android.data.ExploreListRowItem;
import in.findable.india.android.data.ListDataStorageClass;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.BrandListManager;
import in.findable.india.android.utils.CategoryListManager;
import in.findable.india.android.utils.NetworkManager;
import in.findable.india.android.widget.IndexableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExploreByPageActivity extends Activity {

	/**
	 * Key of the array read from the fetched JSON. The initialize methods switch it between
	 * "brands" and "categories". Because it is static, every instance shares it.
	 */
	private static String ARRAY_NAME = "brands";
	private static String NAME = "name";
	private static String MY_APP_TAG = "ExploreByPageActivity";
	private static String brandURL = ApiListStorage.brandListAPI;
	private static String categoryURL = ApiListStorage.categoryListAPI;
	private static String locationURL = ApiListStorage.locationListAPI;
	public ExploreListRowItem Selecteditem;
	public List<ExploreListRowItem> arrayOfList;
	/**
	 * Brand names gathered by parseJSONArray, later published as globalData.ListForAutoComplete.
	 */
	public List<String> onlyNameList;

	public IndexableListView listView;
	public ExploreListCommonAdapter objAdapter;

	public JSONObject mainJson;

	public HttpResponse response;
	private ExploreCheckListsTask exploreListTask;
	/**
	 * Current mode. It is "BRAND" or "CATEGORY" after an initialize method, then "maincategory" or
	 * "Explore" after a category tap or a search click. The filter and the receiver act only on
	 * the first two values.
	 */
	public String fromPage;

	private ArrayList<BrandDAO> brandList;
	private ArrayList<CategoryDao> categoryList;
	private IndexableListView brandListView;
	private GridView categoryGridView;
	private BrandListItemAdapter brandListAdapter;
	private CategoryGridAdapter categoryGridAdapter;
	private EditText searchStringBox;
	private IntentFilter intentFilter;
	private FindableReceiver findableReceiver;
	/**
	 * Shared loading dialog, shown while a manager fetch runs. updateUI cancels it when the
	 * matching broadcast arrives.
	 */
	ProgressDialog progressDialog;
	SparseBooleanArray checked;
	/**
	 * onCreate assigns this again from getApplication() before any other method reads it.
	 */
	GlobalDataStore globalData = (GlobalDataStore) this.getApplication();

	public List<String> ListForAutoComplete = null;
	public final Context context = this;
	public String[] locationList = ListDataStorageClass.locations;

	/**
	 * Reads the mode from the EXTRA_TEXT extra, finds the views, prepares the shared dialog and
	 * builds the list for that mode; onResume then builds it once more. The receiver is created
	 * here but registered only in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		globalData = (GlobalDataStore) getApplication();
		System.out.println("onCreate Global Lat"
				+ GlobalDataStore.currentLatitude);
		System.out.println("onCreate Global Lng"
				+ GlobalDataStore.currentLongitude);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.explore_category_brand_layout);

		// Both list broadcasts go through one filter; updateUI tells them apart by action and by
		// fromPage.
		intentFilter = new IntentFilter("com.findable.categorylist");
		intentFilter.addAction("com.findable.brandlist");
		// new Handler() binds to the looper of the thread running onCreate, the main thread, so
		// posted updates run on the thread that owns the views.
		findableReceiver = new FindableReceiver(new Handler());

		Bundle bundle = getIntent().getExtras();
		String choiceValue = bundle.getString(android.content.Intent.EXTRA_TEXT);

		searchStringBox = (EditText) findViewById(R.id.explore_search);
		brandListView = (IndexableListView) findViewById(R.id.explore_brand_listview);
		categoryGridView = (GridView) findViewById(R.id.explore_category_grid_view);

		progressDialog = new ProgressDialog(ExploreByPageActivity.this);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(true);

		// Initialize the views
		if (choiceValue.equals("BRAND")) {
			initializeBrandList();
		}
		if (choiceValue.equals("CATEGORY")) {
			initializeCategoryList();
		}

		// fromPage was set by whichever initialize method ran above. In brand mode the search icon
		// becomes an arrow that submits the ticked brands.
		if (fromPage.equalsIgnoreCase("BRAND")) {
			onClickSearchIcon();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * Refreshes the global coordinates from the stored city values and unregisters the receiver
	 * registered in onResume, so list broadcasts sent while paused are not delivered to this
	 * screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		String aa, bb, cc;
		aa = GlobalDataStore.GET_CITY;
		bb = GlobalDataStore.GET_LAT;
		cc = GlobalDataStore.GET_LNG;
		System.out.println(aa + "lat" + bb + "lng" + cc);
		// Malformed coordinates make parseDouble throw. In that case the previous global
		// coordinates are kept.
		try {

			GlobalDataStore.currentLatitude = Double.parseDouble(bb);
			GlobalDataStore.currentLongitude = Double.parseDouble(cc);

		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.v("Global pause", String.valueOf(GlobalDataStore.currentLatitude));
		Log.v("Global Pause", String.valueOf(GlobalDataStore.currentLongitude));

		System.out.println("Explore onPause Global Lat"
				+ GlobalDataStore.currentLatitude);
		System.out.println("Explore onpause Global Lng"
				+ GlobalDataStore.currentLongitude);

		this.unregisterReceiver(findableReceiver);

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onResume() {
		super.onResume();

		String aa, bb, cc;
		aa = GlobalDataStore.GET_CITY;
		bb = GlobalDataStore.GET_LAT;
		cc = GlobalDataStore.GET_LNG;
		System.out.println(aa + "lat" + bb + "lng" + cc);
		// Same coordinate refresh as in onPause, so the globals follow the stored city strings on
		// both transitions.
		try {

			GlobalDataStore.currentLatitude = Double.parseDouble(bb);
			GlobalDataStore.currentLongitude = Double.parseDouble(cc);

		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.v("Global pause", String.valueOf(GlobalDataStore.currentLatitude));
		Log.v("Global Pause", String.valueOf(GlobalDataStore.currentLongitude));

		System.out.println("onResume Global Lat"
				+ GlobalDataStore.currentLatitude);
		System.out.println("onResume Global Lng"
				+ GlobalDataStore.currentLongitude);

		// Registered here and unregistered in onPause, so the two calls must stay paired; Android
		// throws IllegalArgumentException when unregistering a receiver that is not registered.
		this.registerReceiver(findableReceiver, intentFilter);

		// Every resume clears the selection and rebuilds the list the screen was opened for,
		// which also resets fromPage to its mode.
		globalData.exploredSelected.clear();
		// Reads the launching intent rather than fromPage, because fromPage may hold
		// "maincategory" or "Explore" after a tap. Any value other than CATEGORY rebuilds the
		// brand list.
		if (getIntent().getStringExtra(android.content.Intent.EXTRA_TEXT).equals("CATEGORY")) {
			initializeCategoryList();
		} else {
			initializeBrandList();
		}

	}

	/**
	 * 
	 * This method is used to initialize the brand list
	 */

	private void initializeBrandList() {

		// The box is disabled in brand mode, so the user cannot type a brand filter here.
		searchStringBox.setHint("  Categories");
		searchStringBox.setEnabled(false);

		// A fresh list is filled by copying the manager's cached brands, so the adapter holds its
		// own list that a later broadcast can append to. A null cache leaves it empty.
		brandList = new ArrayList<BrandDAO>();
		ArrayList<BrandDAO> temp;

		BrandListManager brandListManager = BrandListManager.getInstance();
		temp = brandListManager.getBrandList(this);
		if (temp != null) {
			for (int i = 0; i < temp.size(); i++) {
				brandList.add(temp.get(i));
			}
		}
		brandListAdapter = new BrandListItemAdapter(ExploreByPageActivity.this,
				brandList);

		brandListView.setAdapter(brandListAdapter);
		brandListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		brandListView
				.setSelector(android.R.color.transparent);
		checked = new SparseBooleanArray();
		brandListView
				.setFastScrollEnabled(true);
		// The adapter also handles clicks, and the search icon later reads each BrandDAO status to
		// collect the ticked paths.
		brandListView.setOnItemClickListener(brandListAdapter);
		manageEditTextFilter();

		SharedPreferences brand_last_timestamp = context.getSharedPreferences(
				"brandlist_timestamp",
				MODE_PRIVATE);
		// A missing timestamp reads as 0, so lastDate is the epoch and the elapsed time is very
		// large.
		Date lastDate = new Date(brand_last_timestamp.getLong(
				"last_timestamp", 0));
		Date currentDate = new Date(System.currentTimeMillis());
		long millis = currentDate.getTime() - lastDate.getTime();
		// Seconds divided by 60 gives whole minutes, and the int cast happens before the modulo.
		// For example, 150 minutes elapsed gives mins = 30.
		long diffInMin = TimeUnit.MILLISECONDS.toSeconds(millis) / 60;
		int mins = (int) diffInMin % 60;

		// If the cache is empty and the manager flag is set, only the dialog is shown and no fetch
		// starts here; the list fills when the brand broadcast reaches updateUI. If the flag is
		// clear, getBrands starts a fetch.
		if (brandList.size() == 0 && BrandListManager.flag == true) {
			progressDialog.show();
		}

		else if (brandList.size() == 0 && BrandListManager.flag == false) {
			progressDialog.show();
			brandListManager.getBrands(ExploreByPageActivity.this);

		} else if (brandList != null) {

			if (mins > 60) {
				progressDialog.show();
				// The list is emptied before refetching, because updateUI appends the manager's
				// brands and does not clear them itself.
				brandList.clear();
				brandListManager.getBrands(ExploreByPageActivity.this);
			}

		}

		// Set last, so the filter, receiver and parser see brand mode from here on.
		ARRAY_NAME = "brands";
		this.fromPage = "BRAND";

	}

	/***
	 * This method is used to initialize the category List
	 */

	private void initializeCategoryList() {

		searchStringBox.setHint("Search Categories");
		// Category mode shows the grid and hides the brand list.
		categoryGridView.setVisibility(View.VISIBLE);
		brandListView.setVisibility(View.GONE);

		categoryList = new ArrayList<CategoryDao>();

		CategoryListManager categoryListManager = CategoryListManager
				.getInstance();
		// The empty list made here is replaced by the manager's result; a null result leaves
		// categoryList empty.
		ArrayList<CategoryDao> temp = new ArrayList<CategoryDao>();
		temp = categoryListManager.getCategoryArrayList(this);
		if (temp != null) {
			for (int i = 0; i < temp.size(); i++) {
				categoryList.add(temp.get(i));
			}
		}
		categoryGridAdapter = new CategoryGridAdapter(this, categoryList,
				context);
		categoryGridView.setAdapter(categoryGridAdapter);
		categoryGridView
				.setSelector(android.R.color.transparent);

		// Same staleness check as for brands, using a separate preference file.
		SharedPreferences category_last_timestamp = context
				.getSharedPreferences(
						"categorylist_timestamp",
						MODE_PRIVATE);
		Date lastDate = new Date(category_last_timestamp.getLong(
				"last_timestamp", 0));
		Date currentDate = new Date(System.currentTimeMillis());
		long millis = currentDate.getTime() - lastDate.getTime();
		long diffInMin = TimeUnit.MILLISECONDS.toSeconds(millis) / 60;
		int mins = (int) diffInMin % 60;

		// As for brands, a set flag only shows the dialog, while a clear flag starts
		// getCategories. The broadcast later fills the grid through updateUI.
		if (categoryList.size() == 0 && CategoryListManager.flag == true) {
			progressDialog.show();
		} else if (categoryList.size() == 0
				&& CategoryListManager.flag == false) {
			progressDialog.show();
			categoryListManager.getCategories(this);
		} else if (categoryList != null) {

			if (mins > 60) {
				progressDialog.show();
				categoryList.clear();
				categoryListManager.getCategories(this);
			}

		}
		// The watcher reads fromPage only when text changes, so it sees CATEGORY even though
		// fromPage is assigned after this call.
		manageEditTextFilter();
		ARRAY_NAME = "categories";
		this.fromPage = "CATEGORY";

		categoryGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0,

					View arg1, int position, long arg3) {

						// A tap replaces any earlier selection with this one category's path.
						globalData.exploredSelected.clear();
						fromPage = "CATEGORY";

						Intent intent = new Intent(ExploreByPageActivity.this,
								ShopNearMeSwipeable.class);

						CategoryDao catdao = (CategoryDao) categoryGridAdapter
								.getItem(position);

						System.out.println("Cat--- Name--"
								+ catdao.getCategoryName());
						globalData.exploredSelected.add(catdao.getCategoryPath());

						intent.putExtra("search_string",
								catdao.getCategoryPath());
						intent.putExtra("catname", catdao.getCategoryName());

						String aa, bb, cc;
						aa = GlobalDataStore.GET_CITY;
						bb = GlobalDataStore.GET_LAT;
						cc = GlobalDataStore.GET_LNG;
						System.out.println(aa + "lat" + bb + "lng" + cc);
						// The current city's coordinates are read again so the query point below
						// matches them. If parsing fails, the previous values are kept.
						try {

							GlobalDataStore.currentLatitude = Double
									.parseDouble(bb);
							GlobalDataStore.currentLongitude = Double
									.parseDouble(cc);

						} catch (Exception e) {
							e.printStackTrace();
						}

						Log.v("Global pause", String
								.valueOf(GlobalDataStore.currentLatitude));
						Log.v("Global Pause", String
								.valueOf(GlobalDataStore.currentLongitude));

						String mylat = String
								.valueOf(GlobalDataStore.currentLatitude);
						String mylng = String
								.valueOf(GlobalDataStore.currentLongitude);

						System.out.println("onCreate Global Lat"
								+ mylat);
						System.out.println("onCreate Global Lng"
								+ mylng);

						intent.putExtra("myLat", mylat);
						intent.putExtra("myLng", mylng);
						System.out
								.println("frooooooooooooooooooooooooom pagggggggggggggggeeeeeeeeeee ="
										+ fromPage);

						// Percent-encodes the ampersand, space and apostrophe in the name before
						// it goes into the q parameter. For example, "Food & Drinks" becomes
						// "Food%20%26%20Drinks".
						String catname = catdao.getCategoryName().replace("&", "%26").replace(" ", "%20").replace("'", "%27");
						// Solr query: matches category_name as a quoted phrase, sorts by geodist()
						// from pt (the current coordinates) in ascending order, returns 10 rows
						// with distance as a field, and groups on shop_id so each shop appears
						// once.
						String shopUrl = "http://search-host.example:8983/solr/collection1/select?wt=json&indent=true&qf=category_split&q=category_name:%22"
								+ catname
								+ "%22&sfield=lat_lng&sort=geodist()%20asc&fl=%20*,shop_id,shop_name,category_name,category_split,distance:geodist()&d=50&rows=10&group=true&group.field=shop_id&group.main=true&group=true&group.field=shop_id&group.main=true&pt="
								+ mylat + "," + mylng;

						intent.putExtra("shopUrl", shopUrl);

						// Same query, but grouped by django_id and returning all fields plus
						// distance; it is passed as the second URL.
						String url = "http://search-host.example:8983/solr/collection1/select?wt=json&indent=true&qf=category_split&q=category_name:%22"
								+ catname
								+ "%22&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=50&rows=10&group=true&group.field=django_id&group.main=true&pt="
								+ mylat + "," + mylng;

						intent.putExtra("url", url);

						// After this, fromPage no longer equals BRAND or CATEGORY, so text
						// filtering and list broadcasts are ignored until onResume rebuilds the
						// grid.
						fromPage = "maincategory";
						intent.putExtra("From_Page", fromPage);

						startActivity(intent);

					}
				});

	}

	/***
	 * This method is used on Clicking the Search icon, the User will be
	 * redirected to ProductListingActivity
	 */
	private void onClickSearchIcon() {

		ImageButton searchIcon = (ImageButton) findViewById(R.id.explore_search_button);

		if (fromPage.equalsIgnoreCase("BRAND")) {
			searchIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.arrow_right_icon));
		}

		searchIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Clears the previous selection, then collects the path of every brand whose
				// status is true. An empty selection still opens the listing.
				if (fromPage.equalsIgnoreCase("BRAND")) {

					globalData.exploredSelected.clear();

					for (int i = 0; i < brandList.size(); i++) {
						if (brandList.get(i).getStatus() == true) {

							globalData.exploredSelected
									.add(brandList.get(i).getBrandPath());

						}

					}

				}

				// In category mode the selection is cleared and the mode becomes "Explore" before
				// it is passed as From_Page.
				if (fromPage.equalsIgnoreCase("CATEGORY")) {

					fromPage = "Explore";

					globalData.exploredSelected.clear();

				}

				Intent intent = null;
				intent = new Intent(ExploreByPageActivity.this,
						ProductListingActivity.class);
				// The search string is empty; the choice travels only in From_Page and the shared
				// exploredSelected list.
				intent.putExtra("search_string", "");
				intent.putExtra("From_Page", fromPage);
				startActivity(intent);
			}
		});

	}

	/***
	 * This method parse and adds the list of data from json object
	 * 
	 * @param jsonArray
	 *            -The list of data
	 */
	private void parseJSONArray(JSONArray jsonArray) {
		try {
			// The name list is rebuilt on each call, and only brand entries add to it, so category
			// mode publishes an empty list.
			onlyNameList = new ArrayList<String>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject objJson = jsonArray.getJSONObject(i);
				// Each object needs name and path, plus image for categories. A missing key throws
				// JSONException, which is caught below, leaving the entries added so far.
				if (fromPage.equalsIgnoreCase("BRAND")) {
					BrandDAO brand = new BrandDAO();
					brand.setBrandName(objJson.getString(NAME));
					brand.setBrandPath(objJson.getString("path"));
					brand.setStatus(false);
					onlyNameList.add(objJson.getString(NAME));
					brandList.add(brand);
				}
				if (fromPage.equalsIgnoreCase("CATEGORY")) {
					CategoryDao category = new CategoryDao();
					category.setCategoryName(objJson.getString(NAME));
					category.setCategoryPath(objJson.getString("path"));
					category.setCategoryImageURL(objJson.getString("image"));
					categoryList.add(category);
				}

			}

			globalData.ListForAutoComplete = onlyNameList;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Sorting runs even after a parse failure, on whatever was added. compareTo is
		// case-sensitive, so "Zara" sorts before "adidas".
		if (fromPage.equalsIgnoreCase("BRAND")) {
			Collections.sort(brandList, new Comparator<BrandDAO>() {
				@Override
				public int compare(BrandDAO lhs, BrandDAO rhs) {
					return lhs.getBrandName().compareTo(rhs.getBrandName());
				}
			});
			brandListAdapter.notifyDataSetChanged();
			manageEditTextFilter();
		}

		if (fromPage.equalsIgnoreCase("CATEGORY")) {
			Collections.sort(categoryList, new Comparator<CategoryDao>() {
				@Override
				public int compare(CategoryDao lhs, CategoryDao rhs) {
					return lhs.getCategoryName().compareTo(
							rhs.getCategoryName());
				}
			});
			categoryGridAdapter.notifyDataSetChanged();
		}

	}

	/***
	 * This method is used to enable the key listener for the search string box
	 */

	private void manageEditTextFilter() {

		// Each call attaches another watcher and none are removed. After several initializations,
		// several watchers run per keystroke, each filtering by the current fromPage.
		searchStringBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Other modes, such as "maincategory", filter nothing.
				if (fromPage.equalsIgnoreCase("BRAND")) {
					brandListAdapter.getFilter().filter(s);
				} else if (fromPage.equalsIgnoreCase("CATEGORY")) {
					categoryGridAdapter.getFilter().filter(s);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	// Loads the list JSON from the given URL in the background

	class ExploreCheckListsTask extends AsyncTask<String, Void, String> {
		/**
		 * Separate from progressDialog; it is shown for the duration of one fetch only.
		 */
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			pDialog = new ProgressDialog(ExploreByPageActivity.this);
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(true);

			pDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			// Stays null on any failure, which onPostExecute handles the same way as an empty
			// response.
			String result = null;
			try {

				JSONObject foundJsonObject = new GetJSONAfterAuthentication(
						params[0], ExploreByPageActivity.this).getJSONobj();
				// A null JSON object makes toString throw NullPointerException, which goes to the
				// alert branch.
				result = foundJsonObject.toString();
			} catch (NullPointerException NullP) {
				NetworkManager.showAlert(context, NullP.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}

			// A null or empty result shows a toast and closes the screen. Otherwise the array
			// under ARRAY_NAME is parsed into the list for the current fromPage.
			if (result != null && result.length() != 0) {
				try {
					JSONObject mainJson = new JSONObject(result);
					// ARRAY_NAME is read at completion, not at start, so it follows whichever mode
					// is active at that moment.
					JSONArray jsonArray = mainJson.getJSONArray(ARRAY_NAME);
					parseJSONArray(jsonArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showToast("No data found from web!!!");
				finish();
			}
		}
	}

	/**
	 * Clears the shared selection and cancels any running fetch before finishing; the transition
	 * uses the right-slide resources.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		globalData.exploredSelected.clear();

		if (exploreListTask != null)
			exploreListTask.cancel(true);
		finish();
		overridePendingTransition(R.layout.right_slide_in,
				R.layout.right_slide_out);
	}

	// This class receives the category and brand list broadcasts

	private class FindableReceiver extends BroadcastReceiver {
		private Intent intent;
		/**
		 * Handler of the thread that created the receiver, so updateUI runs on that thread rather
		 * than inside onReceive.
		 */
		private final Handler handler;

		public FindableReceiver(Handler handler) {
			this.handler = handler;
		}

		// Hands the received intent over to updateUI through the handler
		@Override
		public void onReceive(Context context, final Intent intent) {
			// The intent is also kept in a field; the posted Runnable uses the intent it was
			// created for.
			this.intent = intent;
			handler.post(new Runnable() {
				@Override
				public void run() {
					updateUI(intent);
				}
			});
		}
	}

	// This method updates the UI with the results
	private void updateUI(Intent intent) {

		// A broadcast is handled only when its action matches the current mode. A category
		// broadcast in brand mode is ignored, and the dialog is left as it was.
		if (intent
				.getAction()
				.equals("com.findable.categorylist")
				&& fromPage.equalsIgnoreCase("CATEGORY")) {

			// The result extra must be present. Any value other than "success" (compared
			// case-insensitively) shows an error toast.
			String str = intent.getExtras().getString("result");

			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.cancel();

			if (str.equalsIgnoreCase("success")) {
				CategoryListManager categoryListMngr = CategoryListManager
						.getInstance();
				ArrayList<CategoryDao> temp = new ArrayList<CategoryDao>();
				temp = categoryListMngr.getCategoryArrayList(this);
				// Appends the manager's categories without clearing, so it relies on the
				// initialize method having left categoryList empty or cleared.
				for (int i = 0; i < temp.size(); i++)
					categoryList.add(temp.get(i));

				categoryGridAdapter.notifyDataSetChanged();
				// invalidateViews redraws the visible cells in addition to the data-change notice.
				categoryGridView.invalidateViews();

			} else

				Toast.makeText(
						ExploreByPageActivity.this,
						"An error occurred while fetching category list",
						Toast.LENGTH_LONG).show();
		}

		else if (intent
				.getAction()
				.equals("com.findable.brandlist")
				&& fromPage.equalsIgnoreCase("BRAND")) {

			String str = intent.getExtras().getString("result");

			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.cancel();

			if (str.equalsIgnoreCase("success")) {
				// Brands are appended the same way, after the initialize method has emptied or
				// freshly created brandList.
				ArrayList<BrandDAO> temp = BrandListManager.getInstance().getBrandList(this);
				for (int i = 0; i < temp.size(); i++)
					brandList.add(temp.get(i));

				brandListAdapter.notifyDataSetChanged();
				brandListView.invalidateViews();

			} else

				Toast.makeText(ExploreByPageActivity.this,
						"An error occurred while fetching brand list",
						Toast.LENGTH_LONG).show();
		}

	}

}
