package in.findable.india.android.protocol;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;

import com.cyveria.android.CyveriaAPI;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import in.findable.india.Chat.Channel;
import in.findable.india.android.utils.FilterBrandModel;

/**
 * The application: state that the screens share. Every field is static, because screens write
 * through one instance and read through another (or a new GlobalDataStore()).
 */
public class GlobalDataStore extends Application {

    // Fonts, as asset paths.
    public static String fontPath300 = "fonts/DejaVuSans-ExtraLight.ttf";
    public static String fontPath500 = "fonts/DejaVuSans.ttf";
    public static String fontPath700 = "fonts/DejaVuSans-Bold.ttf";
    public static String fontPath900 = "fonts/DejaVuSans-Bold.ttf";
    public static Typeface quattcentroRegular;
    public static Typeface quattcentroBold;

    // Chat (XMPP) server and the number sent with each message.
    public static String HOST = "chat.example";
    public static String SERVICENAME = "chat.example";
    public static int PORT = 5222;
    public static String CoonectionUserId;
    public static String devicenumber;

    // User and session; "" means logged out.
    public static String findableID = "";
    public static String token_rcvd = "";
    public static String username = "";
    public static String password = "";
    /** Key of the guest cart, made once and kept in the preferences. */
    public static String keyforposttocart;
    public static String Again_loginFrompage = "";
    public static boolean appviral;
    public static boolean internetflag;

    // Cart and orders.
    public static int numberOfItemInCart;
    public static JSONObject objectFromCart;
    public static int selectedProductPK;
    public static int Count_for_Orders;
    public static ArrayList<String> idlistFromOrders = new ArrayList<>();
    public static ArrayList<String> Ordernumberlistfromorders = new ArrayList<>();

    // Location and city.
    public static double currentLatitude;
    public static double currentLongitude;
    public static String GET_LAT = "28.6100";
    public static String GET_LNG = "77.2300";
    public static String GET_CITY = "New Delhi";
    public static String CURRENT_CITY_SLUG;
    public static String currentCity;
    public static String myCity;
    public static String gpscity;
    public static int mall_id;
    public static String uberservertoken = "local-server-token";
    public static String uber_useraddress = "";

    // Explore and filter state.
    public static ArrayList<String> exploredSelected = new ArrayList<>();
    public static ArrayList<String> exploredBrandSelected = new ArrayList<>();
    public static List<String> ListForAutoComplete = new ArrayList<>();
    public static ArrayList<String> slideList = new ArrayList<>();
    public static ArrayList<FilterBrandModel> catFilterData = new ArrayList<>();
    public static ArrayList<FilterBrandModel> BRAND_FILTER_DATA = new ArrayList<>();
    public static ArrayList<FilterBrandModel> catFilterData_Forshops = new ArrayList<>();
    public static ArrayList<FilterBrandModel> BRAND_FILTER_DATA_For_Shops = new ArrayList<>();
    public static ArrayList<FilterBrandModel> catFilterData_Forshops_AGAIN = new ArrayList<>();
    public static ArrayList<FilterBrandModel> BRAND_FILTER_DATA_For_Shops_AGAIN = new ArrayList<>();
    public static boolean activeforcate;
    public static boolean activeforbrand;

    private static boolean chatActivityVisible;
    private static boolean chatFragmentVisible;
    private static String mostRecentChatAcvitityCompanion = "";

    @Override
    public void onCreate() {
        super.onCreate();
        quattcentroRegular = Typeface.createFromAsset(getAssets(), "fonts/Quattrocento-Regular.ttf");
        quattcentroBold = Typeface.createFromAsset(getAssets(), "fonts/Quattrocento-Bold.ttf");

        try {
            devicenumber = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException e) {
            devicenumber = null;
        }

        SharedPreferences guest = getSharedPreferences("guestcart", MODE_PRIVATE);
        keyforposttocart = guest.getString("key", null);
        if (keyforposttocart == null) {
            keyforposttocart = UUID.randomUUID().toString();
            guest.edit().putString("key", keyforposttocart).commit();
        }
        // The city last picked in SearchCityActivity, if any, instead of the defaults above.
        SharedPreferences city = getSharedPreferences("UserLocation", MODE_PRIVATE);
        GET_CITY = city.getString("userCity", GET_CITY);
        GET_LAT = city.getString("userLat", GET_LAT);
        GET_LNG = city.getString("userLng", GET_LNG);
        CyveriaAPI.init(this);
    }

    /**
     * The advisors: one channel per kind of shopping, named as ChatActivity greets them.
     */
    public static ArrayList<Channel> getChannels() {
        ArrayList<Channel> channels = new ArrayList<>();
        channels.add(channel("Food & Grocery", "Meera"));
        channels.add(channel("Electronics", "Arjun"));
        channels.add(channel("Health & Nutrition", "Vikram"));
        channels.add(channel("Beauty/ Personal Care", "Nisha"));
        channels.add(channel("Fashion/ Lifestyle", "Kavya"));
        channels.add(channel("Findable - Personal Shopping", "Tara"));
        return channels;
    }

    private static Channel channel(String channelName, String fullName) {
        String name = fullName.toLowerCase();
        return new Channel(channelName, name, name + "@" + SERVICENAME, fullName, "", 0);
    }

    public static void chatActivityResumed() {
        chatActivityVisible = true;
    }

    public static void chatActivityPaused() {
        chatActivityVisible = false;
    }

    public static boolean isChatActivityVisible() {
        return chatActivityVisible;
    }

    public static void chatFragmentVisible() {
        chatFragmentVisible = true;
    }

    public static void chatFragmentInvisible() {
        chatFragmentVisible = false;
    }

    public static boolean isChatFragmentVisible() {
        return chatFragmentVisible;
    }

    public static void setMostRecentChatAcvitityCompanion(String companion) {
        mostRecentChatAcvitityCompanion = companion;
    }

    public static String getMostRecentChatAcvitityCompanion() {
        return mostRecentChatAcvitityCompanion;
    }

    /**
     * "new DELHI" becomes "New Delhi": each space-separated word gets an upper-case first letter
     * and lower-case rest.
     */
    public static String toTitleCase(String text) {
        StringBuilder result = new StringBuilder();
        String[] words = text.split(" ", -1);
        for (int i = 0; i < words.length; i++) {
            if (i > 0) {
                result.append(' ');
            }
            if (!words[i].isEmpty()) {
                result.append(Character.toUpperCase(words[i].charAt(0))).append(words[i].substring(1).toLowerCase());
            }
        }
        return result.toString();
    }
}
