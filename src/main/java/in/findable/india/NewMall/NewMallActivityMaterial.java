package in.findable.india.NewMall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import in.findable.india.NewShop.NewShop_ActivityMaterial;
import in.findable.india.R;
import in.findable.india.android.adapters.MallPagerAdapterMaterial;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.utils.AccessoryShopsModelMalls;
import in.findable.india.android.utils.AllShopsModelMalls;
import in.findable.india.android.utils.ApparelModelMalls;
import in.findable.india.android.utils.BeautyShopsModelMalls;
import in.findable.india.android.utils.BookMarkModel;
import in.findable.india.android.utils.ElecShopsModelMalls;
import in.findable.india.android.utils.GiftShopsModelMalls;
import in.findable.india.android.utils.SaveBookMarkSqlite;
import in.findable.india.android.utils.ShoesShopsModelMalls;

/**
 * The shops of one mall in seven category tabs. "Mall_id" comes as a String from the search and
 * nearby-malls screens and as an int from the landing page; "Mall_name" is the title. The tab
 * fragments read GlobalDataStore.mall_id. The public methods taking a View are the click handlers
 * of the tabs' rows, whose tag is the row's model.
 */
public class NewMallActivityMaterial extends AppCompatActivity {

    Context context = this;
    Toolbar toolbar;
    ViewPager pager;
    TabLayout tabLayout;
    TextView name;
    String Mall_id = "";
    String Mall_name = "";

    /**
     * Tab titles in the order of MallPagerAdapterMaterial's switch.
     */
    CharSequence Titles[] = {"ALL SHOPS", "APPAREL", "ACCESSORIES", "SHOES", "BEAUTY PRODUCTS", "GIFTS", "ELECTRONICS"};
    int Numboftabs = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_all_shops_near_material);

        Mall_id = String.valueOf(getIntent().getExtras().get("Mall_id"));
        Mall_name = getIntent().getStringExtra("Mall_name");
        try {
            GlobalDataStore.mall_id = Integer.parseInt(Mall_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initToolbar();
        initInstances();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar_for_new_All_shops);
        setSupportActionBar(toolbar);
        ImageView imageback = (ImageView) findViewById(R.id.imageviewforallshops);
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name = (TextView) findViewById(R.id.TextView_For_All_shops);
        name.setText(Mall_name);
    }

    private void initInstances() {
        pager = (ViewPager) findViewById(R.id.pager_for_new_All_shops);
        pager.setAdapter(new MallPagerAdapterMaterial(getSupportFragmentManager(), Titles, Numboftabs));
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs_for_new_All_shops);
        tabLayout.setupWithViewPager(pager);
    }

    /**
     * Opens a shop of the mall. A non-numeric id is only logged, and nothing opens.
     */
    private void openShop(String mShopId, String mShopName) {
        try {
            Intent shop = new Intent(context, NewShop_ActivityMaterial.class);
            shop.putExtra("shop_id", Integer.parseInt(mShopId));
            shop.putExtra("shop_name", mShopName);
            shop.putExtra("fromPage", "normal");
            startActivity(shop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves or deletes the shop's bookmark as the toggle says, and returns the toggle's state for
     * the row's model.
     */
    private boolean saveBookmark(View v, String id, String shopName) {
        SaveBookMarkSqlite db = new SaveBookMarkSqlite(this);
        boolean on = ((ToggleButton) v).isChecked();
        if (on) {
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.fav_selected));
            db.addBook(new BookMarkModel(id, shopName, "", "", ""));
            SnackbarManager.show(Snackbar.with(NewMallActivityMaterial.this).text("Saved in Favourite").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        } else {
            db.deleteBook(Integer.parseInt(id));
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.fav_unselected));
            SnackbarManager.show(Snackbar.with(NewMallActivityMaterial.this).text("Delete From Favourite").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        }
        return on;
    }

    public void ClickAllShops(View v) {
        AllShopsModelMalls model = (AllShopsModelMalls) v.getTag();
        openShop(model.getId(), model.getShopName());
    }

    public void saveBookmarkAllShopsMalls(View v) {
        AllShopsModelMalls model = (AllShopsModelMalls) v.getTag();
        model.setSelected(saveBookmark(v, model.getId(), model.getShopName()));
    }

    public void ClickApparelShops(View v) {
        ApparelModelMalls model = (ApparelModelMalls) v.getTag();
        openShop(model.getappId(), model.getappShopName());
    }

    public void saveBookmarkApparelShopsMalls(View v) {
        ApparelModelMalls model = (ApparelModelMalls) v.getTag();
        model.setSelected(saveBookmark(v, model.getappId(), model.getappShopName()));
    }

    public void ClickAccessoriesShops(View v) {
        AccessoryShopsModelMalls model = (AccessoryShopsModelMalls) v.getTag();
        openShop(model.getaccesoryId(), model.getaccesoryShopName());
    }

    public void saveBookmarkAccessoriesShopsMalls(View v) {
        AccessoryShopsModelMalls model = (AccessoryShopsModelMalls) v.getTag();
        model.setSelected(saveBookmark(v, model.getaccesoryId(), model.getaccesoryShopName()));
    }

    public void ClickShoesShops(View v) {
        ShoesShopsModelMalls model = (ShoesShopsModelMalls) v.getTag();
        openShop(model.getShoesId(), model.getShoesShopName());
    }

    public void saveBookmarkShoesShopsMalls(View v) {
        ShoesShopsModelMalls model = (ShoesShopsModelMalls) v.getTag();
        model.setSelected(saveBookmark(v, model.getShoesId(), model.getShoesShopName()));
    }

    public void ClickBeautyShops(View v) {
        BeautyShopsModelMalls model = (BeautyShopsModelMalls) v.getTag();
        openShop(model.getBeautyId(), model.getBeautyShopName());
    }

    public void saveBookmarkBeautyShopsMalls(View v) {
        BeautyShopsModelMalls model = (BeautyShopsModelMalls) v.getTag();
        model.setSelected(saveBookmark(v, model.getBeautyId(), model.getBeautyShopName()));
    }

    public void ClickGiftShops(View v) {
        GiftShopsModelMalls model = (GiftShopsModelMalls) v.getTag();
        openShop(model.getGiftId(), model.getGiftShopName());
    }

    public void saveBookmarkGiftShopsMalls(View v) {
        GiftShopsModelMalls model = (GiftShopsModelMalls) v.getTag();
        model.setSelected(saveBookmark(v, model.getGiftId(), model.getGiftShopName()));
    }

    public void ClickElectronicShops(View v) {
        ElecShopsModelMalls model = (ElecShopsModelMalls) v.getTag();
        openShop(model.getElecId(), model.getElecShopName());
    }

    public void saveBookmarkElectronicShopsMalls(View v) {
        ElecShopsModelMalls model = (ElecShopsModelMalls) v.getTag();
        model.setSelected(saveBookmark(v, model.getElecId(), model.getElecShopName()));
    }
}
