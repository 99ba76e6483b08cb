package in.findable.india.android.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import in.findable.india.R;
import in.findable.india.ReusableFunction;
import in.findable.india.android.adapters.ProductImageAdapter;
import in.findable.india.android.adapters.ReviewListAdapter;
import in.findable.india.android.adapters.StoreListAdapter;
import in.findable.india.android.data.AvailableShopList;
import in.findable.india.android.data.ReviewDAO;
import in.findable.india.android.data.SelectedProductsInfo;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.utils.CartManager;
import in.findable.india.cart.CartModel;
import in.findable.india.cart.MyCartHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One product: its images, the shops that have it (nearest five, then all) and its reviews, with
 * add to cart and add to wishlist. The pk comes from the "productPK" extra, or else from
 * GlobalDataStore.selectedProductPK, which the listing screens set before a launch without
 * extras. "name" is shown as the title until the product has loaded.
 */
public class ProductDetailScreen extends AppCompatActivity {

    public final Context context = this;
    String productPK = "";
    String findableID = "";
    SharedPreferences userDetails;
    SelectedProductsInfo selectedProduct;
    StoreListAdapter storeListAdapter;
    MaterialDialog pDialog;
    MyCartHelper db;
    TextView title;
    /**
     * The nearest shop that has the product, used for the cart line.
     */
    String shopId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_screen);

        userDetails = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
        findableID = userDetails.getString("userId", "");

        Intent intent = getIntent();
        productPK = intent.getStringExtra("productPK");
        if (productPK == null) {
            productPK = String.valueOf(GlobalDataStore.selectedProductPK);
        }
        initUI(intent.getStringExtra("name"));

        pDialog = new MaterialDialog.Builder(context)
                .content("Loading...")
                .progress(true, 0).cancelable(false).widgetColorRes(R.color.orange)
                .show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadProduct();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                        showProduct();
                    }
                });
            }
        }).start();
    }

    private void initUI(String name) {
        ImageView imageback = (ImageView) findViewById(R.id.imageviewfor_product_detail);
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.TextView_For_product_detail);
        title.setSelected(true);
        title.setText(name);
    }

    /**
     * Reads {"item_data": {...}} from the products API into selectedProduct. It stays null when
     * the request or a required key fails.
     */
    private void loadProduct() {
        try {
            String url = ApiListStorage.nearByProductsAPI + productPK + "/?lat=" + GlobalDataStore.GET_LAT
                    + "&lng=" + GlobalDataStore.GET_LNG;
            JSONObject foundJsonObject = new GetJSONAfterAuthentication(url, context).getJSONobj();
            JSONObject item = foundJsonObject.getJSONObject("item_data");

            String thumbnail = item.getString("thumbnail");
            thumbnail = thumbnail.replaceAll("\\[", "").replaceAll("\\]", "");
            thumbnail = thumbnail.replace("\\/", "/");
            thumbnail = thumbnail.replace("\"", "");

            ArrayList<String> images = new ArrayList<String>();
            JSONArray imageArray = item.getJSONArray("image");
            for (int i = 0; i < imageArray.length(); i++) {
                images.add(imageArray.getString(i));
            }

            ArrayList<AvailableShopList> shops = new ArrayList<AvailableShopList>();
            JSONArray available_shop = item.getJSONArray("shop");
            for (int j = 0; j < available_shop.length(); j++) {
                JSONObject objJsonAvailableShop = available_shop.getJSONObject(j);
                AvailableShopList shopListObj = new AvailableShopList(0, 0.0f, null, null, null, null,
                        null, "", 0.0, 0.0);
                shopListObj.setShop_pk(Integer.parseInt(objJsonAvailableShop.getString("pk")));
                shopListObj.setDistance(Float.parseFloat(objJsonAvailableShop.getString("distance")));
                shopListObj.setName(objJsonAvailableShop.getString("name"));
                shopListObj.setSlug(objJsonAvailableShop.getString("slug"));
                shopListObj.setLocation(objJsonAvailableShop.getString("location"));
                shopListObj.setAddress(objJsonAvailableShop.getString("address"));
                shopListObj.setPhoneNo(objJsonAvailableShop.getString("phone"));
                shopListObj.setLatitude(Double.parseDouble(objJsonAvailableShop.getString("latitude")));
                shopListObj.setLongitude(Double.parseDouble(objJsonAvailableShop.getString("longitude")));
                shops.add(shopListObj);
                if (j == 0) {
                    shopId = objJsonAvailableShop.getString("pk");
                }
            }

            ArrayList<ReviewDAO> reviews = new ArrayList<ReviewDAO>();
            JSONObject reviewJson = item.getJSONObject("reviews");
            JSONArray reviewArray = reviewJson.getJSONArray("results");
            for (int k = 0; k < reviewArray.length(); k++) {
                JSONObject objReview = reviewArray.getJSONObject(k);
                ReviewDAO review = new ReviewDAO();
                review.setReviewTitle(objReview.getString("title"));
                review.setReviewMessage(objReview.getString("message"));
                review.setProductRating(objReview.getString("rating"));
                reviews.add(review);
            }

            selectedProduct = new SelectedProductsInfo(item.getString("pk"), item.optString("code"),
                    item.getString("name"), item.optString("slug"), item.getString("price"),
                    item.optString("brand"), thumbnail, images, item.optString("description"),
                    item.getString("shop_count"), shops, reviewJson.getString("count"), reviews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProduct() {
        if (selectedProduct == null) {
            SnackbarManager.show(
                    Snackbar.with(ProductDetailScreen.this)
                            .text("Product details could not be loaded")
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
            return;
        }
        title.setText(selectedProduct.getNAME());
        ((TextView) findViewById(R.id.product_detail_name)).setText(selectedProduct.getNAME());
        ((TextView) findViewById(R.id.product_detail_brand)).setText(selectedProduct.getBRAND());
        ((TextView) findViewById(R.id.product_detail_price)).setText("Rs. " + selectedProduct.getPRICE());
        ((TextView) findViewById(R.id.product_detail_description)).setText(selectedProduct.getIMAGE_DESC());

        GridView images = (GridView) findViewById(R.id.product_detail_images);
        images.setAdapter(new ProductImageAdapter(this, selectedProduct.getIMAGE(), context));

        ((TextView) findViewById(R.id.product_detail_shop_count)).setText("Available at " + selectedProduct.getSHOP_COUNT() + " shops");
        storeListAdapter = new StoreListAdapter(this, selectedProduct.getSelectedShopsAvailableShopList());
        fillStores();
        if (storeListAdapter.getCount() < selectedProduct.getSelectedShopsAvailableShopList().size()) {
            findViewById(R.id.product_detail_view_all).setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id.product_detail_review_count)).setText("Reviews (" + selectedProduct.getREVIEW_COUNT() + ")");
        ReviewListAdapter reviewListAdapter = new ReviewListAdapter(this, selectedProduct.getReviewsList());
        LinearLayout reviews = (LinearLayout) findViewById(R.id.product_detail_reviews);
        for (int i = 0; i < reviewListAdapter.getCount(); i++) {
            reviews.addView(reviewListAdapter.getView(i, null, reviews));
        }
    }

    /**
     * The store and review lists sit inside the page's scroll view, so their rows are added as
     * plain views rather than through a list view.
     */
    private void fillStores() {
        LinearLayout stores = (LinearLayout) findViewById(R.id.product_detail_stores);
        stores.removeAllViews();
        for (int i = 0; i < storeListAdapter.getCount(); i++) {
            stores.addView(storeListAdapter.getView(i, null, stores));
        }
    }

    public void viewAllStores(View v) {
        storeListAdapter.setViewAllStores();
        fillStores();
        v.setVisibility(View.GONE);
    }

    /**
     * Adds the product once to the local cart, at the nearest shop that has it, and then to the
     * cart on the server.
     */
    public void AddtoCart(View v) {
        if (selectedProduct == null) {
            return;
        }
        db = new MyCartHelper(context);
        for (int i = 0; i < db.getAllItems().size(); i++) {
            if (db.getAllItems().get(i).getItemId().equals(selectedProduct.getITEM_PK())) {
                SnackbarManager.show(Snackbar.with(this).text("Product has been already added in the cart").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
                return;
            }
        }
        db.addItem(new CartModel("cartid", "1", selectedProduct.getNAME(), selectedProduct.getITEM_PK(),
                selectedProduct.getThmbnail(), selectedProduct.getPRICE(), shopId, findableID, "email", "apiid", "false"));
        SnackbarManager.show(Snackbar.with(this).text("Product Added to cart").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        new Thread(new Runnable() {
            @Override
            public void run() {
                addToServerCart();
            }
        }).start();
    }

    /**
     * The user's cart, or the guest cart of GlobalDataStore.keyforposttocart when logged out, is
     * created if there is none; the item is posted to it and the badge count set to its items.
     */
    private void addToServerCart() {
        String owner = findableID.equals("") ? "key" : "user";
        String ownerId = findableID.equals("") ? GlobalDataStore.keyforposttocart : findableID;
        try {
            JSONObject carts = new GetJSONAfterAuthentication(ApiListStorage.cartAPI + "?" + owner + "=" + ownerId, context).getJSONResultnewforcart();
            String cartID;
            if (carts.getInt("count") == 0) {
                JSONObject cart = new JSONObject();
                cart.put(owner, ownerId);
                cart.put("is_active", false);
                cart.put("is_checked_out", false);
                cartID = new CartManager().CreateCart(this, ApiListStorage.cartAPI, cart).get("id").toString();
            } else {
                JSONArray results = carts.getJSONArray("results");
                cartID = results.getJSONObject(results.length() - 1).get("id").toString();
            }
            JSONObject item = new JSONObject();
            item.put("is_active", true);
            item.put("cart", cartID);
            item.put("item", selectedProduct.getITEM_PK());
            item.put("qty", "1");
            item.put("price", selectedProduct.getPRICE());
            item.put("shop", shopId);
            JSONObject response = new GetJSONAfterAuthentication(ApiListStorage.cartItemsAPI, context).getJSONResultAfterPostnewforcart(item);
            db.updateItem(response.get("item").toString(), selectedProduct);
            JSONObject items = new GetJSONAfterAuthentication(ApiListStorage.cartItemsAPI + "?cart=" + cartID, context).getJSONResultnewforcart();
            GlobalDataStore.numberOfItemInCart = items.getInt("count");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void AddtoWishlist(View v) {
        if (findableID.equals("")) {
            Toast.makeText(context, "Please Login First", Toast.LENGTH_LONG).show();
            startActivity(new Intent(context, LoginPageActivity.class));
        } else {
            new ReusableFunction(productPK, findableID, context).addToWishlist();
        }
    }
}
