/*
 * Builds the profile screen: it reads the user's name, number and ids from shared preferences,
 * fills the toolbar title and header, and hosts a two-tab pager for favourite shops and the
 * wishlist. Its public click handlers read a model from the clicked view's tag to open a shop,
 * open a product detail or add a product to the cart. Adding to the cart writes to a local
 * database on the UI thread. When a user id is stored, it also starts background threads that find
 * or create the server cart and post the item to it. Those threads share the cart id, count and
 * last response through instance fields.
 */
package in.findable.india.UserProfile;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.findable.india.NewShop.NewShop_ActivityMaterial;
import in.findable.india.R;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.CircleTransform;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.ui.NewProductListingModel;
import in.findable.india.android.ui.ProductDetailScreen;
import in.findable.india.android.utils.BookMarkModel;
import in.findable.india.android.utils.CartManager;
import in.findable.india.cart.CartModel;
import in.findable.india.cart.MyCartHelper;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileActivity extends AppCompatActivity {
    ImageView profile;
    TextView name;
    TextView number;
    Toolbar toolbar;
    TextView pagename;

    /**
     * The activity itself, used for preferences, image loading, the account lookup and the cart
     * helper.
     */
    Context context = this;

    SharedPreferences userDetails;

    ViewPager pagerUsers;
    TabLayout tabLayoutUsers;
    public ArrayList<String> itemIdinWishlist = new ArrayList<String>();
    public String WishlistApi = ApiListStorage.WishlistAPI;
    /**
     * Filled from preferences by getdetails, and each defaults to the empty string when its key is
     * absent. An empty findableID skips all server cart work.
     */
    String findableID = "";
    String facebookID = "";
    String userName="";
    String token_rcvd = "";
    String contactnumber="";

    /**
     * Hold the most recently parsed server response. They are written from background threads, and
     * the count>0 thread reads mainJson after the fetch thread has set it.
     */
    JSONObject jsonObject;
    JSONObject mainJson;

    /**
     * getPageTitle indexes this array by position, so Numboftabs must not exceed its length.
     */
    CharSequence Titles[] = {"Favourite Stores", "Wishlist"};
    int Numboftabs = 2;
    NewProductListingModel model;

    /**
     * Per-tap product data set by AddtoCart_forlisting and read by AddtoCartshopprod, which copies
     * the values before starting its threads.
     */
    String getpk = "";
    String getPrice = "";
    String getshopid = "";
    String getName = "";
    String getImage = "";
    MyCartHelper db;
    /**
     * Set from the "count" of the user's cart list and tested by the nested threads to choose a
     * path.
     */
    int cartCount;
    int WishlistCount;
    String result = "";
    /**
     * Set on background threads, either from a newly created cart or from the last listed cart. It
     * is then sent as the "cart" value of the item body.
     */
    String cartID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // getdetails must run first, because initToolbar and getUserDetails read userName and
        // contactnumber from the fields it fills.
        getdetails();
        initToolbar();
        getUserDetails();
        initInstances();
    }

    /**
     * Reads the private "userdetails" preferences. A missing username makes the title read "'s
     * Profile".
     */
    private void getdetails(){
        userDetails = context.getSharedPreferences("userdetails",Context.MODE_PRIVATE);
        findableID = userDetails.getString("userId", "");
        facebookID = userDetails.getString("facebookId", "");
        userName = userDetails.getString("username","");
        token_rcvd = userDetails.getString("token", "");
        contactnumber = userDetails.getString("number","");
    }
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_userprofile);
        setSupportActionBar(toolbar);
        ImageView imageback = (ImageView)findViewById(R.id.imageviewfor_user_profile);
        // The custom back image closes this screen by finishing the activity.
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pagename = (TextView)findViewById(R.id.TextView_For_user_profile);
        pagename.setSelected(true);
        pagename.setText(userName+"'s Profile");

    }




    private void getUserDetails() {
        profile = (ImageView) findViewById(R.id.profile_image);
        name = (TextView)findViewById(R.id.textname);
        number = (TextView)findViewById(R.id.textnumber);

        String url = "http://media.storefront.example/media/product/img/user_icon.png";

        // The avatar is a fixed remote icon loaded by Picasso and cropped to a circle, so it is
        // the same for every user.
        Picasso.with(context).load(url).transform(new CircleTransform()).into(profile);
        name.setText(userName);
        number.setText(contactnumber);
    }

    private void initInstances() {

        pagerUsers = (ViewPager) findViewById(R.id.pager_for_user_profile);
        // The adapter maps position 0 to favourites and position 1 to the wishlist, using the
        // Titles array and count above.
        pagerUsers.setAdapter(new UserProfilePagerAdapters(getSupportFragmentManager(), Titles, Numboftabs));
        tabLayoutUsers = (TabLayout) findViewById(R.id.sliding_tabs_for_user_profile);
       // Binding the tabs after the adapter is set lets the tab strip take its labels from
       // getPageTitle.
       tabLayoutUsers.setupWithViewPager(pagerUsers);
    }

    /**
     * Public click handler that expects the clicked view's tag to be the BookMarkModel that
     * UserProfileFavAdapter sets on the row's shop layout and name. The shop id is passed to the
     * shop screen as an int.
     */
    public void ViewShop(View v) {
        try {
        BookMarkModel item = (BookMarkModel) v.getTag();
        String shop_id = item.getShopID();
        String shop_name = item.getShopName();
        Intent intent=new Intent(this,NewShop_ActivityMaterial.class);
        // A non-numeric shop id, a missing tag or a tag of another type lands in the catch, and no
        // screen opens.
        intent.putExtra("shop_id", Integer.parseInt(shop_id));
        intent.putExtra("shop_name", shop_name);
        intent.putExtra("fromPage", "normal");
        startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the clicked view's tag to be a NewProductListingModel. The product pk reaches the
     * detail screen through a static field of GlobalDataStore rather than an intent extra, so that
     * field is set before the activity starts.
     */
    public void SendData_forlisting(View v) {
        NewProductListingModel model = (NewProductListingModel) v.getTag();
        String getName = model.Name();
        String getPrice = model.Price();
        String getpk = model.pk();
        // A non-numeric pk throws NumberFormatException here, before the static field is changed.
        int prod_pk = Integer.parseInt(getpk);
        System.out.println("got the values" + getName + getPrice + getpk);
        Log.v("GetPK", getpk);
        GlobalDataStore.selectedProductPK = prod_pk;
        Intent intent = new Intent(this, ProductDetailScreen.class);
        startActivity(intent);
    }

    /**
     * Adds the tapped product to the local cart unless its pk is already there. Then, when a user
     * id is stored, it mirrors the item to the server cart.
     */
    public void AddtoCart_forlisting(View v) {

        model = (NewProductListingModel) v.getTag();
        getpk = model.pk();
        getPrice = model.Price();
        getshopid = model.shop_pk();
        getName = model.Name();
        getImage = model.image();
        // Scans the device accounts for names shaped like an email address. When several match,
        // the last one wins.
        final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(context).getAccounts();
        String possibleEmail = "No Email Details";
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                possibleEmail = account.name;
            }
        }

        // A new helper is made on each tap and kept in the field that AddtoCartshopprod captures
        // for its threads.
        db = new MyCartHelper(context);

        boolean isMatch = false;
        // Compares the tapped pk with the item id of each stored cart row. The first equal id
        // shows the "already added" snackbar and stops the scan, leaving isMatch true.
        for (int i = 0; i < db.getAllItems().size(); i++) {
            if (db.getAllItems().get(i).getItemId().equals(getpk)) {
                isMatch = true;
                System.out.println("Match");
                Already();
                break;
            } else {
                isMatch = false;
            }
        }
        if (!isMatch) {
            System.out.println("Not Match");
            // Stores the product locally and shows the success snackbar before any network work,
            // so the local cart changes even for a user with no stored id.
            db.addItem(new CartModel("cartid", "1", getName, getpk, getImage, getPrice, getshopid, findableID, "email", "apiid", "false"));
            succees();
            if (!"".equals(findableID)) {
                AddtoCartshopprod();
            }
        }
    }

    private void succees() {
        SnackbarManager.show(Snackbar.with(this).text("Product Added to cart").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
    }

    private void Already() {
        SnackbarManager.show(Snackbar.with(this).text("Product has been already added in the cart").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
    }

    private void NoSuccess() {
        SnackbarManager.show(Snackbar.with(this).text("Product was not added to cart.Contact us for price of the Product").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
    }

    public void AddtoCartshopprod() {
        // Copies are taken so the threads keep this tap's product even if a later tap overwrites
        // the fields. cartID, cartCount, result and mainJson stay shared fields.
        final String getpk = this.getpk;
        final String getPrice = this.getPrice;
        final String getshopid = this.getshopid;
        final NewProductListingModel model = this.model;
        final MyCartHelper db = this.db;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // First fetches the user's carts. The "count" in that response picks the path:
                    // 0 creates a cart and then posts the item, more than 0 reuses a listed cart.
                    final String cartAPI = "https://api3.storefront.example/v1/cart/?user=" + findableID;
                    JSONObject foundJsonObject = new GetJSONAfterAuthentication(cartAPI,UserProfileActivity.this).getJSONobjnew();
                    result = foundJsonObject.toString();
                    System.out.println("MY CART RESULT---" + result);
                    mainJson = new JSONObject(result);
                    jsonObject = mainJson;

                    // Reading through toString then parseInt accepts count as either a JSON number
                    // or a string. A missing key throws, and the outer catch skips every later
                    // step.
                    cartCount = Integer.parseInt(jsonObject.get("count").toString());
                    System.out.println("count " + cartCount + "<<<<<<<count>>>>>>>>>>>>>");
                    result = "success";
                    // For a response such as {"count":0,"results":[]}, a cart is created first and
                    // its returned id is then used in the item POST.
                    if (cartCount == 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject jsonPostObject = new JSONObject();
                                try {
                                    // The new cart is posted as inactive and not checked out, and
                                    // only its returned "id" is used afterwards.
                                    jsonPostObject.put("user", findableID);
                                    jsonPostObject.put("is_active", false);
                                    jsonPostObject.put("is_checked_out", false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    jsonPostObject = null;
                                }
                                if (jsonPostObject != null) {
                                    CartManager cartManager = new CartManager();
                                    JSONObject cartProperties = cartManager.CreateCart(UserProfileActivity.this, ApiListStorage.cartAPI, jsonPostObject);
                                    System.out.println("cartManager -----" + cartProperties);
                                    try {
                                        // A missing "id" is only logged, so the item body below
                                        // carries whatever cartID held before.
                                        cartID = cartProperties.get("id").toString();
                                        System.out.println("cartIDDddddd -----" + cartID);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    JSONObject jsonPostObject1 = new JSONObject();
                                    try {
                                        jsonPostObject1.put("is_active", true);
                                        // The item body holds the cart id, the product pk, qty "1"
                                        // as a string, and the price and shop id copied when
                                        // AddtoCartshopprod started.
                                        jsonPostObject1.put("cart", cartID);
                                        System.out.print(" CartIID--- " + cartID);
                                        jsonPostObject1.put("item", getpk);
                                        System.out.print(" itemID--- " + getpk);
                                        jsonPostObject1.put("qty", "1");
                                        jsonPostObject1.put("price", getPrice);
                                        System.out.print(" price--- " + getPrice);
                                        jsonPostObject1.put("shop", getshopid);
                                        System.out.print(" shopID--- " + getshopid);
                                        System.out.println("Data gona");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        jsonPostObject1 = null;
                                    }

                                    if (jsonPostObject1 != null) {
                                        GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(ApiListStorage.cartItemsAPI, UserProfileActivity.this);
                                        JSONObject responseObject = json.getJSONResultAfterPostnew(jsonPostObject1);
                                        // A non-null response's "item" value is passed with the
                                        // captured model to the local helper's updateItem.
                                        if (responseObject != null) {
                                            System.out.println(responseObject + "Resposeobbbbbbbb---CONGGOOOOOO");
                                            try {
                                                String item = responseObject.getString("item");
                                                db.updateItem(item, model);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            System.out.println("--------haha-----------");
                                            db.getAllItems();
                                            System.out.println("---------jaja----------");

                                        } else {
                                            System.out.println(responseObject + "null");
                                        }
                                    }
                                }
                            }
                        }).start();

                    }

                    // With one or more carts, every result is visited and cartID ends as the id of
                    // the last entry. For example, results with ids 5 and 9 leave cartID "9".
                    if (cartCount > 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println(cartCount + "Greater than 0");
                                try {
                                    JSONArray jsonArray = mainJson.getJSONArray("results");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonValue = jsonArray.getJSONObject(i);
                                        cartID = jsonValue.get("id").toString();
                                        System.out.println("MY CART ID" + cartID);
                                        System.out.println("cartttt IDDD" + cartID);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Only a positive numeric cart id goes on to the item lookup. For
                                // cart 9 and pk 42, the query appends ?cart=9&item=42 to the
                                // cart-items endpoint.
                                if (Integer.parseInt(cartID) > 0) {
                                    String cartItemsAPI = ApiListStorage.cartItemsAPI + "?cart=" + cartID + "&item=" + getpk;
                                    System.out.println(cartItemsAPI + "URLLLL");
                                    try {
                                        JSONObject foundJsonObject = new GetJSONAfterAuthentication(cartItemsAPI,context).getJSONobjnew();
                                        result = foundJsonObject.toString();
                                        mainJson = new JSONObject(result);
                                        int countCart = Integer.parseInt(mainJson.get("count").toString());

                                        // A zero count means this product is not yet in that cart,
                                        // so it is posted with the same body as for a new cart.
                                        // Any other count leaves the server cart as it is.
                                        if (countCart == 0) {
                                            System.out.println("Count Cart 0--" + countCart);

                                            JSONObject jsonPostObject1 = new JSONObject();
                                            try {
                                                jsonPostObject1.put("is_active", true);
                                                jsonPostObject1.put("cart", cartID);
                                                System.out.print(" CartIID--- " + cartID);
                                                jsonPostObject1.put("item", getpk);
                                                System.out.print(" itemID--- " + getpk);
                                                jsonPostObject1.put("qty", "1");
                                                jsonPostObject1.put("price", getPrice);
                                                System.out.print(" price--- " + getPrice);
                                                jsonPostObject1.put("shop", getshopid);
                                                System.out.print(" shopID--- " + getshopid);
                                                System.out.println("Data gona");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                jsonPostObject1 = null;
                                            }

                                            if (jsonPostObject1 != null) {
                                                GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(ApiListStorage.cartItemsAPI, UserProfileActivity.this);
                                                JSONObject responseObject = json.getJSONResultAfterPostnew(jsonPostObject1);
                                                System.out.println("MY REsponse OBJECT" + responseObject);
                                                if (responseObject != null) {
                                                    System.out.println(responseObject + "Resposeobbbbbbbb---CONGGOOOOOO");
                                                    String item = responseObject.getString("item");
                                                    db.updateItem(item, model);
                                                    System.out.println("--------haha-----------");
                                                    db.getAllItems();
                                                    System.out.println("---------jaja----------");
                                                } else {
                                                    System.out.println(responseObject + "null");
                                                }
                                            }

                                        } else {
                                            System.out.println("Already in Cart --" + countCart);
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();

                    }
                    // A negative count only logs from a new thread, and no request is sent.
                    if (cartCount < 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println(cartCount + " less than 0");
                            }
                        }).start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent _event) {
        // The hardware Menu key is consumed here. Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, _event);
    }
}
