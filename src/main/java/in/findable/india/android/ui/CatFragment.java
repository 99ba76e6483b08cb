/*
 * onCreate shows a blocking progress dialog, registers categoryListReceiver, and asks
 * CategoryListManager for categories. The broadcast starts CategoryLoader on a new thread, which
 * reads the file into json, parses jArray, and signals handler. On the main thread, handler
 * converts each entry into a MasterCategory in mc, then builds nodes under categoriesRoot through
 * repeated parent-id lookups with getCategory, and cancels the dialog. onCreateView must already
 * have built categoriesRoot and the tree view by then. A click on a leaf starts a shop search
 * carrying two query URLs built from the category id and the current coordinates.
 */
package in.findable.india.android.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.CategoryListManager;
import in.findable.india.android.utils.MasterCategory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows categories from Categories.json in the app files directory as a tree of up to three
 * levels. Tapping a leaf opens shops near the current city.
 */
public class CatFragment extends Fragment {

	/**
	 * Invisible tree root. Its single child categoriesRoot is the expandable node that holds every
	 * top-level category.
	 */
	TreeNode root;

	TreeNode categoriesRoot;
	TreeNode computerRoot1;
	TreeNode categoryNode;
	TreeNode downloads;
	TreeNode myDocuments;
	int itemCount;
	String json;
	JSONArray jArray;

	/**
	 * Flat list of all parsed categories. handler appends to it, and getCategory scans it.
	 */
	public ArrayList<MasterCategory> mc = new ArrayList<MasterCategory>();
	ArrayList<String> nameList = new ArrayList<String>();
	ProgressDialog pDialog;
	private TextView statusBar;

	/**
	 * Starts the loader once CategoryListManager has written Categories.json and broadcast it.
	 */
	BroadcastReceiver categoryListReceiver = new BroadcastReceiver() {
		// Each broadcast starts a fresh loader thread.
		@Override
		public void onReceive(Context context, Intent intent) {
			new Thread(new CategoryLoader()).start();
		}
	};

	/**
	 * Runs on the main thread. If the file could not be read, the loader's parse fails, this never
	 * runs, and the loader cancels the dialog instead.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			// jArray was assigned by the loader thread before it sent this message.
			int abs=jArray.length();
			System.out.println("array length"+abs);
			for (int i = 0; i < jArray.length(); i++) {
				try {

					JSONObject obj = jArray.getJSONObject(i);

					// Parsing the value's text accepts both a number and a numeric string, e.g. 12
					// or "12" both give 12.
					int cat_id = Integer.parseInt((obj.get("category_id")
							.toString()));
					String cat_name = obj.getString("category_name");
					String slug = obj.getString("slug");
					// isNull is true for a JSON null and for a missing key. Either way the parent
					// becomes 0, which makes the entry top level.
					boolean checPid = obj.isNull("category_parent_id");

					int prtid = checPid ? 0 : Integer.parseInt((obj.getString(
							"category_parent_id").trim()));
					mc.add(new MasterCategory(cat_id, cat_name, prtid,
							slug));

				} catch (Exception e) {
					// A malformed entry is skipped and the rest of the array still loads.
					e.printStackTrace();
				}
			}

			// Parent id 0 selects the top-level categories.
			ArrayList<MasterCategory> mlist = getCategory(0);
			try {

				if (mlist.size() > 0) {
					for (int y1 = 0; y1 < mlist.size(); y1++) {
						// At top level the third argument is the category's slug. At deeper levels
						// it is the concatenated names instead, e.g. "Electronics"+"Phones" gives
						// "ElectronicsPhones".
						categoryNode = new TreeNode(
								new IconTreeItemHolder.IconTreeItem(
										R.string.ic_drive_file,
										mlist.get(y1).name, mlist.get(y1).slug,
										mlist.get(y1).id));

						ArrayList<MasterCategory> mlist_l2 = getCategory(mlist
								.get(y1).id);
						if (mlist_l2.size() > 0) {
							for (int y2 = 0; y2 < mlist_l2.size(); y2++) {
								TreeNode l2 = new TreeNode(
										new IconTreeItemHolder.IconTreeItem(
												R.string.ic_drive_file,
												mlist_l2.get(y2).name,
												mlist.get(y1).name
														+ mlist_l2.get(y2).name,
												mlist_l2.get(y2).id));

								// Only three levels are looked up, so a category nested deeper
								// never appears in the tree.
								ArrayList<MasterCategory> mlist_l3 = getCategory(mlist_l2
										.get(y2).id);
								if (mlist_l3.size() > 0) {
									for (int y3 = 0; y3 < mlist_l3.size(); y3++) {

										TreeNode l3 = new TreeNode(
												new IconTreeItemHolder.IconTreeItem(
														R.string.ic_drive_file,
														mlist_l3.get(y3).name,
														mlist.get(y1).name
																+ mlist_l2.get(
																		y2).name
																+ mlist_l3.get(
																		y3).name,
														mlist_l3.get(y3).id));

										l2.addChildren(l3);

									}

								}

								categoryNode.addChildren(l2);

							}
						}

						// Attached only after all its second- and third-level children are added.
						categoriesRoot.addChildren(categoryNode);
					}

				}
				// The dialog is cancelled whether or not any top-level category exists.
				pDialog.cancel();

				System.out.println("-----------------------------handler");
				System.out.println("---" + mc.size());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Scans all of mc and returns the entries whose pid equals pid, in mc order. The result is an
	 * empty list when none match. Each call is a full scan, so building the tree costs one pass
	 * over mc per node visited.
	 */
	public ArrayList<MasterCategory> getCategory(int pid) {

		ArrayList<MasterCategory> tempListFrame = new ArrayList<MasterCategory>();
		for (int y2 = 0; y2 < mc.size(); y2++) {

			try {
				if (mc.get(y2).pid == pid) {

					tempListFrame.add(mc.get(y2));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return tempListFrame;
	}

	private AndroidTreeView tView;

	private int counter = 0;

	/**
	 * Runs on a background thread because readitems does file I/O.
	 */
	class CategoryLoader implements Runnable {

		@Override
		public void run() {
			System.out.println("dfgfg");
			try {
				readitems();
				jArray = new JSONArray(json);

				handler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
				// Posting through handler makes the cancel run on the main thread, which owns the
				// dialog.
				handler.post(new Runnable() {
					@Override
					public void run() {
						pDialog.cancel();
					}
				});
			}

		}

	}

	@SuppressLint("SdCardPath")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The dialog is non-cancelable, so it stays up until handler or the loader's failure path
		// cancels it.
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Loading....");
		pDialog.show();
		pDialog.setCancelable(false);
		// Registered before the request, so a broadcast sent straight away is still caught.
		getActivity().registerReceiver(categoryListReceiver,
				new IntentFilter("com.findable.categorylist"));
		CategoryListManager.getInstance().getCategories(getActivity());

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		getActivity().unregisterReceiver(categoryListReceiver);
	}

	/**
	 * Reads the whole file as UTF-8 into json, using available() as the buffer size and a single
	 * read. If the file is missing or the read fails, json keeps its previous value.
	 */
	public void readitems() {

		String path = getActivity().getFilesDir().getPath()
				+ "/Categories.json";

		System.out.println("file path...." + path);
		InputStream is;
		try {
			is = new FileInputStream(path);
			try {
				int size = is.available();
				System.out.println("size" + size);

				byte[] buffer = new byte[size];
				is.read(buffer);
				is.close();
				json = new String(buffer, "UTF-8");
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_default, null, false);
		ViewGroup containerView = (ViewGroup) rootView
				.findViewById(R.id.container);
		statusBar = (TextView) rootView.findViewById(R.id.status_bar);

		root = TreeNode.root();

		categoriesRoot = new TreeNode(new IconTreeItemHolder.IconTreeItem(
				R.string.ic_laptop, "Click To Explore Categories"));
		root.addChildren(categoriesRoot);

		tView = new AndroidTreeView(getActivity(), root);

		tView.setDefaultAnimation(true);
		tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
		tView.setDefaultViewHolder(IconTreeItemHolder.class);
		tView.setDefaultNodeClickListener(nodeClickListener);

		containerView.addView(tView.getView());

		// Restores the expanded/collapsed state that onSaveInstanceState stored under "tState".
		if (savedInstanceState != null) {
			String state = savedInstanceState.getString("tState");
			if (!TextUtils.isEmpty(state)) {
				tView.restoreState(state);
			}
		}
		return rootView;
	}

	private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
		@Override
		public void onClick(TreeNode node, Object value) {
			IconTreeItemHolder.IconTreeItem item = (IconTreeItemHolder.IconTreeItem) value;
			statusBar.setText("Last clicked: " + item.text);

			System.out.println("-----");
			System.out.println("node-" + node.toString());
			System.out.println("getId-" + node.getId());
			System.out.println("getLevel-" + node.getLevel());
			System.out.println("getPath-" + node.getPath());
			System.out.println("size-" + node.size());
			System.out.println("getChildren-" + node.getChildren());
			System.out.println("Slug-" + item.slug);
			System.out.println("size-");
			// Only leaves navigate. Nodes with children do nothing in this listener.
			if (node.size() == 0) {
				GlobalDataStore globalData = new GlobalDataStore();
				// Leaves exploredSelected holding just this item's slug.
				globalData.exploredSelected.clear();
				String fromPage = "CATEGORY";
				System.out.println("Cat--- Name--" + item.text);
				globalData.exploredSelected.add(item.slug);

				Intent intent = new Intent(getActivity(),
						ShopNearMeSwipeableMaterial.class);
				intent.putExtra("search_string", item.slug);
				intent.putExtra("catname", item.text);
				intent.putExtra("category_id", String.valueOf(item.id));
				intent.putExtra("title", item.text);

				String aa = GlobalDataStore.GET_CITY;
				String bb = GlobalDataStore.GET_LAT;
				String cc = GlobalDataStore.GET_LNG;

				System.out.println(aa + "lat" + bb + "lng" + cc);

				// The current city's coordinates are strings. If they are malformed, parseDouble
				// throws and the previous GlobalDataStore values are kept.
				try {

					GlobalDataStore.currentLatitude = Double
							.parseDouble(bb);

					GlobalDataStore.currentLongitude = Double
							.parseDouble(cc);

				} catch (Exception e) {

					e.printStackTrace();
				}

				Log.v("Global pause",
						String.valueOf(GlobalDataStore.currentLatitude));
				Log.v("Global Pause",
						String.valueOf(GlobalDataStore.currentLongitude));

				// The stored doubles become text for the extras and URLs, e.g. 12.97 becomes
				// "12.97".
				String mylat = String.valueOf(GlobalDataStore.currentLatitude);
				String mylng = String.valueOf(GlobalDataStore.currentLongitude);
				
				System.out.println("onCreate Global Lat" + mylat);
				System.out.println("onCreate Global Lng" + mylng);

				intent.putExtra("myLat", mylat);
				intent.putExtra("myLng", mylng);

				System.out
						.println("frooooooooooooooooooooooooom pagggggggggggggggeeeeeeeeeee ="
								+ fromPage);

				// Filters on the category id, sorts by distance from pt within d=50, returns 10
				// rows, and groups by shop_id.
				String shopUrl = "http://search.catalog.example:8983/solr/catalog/select?q=category_id%3A+"
						+ item.id
						+ "&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=%20*,shop_id,shop_name,category_name,category_split,distance:geodist()&d=50&rows=10&group=true&group.field=shop_id&group.main=true&group=true&group.field=shop_id&group.main=true&pt="
						+ mylat + "," + mylng;

				intent.putExtra("shopUrl", shopUrl);

				// Same query as shopUrl, except its second grouping is on django_id.
				String url = "http://search.catalog.example:8983/solr/catalog/select?q=category_id%3A+"
						+ item.id
						+ "&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=%20*,shop_id,shop_name,category_name,category_split,distance:geodist()&d=50&rows=10&group=true&group.field=shop_id&group.main=true&group=true&group.field=django_id&group.main=true&pt="
						+ mylat + "," + mylng;
				intent.putExtra("url", url);

				// Only this value reaches the extra. "CATEGORY" is used just in the log line
				// above.
				fromPage = "maincategory";
				intent.putExtra("From_Page", fromPage);
				startActivity(intent);

				FlurryAgent.logEvent("particular category clicked On All categories Page with category name :"
								+ item.text);

			}

		}

	};

	/**
	 * Nests "Downloads" nodes one inside another until counter reaches 5. counter persists across
	 * calls, so from 0 it adds Downloads0 to Downloads4.
	 */
	private void fillDownloadsFolder(TreeNode node) {
		TreeNode downloads = new TreeNode(new IconTreeItemHolder.IconTreeItem(
				R.string.ic_folder, "Downloads" + counter++));
		node.addChild(downloads);
		if (counter < 5)
			fillDownloadsFolder(downloads);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the tree's expansion state for restoration in onCreateView.
		outState.putString("tState", tView.getSaveState());
	}

	/**
	 * Sorts elements by their JSON text, so objects are ordered by their serialized form rather
	 * than by any one field. Every element must be a JSON object or the JSONObject constructor
	 * throws. A null input returns null.
	 */
	public static JSONArray sortJSONArrayAlphabetically(JSONArray jArray)
			throws JSONException {
		JSONArray jSortedArray = null;
		if (jArray != null) {
			System.out.println("yes inised my latest function");
			// Sort the json array alphabetically
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < jArray.length(); i++) {
				list.add(jArray.get(i).toString());

			}

			Collections.sort(list);

			jSortedArray = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				jSortedArray.put(new JSONObject(list.get(i)));

			}
		}
		return jSortedArray;
	}

}
