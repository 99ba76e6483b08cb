/*
 * Shows a category screen whose toolbar menu leads to search, login or profile, cart, speed dial,
 * order history, points, wishlist, rating, sharing, about and logout. onCreate reads the login
 * state from the "userdetails" shared preferences, and for each menu item that state decides
 * whether to open the screen or show the login prompt from showLoginAlertDialog. messageHandler1
 * starts CheckCartItems on a new thread. That thread fetches the cart item count and posts to one
 * of two handlers, which call updateHotCount on the main thread. Logout clears the preferences,
 * the shared application fields and any Google or Facebook session on a worker thread, then
 * rebuilds the menu and shows a snackbar.
 */
package in.findable.india.android.ui;

import ActionBarFunctions.AboutUsDialog;
import ActionBarFunctions.ActionBarMethods;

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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyveria.CyveriaUI;
import com.cyveria.android.AVEnums;
import com.facebook.Session;
import com.facebook.internal.Utility;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

import in.findable.india.LatestCart.LatestCartDetail;
import in.findable.india.NewOrderHistory.OrderHistory;
import in.findable.india.R;
import in.findable.india.UserProfile.UserProfileActivity;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;

import org.json.JSONObject;

public class CatTreeActivity extends AppCompatActivity{

    /**
     * Holds the activity itself so that anonymous listeners and worker threads can pass it to
     * intents, dialogs and preferences without qualifying this.
     */
    Context context = this;
    ProgressDialog pDialog;
    AboutUsDialog aboutUsDialog;
    TextView tv;
    SearchView mSearchView;
    Toolbar toolbar;
    JSONObject jsonObject,mainJson, foundJsonObject;
    /**
     * Badge view for the cart count; updateHotCount returns early while it is null and otherwise
     * writes the count into it.
     */
    TextView ui_hot;
    /**
     * Written by the CheckCartItems worker thread and read on the main thread by SendToCartDetail,
     * which runs only after the worker has set it.
     */
    int cartItemCount;
    GoogleApiClient mglogin;
    SharedPreferences  userDetails;
    /**
     * Login fields loaded in onCreate; an empty string means logged out, and logout resets the
     * same fields back to empty.
     */
    String facebookID = "", userName = "", token_rcvd = "", findableID = "", cartID = "";
    View action_cart;
    ActionBarMethods actionBarMethods;

    /**
     * Last count passed to updateHotCount; it is stored even when the badge view is absent.
     */
    private int hot_number = 0;

    /**
     * Application-wide store cast from the application object; the cart check and logout both
     * write its shared fields so that other screens see the same cart count and login state.
     */
    GlobalDataStore globalData = (GlobalDataStore) getApplication();
    String key = globalData.keyforposttocart;

    /**
     * Any message starts a fresh CheckCartItems thread, so the network call in that runnable never
     * runs on the main thread.
     */
    private Handler messageHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Thread checkItems = new Thread(new CheckCartItems());
            checkItems.start();
        }
    };
    /**
     * Used when the fetched count is zero or less; it resets hot_number to 0 and shows 0 on the
     * badge.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hot_number = 0;
            updateHotCount(hot_number);

        }

    };
    /**
     * Fetches the cart's item list for cartID and posts the result to a handler. For example, a
     * count of 3 goes to SendToCartDetail and the badge shows 3, while a count of 0 goes to
     * messageHandler and the badge shows 0. Any exception (network failure, missing "count",
     * non-numeric value) is printed and no handler is sent, so the badge keeps its previous value.
     */
    class CheckCartItems implements Runnable {
        @Override
        public void run() {
            try {


                //URL of the cart items API for the current cart
                String cartItemAPI = ApiListStorage.cartItemsAPI + "?cart=" + cartID;

                System.out.println("URLLLL" + cartItemAPI);
                GetJSONAfterAuthentication cartItemData = new GetJSONAfterAuthentication(
                        cartItemAPI,context);
                JSONObject foundJsonObject = cartItemData.getJSONobjnew();

                String result = foundJsonObject.toString();
                // Re-parses the response text into a new object held in both mainJson and
                // jsonObject.
                mainJson = new JSONObject(result);
                jsonObject = mainJson;
                // Going through toString lets parseInt accept the count as a number or as a
                // string, for example 3 or "3"; a value such as 3.0 throws NumberFormatException
                // and lands in the catch.
                cartItemCount = Integer.parseInt(jsonObject.get("count").toString());
                // Mirrors the count into the shared store so that other screens read the same
                // number.
                globalData.numberOfItemInCart = cartItemCount;

                if(cartItemCount <= 0) {
                    messageHandler.sendEmptyMessage(0);
                }
                else {
                    SendToCartDetail.sendEmptyMessage(0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Posted from the worker thread so that updateHotCount runs on the main thread with the count
     * the worker just stored.
     */
    private Handler SendToCartDetail = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            updateHotCount(cartItemCount);
        }
    };
    /**
     * Public so that other code can post to it; any message shows a toast and opens
     * LoginPageActivity.
     */
    public Handler LoginMessage = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(CatTreeActivity.this, "Please Login First", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(CatTreeActivity.this, LoginPageActivity.class);
            startActivity(intent);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_tree);
        // Any key missing from the private "userdetails" file reads as "", which the rest of the
        // class treats as logged out.
        userDetails = context.getSharedPreferences("userdetails",
                Context.MODE_PRIVATE);
        findableID = userDetails.getString("userId", "");
        facebookID = userDetails.getString("facebookId", "" );
        userName = userDetails.getString("username", "" );
        token_rcvd = userDetails.getString("token", "" );
        initUI();
        if(!findableID.equals(""))
        {
        }
    }
    /**
     * Installs the toolbar as the support action bar so that the items inflated in
     * onCreateOptionsMenu appear on it; the category image acts as a back button by finishing the
     * activity.
     */
    private void initUI() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView imageback = (ImageView)findViewById(R.id.imageviewforcategory);
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Its constructor registers the listener for both click and long click on the given view.
     * Subclasses supply onClick, and a long press shows the hint as a toast placed near the view.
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
            final int[] screenPos = new int[2];
            final Rect displayFrame = new Rect();
            view.getLocationOnScreen(screenPos);
            view.getWindowVisibleDisplayFrame(displayFrame);

            final Context context = view.getContext();
            final int width = view.getWidth();
            final int height = view.getHeight();
            // Vertical centre of the view in screen coordinates; it decides whether the toast goes
            // at the top or the bottom.
            final int midy = screenPos[1] + height / 2;
            final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

            Toast cheatSheet = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
            // For a view at x=980, y=10 that is 96 by 48 pixels, on a 1080-pixel-wide screen with
            // a visible frame 1800 high: midy is 34, so the toast is placed top-right. Its x
            // offset is 1080-980-48=52 from the right edge, so the toast's right edge lines up
            // with the view's centre, and the y offset of 48 puts it just below the view.
            if (midy < displayFrame.height()) {
                // Show along the top; follow action buttons
                cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT,
                        screenWidth - screenPos[0] - width / 2, height);
            } else {
                // Show along the bottom center
                cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
            }
            cheatSheet.show();
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        }
    }
    /**
     * Stores the number before the null check so that it is kept even without a badge.
     * runOnUiThread lets callers on any thread use this method, and on the main thread the
     * runnable runs at once.
     */
    public void updateHotCount(final int new_hot_number) {
        hot_number = new_hot_number;
        if (ui_hot == null) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ui_hot.setVisibility(View.VISIBLE);
                ui_hot.setText(Integer.toString(new_hot_number));
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The login item shows the username when findableID is set and "Login" otherwise; after
        // logout the menu is rebuilt through supportInvalidateOptionsMenu, so this runs again with
        // the cleared fields.
        MenuItem itemLogin = menu.findItem(R.id.action_login);

        //For updating login --> Username

        if(!findableID.equals(""))
        {
            itemLogin.setTitle(userName);
        }
        else
        {
            itemLogin.setTitle("Login");
        }

        MenuItem filter = menu.findItem(R.id.filter);
        // The filter action is inflated from the shared menu resource but hidden on this screen.
        filter.setVisible(false);  /// Hide Filter
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        aboutUsDialog = new AboutUsDialog();
        Intent intent;
        // Each handled case logs an analytics event and returns true to mark the item as consumed;
        // ids that no case matches fall through to the superclass at the end.
        switch (id){
            case R.id.search:
                FlurryAgent.logEvent("Search Clicked On All Category Activity on Action Bar");
                intent = new Intent(context, productSearch.class);
                intent.putExtra("fromPage", "Home_Search");
                startActivity(intent);
                return true;
            case R.id.action_login:
                FlurryAgent.logEvent("Login Clicked On All Category Activity through Action Bar");
                // The prompt appears only when both userName and findableID are empty; if either
                // is set, the profile screen opens.
                if(userName.equals("") && findableID.equals("")){
                    showLoginAlertDialog();
                }
                else{
                    intent = new Intent(context, UserProfileActivity.class);
                    startActivity(intent);
                }

                return true;
            case R.id.action_cart_icon:
                // User chose the "cart" action
                FlurryAgent.logEvent("Cart Clicked On All Category Activity through Action Bar");
                intent = new Intent(context, LatestCartDetail.class);
                startActivity(intent);
                return true;
            case R.id.action_speedDial:
                FlurryAgent.logEvent("Speed Dial Clicked On All Category Activity through Action Bar");
                Intent i = new Intent(context, SpeedDialActivity.class);
                startActivity(i);
                return true;


            case R.id.action_orderhistory:
                FlurryAgent.logEvent("Order History Clicked On All Category Activity through Action Bar");
                // Order history, points and wishlist are gated on findableID alone, not on
                // userName.
                if(findableID.equals("")){
                    showLoginAlertDialog();
                }
                else{
                    try {
                        Intent intentorderHistory = new Intent(context, OrderHistory.class);
                        startActivity(intentorderHistory);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;

            case R.id.action_points:
                FlurryAgent.logEvent("Points Clicked On All Category Activity through Action Bar");
                // The growth-hack screen is shown only for a logged-in user; exceptions it throws
                // are printed and the item still counts as handled.
                if(findableID.equals("")){

                }
                else {
                    try {
                        CyveriaUI.showGrowthHack(this, AVEnums.GH.Word_of_Mouth);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;

            case R.id.action_wishList:
                FlurryAgent.logEvent("Wishlist Clicked On All Category Activity through Action Bar");
                if(findableID.equals("")){
                    showLoginAlertDialog();
                }
                else{
                    intent = new Intent(context, WishlistActivity.class);
                    intent.putExtra("From_Page", "Wishlist");
                    intent.putExtra("search_string", "Wishlist");
                    startActivity(intent);
                }
                return true;

            case R.id.action_rateApp:
                FlurryAgent.logEvent("Rate App Clicked On All Category Activity through Action Bar");
                // The store link is built from this app's package name. The queryIntentActivities
                // check means startActivity is called only when some app can open the URI, which
                // avoids ActivityNotFoundException when no store is installed; otherwise nothing
                // happens.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                if (getPackageManager().queryIntentActivities(goToMarket, 0).size() > 0) {
                    startActivity(goToMarket);
                }
                return true;
            case R.id.action_shareApp:
                FlurryAgent.logEvent("Share App Clicked On All Category Activity through Action Bar");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the download message and the app link from string resources,
                // joined by a newline.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.downloadMessage) + "\n" + getResources().getString(R.string.appLink));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                return true;

            case R.id.action_feedBack:
                FlurryAgent.logEvent("Feedback Clicked On All Category Activity through Action Bar");
                // Feedback only logs the event.
                return true;

            case R.id.action_aboutUs:
                FlurryAgent.logEvent("About Us Clicked On All Category Activity through Action Bar");
                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context);
                alert.setTitle("About US");
                // The dialog body is a WebView showing a bundled asset page. Overriding
                // shouldOverrideUrlLoading makes every link tapped inside it load in the same
                // WebView rather than open another app.
                WebView wv = new WebView(context);
                wv.loadUrl("file:///android_asset/about_us.html");
                wv.setWebViewClient(new WebViewClient()
                {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url)
                    {
                        view.loadUrl(url);
                        return true;
                    }
                });

                alert.setView(wv);
                // The listener is empty because an AlertDialog button dismisses the dialog on its
                // own.
                alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                alert.show();
                return true;


            case R.id.action_logout:
                FlurryAgent.logEvent("Logout Clicked On All Category Activity through Action Bar");
                // A logout is offered only when a username is stored; otherwise the snackbar in
                // the else branch reports that the user is not logged in.
                if(!userName.equals("")) {
                    android.app.AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            context);

                    // set title
                    alertDialogBuilder.setTitle("Storefront");

                    // set dialog message
                    alertDialogBuilder
                            .setMessage(userName + " are you sure you want to Logout?")
                            .setCancelable(true)
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            FlurryAgent.logEvent("Yes Clicked On alert dialog on All Category Activity through Action Bar");
                                            // The progress dialog is created and shown on the main
                                            // thread before the worker thread starts; the worker
                                            // dismisses it at the end.
                                            pDialog = new ProgressDialog(context);
                                            pDialog.setMessage(userName + " you are being logged out");
                                            pDialog.setCancelable(true);
                                            pDialog.show();

                                            //Thread of logout
                                            new Thread(new Runnable() {
                                                public void run() {
                                                    try {

                                                        //Clearing All user details
                                                        SharedPreferences sp = context.getSharedPreferences("userdetails",
                                                                Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor edit = sp.edit();
                                                        // clear removes every key in this preference file,
                                                        // and the puts then store empty login values, so
                                                        // onCreate on any screen reads "" and treats the
                                                        // user as logged out.
                                                        edit.clear();
                                                        edit.putString("username", "");
                                                        edit.putString("facebookId", "");
                                                        edit.putString("findableId", "");
                                                        edit.putString("userId", "");
                                                        edit.putString("token", "");
                                                        edit.putString("email", "");
                                                        // commit writes synchronously, which blocks only
                                                        // this worker thread.
                                                        edit.commit();
                                                        globalData.numberOfItemInCart = 0;
                                                        globalData.findableID = "";
                                                        globalData.token_rcvd = "";
                                                        globalData.username = "";

                                                        // Resetting the activity's own fields makes the menu
                                                        // rebuild below show "Login" again.
                                                        findableID = "";
                                                        token_rcvd = "";
                                                        userName = "";



                                                        //If Google logged in
                                                        if (mglogin != null && mglogin.isConnected()) {
                                                            Plus.AccountApi.clearDefaultAccount(mglogin);
                                                            mglogin.disconnect();
                                                            mglogin.connect();
                                                        }

                                                        //If facebook logged in
                                                        Session fsession = Session.getActiveSession();
                                                        // Runs only for an open Facebook session: it closes
                                                        // the session and clears its token, removes the
                                                        // Facebook cookies and unsets the active session.
                                                        if (fsession != null && fsession.isOpened()) {
                                                            fsession.closeAndClearTokenInformation();
                                                            fsession.close();
                                                            Utility.clearFacebookCookies(context);
                                                            Session.setActiveSession(null);
                                                        }

                                                        // Keeps the worker for three seconds, so the
                                                        // progress dialog stays up at least that long. An
                                                        // exception in any step above skips the remaining
                                                        // clearing steps and the sleep, is swallowed
                                                        // silently, and execution continues with the menu
                                                        // rebuild below.
                                                        Thread.sleep(3000);
                                                    } catch (Exception ex) {
                                                    }
                                                    try {
                                                        // Invalidating the options menu makes
                                                        // onCreateOptionsMenu run again, so the login item
                                                        // reflects the cleared fields.
                                                        supportInvalidateOptionsMenu();

                                                        System.out.println("yes it has gone through findable id" + findableID);
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }


                                                    // Runs whether or not the clearing steps succeeded,
                                                    // so the dialog is always dismissed and the logout
                                                    // snackbar always shown.
                                                    pDialog.dismiss();
                                                    SnackbarManager.show(
                                                            Snackbar.with(CatTreeActivity.this) // context
                                                                    .text("You have logged out !!") // text to be displayed
                                                                    .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
                                                }
                                            }).start();
                                        }
                                    })
                            .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            FlurryAgent.logEvent("No Clicked On dialog on All Category Activity through Action Bar");
                                            // Choosing No cancels the dialog and leaves every
                                            // login value in place.
                                            dialog.cancel();
                                        }
                                    });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // The gravity is set on the dialog's window before show, so it applies when
                    // the dialog first appears.
                    final Window window = alertDialog.getWindow();
                    window.setGravity(Gravity.CENTER_VERTICAL);

                    window.setGravity(Gravity.CENTER_VERTICAL);
                    // show it
                    alertDialog.show();
                }
                else
                {
                    SnackbarManager.show(
                            Snackbar.with(this) // context
                                    .text("You are not logged in !!") // text to be displayed
                                    .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
                }
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * YES opens LoginPageActivity with NEW_TASK and CLEAR_TASK, which removes the existing task's
     * activities so that back does not return here, and then finishes this activity. NO logs the
     * event and cancels the dialog. Exceptions while starting login are printed.
     */
    private void showLoginAlertDialog() {
        new MaterialDialog.Builder(this)
                .title("Storefront")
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
                            intent.putExtra("From_Page", "");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        FlurryAgent.logEvent("User clicked No button On exit confirmation on Latest Landing Page");
                        dialog.cancel();
                    }
                })
                .show();
    }
    /**
     * The hardware MENU key is consumed and does nothing; every other key gets the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //if the key pressed is MENU
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
