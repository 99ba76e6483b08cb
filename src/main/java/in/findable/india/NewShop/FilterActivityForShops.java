/*
 * Shows the shop filter screen on a plain FragmentActivity, using an AppCompatDelegate for the
 * toolbar, and reads the user details and the intent's fromPage, shop_id and shop_name. Checkbox
 * taps toggle a FilterBrandModel and add or remove its key in one of two working lists: brand
 * names or category ids. setFilter closes the screen when both lists are empty; otherwise it
 * starts NewShop_ActivityMaterial with both lists and the shop extras. Tapping the outer layout
 * restores the global filter lists from their AGAIN copies and relaunches this activity with the
 * same three extras.
 */
package in.findable.india.NewShop;

import ActionBarFunctions.ActionBarMethods;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatCallback;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.api.GoogleApiClient;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.utils.FilterBrandModel;

import java.util.ArrayList;

public class FilterActivityForShops extends FragmentActivity implements AppCompatCallback {

	ActionBarMethods actionBarMethods;
	RelativeLayout close;
	ImageView back;
	ArrayList<String> catfilterList = new ArrayList<>();
	ArrayList<String> brandfilterList = new ArrayList<>();

	public static ArrayList<FilterBrandModel> forcategory = new ArrayList<FilterBrandModel>();
	public static ArrayList<FilterBrandModel> forbrand = new ArrayList<FilterBrandModel>();

	/**
	 * Overwritten in onCreate by getStringExtra, which returns null when the extra is absent;
	 * setFilter calls equals on it, so the launching intent needs a fromPage extra.
	 */
	String FromPageInside ="";
	int Shop_id=0;
	String findableID = "", facebookID = "",
			userName = "",token_rcvd = "",
			url = "";
	GoogleApiClient mglogin;
	String Shop_name = "";
	MaterialDialog pDialog;
	Toolbar toolbar;


	/**
	 * These copy the global flags once, when the instance is constructed; later changes to
	 * GlobalDataStore are not reflected here.
	 */
	public boolean checkcat = GlobalDataStore.activeforcate ;
	public boolean checkbrand = GlobalDataStore.activeforbrand;


	SharedPreferences userDetails;
	Context context = this;

	/**
	 * Supplies the AppCompat action bar support that FragmentActivity lacks; this activity passes
	 * itself as the delegate's callback.
	 */
	private AppCompatDelegate delegate;


	@Override
	public void onSupportActionModeStarted(ActionMode actionMode) {

	}

	@Override
	public void onSupportActionModeFinished(ActionMode actionMode) {

	}

	@Nullable
	@Override
	public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
		// Returning null leaves it to the delegate to create any support action mode itself.
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		delegate = AppCompatDelegate.create(this, this);
		// The view factory is installed before setContentView, so the layout is inflated through
		// the delegate.
		delegate.installViewFactory();
		delegate.onCreate(savedInstanceState);




		delegate.setContentView(R.layout.filter_list_for_shops);


		// initUi looks up the toolbar and the back icon, so it must run after the delegate has set
		// the content view.
		getdata();
		initUi();





		Intent intent = getIntent();
		FromPageInside = intent.getStringExtra("fromPage");
		// If the extra is missing, the shop id defaults to 0.
		Shop_id = intent.getIntExtra("shop_id",0);
		Shop_name = intent.getStringExtra("shop_name");

		System.out.print("SIZE-------" + GlobalDataStore.slideList.size());


		// Tapping the outer layout first restores the saved filter lists, then restarts this
		// activity. Only fromPage, shop_id and shop_name are forwarded.
		close=(RelativeLayout)findViewById(R.id.whitelayoutforshops_filter);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				restoreSavedFilters();
				Intent intent = new Intent(FilterActivityForShops.this,FilterActivityForShops.class);
				intent.putExtra("fromPage",FromPageInside);
				intent.putExtra("shop_id",Shop_id);
				intent.putExtra("shop_name",Shop_name);
				startActivity(intent);
				finish();

			}
		});
	}

	/**
	 * The toolbar becomes the support action bar through the delegate; the back icon finishes
	 * without passing any selection on.
	 */
	private void initUi() {
		toolbar = (Toolbar)findViewById(R.id.toolbar_forshops_filter);
		delegate.setSupportActionBar(toolbar);
		back = (ImageView)findViewById(R.id.imageviewforshops_filter);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Each of the four values falls back to an empty string when its key is missing from the
	 * "userdetails" preferences.
	 */
	private void getdata(){
		userDetails = context.getSharedPreferences("userdetails", MODE_PRIVATE);
		if(userDetails!=null){
			findableID = userDetails.getString("userId", "");
			facebookID = userDetails.getString("facebookId", "");
			userName =  userDetails.getString("username", "");
			token_rcvd = userDetails.getString("token","");
		}else{
			System.out.println("User is not logged in.....");
		}
	}

	/**
	 * The tapped view's tag must be a FilterBrandModel. A checked model is deselected and its key
	 * removed; otherwise it is selected and its key added. Brands are keyed by name and categories
	 * by getCatId; a model that is neither only changes selection. Example: tapping unchecked
	 * brand "A" gives brandfilterList [A], and tapping it again gives []. A snackbar with the name
	 * appears either way.
	 */
	public void onCheckBoxClick(View v) {
		FilterBrandModel getInfo = (FilterBrandModel) v.getTag();

		if(getInfo.isChecked()) {
			getInfo.setSelected(false);
			SnackbarManager.show(
					Snackbar.with(FilterActivityForShops.this) // context
							.text(getInfo.getName()) // text to display
							.duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
			);
			if (getInfo.isBrand()) {
				// ArrayList.remove(Object) drops only the first equal entry.
				brandfilterList.remove(getInfo.getName());
			} else if (getInfo.isCat()) {
				catfilterList.remove(getInfo.getCatId());
			}
			System.out.println("cat-filter list" + catfilterList);
			System.out.println("brand-filter list" + brandfilterList);
		}
		else {
			getInfo.setSelected(true);
			SnackbarManager.show(
					Snackbar.with(FilterActivityForShops.this) // context
							.text(getInfo.getName()) // text to display
							.duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
			);
			if (getInfo.isBrand()) {
				brandfilterList.add(getInfo.getName());
			} else if (getInfo.isCat()) {
				catfilterList.add(getInfo.getCatId());

			}
			System.out.println("cat-filter list" + catfilterList);
			System.out.println("brand-filter list" + brandfilterList);
		}

	}



	/**
	 * Both branches send the same extras except From_Page_Inside, and that value is "normal" in
	 * either case. The two lists are passed as string array lists for the results screen.
	 */
	public void setFilter(View v){

		// With nothing selected, the screen closes without opening the results screen.
		if((catfilterList.size()==0) && (brandfilterList.size()==0)){
			finish();
		}else{
			if(FromPageInside.equals("normal")){
				Intent intent = new Intent(this, NewShop_ActivityMaterial.class);
				intent.putExtra("fromPage", "Filters");
				intent.putExtra("From_Page_Inside", FromPageInside);
				intent.putExtra("shop_id", Shop_id);
				intent.putExtra("shop_name",Shop_name);
				intent.putStringArrayListExtra("catlist", catfilterList);
				intent.putStringArrayListExtra("brandlist", brandfilterList);
				startActivity(intent);
				finish();

			}else{
				Intent intent = new Intent(this, NewShop_ActivityMaterial.class);
				intent.putExtra("fromPage", "Filters");
				intent.putExtra("From_Page_Inside", "normal");
				intent.putExtra("shop_id", Shop_id);
				intent.putExtra("shop_name", Shop_name);
				intent.putStringArrayListExtra("catlist", catfilterList);
				intent.putStringArrayListExtra("brandlist", brandfilterList);
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * When an AGAIN list is non-empty, the working list is emptied (unless it already is the AGAIN
	 * list) and then replaced by the AGAIN
	 * list itself, not a copy. Afterwards both fields point to one list, so changes through either
	 * show in both. An empty AGAIN list leaves the working list untouched.
	 */
	private void restoreSavedFilters(){
		// Any exception here is printed and swallowed, so the click handler still relaunches the
		// activity.
		try {
			if (GlobalDataStore.catFilterData_Forshops_AGAIN.size() == 0) {

				System.out.println("normal list categories in size " + GlobalDataStore.catFilterData_Forshops.size());
				System.out.println("agian list categories in size" + GlobalDataStore.catFilterData_Forshops_AGAIN.size());

			} else {

				System.out.println("normal list categories before computation" + GlobalDataStore.catFilterData_Forshops.size());
				System.out.println("agian list categories before computation" + GlobalDataStore.catFilterData_Forshops_AGAIN.size());


				// Without this identity check, a second restore, after both fields already point
				// to one list, would clear that shared list and leave both empty.
				if (GlobalDataStore.catFilterData_Forshops != GlobalDataStore.catFilterData_Forshops_AGAIN)
					GlobalDataStore.catFilterData_Forshops.clear();
				GlobalDataStore.catFilterData_Forshops = GlobalDataStore.catFilterData_Forshops_AGAIN;

				System.out.println("normal list categories" + GlobalDataStore.catFilterData_Forshops.size());
				System.out.println("agian list categories" + GlobalDataStore.catFilterData_Forshops_AGAIN.size());

			}


			// Brands are restored on their own; an empty category AGAIN list does not stop this
			// step.
			if (GlobalDataStore.BRAND_FILTER_DATA_For_Shops_AGAIN.size() == 0) {

				System.out.println("normal list brands in size" + GlobalDataStore.BRAND_FILTER_DATA_For_Shops.size());
				System.out.println("again list brands in size" + GlobalDataStore.BRAND_FILTER_DATA_For_Shops_AGAIN.size());
			} else {
				System.out.println("normal list brands before computation" + GlobalDataStore.BRAND_FILTER_DATA_For_Shops.size());
				System.out.println("again list brands before computation" + GlobalDataStore.BRAND_FILTER_DATA_For_Shops_AGAIN.size());
				if (GlobalDataStore.BRAND_FILTER_DATA_For_Shops != GlobalDataStore.BRAND_FILTER_DATA_For_Shops_AGAIN)
					GlobalDataStore.BRAND_FILTER_DATA_For_Shops.clear();
				GlobalDataStore.BRAND_FILTER_DATA_For_Shops = GlobalDataStore.BRAND_FILTER_DATA_For_Shops_AGAIN;
				System.out.println("normal list brands" + GlobalDataStore.BRAND_FILTER_DATA_For_Shops.size());
				System.out.println("again list brands" + GlobalDataStore.BRAND_FILTER_DATA_For_Shops_AGAIN.size());
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		}
}
