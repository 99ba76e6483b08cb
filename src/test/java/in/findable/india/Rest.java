package in.findable.india;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/** Direct calls to the local REST server, for the data a test sets up or checks (users, carts, orders). */
public final class Rest {

    private Rest() {
    }

    public static JSONObject call(String method, String url, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** Registers a fresh user; returns {email, user id}. The password is "secret123". */
    public static String[] newUser(String name) throws Exception {
        String email = name.toLowerCase() + System.nanoTime() + "@example.com";
        JSONObject user = call("POST", "http://api3.quickorder.example/v1/users/register/",
                new JSONObject().put("first_name", name).put("email", email).put("password", "secret123"));
        return new String[] {email, user.get("user").toString()};
    }
}
