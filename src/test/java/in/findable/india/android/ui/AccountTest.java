package in.findable.india.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Request;
import com.facebook.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import in.findable.india.Await;
import in.findable.india.R;
import in.findable.india.LauncherTest;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.cart.NewCartDetailActivity;

/** Sign-up, email and Facebook login, logout: from the login screen against the local user server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountTest.ShadowGraphRequest.class, instrumentedPackages = "com.facebook")
public class AccountTest {

    /**
     * The host's part: Android's HTTP stack ignores chunked streaming on a GET, the JDK's refuses to read such a GET.
     * The Facebook SDK's connection as it makes it, less the chunked mode.
     */
    @Implements(Request.class)
    public static class ShadowGraphRequest {
        @Implementation
        protected static HttpURLConnection createConnection(URL url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
            return connection;
        }
    }

    @Before
    public void loggedOut() {
        if (Session.getActiveSession() != null) Session.getActiveSession().closeAndClearTokenInformation();
        GlobalDataStore.Again_loginFrompage = "";
        GlobalDataStore.findableID = "";
        GlobalDataStore.token_rcvd = "";
        GlobalDataStore.username = "";
    }

    private static LoginPageActivity loginScreen() {
        return Robolectric.buildActivity(LoginPageActivity.class, new Intent().putExtra("From_Page", "")).setup().get();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof MaterialDialog ? ((MaterialDialog) d).getContentView().getText().toString() : "";
    }

    @Test
    public void signUpCreatesTheUserAndLogsIn() {
        LoginPageActivity login = loginScreen();
        ((ViewGroup) login.findViewById(R.id.etPass).getParent()).getChildAt(4).performClick(); // "New here? Sign up"
        Intent toSignUp = shadowOf(login).getNextStartedActivity();
        String email = "neha" + System.nanoTime() + "@example.com";
        SignUpScreen signUp = fillSignUp(toSignUp, email);
        Intent home = CheckoutTest.next(signUp);
        assertEquals(LatestLandingPageWithTabs.class.getName(), home.getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        assertNull("the home screen is started once", shadowOf(signUp).getNextStartedActivity());
        SharedPreferences user = signUp.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
        assertEquals("Neha", user.getString("username", ""));
        assertEquals(email, user.getString("email", ""));
        assertEquals(user.getString("userId", "?"), GlobalDataStore.findableID);
        assertTrue(GlobalDataStore.token_rcvd.startsWith("JWT "));

        SignUpScreen again = fillSignUp(toSignUp, email);
        String refusal = email + " is already registered with ShopSpot";
        Await.until("the server's refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && refusal.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    private static SignUpScreen fillSignUp(Intent toSignUp, String email) {
        SignUpScreen signUp = Robolectric.buildActivity(SignUpScreen.class, toSignUp).setup().get();
        ((EditText) signUp.findViewById(R.id.etName)).setText("Neha");
        ((EditText) signUp.findViewById(R.id.etEmail)).setText(email);
        ((EditText) signUp.findViewById(R.id.etPass)).setText("neha12345");
        ((EditText) signUp.findViewById(R.id.etNumber)).setText("9810000099");
        signUp.signup(null);
        return signUp;
    }

    @Test
    public void signUpWithABadEmailPostsNothing() {
        fillSignUp(new Intent(), "neha@");
        assertNull("no loading dialog, no request", ShadowDialog.getLatestDialog());
    }

    @Test
    public void emailLoginRefusesAWrongPasswordThenLogsIn() {
        LoginPageActivity login = loginScreen();
        ViewGroup form = (ViewGroup) login.findViewById(R.id.etPass).getParent();
        ((EditText) login.findViewById(R.id.etUserName)).setText("asha@example.com");
        ((EditText) login.findViewById(R.id.etPass)).setText("wrong-password");
        form.getChildAt(2).performClick(); // "Sign in"
        Await.until("the refusal", () -> ShadowDialog.getLatestDialog() != null && dialogText().startsWith("Enter"));
        assertEquals("Enter valid Email and Password", dialogText());
        assertEquals("", GlobalDataStore.token_rcvd);

        ((EditText) login.findViewById(R.id.etPass)).setText("asha1234");
        form.getChildAt(2).performClick();
        Intent home = CheckoutTest.next(login);
        assertEquals(LatestLandingPageWithTabs.class.getName(), home.getComponent().getClassName());
        SharedPreferences user = login.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
        assertEquals("1", user.getString("userId", ""));
        assertEquals("Asha Verma", user.getString("username", ""));
        assertEquals("9810000001", user.getString("number", ""));
        assertEquals("1", GlobalDataStore.findableID);
        assertEquals(user.getString("token", "?"), GlobalDataStore.token_rcvd);
        assertTrue(GlobalDataStore.token_rcvd.startsWith("JWT "));
    }

    @Test
    public void facebookSessionLogsInThroughProfiles() {
        Session.openActiveSessionWithAccessToken(RuntimeEnvironment.getApplication(),
                AccessToken.createFromExistingAccessToken("fb-token-rahul", new Date(System.currentTimeMillis() + 3600_000),
                        new Date(), AccessTokenSource.CLIENT_TOKEN, Arrays.asList("email", "user_birthday")), null);
        LoginPageActivity login = loginScreen();
        Intent home = CheckoutTest.next(login);
        assertEquals(LatestLandingPageWithTabs.class.getName(), home.getComponent().getClassName());
        SharedPreferences user = login.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
        assertEquals("2", user.getString("userId", ""));
        assertEquals("Rahul Mehta", user.getString("username", ""));
        assertEquals(user.getString("token", "?"), GlobalDataStore.token_rcvd);
    }

    @Test
    public void facebookButtonStartsTheSdksLoginScreen() throws Exception {
        LoginPageActivity login = loginScreen();
        login.findViewById(R.id.fb_login).performClick();
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.LoginActivity", started.getComponent().getClassName());
        assertEquals(android.R.style.Theme_Translucent_NoTitleBar,
                login.getPackageManager().getActivityInfo(started.getComponent(), 0).theme);
    }

    @Test
    public void facebookPostWithoutLoginAsksNothing() {
        LoginPageActivity login = loginScreen();
        ((ViewGroup) login.findViewById(R.id.etPass).getParent()).getChildAt(9).performClick(); // "Post a photo on Facebook"
        assertNull(shadowOf(login).getNextStartedActivityForResult());
    }

    @Test
    public void logoutClearsTheSessionAndTheMenuOffersLogin() {
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("userdetails", Context.MODE_PRIVATE).edit()
                .putString("userId", "1").putString("username", "Asha Verma").putString("token", "JWT asha-jwt-token").commit();
        GlobalDataStore.findableID = "1";
        GlobalDataStore.token_rcvd = "JWT asha-jwt-token";
        LauncherTest.bindChatService();
        Activity home = Robolectric.buildActivity(LatestLandingPageWithTabs.class, new Intent().putExtra("index", ""))
                .setup().get();
        Toolbar bar = (Toolbar) home.findViewById(R.id.tool_bar_for_new_landing);
        assertEquals("Asha Verma", bar.getMenu().findItem(R.id.action_login).getTitle().toString());

        shadowOf(home).clickMenuItem(R.id.action_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until("logout", () -> "Login".equals(bar.getMenu().findItem(R.id.action_login).getTitle().toString()));
        assertEquals("", home.getSharedPreferences("userdetails", Context.MODE_PRIVATE).getString("userId", ""));
        assertEquals("", GlobalDataStore.findableID);
        assertEquals("", GlobalDataStore.token_rcvd);
    }

    @Test
    public void logoutFromTheCartClosesTheFacebookSession() {
        Session fb = Session.openActiveSessionWithAccessToken(RuntimeEnvironment.getApplication(),
                AccessToken.createFromExistingAccessToken("fb-token-rahul", new Date(System.currentTimeMillis() + 3600_000),
                        new Date(), AccessTokenSource.CLIENT_TOKEN, Arrays.asList("email", "user_birthday")), null);
        RuntimeEnvironment.getApplication().getSharedPreferences("userdetails", Context.MODE_PRIVATE).edit()
                .putString("userId", "2").putString("username", "Rahul Mehta").commit();
        NewCartDetailActivity cart = Robolectric.buildActivity(NewCartDetailActivity.class).setup().get();
        shadowOf(cart).clickMenuItem(R.id.action_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until("the Facebook session closed", fb::isClosed);
    }
}
