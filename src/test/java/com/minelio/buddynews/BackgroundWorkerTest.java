/*
 * Drives BackgroundWorker end to end against the running server. Each test builds a worker from an
 * action string resource, executes it with positional arguments and waits until the callback
 * records the reply body and the response code. startUp first runs the pre-splash update with a
 * progress dialog and stores the returned fname and lname in the default shared preferences before
 * any other request is made. Replies are parsed as JSON: code 200 marks success, and 201 marks a
 * refusal or an unreadable reply whose message is carried in the JSON.
 */
package com.minelio.buddynews;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;


/** BackgroundWorker as the screens run it (onPreExecute, doInBackground, onPostExecute) against the server stand-in. */
public class BackgroundWorkerTest extends AppTestSupport {

    AppCompatActivity activity;
    /**
     * Written by the worker's callback and read by run(); null means no reply has arrived yet.
     */
    String data;
    int code;

    @Before
    public void startUp() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // showProgress is true here so the test can check that the dialog is dismissed once the
        // reply has been handled.
        BackgroundWorker worker = worker(R.string.pre_splash_update, true);
        JSONObject start = run(worker);
        assertFalse(worker.progressDialog.isShowing());
        assertEquals(1, start.getInt("version_code"));
        // As SplashScreen keeps them: the worker mixes them into its key and IV for every other request
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(activity.getString(R.string.fname), start.getString("fname"))
                .putString(activity.getString(R.string.lname), start.getString("lname")).apply();
    }

    BackgroundWorker worker(int action, boolean showProgress) {
        // Ignores the tag and keeps only the latest body and code.
        return new BackgroundWorker(activity, (data, tag, responseCode) -> {
            this.data = data;
            code = responseCode;
        }, activity.getString(action), showProgress);
    }

    JSONObject run(BackgroundWorker worker, Object... params) throws Exception {
        // Reset before each execute so the loop waits for this reply, not an earlier one.
        data = null;
        worker.execute(params);
        // Polls up to 100 times, 20 ms apart, idling the main looper so the result can be
        // delivered; if no reply comes, data stays null and parsing fails the test.
        for (int i = 0; i < 100 && data == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        return new JSONObject(data);
    }

    JSONObject run(int action, Object... params) throws Exception {
        return run(worker(action, false), params);
    }

    JSONObject signUp(String email) throws Exception {
        // Argument order: name, email, phone, device, sign-in id, captcha, then an empty last
        // field.
        return run(R.string.signup, "Asha", email, "9876543210", "device-1", "google-id-" + email, "captcha", "");
    }

    @Test
    public void signsUpLogsInEarnsRedeemsAndReadsHistories() throws Exception {
        JSONObject signedUp = signUp("asha@example.com");
        assertEquals(200, code);
        JSONObject user = signedUp.getJSONObject("user");
        assertEquals("9876543210", user.getString("phone"));
        assertEquals("0", user.getString("balance"));
        String token = signedUp.getString("uat"), id = user.getString("id");

        JSONObject loggedIn = run(R.string.login, "asha@example.com", "google-id-asha@example.com", "captcha");
        assertEquals(200, code);
        assertEquals(token, loggedIn.getString("uat"));
        assertEquals(id, loggedIn.getJSONObject("user").getString("id"));
        int readings = loggedIn.getInt("remaining_joke_reading");

        JSONObject bonus = run(R.string.add_news_bonus, token, id);
        assertEquals(200, code);
        // Each bonus lowers the remaining readings by one.
        assertEquals(readings - 1, bonus.getInt("remaining_joke_reading"));
        int balance = bonus.getInt("user_balance");
        assertTrue(balance > 0);

        // Redeems all but one coin (token, id, amount, title, type, player id, captcha), so
        // whatever bonus B was paid, the balance left is 1, the transaction amount is B, and the
        // redeem amount is B-1.
        JSONObject redeemed = run(R.string.set_redeem, token, id, "" + (balance - 1), "1 Coin = 2 Diamond", "FF", "player-7", "captcha");
        assertEquals(200, code);
        assertEquals(1, redeemed.getInt("user_balance"));
        assertEquals(1, run(R.string.get_balance, token, id).getInt("user_balance"));
        JSONObject splash = run(R.string.splash_update, token, id);
        assertEquals(1, splash.getInt("user_balance"));
        assertEquals(readings - 1, splash.getInt("remaining_joke_reading"));

        JSONArray transactions = run(R.string.get_transactions, token, id).getJSONArray("transactions");
        assertEquals(1, transactions.length());
        assertEquals(balance, transactions.getJSONObject(0).getInt("amount"));
        JSONArray redeems = run(R.string.get_redeems, token, id).getJSONArray("redeems");
        assertEquals(1, redeems.length());
        JSONObject redeem = redeems.getJSONObject(0);
        assertEquals("1 Coin = 2 Diamond", redeem.getString("title"));
        assertEquals("player-7", redeem.getString("redeem_id"));
        assertEquals(balance - 1, redeem.getInt("amount"));
        assertTrue(redeem.has("status") && redeem.has("created_at"));
        assertEquals(1, run(R.string.get_redeems_count, token, id).getInt("redeem_count"));
    }

    @Test
    public void fieldsWithAmpersandsEqualsAndPlusSignsReachTheServerWhole() throws Exception {
        // Ampersands, equals signs and plus signs would split or change form-encoded fields; the
        // test checks that they arrive unchanged.
        JSONObject user = run(R.string.signup, "Asha & Ravi", "asha+ravi@example.com", "9876543210", "device-1", "id=1&2", "captcha", "").getJSONObject("user");
        assertEquals("Asha & Ravi", user.getString("name"));
        assertEquals("asha+ravi@example.com", user.getString("email"));
        run(R.string.login, "asha+ravi@example.com", "id=1&2", "captcha");
        assertEquals(200, code);
    }

    @Test
    public void aReplyNotInTheEncryptedFormIsReportedAsTheFallbackError() throws Exception {
        // A captive portal answers every request with its own page
        HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with a plain HTML page and status 200, which is not a reply the
        // worker can read.
        portal.createContext("/", exchange -> {
            byte[] page = "<html>Sign in to the Wi-Fi</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        portal.start();
        BackgroundWorker worker = worker(R.string.get_news, false);
        // Points only this worker at the portal, on the free port the system assigned.
        worker.baseUrl = "http://127.0.0.1:" + portal.getAddress().getPort() + "/";
        try {
            assertTrue(run(worker, "Tech").getString("message").startsWith("Server Not Responding"));
            assertEquals(201, code);
        } finally {
            // Stopped in finally so the port is released even if an assertion fails.
            portal.stop(0);
        }
    }

    @Test
    public void refusalsComeBackAsTheServersMessage() throws Exception {
        JSONObject signedUp = signUp("ravi@example.com");
        String token = signedUp.getString("uat"), id = signedUp.getJSONObject("user").getString("id");

        // A repeat sign-up with the same email is refused with code 201.
        assertEquals("Email Already Registered", signUp("ravi@example.com").getString("message"));
        assertEquals(201, code);
        assertEquals("Invalid Email Or Password", run(R.string.login, "ravi@example.com", "wrong", "captcha").getString("message"));
        assertEquals(201, code);
        // 15000 exceeds the new user's balance of 0, and the empty redeem list confirms that
        // nothing was recorded.
        assertEquals("Insufficient Balance", run(R.string.set_redeem, token, id, "15000", "15000 Coin = 520 Diamond", "FF", "p", "c").getString("message"));
        assertEquals(201, code);
        assertEquals(0, run(R.string.get_redeems, token, id).getJSONArray("redeems").length());
        // A token the server did not issue is refused, and no transaction is added.
        assertEquals("Session Expired Please Login Again", run(R.string.add_news_bonus, "other-token", id).getString("message"));
        assertEquals(201, code);
        assertEquals(0, run(R.string.get_transactions, token, id).getJSONArray("transactions").length());

        BackgroundWorker wrongKey = worker(R.string.get_balance, false);
        // The access key is overridden on this worker only.
        wrongKey.accessKey = "not-the-key";
        assertEquals("Invalid Access Key", run(wrongKey, token, id).getString("message"));
        assertEquals(201, code);
    }

    @Test
    public void newsIsFilteredByTypeAndWallpapersAreListed() throws Exception {
        JSONArray news = run(R.string.get_news, "Tech").getJSONArray("news");
        assertTrue(news.length() > 0);
        // Every item returned must match the requested type.
        for (int i = 0; i < news.length(); i++) {
            assertEquals("Tech", news.getJSONObject(i).getString("news_type"));
        }
        assertTrue(run(R.string.get_wallpaper).getJSONArray("wallpapers").length() > 0);
    }

    @Test
    public void unknownActionGetsTheFallbackAnswer() throws Exception {
        // app_name is not an action the server handles, and no arguments are passed.
        JSONObject answer = run(worker(R.string.app_name, false));
        assertEquals(201, code);
        assertTrue(answer.getString("message").startsWith("Server Not Responding"));
    }
}
