package in.findable.india.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import in.findable.india.Await;
import in.findable.india.LauncherTest;
import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;

/** The home lists what is near the city; the toolbar's city label opens the city search. */
@RunWith(RobolectricTestRunner.class)
public class HomeCityTest {

    @Before
    public void start() {
        inDelhi();
        LauncherTest.bindChatService();
    }

    @After // GlobalDataStore outlives the test: leave the city as found
    public void inDelhi() {
        GlobalDataStore.GET_CITY = "New Delhi";
        GlobalDataStore.GET_LAT = "28.6100";
        GlobalDataStore.GET_LNG = "77.2300";
    }

    /** The home as the login screen's skip starts it, once its explore tab has its shops. */
    private static Activity home() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LatestLandingPageWithTabs.class).putExtra("index", "");
        Activity home = Robolectric.buildActivity(LatestLandingPageWithTabs.class, i).setup().get();
        Await.until("the nearest shops", () -> text(home, R.id.Shop_name_1).length() > 0);
        return home;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the city label, types into the search, picks the first suggestion or presses done; returns the home that follows. */
    private static Activity pick(Activity home, String typed, boolean suggestion) {
        home.findViewById(R.id.TextView_For_Location).performClick();
        ShadowActivity.IntentForResult toSearch = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SearchCityActivity.class.getName(), toSearch.intent.getComponent().getClassName());
        SearchCityActivity search = Robolectric.buildActivity(SearchCityActivity.class, toSearch.intent).setup().get();
        ((TextView) search.findViewById(R.id.autoCompleteTextView1)).setText(typed);
        ListView list = (ListView) search.findViewById(R.id.locationHistory);
        if (suggestion) {
            Await.until("suggestions", () -> list.getAdapter().getCount() > 0);
            shadowOf(list).performItemClick(0);
        } else {
            ((TextView) search.findViewById(R.id.autoCompleteTextView1)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        Await.until("the geocoded city", search::isFinishing);
        shadowOf(home).receiveResult(toSearch.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(LatestLandingPageWithTabs.class.getName(), again.getComponent().getClassName());
        return home();
    }

    @Test
    public void pickedSuggestionMovesLabelCoordinatesAndNearbyShops() {
        Activity delhi = home();
        assertEquals("Glow Beauty", text(delhi, R.id.Shop_name_1));
        Await.until("the nearest mall", () -> text(delhi, R.id.Mall_name).length() > 0);
        assertEquals("Khan Market", text(delhi, R.id.Mall_name));

        Activity mumbai = pick(delhi, "Mum", true);
        assertEquals("Mumbai, Maharasht...", text(mumbai, R.id.TextView_For_Location));
        assertEquals("19.076", GlobalDataStore.GET_LAT);
        assertEquals("72.8777", GlobalDataStore.GET_LNG);
        SharedPreferences saved = mumbai.getSharedPreferences("UserLocation", Context.MODE_PRIVATE);
        assertEquals("19.076", saved.getString("userLat", ""));
        assertEquals("Bandra Electronics", text(mumbai, R.id.Shop_name_1));
        assertEquals("Colaba Fashion", text(mumbai, R.id.Shop_name_2));
        assertEquals("", text(mumbai, R.id.Mall_name));

        inDelhi(); // the app starts again: a new process begins on GlobalDataStore's defaults
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("Mumbai, Maharasht...", text(home(), R.id.TextView_For_Location));
    }

    @Test
    public void unknownCityFindsNoSuggestionAndKeepsTheCoordinates() {
        Activity delhi = home();
        Activity after = pick(delhi, "Xyzzy", false);
        assertEquals("Xyzzy", text(after, R.id.TextView_For_Location));
        assertEquals("28.6100", GlobalDataStore.GET_LAT);
        assertEquals("28.6100", after.getSharedPreferences("UserLocation", Context.MODE_PRIVATE).getString("userLat", ""));
        assertEquals("Glow Beauty", text(after, R.id.Shop_name_1));
    }
}
